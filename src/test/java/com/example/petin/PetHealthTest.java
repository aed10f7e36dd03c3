/*
 * Robolectric tests that drive the screens opened from the main activity's health tab. Each test
 * starts at a row click, takes the intent that the click started and builds that screen from it,
 * then checks its pickers, its consultation send, its paired tabs or its links. A local backend is
 * started before every test and stopped after it. consultationIsSent stops the backend itself and
 * clears the field, so tearDown has to allow for null. The static Bimp photo lists are shared with
 * the activities and are emptied by the back button.
 */
package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.petin.activity.DialogTSActivity;
import com.example.petin.activity.GoodsDetailActivity;
import com.example.petin.activity.InterrogationDetailsActivity;
import com.example.petin.bean.Bimp;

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
public class PetHealthTest {

	/**
	 * Opaque ARGB forms of the lit and unlit tab text colours, equal to Color.rgb(255, 215, 55)
	 * and Color.rgb(30, 30, 30).
	 */
	private static final int YELLOW = 0xFFFFD737, GREY = 0xFF1E1E1E;
	/**
	 * Null once consultationIsSent has stopped the backend on purpose.
	 */
	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		// Skips the stop when the test already stopped the backend and cleared the field, so it is
		// never stopped twice.
		if (backend != null) {
			backend.stop();
		}
	}

	/**
	 * Runs the work queued on the main looper, so that clicks and page changes have their effect
	 * before the next assertion reads the views.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the health tab of the main screen and clicks one of its rows. */
	private static Intent openFromHealthTab(int row) {
		// Builds a fresh main activity on every call, so each row click starts from the default
		// tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
		// Lets the tab switch finish before the row is looked up in the shown content.
		idle();
		main.findViewById(row).performClick();
		// The intent is only recorded, not launched, and the caller passes it to start to build
		// the target screen.
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails at once if the row opened some other screen, before any view of the wrong class is
		// searched.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a row, then the item pos of the drop-down list that opens under it. */
	private static String pick(Activity a, int row, int pos) {
		a.findViewById(row).performClick();
		idle();
		// The popup that the row click showed, taken as the most recent one the application
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		// A fresh item view from the adapter (convertView null) carries the text the adapter gives
		// for pos, which is what the picker should copy into the row.
		TextView item = (TextView) list.getAdapter().getView(pos, null, list)
				.findViewById(R.id.textView);
		list.performItemClick(item, pos, pos);
		// Choosing an item has to dismiss the drop-down as well as fill the row.
		assertFalse(popup.isShowing());
		return item.getText().toString();
	}

	@Test
	public void pickersFillTheirRows() {
		Activity a = start(PetInterrogationActivity.class,
				openFromHealthTab(R.id.rl_health_menu_petwenzhen));
		// Expected labels come from the same resource arrays the pickers list, so the test follows
		// any change to those arrays.
		String[] hospitals = a.getResources().getStringArray(R.array.hospital);
		String[] doctors = a.getResources().getStringArray(R.array.doctor);
		String[] pets = a.getResources().getStringArray(R.array.pet);

		// The picks use different positions (1, 2, 1), so a picker that wrote into the wrong row
		// or used another index would not match.
		assertEquals(hospitals[1], pick(a, R.id.rl_health_petinterrogt_choosehop, 1));
		assertEquals(doctors[2], pick(a, R.id.rl_health_petinterrogt_choosedoc, 2));
		assertEquals(pets[1], pick(a, R.id.rl_health_petinterrogt_petchoose_choose, 1));
		// Checked after all three popups are closed, so each row must keep its own choice.
		assertEquals(hospitals[1], text(a, R.id.tv_health_petinterrogt_choosehop_txt));
		assertEquals(doctors[2], text(a, R.id.tv_health_petinterrogt_choosedoc_txt));
		assertEquals(pets[1], text(a, R.id.tv_health_petinterrogt_petchoose_choose_txt));

		// back clears the chosen photos for the next visit
		Bimp.paths.add("/sdcard/myimage/1.jpg");
		Bimp.bmp.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Bimp.decodedCount = 1;
		a.findViewById(R.id.iv_health_petinterrogt_headline_backimg).performClick();
		assertTrue(a.isFinishing());
		// A single sum covers both lists and the counter, and all three have to be reset by the
		// back click.
		assertEquals(0, Bimp.paths.size() + Bimp.bmp.size() + Bimp.decodedCount);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void consultationIsSent() throws Exception {
		// Built without an intent, since this test only needs the send button.
		Activity a = Robolectric.buildActivity(PetInterrogationActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_health_petinterrogt_info)).setText("  狗狗不吃饭  ");

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so that the connection can be restored after the offline case.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network stands for being offline, and the send must then answer with a
		// toast straight away.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.tv_health_petinterrogt_headline_txt_finish).performClick();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

		// Clearing the toasts lets the await below wait for a new one instead of seeing the old
		// one.
		ShadowToast.reset();
		shadowOf(cm).setActiveNetworkInfo(online);
		a.findViewById(R.id.tv_health_petinterrogt_headline_txt_finish).performClick();
		// The reply arrives after the click returns, so the test polls until some toast shows.
		TestBackend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// With the server gone, the same send must end in the server-error toast, and the null
		// field keeps tearDown from stopping it again.
		backend.stop();
		backend = null;
		ShadowToast.reset();
		a.findViewById(R.id.tv_health_petinterrogt_headline_txt_finish).performClick();
		TestBackend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
	}

	/** Swipes to page 1, then taps tab 0: exactly the tab of the page shown is lit. */
	private static void checkTabs(Activity a, int pager, int tab0, int line0, int tab1, int line1) {
		ViewPager vp = (ViewPager) a.findViewById(pager);
		// Both screens are expected to hold exactly two pages.
		assertEquals(2, vp.getAdapter().getCount());
		assertLit(a, tab0, line0, true);
		assertLit(a, tab1, line1, false);
		// Setting the page in code stands in for a swipe, and idle lets the page-change handling
		// restyle the tabs.
		vp.setCurrentItem(1);
		idle();
		assertLit(a, tab0, line0, false);
		assertLit(a, tab1, line1, true);
		// A tab click must move the pager back to page 0, not only restyle the tab.
		a.findViewById(tab0).performClick();
		idle();
		assertEquals(0, vp.getCurrentItem());
		assertLit(a, tab0, line0, true);
		assertLit(a, tab1, line1, false);
	}

	private static void assertLit(Activity a, int tab, int line, boolean lit) {
		// Lit means the yellow text with the underline VISIBLE, and unlit means the grey text with
		// the underline GONE, not INVISIBLE.
		assertEquals(lit ? YELLOW : GREY, ((TextView) a.findViewById(tab)).getCurrentTextColor());
		assertEquals(lit ? View.VISIBLE : View.GONE, a.findViewById(line).getVisibility());
	}

	@Test
	public void tabsFollowThePages() {
		Activity a = start(PetNearbyHospitalActivity.class,
				openFromHealthTab(R.id.rl_health_menu_hospital));
		checkTabs(a, R.id.chat_vp, R.id.tv_petnearhosp_headline_txt_nearhospital,
				R.id.view_nearhospital, R.id.tv_petnearhosp_headline_txt_wuxingtuijian,
				R.id.view_wuxingtuijian);
		// This row answers with a fixed toast text.
		a.findViewById(R.id.rl_health_petnearbyhosp).performClick();
		assertEquals("此功能暂未开通，尽请期待。", ShadowToast.getTextOfLatestToast());

		// The same check, with other view ids, covers the insurance screen.
		Activity b = start(PetInsuranceActivity.class,
				openFromHealthTab(R.id.rl_health_menu_insurance));
		checkTabs(b, R.id.view_petinsu_vp, R.id.tv_petinsu_headline_txt_jingxuan,
				R.id.view_petinsu_jingxuan, R.id.tv_petinsu_headline_txt_my, R.id.view_petinsu_my);
	}

	@Test
	public void medicineOpensGoodsAndTips() {
		Activity a = start(PetMedicineActivity.class,
				openFromHealthTab(R.id.rl_health_menu_medicine));
		// The third content row puts the goods name and image resource into the extras, and start
		// then checks that the detail screen builds from them.
		a.findViewById(R.id.rl_health_petmedicine_content3).performClick();
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals("爱迪森果根素甘胆口服液100ml", goods.getStringExtra("goodsname"));
		assertEquals(R.drawable.iv_health_petmedicine_content3_img, goods.getIntExtra("img", 0));
		start(GoodsDetailActivity.class, goods);

		a.findViewById(R.id.health_petmedicine).performClick();
		// The tips dialog screen closes when its OK button is clicked.
		Activity tips = start(DialogTSActivity.class, shadowOf(a).getNextStartedActivity());
		tips.findViewById(R.id.btn_dialog_ask_ok).performClick();
		assertTrue(tips.isFinishing());

		// A new main activity is built, and the outpatient row of its health tab must lead to the
		// interrogation details screen.
		start(InterrogationDetailsActivity.class,
				openFromHealthTab(R.id.rl_healty_outpatient_item));
	}
}
