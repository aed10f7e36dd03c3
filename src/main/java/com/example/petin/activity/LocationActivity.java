/*
 * Injects its views with xUtils and, once in onCreate, writes the newest location any enabled
 * provider has cached into the TextView mMapView. It shows a placeholder when no location is
 * cached or location permission is missing. No location updates are requested, so the text never
 * changes while the screen is open.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 萌宠定位（GPS）界面，首页的 GPS 图片打开。地图 SDK 不在这里，mMapView 只写出手机最后知道的位置
 */
@ContentView(R.layout.activity_gps)
public class LocationActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.mMapView)
	private TextView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		iv_back.setOnClickListener(this);
		Location last = getLastLocation();
		mMapView.setText(last == null ? "暂无位置信息" : "纬度 " + last.getLatitude() + "\n经度 " + last.getLongitude());
	}

	/**
	 * 各个开着的定位源里最新的一次位置，没有定位权限或从未定位过时为 null
	 */
	private Location getLastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			// getProviders(true) returns only the providers that are currently enabled.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// Keeps the fix with the largest time: a gps fix at time 1000 and a network fix at
				// 2000 leave the network one.
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
		} catch (SecurityException e) {
			// Thrown when location permission is not granted; the screen then shows the
			// placeholder.
			return null;
		}
		return last;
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
