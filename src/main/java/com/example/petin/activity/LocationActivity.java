package com.example.petin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 萌宠定位（GPS）界面，首页的 GPS 图片打开
 */
@ContentView(R.layout.activity_gps)
public class LocationActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			onBackPressed();
			break;
		}
	}
}
