/*
 * Drives the personal tab of the main screen, restored through a saved-state bundle. Each entry
 * either opens its screen or toasts a login prompt, and logging out goes through a confirmation
 * dialog. opens() turns one click into the started screen's class name or the latest toast text,
 * so each check is a single string comparison.
 */
package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.example.petin.activity.DialigActivity_quit;
import com.example.petin.activity.LoginActivity;
import com.example.petin.activity.PetListActivity;
import com.example.petin.utils.ConstantValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PetinBackend;

/** The personal page: the login gate of its entries, and logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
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

	private static MainActivity personPage() {
		// the main screen restored on its personal tab (the state it saves)
		Bundle state = new Bundle();
		state.putInt("index", ConstantValues.PERSON_FRAGMENT_INDEX);
		// Setting up with a saved state makes the main screen restore the tab stored under index,
		// here the personal one.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String opens(Activity main, int id) {
		// The toasts are reset so a toast from an earlier click cannot be read as this click's
		// result.
		ShadowToast.reset();
		main.findViewById(id).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// A started screen takes precedence, and the toast is read only when nothing started.
		return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
	}

	@Test
	public void loggedOutEntriesAskForLogin() throws Exception {
		MainActivity main = personPage();
		int[] entries = {R.id.rl_person_onder, R.id.rl_person_coupon, R.id.rl_person_myrelease,
				R.id.rl_person_petinformation};
		for (int id : entries) {
			assertEquals("您还没有登录哦！", opens(main, id));
		}
		assertEquals(View.GONE, main.findViewById(R.id.rl_person_logoff).getVisibility());
		// While logged out, the avatar is the one entry that leads to login, and the main screen
		// finishes behind it.
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.iv_person_touxiang));
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggedInEntriesOpenAndLogoutEndsTheSession() throws Exception {
		LoginActivityTest.loginAs("13812345678", "123456");
		// a new start: only the server's reply (a user with no avatar) says logged in
		MyApplication.setisLogin(false);
		MainActivity main = personPage();
		View logoff = main.findViewById(R.id.rl_person_logoff);
		// The log-off row becomes visible once the server's reply marks the user as logged in.
		TestBackend.await(() -> logoff.getVisibility() == View.VISIBLE);
		// The name label stays hidden for this user.
		assertEquals(View.GONE, main.findViewById(R.id.tv_person_name).getVisibility());
		assertEquals(MyOrderActivity.class.getName(), opens(main, R.id.rl_person_onder));
		assertEquals(ShoppingCouponActivity.class.getName(), opens(main, R.id.rl_person_coupon));
		assertEquals(MyReleaseActivity.class.getName(), opens(main, R.id.rl_person_myrelease));
		assertEquals(PetListActivity.class.getName(), opens(main, R.id.rl_person_petinformation));
		assertEquals(PersonDetailActivity.class.getName(), opens(main, R.id.iv_person_touxiang));

		logoff.performClick();
		Intent ask = shadowOf(main).getNextStartedActivity();
		// Cancel and confirm are each checked on a dialog built from the same request intent.
		Activity cancel = Robolectric.buildActivity(DialigActivity_quit.class, ask).setup().get();
		cancel.findViewById(R.id.ll_dialog_confirm_cancle).performClick();
		assertTrue(cancel.isFinishing());
		assertNull(shadowOf(cancel).getNextStartedActivity());
		// Cancel closes only the dialog and starts nothing.
		assertFalse(main.isFinishing());

		Activity quit = Robolectric.buildActivity(DialigActivity_quit.class, ask).setup().get();
		ShadowToast.reset();
		quit.findViewById(R.id.ll_dialog_confirm_yes).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(quit).getNextStartedActivity().getComponent().getClassName());
		// Confirming starts login and finishes the main screen. The success toast follows the
		// server's reply, and the login flag ends up cleared.
		assertTrue(main.isFinishing());
		TestBackend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getIslogin());
	}
}
