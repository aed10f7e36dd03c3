/*
 * Shows a fixed array of drawable resource ids in a grid, one ImageView per cell, recycling views
 * the grid hands back.
 */
package com.example.petin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.petin.R;

/**
 * 图片寻宠界面宠物图片 GridView 的适配器
 */
public class ImgGridViewAdapter extends BaseAdapter {

	private Context ct;
	/**
	 * Drawable resource ids; the array length is the cell count.
	 */
	private int[] img;

	public ImgGridViewAdapter(Context ct, int[] img) {
		this.ct = ct;
		this.img = img;
	}

	@Override
	public int getCount() {
		return img.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer, not a view or bitmap.
		return img[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated with no parent, so the grid supplies the cell's layout params.
			view = View.inflate(ct, R.layout.item_img_gridview_picturefindpet, null);
		}
		ImageView iv = (ImageView) view.findViewById(R.id.iv_gridview_picturefindpet);
		iv.setImageResource(img[position]);
		return view;
	}
}
