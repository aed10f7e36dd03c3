/*
 * Shows the order screen, with xUtils injecting the layout from @ContentView and the annotated
 * views in onCreate. Four text tabs act as a filter bar: clicking one paints it white on green and
 * resets the other three to grey on white, so only one looks selected at a time. The header back
 * area leaves through onBackPressed. This class loads no order data.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myorder)
public class MyOrderActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.rl_myorder_headline_backimg)
	private RelativeLayout backimg;
	
	@ViewInject(R.id.tv_myorder_headline2_menu_quanbu)
	private TextView txt_quanbu;
	@ViewInject(R.id.tv_myorder_headline2_menu_weishiyong)
	private TextView txt_weishiyong;
	@ViewInject(R.id.tv_myorder_headline2_menu_yishiyong)
	private TextView txt_yishiyong;
	@ViewInject(R.id.tv_myorder_headline2_menu_weipingjia)
	private TextView txt_weipingjia;
	
	private Context ct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inject must run before the listeners below, since it fills the @ViewInject fields, which
		// would otherwise be null.
		ViewUtils.inject(this);
		ct = this;
		
		txt_quanbu.setOnClickListener(this);
		txt_weishiyong.setOnClickListener(this);
		txt_yishiyong.setOnClickListener(this);
		txt_weipingjia.setOnClickListener(this);
		backimg.setOnClickListener(this);
		
		
	}

	/**
	 * Each tab case rewrites all four views instead of tracking the previous selection, so the
	 * result depends only on which tab was clicked. Adding a tab means updating every case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_myorder_headline_backimg:
			onBackPressed();
			break;
		case  R.id.tv_myorder_headline2_menu_quanbu:
			txt_quanbu.setTextColor(Color.rgb(255, 255, 255));
			txt_quanbu.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_weishiyong.setTextColor(Color.rgb(156, 156, 156));
			txt_weishiyong.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_yishiyong.setTextColor(Color.rgb(156, 156, 156));
			txt_yishiyong.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_weipingjia.setTextColor(Color.rgb(156, 156, 156));
			txt_weipingjia.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		case  R.id.tv_myorder_headline2_menu_weishiyong:
			txt_weishiyong.setTextColor(Color.rgb(255, 255, 255));
			txt_weishiyong.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_quanbu.setTextColor(Color.rgb(156, 156, 156));
			txt_quanbu.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_yishiyong.setTextColor(Color.rgb(156, 156, 156));
			txt_yishiyong.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_weipingjia.setTextColor(Color.rgb(156, 156, 156));
			txt_weipingjia.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		case  R.id.tv_myorder_headline2_menu_yishiyong:
			txt_yishiyong.setTextColor(Color.rgb(255, 255, 255));
			txt_yishiyong.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_weishiyong.setTextColor(Color.rgb(156, 156, 156));
			txt_weishiyong.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_quanbu.setTextColor(Color.rgb(156, 156, 156));
			txt_quanbu.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_weipingjia.setTextColor(Color.rgb(156, 156, 156));
			txt_weipingjia.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		case  R.id.tv_myorder_headline2_menu_weipingjia:
			txt_weipingjia.setTextColor(Color.rgb(255, 255, 255));
			txt_weipingjia.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_weishiyong.setTextColor(Color.rgb(156, 156, 156));
			txt_weishiyong.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_yishiyong.setTextColor(Color.rgb(156, 156, 156));
			txt_yishiyong.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_quanbu.setTextColor(Color.rgb(156, 156, 156));
			txt_quanbu.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		}
		
	}
	
	/**
	 * Defers to the default behavior, which finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
	
}
