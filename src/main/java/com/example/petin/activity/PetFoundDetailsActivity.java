/*
 * Displays one found-pet post passed in as the Parcelable extra "petFoundDetail". It fills the
 * phone, time and description fields. It turns the imgUrl text into a list shown in a grid.
 * Tapping a picture opens ShowBigPictrue with the tapped index and the whole list.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.petin.R;
import com.example.petin.adapter.PetFoundDetailPicItemAdapter;
import com.example.petin.jsonbean.PetFindListData;
import com.example.petin.utils.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.activity_petfounddetail)
public class PetFoundDetailsActivity extends Activity implements
		View.OnClickListener {
	@ViewInject(R.id.iv_tribe_petfound_headline_backimg)
	private ImageView iv_tribe_petfound_headline_backimg;
	@ViewInject(R.id.iv_petfounddetail_hicon)
	private ImageView iv_petfounddetail_hicon;
	@ViewInject(R.id.tv_petfounddetail_name)
	private TextView tv_petfounddetail_name;
	@ViewInject(R.id.tv_petfounddetail_datetime)
	private TextView tv_petfounddetail_datetime;
	@ViewInject(R.id.gv_petfounddetail_gridview)
	private GridView gv_petfounddetail_gridview;
	@ViewInject(R.id.tv_petfounddetail_content)
	private TextView tv_petfounddetail_content;
	@ViewInject(R.id.tv_petfounddetail_help)
	private TextView tv_petfounddetail_help;
	private Context context;
	/**
	 * Read from the intent without a null check, so a caller must always supply this extra.
	 */
	private PetFindListData.Data petfoundDetail;
	private ArrayList<String> imgUrlList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context = this;
		petfoundDetail = getIntent().getParcelableExtra("petFoundDetail");
		// 获取返回按钮
		iv_tribe_petfound_headline_backimg.setOnClickListener(this);
		initView();

	}

	// 根据后台数据显示
	private void initView() {
		// 判断是否获取到手机号码，手机号码显示于界面主要部位
		if (!TextUtils.isEmpty(petfoundDetail.mobileNo)) {
			tv_petfounddetail_name.setText(petfoundDetail.mobileNo);
		}
		// 判断是否获取到宠物丢失描述信息（宠物丢失信息）
		if (!TextUtils.isEmpty(petfoundDetail.description)) {
			tv_petfounddetail_content.setText(getResources().getString(R.string.blank)
					+ petfoundDetail.description);
		}
		// 判断是否获取到发布时间
		if (!TextUtils.isEmpty("" + petfoundDetail.time)) {
			tv_petfounddetail_datetime.setText(DataUtils
					.getTimeByAgeMillis(petfoundDetail.time));
		}
		// 判断是否获取到图片URL
		if (!TextUtils.isEmpty(petfoundDetail.imgUrl)) {
			// Treats imgUrl as an array-like text: brackets and double quotes are removed, then it
			// is split on commas. For example, ["a.jpg","b.jpg"] becomes a.jpg,b.jpg and then the
			// list [a.jpg, b.jpg]. Spaces after commas are kept.
			String petFoundStr = petfoundDetail.imgUrl;
			petFoundStr = petFoundStr.replace("[", "");
			petFoundStr = petFoundStr.replace("]", "");
			petFoundStr = petFoundStr.replace("\"", "");
			String[] imgUrlArray = petFoundStr.split(",");
			for (String imgs : imgUrlArray) {
				imgUrlList.add(imgs);
			}
			gv_petfounddetail_gridview.setAdapter(new PetFoundDetailPicItemAdapter(context, imgUrlList));
			// The value 1 is stored in the listener's field, but onItemClick's own position
			// parameter shadows it, so the tapped index is what gets sent.
			gv_petfounddetail_gridview.setOnItemClickListener(new MyOnItemClickListener(1));
		}
	}

	// 界面点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击获取返回按钮
		case R.id.iv_tribe_petfound_headline_backimg:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	// 内部类，监听器
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private int position;

		public MyOnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, ShowBigPictrue.class);
			intent.putExtra("position", position);
			// The full list goes along so the viewer can page through all pictures starting at the
			// tapped one.
			intent.putStringArrayListExtra("pics", imgUrlList);
			context.startActivity(intent);
		}
	}

}
