/*
 * Fills a pet-friends grid whose cells take their background image and caption from two fixed
 * six-entry arrays indexed by position, while the passed-in list only decides how many cells there
 * are. Each getView call inflates a fresh cell and ignores convertView.
 */
package com.example.petin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.R;

import java.util.List;
import java.util.Map;

/**
 * 宠友界面种类GridView的适配器
 */
public class GridViewAdapter extends BaseAdapter {

	private Context ct;
	private int[] icon = {R.drawable.indoorpet8,R.drawable.indoorpet9,
			R.drawable.pet3,R.drawable.pet4,
			R.drawable.pet1,R.drawable.petfriendimg6};
	
	/**
	 * petName and icon are paired by index, so they must stay the same length, and the list may
	 * hold at most six entries, since position 6 would index past both arrays.
	 */
	private String[] petName = {"喵喵","大喵","大旺","小旺","喵喵","大喵"};
	
	private List<Map<String, Object>> list;
	
	public GridViewAdapter(Context ct, List<Map<String, Object>> list) {
		this.ct = ct;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder viewHolder = new ViewHolder();
		View view = View.inflate(ct, R.layout.item_petfriends_gridview, null);
		
		viewHolder.iv_addpet = (ImageView) view.findViewById(R.id.iv_addpet);
		viewHolder.rl_item_petfriends_gridview = (RelativeLayout) view.findViewById(R.id.rl_item_petfriends_gridview);
		viewHolder.tv_petname = (TextView) view.findViewById(R.id.tv_petname);
		
		// The values in the list's maps are never read here; for position 2 the cell shows "大旺"
		// over R.drawable.pet3.
		viewHolder.tv_petname.setText(petName[position]);
		viewHolder.rl_item_petfriends_gridview.setBackgroundResource(icon[position]);
		
		return view;
	}
	
	private class ViewHolder{
		private ImageView iv_addpet;
		private RelativeLayout rl_item_petfriends_gridview;
		private TextView tv_petname;
	}
}
