/*
 * Hosts two list fragments in a ViewPager under two text tabs, keeping the tab styling in step
 * with the visible page. onCreate injects the views, builds the fragment list and adapter in
 * initData, then attaches the adapter and the page listener. A tab click styles the labels and
 * jumps to page 0 or 1 without animation, while a swipe reaches onPageSelected, which applies the
 * same styling by index. The commoned icon opens PublishPetFindActivity and the back icon leaves
 * with a slide animation.
 */
package com.example.petin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.petin.activity.PublishPetFindActivity;
import com.example.petin.fragment.petfound.PetFoundAreaListFragment;
import com.example.petin.fragment.petfound.PetFoundMyListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_petfound)
public class PetFoundActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Page order matters: index 0 is PetFoundAreaListFragment and index 1 is
	 * PetFoundMyListFragment, and both onClick and onPageSelected rely on that order.
	 */
	private List<Fragment> mTabs = new ArrayList<>();
	private List<View> mTextIndicator = new ArrayList<>();

	@ViewInject(R.id.tv_tribe_petfound_headline_txt_xunchongqishi)
	private TextView txt_xunchongqishi;
	@ViewInject(R.id.tv_tribe_petfound_headline_txt_wodeqishi)
	private TextView txt_wodeqishi;
	@ViewInject(R.id.rl_tribe_petfound)
	private LinearLayout tribe_petfound;
	@ViewInject(R.id.iv_tribe_petfound_headline_backimg)
	private ImageView backimg;
	@ViewInject(R.id.iv_tribe_petfound_headline_commoned)
	private ImageView iv_tribe_petfound_headline_commoned;
	@ViewInject(R.id.vp_petfound_viewpager)
	private ViewPager vp_petfound_viewpager;

	private FragmentPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		// initData must run first, since mAdapter stays null until it builds the adapter; the
		// views it touches exist only after inject.
		vp_petfound_viewpager.setAdapter(mAdapter);
		vp_petfound_viewpager.setOnPageChangeListener(this);
	}

	private void initData() {
		mTabs.add(new PetFoundAreaListFragment());
		mTabs.add(new PetFoundMyListFragment());

		// The adapter is backed directly by mTabs: its count is the list size (2), and getItem
		// returns the held instance for a position instead of creating a new one.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mTabs.get(arg0);
			}
		};
		mTextIndicator.add(txt_xunchongqishi);
		mTextIndicator.add(txt_wodeqishi);
		txt_xunchongqishi.setOnClickListener(this);
		txt_wodeqishi.setOnClickListener(this);
		iv_tribe_petfound_headline_commoned.setOnClickListener(this);
		backimg.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after finish, overridePendingTransition swaps in the slide_right animations for
		// this exit.
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Index 0 highlights the first label, and any other index, including 1, highlights the
		// second. setFlags replaces the whole paint flag set, so the selected label keeps only the
		// underline flag and the other label gets none.
		if (arg0 == 0) {
			txt_xunchongqishi.setTextColor(Color.rgb(255, 215, 55));
			txt_wodeqishi.setTextColor(Color.rgb(30, 30, 30));
			txt_xunchongqishi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			txt_wodeqishi.getPaint().setFlags(0);
		} else {
			txt_wodeqishi.setTextColor(Color.rgb(255, 215, 55));
			txt_xunchongqishi.setTextColor(Color.rgb(30, 30, 30));
			txt_wodeqishi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			txt_xunchongqishi.getPaint().setFlags(0);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tribe_petfound_headline_commoned:
			Intent intent = new Intent(this,PublishPetFindActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_tribe_petfound_headline_backimg:
			onBackPressed();
			break;
		case R.id.tv_tribe_petfound_headline_txt_xunchongqishi:
			txt_xunchongqishi.setTextColor(Color.rgb(255, 215, 55));
			txt_wodeqishi.setTextColor(Color.rgb(30, 30, 30));
			txt_xunchongqishi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			txt_wodeqishi.getPaint().setFlags(0);
			// Passing false skips the scroll animation; if the page actually changes,
			// onPageSelected repeats this same styling.
			vp_petfound_viewpager.setCurrentItem(0, false);
			break;
		case R.id.tv_tribe_petfound_headline_txt_wodeqishi:
			txt_wodeqishi.setTextColor(Color.rgb(255, 215, 55));
			txt_xunchongqishi.setTextColor(Color.rgb(30, 30, 30));
			txt_wodeqishi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			txt_xunchongqishi.getPaint().setFlags(0);
			vp_petfound_viewpager.setCurrentItem(1, false);
			break;
		}
	}
}
