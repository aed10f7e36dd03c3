/*
 * Confirmation dialog for logging out: cancel closes it with a right-slide, and confirm clears
 * stored user data, sends a logout request, opens LoginActivity and closes the other screens
 * ScreenManager tracks. The user id read in onCreate from the "uuid" key goes with the logout
 * request. MyApplication's login flag is cleared only if that response parses. The local clearing
 * and the switch to LoginActivity happen in onClick no matter what the response holds.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.MyApplication;
import com.example.petin.R;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PetCode;
import com.example.petin.manager.SPManager;
import com.example.petin.manager.ScreenManager;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class DialigActivity_quit extends Activity implements View.OnClickListener {

	@ViewInject(R.id.quit_sure)
	private TextView quit_sure;
	@ViewInject(R.id.ll_dialog_confirm_cancle)
	private LinearLayout confirm_cancle;
	@ViewInject(R.id.ll_dialog_confirm_yes)
	private LinearLayout confirm_yes;
	@ViewInject(R.id.tv_dialog_confirm)
	private TextView tv_dialog_confirm;
	/**
	 * This activity's own preferences file from getPreferences, separate from SPManager's storage;
	 * confirm empties it.
	 */
	private SharedPreferences prefs = null;
	private ActivityManager aManager;
	private SPManager sp;
	/**
	 * Read once in onCreate; empty when no uuid is stored.
	 */
	private String ID;
	private Boolean isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		ViewUtils.inject(this);
		sp = SPManager.getInstance(this);
		ID = SPManager.getString("uuid", "");
		prefs = this.getPreferences(MODE_PRIVATE);
		aManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		confirm_yes.setOnClickListener(this);
		confirm_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_confirm_cancle:
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.ll_dialog_confirm_yes:
			// Registers this dialog with ScreenManager before popAllActivityExceptOne runs below.
			ScreenManager.getScreenManager().pushActivity(
					DialigActivity_quit.this);
			SharedPreferences.Editor et = prefs.edit();// 为了可以对存储的文件进行编辑
			// Only nickname and user_icon are removed from SPManager; uuid is kept, and ID already
			// holds it for the request.
			SPManager.remove("nickname");
			SPManager.remove("user_icon");
			SPManager.EditCommit();
			et.clear();// 清空
			et.commit();
			// The outcome of the request only drives a toast and MyApplication's login flag, not
			// the steps that follow.
			LogOut();
			finish();
			Intent intent = new Intent(DialigActivity_quit.this,
					LoginActivity.class);
			startActivity(intent);
			// Runs after LoginActivity is started, with LoginActivity as the class to keep.
			ScreenManager.getScreenManager().popAllActivityExceptOne(
					LoginActivity.class);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;

		default:
			break;
		}
	}

	private void LogOut() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String text) {
				PetCode bean = GsonUtils.jsonToBean(text, PetCode.class);
				// Any response that parses into PetCode is treated as success; no field of it is
				// checked.
				if (bean != null) {
					Mytoast.makeText(DialigActivity_quit.this, "退出成功", Toast.LENGTH_SHORT).show();
					isLogin=false;
					MyApplication.setisLogin(isLogin);
				} else {
					Mytoast.makeText(DialigActivity_quit.this, "服务器异常", Toast.LENGTH_SHORT).show();

				}
			}
		});
		try {
			String urlpath = "http://api.example:8080/petin/petin.api?cmd=user.login.logout";
			HashMap<String, String> params = new HashMap<String, String>();
			// The params map stays empty; the user is identified only by ID, passed as the third
			// argument.
			util.postRequest(urlpath, params, ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
