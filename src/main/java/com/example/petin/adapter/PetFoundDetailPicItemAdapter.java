/*
 * Shows a list of image URL or path strings in a grid, one cell per string, with loading and
 * caching left to BitmapHelp. A null list counts as empty.
 */
package com.example.petin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.petin.R;
import com.example.petin.manager.BitmapHelp;

import java.util.ArrayList;

/**
 * 寻宠详情页的图片九宫格适配器
 */
public class PetFoundDetailPicItemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> imgUrlList;

	public PetFoundDetailPicItemAdapter(Context context, ArrayList<String> imgUrlList) {
		this.context = context;
		this.imgUrlList = imgUrlList;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so the grid can be attached before the URLs are parsed.
		return imgUrlList == null ? 0 : imgUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent; the root is later cast straight to ImageView.
			convertView = View.inflate(context, R.layout.item_petfounddetailpic_gvitem, null);
		}
		// 布局本身就是一张图片
		BitmapHelp.getBitmapHelp().displayProductBitmap(context, (ImageView) convertView,
				imgUrlList.get(position));
		// Every call reloads through BitmapHelp, so a recycled cell gets the image for its new
		// position.
		return convertView;
	}
}
