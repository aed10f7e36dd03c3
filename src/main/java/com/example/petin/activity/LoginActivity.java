/*
 * Shows the login form, fills the phone field from preferences or from launch extras, checks the
 * typed input, then posts the credentials with the stored uuid through HttpClientUtil. The reply
 * is parsed into a Uuid bean. On success the phone number is saved to MyApplication and SPManager,
 * and MainActivity replaces this screen. On failure a toast shows the server's message. The back
 * key must be pressed twice within two seconds to exit, tracked by the static isQuit flag and
 * reset by a task on the shared timer.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.MainActivity;
import com.example.petin.MyApplication;
import com.example.petin.R;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.Uuid;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_login)
public class LoginActivity extends Activity implements View.OnClickListener{
	/**
	 * Static, so it is shared by every instance; it is true only during the two seconds after a
	 * first back press.
	 */
	private static Boolean isQuit = false;
	/**
	 * Runs the isQuit reset task; it is cancelled in onDestroy.
	 */
	Timer timer = new Timer();
	private SPManager sp;
	private Boolean isLogin;
	private String phoneNo;
	private String psw;
	private boolean progressShow;
	private Context ct;
	private String ID;
	ProgressDialog pd;
	
	@ViewInject(R.id.login_et_userphoneNo)
	private EditText login_et_userphoneNo;
	@ViewInject(R.id.login_et_password)
	private EditText login_et_password;
	@ViewInject(R.id.rl_login_btn)
	private RelativeLayout rl_login_btn;
	@ViewInject(R.id.tv_gotoregist)
	private TextView tv_gotoregist;
	@ViewInject(R.id.tv_forgetpsw)
	private TextView tv_forgetpsw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		ct = this;
		initView();
	}
	
	private void initView() {
		sp = SPManager.getInstance(getBaseContext());
		// Sent as the third argument of postRequest with every login request.
		ID = SPManager.getString("uuid", "");
		isLogin = SPManager.getBoolean("IsLogin", false);
		// If nothing is stored, phoneNo stays null and setText(null) shows an empty field.
		if (!TextUtils.isEmpty(SPManager.getString("phoneNo", ""))) {
			phoneNo = SPManager.getString("phoneNo", "");
		}
		// 密码不落盘：只用传进来的，早先存下的明文清掉
		SPManager.remove("psw");
		Intent intent = getIntent();
		// only override the stored phone number when credentials were passed in
		if (intent != null && intent.hasExtra("phoneNo")) {
			phoneNo = intent.getStringExtra("phoneNo");
			psw = intent.getStringExtra("psw");
			SPManager.setString("phoneNo", phoneNo);
			login_et_userphoneNo.setText(phoneNo);
			login_et_password.setText(psw);
		}
		login_et_userphoneNo.setText(phoneNo);
		login_et_password.setText(psw);
		rl_login_btn.setOnClickListener(this);
		tv_gotoregist.setOnClickListener(this);
		tv_forgetpsw.setOnClickListener(this);
		SPManager.EditCommit();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_login_btn:
			// The network is checked before any validation, so offline users see only the network
			// toast.
			if(NetWorkUtil.isNetWork(getApplicationContext())){
				loadLogin();
			}else{
				Mytoast.makeText(LoginActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_gotoregist:
			Intent intent = new Intent(ct, RegistActivity.class);
			startActivity(intent);
			break;
			case R.id.tv_forgetpsw:
				Intent intent1 = new Intent(ct, ForgetPsdRzActivity.class);
				// The trimmed, possibly empty, phone text is handed on so the reset screen can
				// start with it.
				intent1.putExtra("phoneNo", login_et_userphoneNo.getText().toString().trim());
				startActivity(intent1);
				break;
		default:
			break;
		}
	}

	
	private void loadLogin() {
		final String mobile=login_et_userphoneNo.getText().toString().trim();
		final String password=login_et_password.getText().toString().trim();
		// Checks run in order and only the first failure is shown; trim makes a spaces-only entry
		// count as empty.
		if(TextUtils.isEmpty(mobile)){
			Mytoast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if(mobile.equals("00000000000")){
			Mytoast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(password)){
			Mytoast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			progressShow = true;
			pd = new ProgressDialog(LoginActivity.this);
			// Touching outside does not dismiss the dialog, but the back key cancels it and clears
			// progressShow.
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
			HttpClientUtil util = new HttpClientUtil(
					new OnGetResponseData() {
						@Override
						public void OnGetData(String result) {
							Uuid uuid = GsonUtils.jsonToBean(result,
									Uuid.class);
							// A null result from parsing is reported as a server error.
							if (uuid == null) {
								Mytoast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT)
										.show();
								pd.dismiss();
							} else {
								// On success the trimmed mobile is stored, and finish() removes
								// this screen so back from MainActivity does not return here.
								if (uuid.status) {
									pd.dismiss();
									isLogin = true;
									MyApplication.setisLogin(isLogin);
									MyApplication.setPhoneNo(mobile);
									SPManager.setString("phoneNo", mobile);
									SPManager.EditCommit();
									Intent intent = new Intent(
											LoginActivity.this,
											MainActivity.class);
									startActivity(intent);
									finish();

								} else {
									pd.dismiss();
									// The server's errorDesc is appended directly after the
									// failure text.
									Mytoast.makeText(LoginActivity.this,
											"登录失败" + uuid.errorDesc, Toast.LENGTH_SHORT).show();
								}
							}
						}

					});
			try {
				String url = "http://petin.example:8080"
						+ "/petin/petin.api?cmd="
						+ "user.login.native";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mobileNo", mobile);
				map.put("password", password);
				// Credentials go in the form map, and the saved uuid goes as a separate argument.
				util.postRequest(url, map, ID);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press arms isQuit and schedules the reset after 2000 ms. A second press
			// inside that window finishes and ends the process.
			if (!isQuit) {
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次退出", Toast.LENGTH_SHORT)
						.show();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		// Always returns false, so the key event is never marked as consumed here.
		return false;
	}
}
