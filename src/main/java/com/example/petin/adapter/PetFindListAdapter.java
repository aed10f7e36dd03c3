/*
 * Adapts PetFindListData.Data records into list rows showing the description, a relative time and
 * the mobile number, and opens PetFoundDetailsActivity for the tapped record. Rows are recycled:
 * views are looked up once per inflated row, cached in a ViewHolder set as its tag, then rebound
 * on every getView call. setList swaps the backing list by reference and the adapter never calls
 * notifyDataSetChanged itself, so the caller must do that for the list to redraw.
 */
package com.example.petin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.R;
import com.example.petin.activity.PetFoundDetailsActivity;
import com.example.petin.jsonbean.PetFindListData;
import com.example.petin.utils.DataUtils;

import java.util.List;

/**
 * 宠物寻找列表适配器
 */
public class PetFindListAdapter extends BaseAdapter {

	private Context ct;
	private List<PetFindListData.Data> listdata;

	public PetFindListAdapter(Context ct, List<PetFindListData.Data> listdata) {
		super();
		this.ct = ct;
		this.listdata = listdata;
	}

	public List<PetFindListData.Data> getList() {
		return listdata;
	}

	public void setList(List<PetFindListData.Data> list) {
		this.listdata = null;
		this.listdata = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks neither getItem nor getView for any
		// position while listdata is null.
		return listdata == null ? 0 : listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.item_petfind, null);
			holder = new ViewHolder();
			
			holder.iv_tribe_petfound_usericon = (ImageView) convertView
					.findViewById(R.id.iv_tribe_petfound_usericon);
			holder.tv_tribe_petfound_content1_tital = (TextView) convertView
					.findViewById(R.id.tv_tribe_petfound_content1_tital);
			holder.tv_tribe_petfound_lostcontext = (TextView) convertView
					.findViewById(R.id.tv_tribe_petfound_lostcontext);
			holder.tv_tribe_petfound_date = (TextView) convertView
					.findViewById(R.id.tv_tribe_petfound_date);
			holder.rl_item_petfind = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_petfind);

			// The tag lets the else branch below get back the same holder when this row returns as
			// convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(listdata.get(position).description)) {
			holder.tv_tribe_petfound_lostcontext
					.setText(listdata.get(position).description);
		} else {
			holder.tv_tribe_petfound_lostcontext.setText(""); // 复用的行不留上一条的字
		}
		if (!TextUtils.isEmpty(String.valueOf(listdata.get(position).time))) {
			// The raw time value goes to DataUtils.getTimeByAgeMillis, whose result is the text
			// shown as the date.
			holder.tv_tribe_petfound_date.setText(DataUtils.getTimeByAgeMillis(listdata.get(position).time));
		}
		if (!TextUtils.isEmpty(listdata.get(position).mobileNo)) {
			holder.tv_tribe_petfound_content1_tital
					.setText(listdata.get(position).mobileNo);
		} else {
			holder.tv_tribe_petfound_content1_tital.setText("");
		}

		// A new listener is set on every bind so that a recycled row opens the record at its
		// current position, not the one it was first built for.
		holder.rl_item_petfind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ct,PetFoundDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The key must match what PetFoundDetailsActivity reads.
				bundle.putParcelable("petFoundDetail", listdata.get(position));
				// putParcelable requires Data to implement Parcelable; the whole record travels to
				// the next screen, not selected fields.
				intent.putExtras(bundle);
				ct.startActivity(intent);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_tribe_petfound_content1_tital;
		public TextView tv_tribe_petfound_lostcontext;
		public TextView tv_tribe_petfound_date;
		public ImageView iv_tribe_petfound_usericon;
		public RelativeLayout rl_item_petfind;
	}
}
