/*
 * An adapter that shows each spinner item as one line of text in spiner_item_layout, using the
 * item's toString.
 */
package com.example.petin.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.petin.R;

/**
 * 下拉列表适配器，每一项一行文字
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

	private LayoutInflater mInflater;

	public CustemSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only a missing row is inflated. The text is set on every
		// call, so a reused row never keeps stale text.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, parent,
					false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(getItem(pos).toString());
		return convertView;
	}
}
