/*
 * Runs a two-step flow in one activity by swapping content views. Step one: get-code runs
 * checkAccount, which calls sendCode only when account existence matches accountNeeded, and next
 * runs validateCode, which on success stores the number and calls showNext. Step two: showNext
 * binds the password fields, and finish runs finishStep, which posts finishCmd and opens
 * LoginActivity with the number and password. Every request goes through post, which prefixes
 * ConstantValues.PATH, sends the stored uuid, and parses replies into Uuid using status and
 * errorDesc. Subclasses assign the protected fields before super.onCreate to run the same steps
 * with other layouts and commands.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.Uuid;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.ConstantValues;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;

import java.util.HashMap;

/**
 * 注册：第一步手机号和验证码（activity_regist），第二步两次输入密码（activity_regist_next），
 * 注册成功后带着 phoneNo、psw 打开登录页。忘记密码（ForgetPsdRzActivity）走同样的两步。
 */
public class RegistActivity extends Activity implements View.OnClickListener {

	// 两步的布局和控件，ForgetPsdRzActivity 换成忘记密码的
	protected int layout = R.layout.activity_regist;
	/**
	 * Because these ids are fields and not constants, onClick compares them with if/else instead
	 * of a switch.
	 */
	protected int phoneId = R.id.regist_et_userphone;
	protected int codeId = R.id.regist_et_code;
	protected int getCodeId = R.id.rl_regist_identifycodetime;
	protected int nextId = R.id.rl_regist_btn;
	protected int nextLayout = R.layout.activity_regist_next;
	protected int pswId = R.id.registnext_et_psw;
	protected int pswagId = R.id.registnext_et_pswag;
	protected int finishId = R.id.rl_registfinish_btn;
	// 注册要求手机号还没有账号，找回密码要求已有账号
	protected boolean accountNeeded = false;
	protected String finishCmd = ConstantValues.REGISTER;
	protected String finishName = "注册";
	/**
	 * Protected so a subclass can prefill the number after super.onCreate.
	 */
	protected EditText regist_et_userphone;
	private EditText regist_et_code;
	private View rl_regist_identifycodetime;
	private EditText registnext_et_psw;
	private EditText registnext_et_pswag;
	private SPManager sp;
	/**
	 * Stored uuid, sent with every request made through post.
	 */
	private String ID;
	//验证通过的手机号
	private String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		sp = SPManager.getInstance(getBaseContext());
		ID = SPManager.getString("uuid", "");
		regist_et_userphone = (EditText) findViewById(phoneId);
		regist_et_code = (EditText) findViewById(codeId);
		rl_regist_identifycodetime = findViewById(getCodeId);
		rl_regist_identifycodetime.setOnClickListener(this);
		findViewById(nextId).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Checked before any branch, so every step, including the final one, needs the network.
		if (!NetWorkUtil.isNetWork(this)) {
			Mytoast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		String mobile = regist_et_userphone.getText().toString().trim();
		int id = v.getId();
		// This branch only starts checkAccount; the code is sent from its callback.
		if (id == getCodeId) {
			if (TextUtils.isEmpty(mobile)) {
				Mytoast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				checkAccount(mobile);
			}
		} else if (id == nextId) {
			String code = regist_et_code.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				Mytoast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				Mytoast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				validateCode(mobile, code);
			}
		} else if (id == finishId) {
			String psw = registnext_et_psw.getText().toString().trim();
			String pswag = registnext_et_pswag.getText().toString().trim();
			if (TextUtils.isEmpty(psw)) {
				Mytoast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!psw.equals(pswag)) {
				Mytoast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// Uses the number stored when the code was validated, not the current field text,
				// so the password goes to the verified number.
				finishStep(phoneNo, psw);
			}
		}
	}

	/**
	 * user.register.isAccountExisted（参数 mobileNo）：status 为 true 表示该手机号已有账号，
	 * 有无账号合乎 accountNeeded 时才发送验证码。
	 */
	private void checkAccount(final String mobile) {
		post(ConstantValues.ISEXISTED, mobileParams(mobile), new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Uuid bean = GsonUtils.jsonToBean(result, Uuid.class);
				if (bean == null) {
					Mytoast.makeText(RegistActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status == accountNeeded) {
					sendCode(mobile);
				} else {
					Mytoast.makeText(RegistActivity.this, accountNeeded ? "该手机号未注册" : "该手机号已注册",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * sms.send（参数 mobileNo）：后台给该手机号发送验证码
	 */
	private void sendCode(String mobile) {
		post(ConstantValues.SENDMESSAGE, mobileParams(mobile), new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Uuid bean = GsonUtils.jsonToBean(result, Uuid.class);
				if (bean == null) {
					Mytoast.makeText(RegistActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status) {
					Mytoast.makeText(RegistActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				} else {
					Mytoast.makeText(RegistActivity.this, "验证码发送失败" + bean.errorDesc, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * sms.validate（参数 mobileNo、code）：验证码正确时进入设置密码
	 */
	private void validateCode(final String mobile, String code) {
		HashMap<String, String> map = mobileParams(mobile);
		map.put("code", code);
		post(ConstantValues.VALIDATE, map, new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Uuid bean = GsonUtils.jsonToBean(result, Uuid.class);
				if (bean == null) {
					Mytoast.makeText(RegistActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status) {
					// Set only after a successful validation and before showNext, so finishStep
					// always has a verified number.
					phoneNo = mobile;
					showNext();
				} else {
					Mytoast.makeText(RegistActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showNext() {
		// Replacing the content drops the step-one views; the password fields stay null until this
		// runs, and the finish button exists only from here on.
		setContentView(nextLayout);
		registnext_et_psw = (EditText) findViewById(pswId);
		registnext_et_pswag = (EditText) findViewById(pswagId);
		findViewById(finishId).setOnClickListener(this);
	}

	/**
	 * finishCmd（参数 mobileNo、password）：注册或修改密码，成功后打开登录页
	 */
	private void finishStep(final String mobile, final String password) {
		HashMap<String, String> map = mobileParams(mobile);
		map.put("password", password);
		post(finishCmd, map, new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Uuid bean = GsonUtils.jsonToBean(result, Uuid.class);
				if (bean == null) {
					Mytoast.makeText(RegistActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status) {
					// finishName lets the same toasts read as registration or password change.
					Mytoast.makeText(RegistActivity.this, finishName + "成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
					intent.putExtra("phoneNo", mobile);
					intent.putExtra("psw", password);
					startActivity(intent);
					// Finishing removes this activity, so Back from the login screen does not
					// return here.
					finish();
				} else {
					Mytoast.makeText(RegistActivity.this, finishName + "失败" + bean.errorDesc, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private HashMap<String, String> mobileParams(String mobile) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobileNo", mobile);
		return map;
	}

	private void post(String cmd, HashMap<String, String> map, OnGetResponseData callback) {
		HttpClientUtil util = new HttpClientUtil(callback);
		try {
			// ID is passed as an extra argument, unlike the two-argument call in StreetActivity.
			util.postRequest(ConstantValues.PATH + cmd, map, ID);
		} catch (Exception e) {
			// Exceptions thrown by postRequest are only printed; no toast is shown from here.
			e.printStackTrace();
		}
	}
}
