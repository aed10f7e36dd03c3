/*
 * A page whose view is a fixed layout inflated without a parent; initData loads nothing.
 */
package com.example.petin.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.petin.R;

/**
 * 精选保险页面
 */
public class InsuranceSpecialPage extends BasePage {

	public InsuranceSpecialPage(Context ct) {
		super(ct);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.page_petinsurance_spcial, null);
	}

	@Override
	public void initData() {

	}
}
