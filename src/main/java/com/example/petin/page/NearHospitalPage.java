/*
 * A page whose view is one fixed layout inflated without a parent; initData loads nothing.
 */
package com.example.petin.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.petin.R;

/**
 * 附近医院页面
 */
public class NearHospitalPage extends BasePage {

	public NearHospitalPage(Context ct) {
		super(ct);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.pager_petnearhopspital_hopspital, null);
	}

	@Override
	public void initData() {

	}
}
