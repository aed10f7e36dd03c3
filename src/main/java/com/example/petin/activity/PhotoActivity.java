/*
 * Previews the bitmaps held in the static lists of Bimp, one full-size ImageView per bitmap in a
 * ViewPager that starts at the "ID" extra. Delete removes the current bitmap and its path at the
 * same index, lowers Bimp.decodedCount, rebuilds every page and refreshes the adapter. When no
 * bitmaps are left, or when exit or done is pressed, the activity finishes. Changes to Bimp are
 * visible to whichever screen reads those lists next.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.example.petin.R;
import com.example.petin.bean.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片预览：左右翻页，删除当前这张，完成或取消返回
 */
public class PhotoActivity extends Activity implements View.OnClickListener {
	private ViewPager pager;
	private MyPageAdapter adapter;
	/**
	 * One page per bitmap, in the same order as Bimp.bmp, so a pager position is also an index
	 * into Bimp.bmp and Bimp.paths.
	 */
	private List<View> listViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);

		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		Button photo_bt_enter = (Button) findViewById(R.id.photo_bt_enter);
		photo_bt_exit.setOnClickListener(this);
		photo_bt_del.setOnClickListener(this);
		photo_bt_enter.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.viewpager);
		initListViews();
		adapter = new MyPageAdapter();
		pager.setAdapter(adapter);
		// "ID" is the index of the page to open first; 0 when absent.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	/** 每张已选图片一页 */
	private void initListViews() {
		listViews.clear();
		for (int i = 0; i < Bimp.bmp.size(); i++) {
			ImageView img = new ImageView(this);
			img.setImageBitmap(Bimp.bmp.get(i));
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			listViews.add(img);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_exit:
		case R.id.photo_bt_enter:
			finish();
			break;
		case R.id.photo_bt_del:
			// 删除当前显示的这张
			int location = pager.getCurrentItem();
			// Guards the removal so an index past the end of the list removes nothing.
			if (location < Bimp.bmp.size()) {
				Bimp.bmp.remove(location);
				// Removed at the same index to keep paths aligned with bmp.
				Bimp.paths.remove(location);
				Bimp.decodedCount--;
			}
			if (Bimp.bmp.size() == 0) {
				finish();
			} else {
				// Pages are rebuilt from scratch so that positions match the shortened list.
				initListViews();
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager destroy and re-create every page on
			// notifyDataSetChanged, which is needed because initListViews replaces all the views.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = listViews.get(position);
			// Pages are the prebuilt views themselves, so isViewFromObject compares by identity.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
