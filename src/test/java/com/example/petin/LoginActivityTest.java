/*
 * Drives the login screen in Robolectric against a fresh backend per test. It covers input checks
 * that stop before any request, a password the server refuses, extras that prefill the form, and a
 * successful login. login() types, clicks and waits until the screen finishes or toasts. Other
 * screen tests reuse it through loginAs() and reset().
 */
package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.petin.activity.LoginActivity;
import com.example.petin.manager.SPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.PetinBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		// Static state is cleared before the backend starts, so nothing from an earlier test's
		// application carries over.
		reset();
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** SPManager and MyApplication keep static state that outlives a test's application. */
	static void reset() throws Exception {
		// Nulling the singleton field makes the next getInstance build it against the current
		// application's preferences.
		java.lang.reflect.Field f = SPManager.class.getDeclaredField("mSpManager");
		f.setAccessible(true);
		f.set(null, null);
		MyApplication.setisLogin(false);
		// the uuid MainActivity fetches on a first start: the backend keys the session by it
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("uuid", "session-of-test").commit();
	}

	/**
	 * A null intent starts the screen with no extras, so only stored values can fill the form.
	 */
	static Activity loginScreen(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Types the phone and password, presses 登录 and returns the screen started, or null. */
	static Intent login(Activity login, String phone, String psw) throws Exception {
		((EditText) login.findViewById(R.id.login_et_userphoneNo)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_password)).setText(psw);
		// The toasts are cleared first so the wait below can only end on a toast raised by this
		// click, not one from an earlier call.
		ShadowToast.reset();
		login.findViewById(R.id.rl_login_btn).performClick();
		TestBackend.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		// This is null when the click started nothing, as with every refusal.
		return shadowOf(login).getNextStartedActivity();
	}

	static void loginAs(String phone, String psw) throws Exception {
		Intent main = login(loginScreen(null), phone, psw);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void refusesEachBadInputWithoutAsking() throws Exception {
		Activity login = loginScreen(null);
		// Each row holds a phone, a password and the expected toast. All are refused before any
		// request, and one screen is reused since every login() call resets the toasts.
		String[][] cases = {{"", "123456", "手机号不能为空"}, {"00000000000", "123456", "手机号不正确"},
				{"13812345678", "", "密码不能为空"}};
		for (String[] c : cases) {
			assertNull(login(login, c[0], c[1]));
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, even well-formed input is refused before the request.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(login(login, "13812345678", "123456"));
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getIslogin());
	}

	@Test
	public void refusedPasswordShowsReason() throws Exception {
		Activity login = loginScreen(null);
		// 654321 differs from 123456, the password loginAs succeeds with, so the backend refuses
		// it.
		assertNull(login(login, "13812345678", "654321"));
		// Mytoast 把文字放在 toast 布局里
		assertEquals("登录失败密码错误", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.tvTextToast)).getText().toString());
		assertFalse(login.isFinishing());
		assertFalse(MyApplication.getIslogin());
	}

	@Test
	public void passedPasswordFillsTheFormButIsNotStored() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("psw", "oldpw").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("phoneNo", "13812345678").putExtra("psw", "123456");
		Activity login = loginScreen(intent);
		assertEquals("123456", ((EditText) login.findViewById(R.id.login_et_password)).getText().toString());
		// Opening with the extras removed the stored password instead of keeping it, and a plain
		// start afterwards shows an empty password field.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("psw"));
		assertEquals("", ((EditText) loginScreen(null).findViewById(R.id.login_et_password)).getText().toString());
	}

	@Test
	public void loginOpensMainAndKeepsThePhone() throws Exception {
		loginAs("13812345678", "123456");
		assertTrue(MyApplication.getIslogin());
		assertEquals("13812345678", MyApplication.getPhoneNo());
		// the next start of the login screen fills in the kept phone
		Activity again = loginScreen(null);
		assertEquals("13812345678",
				((EditText) again.findViewById(R.id.login_et_userphoneNo)).getText().toString());
	}
}
