/*
 * Shows a grid of six pets with two header text toggles and a back icon. onCreate injects the
 * views and registers click listeners, then initData builds one map per pet and hands the list to
 * GridViewAdapter. The toggles only swap the label colors between the yel and gray2 color
 * resources.
 */
package com.example.petin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.petin.adapter.GridViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_petfriends)
public class PetFriendsActivity extends Activity implements View.OnClickListener{

	@ViewInject(R.id.iv_petfriends_back)
	private ImageView iv_petfriends_back;
	@ViewInject(R.id.iv_petfriends_more)
	private ImageView iv_petfriends_more;
	@ViewInject(R.id.tv_petfriend_fujinchongyou)
	private TextView tv_petfriend_fujinchongyou;
	@ViewInject(R.id.tv_petfriend_newmengpet)
	private TextView tv_petfriend_newmengpet;
	@ViewInject(R.id.gv_detail_mengchong)
	private GridView gv_detail_mengchong;

	private List<Map<String, Object>> data_list;
	private GridViewAdapter adapter;

	/**
	 * icon and petName are read by the same index, so they must stay the same length; getData
	 * loops over icon.length, so 6 entries give 6 grid items.
	 */
	private int[] icon = { R.drawable.indoorpet8,R.drawable.indoorpet9,R.drawable.pet3,
			R.drawable.pet4,R.drawable.pet1, R.drawable.pet2};
	private String[] petName = { "喵喵","大喵","大旺","小旺","喵喵","大喵" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initClick();
		initData();
	}

	/**
	 * Appends to data_list rather than replacing it, so the field must be set before the call, and
	 * a second call would add six duplicate maps. Each map stores the drawable id under "image"
	 * and the name under "text".
	 */
	public List<Map<String, Object>> getData() {
		for (int i = 0; i < icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", petName[i]);
			data_list.add(map);
		}
		return data_list;
	}

	private void initData() {
		// Creates the empty list that getData appends to; getData then returns that same list.
		data_list = new ArrayList<Map<String, Object>>();
		data_list = getData();
		// 适配器
		adapter = new GridViewAdapter(this, data_list);
		gv_detail_mengchong.setAdapter(adapter);

	}

	private void initClick() {
		iv_petfriends_back.setOnClickListener(this);
		iv_petfriends_more.setOnClickListener(this);
		tv_petfriend_fujinchongyou.setOnClickListener(this);
		tv_petfriend_newmengpet.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_petfriends_back:
			onBackPressed();
			break;
		case R.id.tv_petfriend_fujinchongyou:
			tv_petfriend_fujinchongyou.setTextColor(getResources().getColor(R.color.yel));
			tv_petfriend_newmengpet.setTextColor(getResources().getColor(R.color.gray2));
			break;
		case R.id.tv_petfriend_newmengpet:
			tv_petfriend_fujinchongyou.setTextColor(getResources().getColor(R.color.gray2));
			tv_petfriend_newmengpet.setTextColor(getResources().getColor(R.color.yel));
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
