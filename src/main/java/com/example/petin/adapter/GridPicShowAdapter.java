/*
 * Feeds the grid of already chosen pictures from the static Bimp.bmp list and adds one trailing
 * cell showing the add-picture icon. The cell count is always Bimp.bmp.size() + 1, so with 3
 * bitmaps positions 0 to 2 show them and position 3 shows the icon. Rows are recycled through a
 * ViewHolder tag.
 */
package com.example.petin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.petin.R;
import com.example.petin.bean.Bimp;

/**
 * 已选图片的九宫格：先是已选图片，最后一格（位置 Bimp.bmp.size()）是添加按钮
 */
public class GridPicShowAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public GridPicShowAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// No data object is exposed; callers use the position and compare it against
		// Bimp.bmp.size().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_pic_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The add icon sits at the position equal to the bitmap count, so a recycled image cell
		// shows the icon again here.
		if (position == Bimp.bmp.size()) {
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			holder.image.setImageBitmap(Bimp.bmp.get(position));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
