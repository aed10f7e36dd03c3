/*
 * Reuses RegistActivity's two-step flow by assigning its protected layout ids, command and wording
 * before calling super.onCreate, which reads them to set the content view and find the controls.
 * accountNeeded set to true makes checkAccount send a code only when the number already has an
 * account. The phone field exists only after super.onCreate, so it is filled from the "phoneNo"
 * extra afterwards.
 */
package com.example.petin.activity;

import android.os.Bundle;

import com.example.petin.R;
import com.example.petin.utils.ConstantValues;

/**
 * 忘记密码：第一步手机号和验证码（activity_forgetpswrz），第二步两次输入新密码（activity_forgetpswchange），
 * 修改成功后带着 phoneNo、psw 打开登录页。步骤和注册相同，只是手机号必须已有账号。
 */
public class ForgetPsdRzActivity extends RegistActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layout = R.layout.activity_forgetpswrz;
		phoneId = R.id.forgetpsd_et_userphone;
		codeId = R.id.forgetpsd_et_code;
		getCodeId = R.id.rl_forgetpsd_identifycodetime;
		nextId = R.id.rl_next_btn;
		nextLayout = R.layout.activity_forgetpswchange;
		pswId = R.id.forgetpswchange_et_newpsw;
		pswagId = R.id.forgetpswchange_et_newpswag;
		finishId = R.id.rl_finish_btn;
		accountNeeded = true;
		// The final step posts this command instead of the registration one, and finishName is
		// used in its success and failure toasts.
		finishCmd = ConstantValues.MODIFYPASSWORD;
		finishName = "密码修改";
		super.onCreate(savedInstanceState);
		//登录页输入的手机号
		regist_et_userphone.setText(getIntent().getStringExtra("phoneNo"));
	}
}
