package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
 * 忘记密码：第一步手机号和验证码（activity_forgetpswrz），第二步两次输入新密码（activity_forgetpswchange），
 * 修改成功后带着 phoneNo、psw 打开登录页。
 */
public class ForgetPsdRzActivity extends Activity implements View.OnClickListener {

	private EditText forgetpsd_et_userphone;
	private EditText forgetpsd_et_code;
	private RelativeLayout rl_forgetpsd_identifycodetime;
	private TextView tv_getcode;
	private RelativeLayout rl_next_btn;
	private EditText forgetpswchange_et_newpsw;
	private EditText forgetpswchange_et_newpswag;
	private RelativeLayout rl_finish_btn;
	private SPManager sp;
	private String ID;
	//验证通过的手机号
	private String phoneNo;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpswrz);
		sp = SPManager.getInstance(getBaseContext());
		ID = SPManager.getString("uuid", "");
		forgetpsd_et_userphone = (EditText) findViewById(R.id.forgetpsd_et_userphone);
		forgetpsd_et_code = (EditText) findViewById(R.id.forgetpsd_et_code);
		rl_forgetpsd_identifycodetime = (RelativeLayout) findViewById(R.id.rl_forgetpsd_identifycodetime);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		rl_next_btn = (RelativeLayout) findViewById(R.id.rl_next_btn);
		//登录页输入的手机号
		forgetpsd_et_userphone.setText(getIntent().getStringExtra("phoneNo"));
		rl_forgetpsd_identifycodetime.setOnClickListener(this);
		rl_next_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!NetWorkUtil.isNetWork(this)) {
			Mytoast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		String mobile = forgetpsd_et_userphone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.rl_forgetpsd_identifycodetime:
			if (TextUtils.isEmpty(mobile)) {
				Mytoast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				checkAccount(mobile);
			}
			break;
		case R.id.rl_next_btn:
			String code = forgetpsd_et_code.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				Mytoast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				Mytoast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				validateCode(mobile, code);
			}
			break;
		case R.id.rl_finish_btn:
			String psw = forgetpswchange_et_newpsw.getText().toString().trim();
			String pswag = forgetpswchange_et_newpswag.getText().toString().trim();
			if (TextUtils.isEmpty(psw)) {
				Mytoast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!psw.equals(pswag)) {
				Mytoast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				modifyPassword(phoneNo, psw);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * user.register.isAccountExisted（参数 mobileNo）：status 为 true 表示该手机号已有账号，
	 * 有账号时才发送验证码。
	 */
	private void checkAccount(final String mobile) {
		post(ConstantValues.ISEXISTED, mobileParams(mobile), new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Uuid bean = GsonUtils.jsonToBean(result, Uuid.class);
				if (bean == null) {
					Mytoast.makeText(ForgetPsdRzActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status) {
					sendCode(mobile);
				} else {
					Mytoast.makeText(ForgetPsdRzActivity.this, "该手机号未注册", Toast.LENGTH_SHORT).show();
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
					Mytoast.makeText(ForgetPsdRzActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status) {
					Mytoast.makeText(ForgetPsdRzActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
					startTimer();
				} else {
					Mytoast.makeText(ForgetPsdRzActivity.this, "验证码发送失败" + bean.errorDesc, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * sms.validate（参数 mobileNo、code）：验证码正确时进入设置新密码
	 */
	private void validateCode(final String mobile, String code) {
		HashMap<String, String> map = mobileParams(mobile);
		map.put("code", code);
		post(ConstantValues.VALIDATE, map, new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Uuid bean = GsonUtils.jsonToBean(result, Uuid.class);
				if (bean == null) {
					Mytoast.makeText(ForgetPsdRzActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status) {
					phoneNo = mobile;
					showChange();
				} else {
					Mytoast.makeText(ForgetPsdRzActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showChange() {
		if (timer != null) {
			timer.cancel();
		}
		setContentView(R.layout.activity_forgetpswchange);
		forgetpswchange_et_newpsw = (EditText) findViewById(R.id.forgetpswchange_et_newpsw);
		forgetpswchange_et_newpswag = (EditText) findViewById(R.id.forgetpswchange_et_newpswag);
		rl_finish_btn = (RelativeLayout) findViewById(R.id.rl_finish_btn);
		rl_finish_btn.setOnClickListener(this);
	}

	/**
	 * user.info.modifyPasswordByMobileNo（参数 mobileNo、password）：成功后打开登录页
	 */
	private void modifyPassword(final String mobile, final String password) {
		HashMap<String, String> map = mobileParams(mobile);
		map.put("password", password);
		post(ConstantValues.MODIFYPASSWORD, map, new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				Uuid bean = GsonUtils.jsonToBean(result, Uuid.class);
				if (bean == null) {
					Mytoast.makeText(ForgetPsdRzActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (bean.status) {
					Mytoast.makeText(ForgetPsdRzActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ForgetPsdRzActivity.this, LoginActivity.class);
					intent.putExtra("phoneNo", mobile);
					intent.putExtra("psw", password);
					startActivity(intent);
					finish();
				} else {
					Mytoast.makeText(ForgetPsdRzActivity.this, "密码修改失败" + bean.errorDesc, Toast.LENGTH_SHORT).show();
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
			util.postRequest(ConstantValues.PATH + cmd, map, ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//重新获取验证码前等待60秒
	private void startTimer() {
		rl_forgetpsd_identifycodetime.setEnabled(false);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_getcode.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				tv_getcode.setText("获取验证码");
				rl_forgetpsd_identifycodetime.setEnabled(true);
			}
		};
		timer.start();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
