/*
 * A page whose view is a fixed layout inflated without a parent; initData loads nothing.
 */
package com.example.petin.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.petin.R;

/**
 * 五星推荐页面
 */
public class FiveStarRecommendationPage extends BasePage {

	public FiveStarRecommendationPage(Context ct) {
		super(ct);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.pager_petnearhopspital_recommendation, null);
	}

	@Override
	public void initData() {

	}
}
