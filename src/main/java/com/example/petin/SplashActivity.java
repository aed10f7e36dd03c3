/*
 * Full-screen splash that fades in a background image and, two seconds after onCreate, opens
 * MainActivity and finishes itself. The launch is a Runnable that loadMainUI posts on handler, and
 * onDestroy removes it, so leaving the splash early does not open the main screen. A second path
 * through myhandler runs a version check on a worker thread, compares getVersion with versiontext,
 * stores the outcome in needUpdate and sends message 1. On that message, myhandler either calls
 * showUpdateDialog or goes through loadMainUI.
 */
package com.example.petin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {
	@ViewInject(R.id.ll_splash)
	private LinearLayout ll_splash;
	private String versiontext;
	private static final String TAG = "SplashActivity";
	private String description;
	private String urlpath;
	private boolean needUpdate;
	private int pendingState = 1;
	private Boolean isNavigated = false;
	/**
	 * Static reference to the most recently created splash, set in onCreate.
	 */
	public static SplashActivity instance;
	private Handler handler = new Handler();
	private Runnable runnable;
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 starts the version check. Message 1 acts on the result left in needUpdate,
			// on the thread that created myhandler.
			switch (msg.what) {
			case 0:
				checkUpdate();
				break;
			case 1:
				if (needUpdate) {
					Log.i(TAG, "弹出升级对话框");
					showUpdateDialog();
				} else {
					loadMainUI();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		ViewUtils.inject(this);
		instance = this;
		//补间动画
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(2000);
		ll_splash.setBackgroundResource(R.drawable.splash);
		ll_splash.startAnimation(animation);
		// Called directly, so the main screen opens after the delay without waiting for any
		// version check.
		loadMainUI();
	}
	//进入主软件界面
	private void loadMainUI() {
		// The Runnable is kept in runnable so that onDestroy can remove this same instance from
		// handler.
		handler.postDelayed(
				runnable = new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(getApplicationContext(),MainActivity.class);
						startActivity(intent);
						overridePendingTransition (R.anim.slide_left_in, R.anim.slide_left_out);
						// Finishing removes the splash from the back stack, so Back from
						// MainActivity does not return here.
						finish();
					}
				}, 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable); // 闪屏时按了返回：不再打开主界面
	}

	/**
	 * needUpdate is written on the worker thread and read by myhandler after message 1. A null or
	 * empty versiontext means no update, and any exception also sets no update, so the flow always
	 * reaches message 1.
	 */
	private void checkUpdate() {
		// 是否需要更新的判断在子线程中完成
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (versiontext != null && versiontext.length() != 0) {
						// Example: installed version "1.0" against versiontext "1.1" sets
						// needUpdate to true, and equal strings set it to false.
						if (getVersion().equals(versiontext)) {
							Log.i(TAG, "版本号相同无需升级，进入主界面");
							needUpdate = false;
						} else {
							Log.i(TAG, "版本号不同，需要升级");
							needUpdate = true;
						}
					} else {
						needUpdate = false;
					}
					myhandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "获取更新信息异常，进入主界面");
					needUpdate = false;
					myhandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private void showUpdateDialog() {
	}

	/**
	 * If the package is not found, this returns a fixed text instead of null, so the equals call
	 * in checkUpdate does not throw on that path.
	 */
	private String getVersion() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "版本号未知";
		}
	}
}
