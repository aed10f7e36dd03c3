/*
 * Adapts PetListData.Data records into rows showing each pet's name, with one fixed drawable
 * placed in both the pet icon and the QR code image. Rows are recycled through a ViewHolder stored
 * as the view's tag, and each getView call rebinds the name, so a reused row never keeps an
 * earlier pet's name. setList replaces the backing list by reference and leaves the redraw call to
 * the caller.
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
import com.example.petin.bean.PetListData;

import java.util.List;

/**
 * 宠物列表适配器
 */
public class PetListAdapter extends BaseAdapter {

	private Context ct;
	private List<PetListData.Data> listdata;
	private int[] peticon = {R.drawable.iv_petlist_content1_img};
	
	public PetListAdapter(Context ct, List<PetListData.Data> listdata) {
		super();
		this.ct = ct;
		this.listdata = listdata;
	}

	public List<PetListData.Data> getList() {
		return listdata;
	}

	public void setList(List<PetListData.Data> list) {
		this.listdata = null;
		this.listdata = list;
	}

	@Override
	public int getCount() {
		// With a null list the count is zero, which keeps the list view from calling getItem and
		// touching listdata.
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
			convertView = View.inflate(ct, R.layout.item_petlist, null);
			holder = new ViewHolder();

			holder.rl_item_petlist = (RelativeLayout) convertView.findViewById(R.id.rl_item_petlist);
			holder.tv_petlist_content1_name = (TextView) convertView.findViewById(R.id.tv_petlist_content1_name);
			holder.tv_petlist_content1_detail_type = (TextView) convertView.findViewById(R.id.tv_petlist_content1_detail_type);
			holder.iv_petlist_content1_peticon = (ImageView) convertView.findViewById(R.id.iv_petlist_content1_peticon);
			holder.iv_petlist_content1_qrcode = (ImageView) convertView.findViewById(R.id.iv_petlist_content1_qrcode);
			
			// Keeping the holder on the view lets later calls that reuse it skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The name is set on every bind, and a null name gives an empty label, since
		// TextView.setText treats null as empty text.
		holder.tv_petlist_content1_name.setText(listdata.get(position).name);
		// peticon has one entry, which every row shows.
		holder.iv_petlist_content1_peticon.setImageResource(peticon[0]);
		// The QR code view is bound to the same resource as the icon above, so both images in a
		// row are identical.
		holder.iv_petlist_content1_qrcode.setImageResource(peticon[0]);
		holder.rl_item_petlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_petlist_content1_peticon;
		public TextView tv_petlist_content1_name;
		public TextView tv_petlist_content1_price;
		public TextView tv_petlist_content1_detail_age;
		public ImageView iv_petlist_content1_qrcode;
		public TextView tv_petlist_content1_detail_type;
		public RelativeLayout rl_item_petlist;
	}
}
