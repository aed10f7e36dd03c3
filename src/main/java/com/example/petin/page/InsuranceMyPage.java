/*
 * A page whose view is a static layout inflated without a parent; initData does nothing.
 */
package com.example.petin.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.petin.R;

/**
 * 我的保险页面
 */
public class InsuranceMyPage extends BasePage {

	public InsuranceMyPage(Context ct) {
		super(ct);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.page_petinsurance_my, null);
	}

	@Override
	public void initData() {

	}
}
