package com.example.petin.adapter;

import android.app.Activity;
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
 * Grid of goods tiles. ct must be an Activity, because clicks cast it to Activity before starting
 * the next screen.
 */
public class GridPetstreetAdapter extends BaseAdapter {

    private Context ct;
    private List<GoodsInfo> date;

    public GridPetstreetAdapter(Context ct, List<GoodsInfo> date) {
        this.ct = ct;
        this.date = date;
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever date is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so each click listener
        // is bound to exactly this position.
        ViewHolder viewHolder = new ViewHolder();
        View view = View.inflate(ct, R.layout.item_petstreet, null);
        viewHolder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        viewHolder.iv_item_img = (ImageView) view.findViewById(R.id.iv_item_img);
        viewHolder.tv_item_txt = (TextView) view.findViewById(R.id.tv_item_txt);
        viewHolder.iv_item_img.setImageResource(date.get(position).img);
        viewHolder.tv_item_txt.setText(date.get(position).goodsname);
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // goodsname must be non-null, or equals throws. An "其他" item whose img matches
                // none of the three drawables below does nothing on click.
                if (!date.get(position).goodsname.equals("其他")) {
                    // These extras keys must match the ones GoodsDetailActivity reads.
                    Intent intent = new Intent((Activity) ct,GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("img", date.get(position).img);
                    bundle.putString("goodsname", date.get(position).goodsname);
                    bundle.putString("yueshou", date.get(position).yueshou);
                    bundle.putString("price", date.get(position).price);
                    bundle.putString("jiage", date.get(position).jiage);
                    intent.putExtras(bundle);
                    ct.startActivity(intent);

                } else {
                    // "其他" entries open the category page matching their image
                    if (date.get(position).img == R.drawable.petstreet_content_zuishishang_fenlei_item_img4) {
                        Intent intent = new Intent((Activity) ct, PetCosmetActivity.class);
                        ct.startActivity(intent);
                    } else if(date.get(position).img == R.drawable.petstreet_content_zuiquwei_fenlei_item_img4) {
                        Intent intent = new Intent((Activity) ct, PetToysActivity.class);
                        ct.startActivity(intent);

                    } else if(date.get(position).img == R.drawable.petstreet_content_zuibianli_fenlei_item_img4) {
                        Intent intent = new Intent((Activity) ct, PetFoodActivity.class);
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
