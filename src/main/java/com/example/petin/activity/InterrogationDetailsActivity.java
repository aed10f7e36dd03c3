/*
 * Shows the static layout R.layout.activity_interrogationdetails and has no behaviour of its own.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.petin.R;

/**
 * 问诊详情
 */
public class InterrogationDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interrogationdetails);
	}
}
