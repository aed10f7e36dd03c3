/*
 * Binds a list of GoodsInfo items to grid tiles that show each item's image and name, and turns a
 * tile click into navigation. getView builds the tile and attaches a listener that reads the same
 * goodsList entry again at click time. Items named "其他" act as links to one of three category
 * screens, chosen by their image resource. Every other item opens GoodsDetailActivity with its
 * fields as extras. goodsList is held by reference, so the tile count and contents follow whatever
 * that list holds when the grid asks.
 */
package com.example.petin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.PetCosmetActivity;
import com.example.petin.PetFoodActivity;
import com.example.petin.PetToysActivity;
import com.example.petin.R;
import com.example.petin.activity.GoodsDetailActivity;
import com.example.petin.bean.GoodsInfo;

import java.util.List;

/**
 * Grid of goods tiles. ct must be an Activity, because clicks start the next screen from it.
 */
public class GridPetstreetAdapter extends BaseAdapter {

    private Context ct;
    /**
     * Never null-checked: getCount calls size() on it directly, so the constructor must be given a
     * list.
     */
    private List<GoodsInfo> goodsList;

    public GridPetstreetAdapter(Context ct, List<GoodsInfo> goodsList) {
        this.ct = ct;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever goodsList is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new tile and leaves convertView unused, so nothing from an earlier
        // binding can show through; the holder only groups the views found in this one tile.
        ViewHolder viewHolder = new ViewHolder();
        View view = View.inflate(ct, R.layout.item_petstreet, null);
        viewHolder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        viewHolder.iv_item_img = (ImageView) view.findViewById(R.id.iv_item_img);
        viewHolder.tv_item_txt = (TextView) view.findViewById(R.id.tv_item_txt);
        viewHolder.iv_item_img.setImageResource(goodsList.get(position).img);
        viewHolder.tv_item_txt.setText(goodsList.get(position).goodsname);
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener looks the item up by position when clicked, not when bound, so it
                // sees goodsList as it is at click time; the name test is an exact String.equals
                // match.
                if (!goodsList.get(position).goodsname.equals("其他")) {
                    Intent intent = new Intent(ct, GoodsDetailActivity.class);
                    // Five extras are sent, under the keys img, goodsname, yueshou, price and
                    // jiage, and the receiving screen has to read these same keys to get them.
                    Bundle bundle = new Bundle();
                    bundle.putInt("img", goodsList.get(position).img);
                    bundle.putString("goodsname", goodsList.get(position).goodsname);
                    bundle.putString("yueshou", goodsList.get(position).yueshou);
                    bundle.putString("price", goodsList.get(position).price);
                    bundle.putString("jiage", goodsList.get(position).jiage);
                    intent.putExtras(bundle);
                    ct.startActivity(intent);

                } else {
                    // "其他" entries open the category page matching their image
                    if (goodsList.get(position).img == R.drawable.petstreet_content_zuishishang_fenlei_item_img4) {
                        Intent intent = new Intent(ct, PetCosmetActivity.class);
                        ct.startActivity(intent);
                    } else if(goodsList.get(position).img == R.drawable.petstreet_content_zuiquwei_fenlei_item_img4) {
                        Intent intent = new Intent(ct, PetToysActivity.class);
                        ct.startActivity(intent);

                    } else if(goodsList.get(position).img == R.drawable.petstreet_content_zuibianli_fenlei_item_img4) {
                        // A "其他" item whose image matches none of the three drawables passes every
                        // branch, so clicking it starts no screen.
                        Intent intent = new Intent(ct, PetFoodActivity.class);
                        ct.startActivity(intent);

                    }

                }
            }
        });
        return view;
    }

    private class ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_item_img;
        private TextView tv_item_txt;
    }
}
