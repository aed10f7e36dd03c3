package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.petin.activity.ForgetPsdRzActivity;
import com.example.petin.activity.LoginActivity;
import com.example.petin.activity.RegistActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PetinBackend;

/** Registration and the forgotten password: phone, SMS code, password twice, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		LoginActivityTest.reset();
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits for the toast that its answer brings. */
	private static String click(Activity a, int id) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestBackend.await(() -> ShadowToast.getLatestToast() != null || a.isFinishing()
				|| a.findViewById(id) == null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the screen the login screen's link starts. */
	private static Activity fromLogin(int link, String phone, Class<? extends Activity> screen) {
		Activity login = LoginActivityTest.loginScreen(null);
		type(login, R.id.login_et_userphoneNo, phone);
		login.findViewById(link).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = "13900001111";
		Activity regist = fromLogin(R.id.tv_gotoregist, "", RegistActivity.class);
		type(regist, R.id.regist_et_userphone, "13812345678");
		assertEquals("该手机号已注册", click(regist, R.id.rl_regist_identifycodetime));
		type(regist, R.id.regist_et_userphone, phone);
		assertEquals("验证码已发送", click(regist, R.id.rl_regist_identifycodetime));
		type(regist, R.id.regist_et_code, "000000".equals(backend.smsCode(phone)) ? "111111" : "000000");
		assertEquals("验证码错误", click(regist, R.id.rl_regist_btn));
		type(regist, R.id.regist_et_code, backend.smsCode(phone));
		click(regist, R.id.rl_regist_btn);
		type(regist, R.id.registnext_et_psw, "abc123");
		type(regist, R.id.registnext_et_pswag, "abc124");
		assertEquals("两次输入的密码不一致", click(regist, R.id.rl_registfinish_btn));
		type(regist, R.id.registnext_et_pswag, "abc123");
		click(regist, R.id.rl_registfinish_btn);
		Intent login = shadowOf(regist).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(phone, login.getStringExtra("phoneNo"));
		// the login screen comes filled in and the new account logs in
		Activity screen = LoginActivityTest.loginScreen(login);
		assertEquals(phone, ((EditText) screen.findViewById(R.id.login_et_userphoneNo)).getText().toString());
		Intent main = LoginActivityTest.login(screen, phone, "abc123");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws Exception {
		Activity unknown = fromLogin(R.id.tv_forgetpsw, "13900002222", ForgetPsdRzActivity.class);
		assertEquals("该手机号未注册", click(unknown, R.id.rl_forgetpsd_identifycodetime));
		Activity forget = fromLogin(R.id.tv_forgetpsw, "13812345678", ForgetPsdRzActivity.class);
		assertEquals("验证码已发送", click(forget, R.id.rl_forgetpsd_identifycodetime));
		type(forget, R.id.forgetpsd_et_code, backend.smsCode("13812345678"));
		click(forget, R.id.rl_next_btn);
		type(forget, R.id.forgetpswchange_et_newpsw, "");
		assertEquals("密码不能为空", click(forget, R.id.rl_finish_btn));
		type(forget, R.id.forgetpswchange_et_newpsw, "newpw1");
		type(forget, R.id.forgetpswchange_et_newpswag, "newpw1");
		click(forget, R.id.rl_finish_btn);
		Intent login = shadowOf(forget).getNextStartedActivity();
		assertEquals("newpw1", login.getStringExtra("psw"));
		Activity screen = LoginActivityTest.loginScreen(login);
		assertNull(LoginActivityTest.login(screen, "13812345678", "123456"));
		Intent main = LoginActivityTest.login(screen, "13812345678", "newpw1");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}
}
