/*
 * Puts each BasePage's root view into a ViewPager. The view itself is the key that instantiateItem
 * returns, which is why isViewFromObject compares identity and destroyItem casts the key back to a
 * View to remove it.
 */
package com.example.petin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.example.petin.page.BasePage;

import java.util.List;

/**
 * ViewPager的适配器，每一页是一个BasePage的根View
 */
public class MyPageAdapter extends PagerAdapter {

	private List<BasePage> pages;

	public MyPageAdapter(List<BasePage> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Holds because instantiateItem returns the page view itself as the key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The root view comes from the page on every call; it is added to the container here and
		// removed in destroyItem.
		View view = pages.get(position).getRootView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
