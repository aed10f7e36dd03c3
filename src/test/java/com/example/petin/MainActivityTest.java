/*
 * Checks the splash-to-main hand-over and the main screen's tabs, side menu and message icon
 * against a fresh backend per test. The splash test pauses the choreographer so the fade advances
 * only with the looper clock. That lets it probe the moment just before and at the 2000 ms mark.
 * The other tests start the main screen directly and idle the main looper so posted work has run
 * before they look.
 */
package com.example.petin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.example.petin.ResideMenu.ResideMenuItem;
import com.example.petin.fragment.HomeFragment;
import com.example.petin.fragment.TribeFragment;
import com.example.petin.manager.SPManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import backend.PetinBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		// SPManager 是单例，换一个测试要丢掉上一个应用的 preferences
		Field f = SPManager.class.getDeclaredField("mSpManager");
		f.setAccessible(true);
		f.set(null, null);
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This runs what start-up posted to the main looper before the caller inspects any view.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.petintitle_text)).getText().toString();
	}

	@Test
	public void splashFadesInThenOpensMainOnHomeTabAndStoresUuid() throws Exception {
		// 动画的每一帧不再自动拨快时钟，时钟只按 idleMainLooper 走
		ShadowChoreographer.setPaused(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Animation fade = splash.findViewById(R.id.ll_splash).getAnimation();
		assertTrue(fade instanceof AlphaAnimation);
		assertEquals(2000, fade.getDuration());
		// At 1900 of the fade's 2000 ms nothing has been started yet. The next 100 ms complete the
		// fade, after which the splash starts the main screen and finishes.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The main screen is built from the splash's own intent so it sees whatever the splash
		// passed on.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("首页", title(main));
		Object home = main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
		assertTrue(home instanceof HomeFragment);
		// 第一次运行向服务器要 uuid 并存下
		TestBackend.await(() -> !PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getString("uuid", "").isEmpty());
		// The stored value must equal the uuid kept in MyApplication, not just be non-empty.
		assertEquals(MyApplication.getUuid(), PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).getString("uuid", ""));
	}

	@Test
	public void tabSwitchShowsItsFragmentAndTitle() {
		MainActivity main = startMain();
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_widget);
		// There are five tabs: child 0 shows 部落 and child 2 shows 首页.
		assertEquals(5, tabs.getChildCount());
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("部落", title(main));
		TribeFragment tribe = (TribeFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
		// Switching hides the old fragment and shows the new one rather than replacing it. So the
		// same HomeFragment instance comes back visible on the return to tab 2.
		assertTrue(home.isHidden());
		assertFalse(tribe.isHidden());

		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("首页", title(main));
		assertFalse(home.isHidden());
		assertTrue(tribe.isHidden());
	}

	@Test
	public void menuOpensWithItsItemsAndBackClosesIt() {
		MainActivity main = startMain();
		View btnMenu = main.findViewById(R.id.besidemenu);
		btnMenu.performClick();
		// The menu button is hidden while the menu is open.
		assertEquals(View.GONE, btnMenu.getVisibility());
		ViewGroup left = (ViewGroup) main.getWindow().getDecorView().findViewById(R.id.layout_left_menu);
		assertEquals(View.VISIBLE, left.getVisibility());
		// 没有昵称时菜单头显示“未填写”
		assertEquals("未填写", ((TextView) left.findViewById(R.id.tv_username)).getText().toString());

		String[][] items = { { "扫萌宠", ScanPetInfoActivity.class.getName() },
				{ "我的订单", MyOrderActivity.class.getName() } };
		// Each listed item is found among the menu's children by its title, clicked, and must
		// start the screen named beside it.
		for (String[] item : items) {
			for (int i = 0; i < left.getChildCount(); i++) {
				View child = left.getChildAt(i);
				if (child instanceof ResideMenuItem && item[0].equals(
						((TextView) child.findViewById(R.id.tv_title)).getText().toString())) {
					child.performClick();
				}
			}
			assertEquals(item[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// 菜单打开时按一次返回键只关闭菜单
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back press restores the menu button, hides the menu and leaves the activity running.
		assertEquals(View.VISIBLE, btnMenu.getVisibility());
		assertEquals(View.GONE, left.getVisibility());
		assertFalse(main.isFinishing());

		main.findViewById(R.id.iv_message).performClick();
		assertEquals(PetMessageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
