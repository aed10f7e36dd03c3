/*
 * Lists the names of Location.Data entries for a list view, reusing recycled rows. A null list
 * counts as empty, so the adapter can be built before the data arrives.
 */
package com.example.petin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.petin.R;
import com.example.petin.jsonbean.Location;

import java.util.List;

/**
 * 省、市、区、街道列表的适配器
 */
public class NationLvAdapter extends BaseAdapter {

	private List<Location.Data> list;
	private Context context;

	public NationLvAdapter(List<Location.Data> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, which keeps getItem and getView from ever being called on
		// it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_nation_lv, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.item_nation_lv);
		// Only the name is shown; id and isMunicipality stay on the object returned by getItem.
		tv_name.setText(list.get(position).name);
		return convertView;
	}
}
