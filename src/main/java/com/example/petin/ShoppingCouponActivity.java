/*
 * Shows the merchant coupon layout through xUtils injection and closes when the header back area
 * is tapped, routing that click through onClick to onBackPressed.
 */
package com.example.petin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商家优惠
 */
@ContentView(R.layout.activity_shoppingcoupon)
public class ShoppingCouponActivity extends Activity implements View.OnClickListener
{
	@ViewInject(R.id.rl_shoppingcoupon_headline_backimg)
	private RelativeLayout backimg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Set only after inject, because backimg is null until injection fills it.
		backimg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.rl_shoppingcoupon_headline_backimg:
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Adds nothing to the default, which finishes the activity.
		super.onBackPressed();
	}
}
