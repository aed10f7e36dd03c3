/*
 * Covers the lost-pet pages end to end against a fresh backend. It checks picking a place down to
 * a street, publishing a notice, paging and reloading the list, and the detail and big-picture
 * screens with saving a picture. setUp fakes a logged-in user and blanks the stored place and the
 * static Bimp picture state, since both outlive a test. street() then sets the place a test needs.
 * Notices are seeded through notice(), which posts the way the app uploads, and rows() waits for a
 * reply to fill a list before counting.
 */
package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.petin.activity.CityActivity;
import com.example.petin.activity.DialogSimpleAsk;
import com.example.petin.activity.LoginActivity;
import com.example.petin.activity.PetFoundDetailsActivity;
import com.example.petin.activity.ShowBigPictrue;
import com.example.petin.activity.PublishPetFindActivity;
import com.example.petin.bean.Bimp;
import com.example.petin.activity.DistActivity;
import com.example.petin.activity.ProvincesActivity;
import com.example.petin.activity.StreetActivity;
import com.example.petin.fragment.PictrueFragment;
import com.example.petin.jsonbean.Location;
import com.example.petin.jsonbean.PetFindListData;
import com.example.petin.manager.SPManager;
import com.example.petin.popwindow.SavePicPopupWindow;
import com.example.petin.pullrefresh.PullToRefreshListView;
import com.example.petin.utils.HttpClientUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.HashMap;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import backend.PetinBackend;

@RunWith(RobolectricTestRunner.class)
public class PetFoundTest {
	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		// Login state is static, so tearDown clears it again or the next test's application would
		// still see it.
		MyApplication.setisLogin(true);
		MyApplication.setPhoneNo("13812345678");
		// This is called before any setString so the singleton is bound to this test's
		// application.
		SPManager.getInstance(RuntimeEnvironment.getApplication());
		for (String key : new String[] { "LOCATION_PRO", "LOCATION_CITY", "LOCATION_DIST", "LOCATION_STREET" }) {
			SPManager.setString(key, "");
			SPManager.setString(key + "_ID", "");
		}
		SPManager.setString("parentId", "");
		SPManager.EditCommit();
		// Bimp's static lists and counter are cleared so pictures from an earlier test do not
		// count. The publish test waits for decodedCount to reach exactly 1.
		Bimp.paths.clear();
		Bimp.bmp.clear();
		Bimp.decodedCount = 0;
	}

	@After
	public void tearDown() {
		backend.stop();
		MyApplication.setisLogin(false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list of a lost-pet page (the pull view sits in the page's frame). */
	static ListView list(Activity a, int frameId) {
		FrameLayout fl = (FrameLayout) a.findViewById(frameId);
		// The frame's first child is the pull-to-refresh wrapper, and the ListView inside it holds
		// the rows.
		return ((PullToRefreshListView) fl.getChildAt(0)).getRefreshableView();
	}

	/** Rows of a lost-pet list once a reply has filled it. */
	static int rows(ListView lv) throws Exception {
		// The adapter is set only once a reply arrives, and idling then runs what that reply
		// posted.
		TestBackend.await(() -> lv.getAdapter() != null);
		idle();
		// The wrapped adapter counts rows only, not the extra view the list adds. For example, 8
		// rows show as a list count of 9 in the paging test.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	static PetFindListData.Data row(ListView lv, int i) {
		// Index 0 is the first notice, so no header view precedes the rows.
		return (PetFindListData.Data) lv.getAdapter().getItem(i);
	}

	/** Waits for a place list and taps the place of that name; returns the screen it opened. */
	static Intent pick(Activity a, int listId, String name) throws Exception {
		ListView lv = (ListView) a.findViewById(listId);
		// Place lists load from the backend, so the adapter appears only after the reply.
		TestBackend.await(() -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((Location.Data) lv.getAdapter().getItem(i)).name.equals(name)) {
				// The click reaches the list's item listener with no row view, passing the index
				// as both position and id.
				lv.performItemClick(null, i, i);
				return shadowOf(a).getNextStartedActivity();
			}
		}
		// A missing name fails the test instead of returning null.
		throw new AssertionError("no " + name);
	}

	/** Posts a notice the way the app uploads one (fixture). */
	static void notice(String areaId, String text, File... photos) throws Exception {
		String[] reply = new String[1];
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "pet.lost.publish");
		map.put("areaId", areaId);
		map.put("mobileNo", "13800000000");
		map.put("description", text);
		// This is the app's own upload path. The areaId decides which place's list shows the
		// notice, and storing the reply ends the wait below.
		new HttpClientUtil(r -> reply[0] = r).postRequest("http://api.example:8080/petin/petin.image", map, "", photos);
		TestBackend.await(() -> reply[0] != null);
	}

	static File jpeg(String name) throws Exception {
		// The file is written under external storage's DCIM folder, which is created first. A
		// 40×30 JPEG is enough for the upload and the grid.
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	static void street(String id) {
		// Only parentId varies between tests, since the four names are fixed labels; street("")
		// leaves the page with no area to send.
		SPManager.setString("LOCATION_PRO", "广东省");
		SPManager.setString("LOCATION_CITY", "广州市");
		SPManager.setString("LOCATION_DIST", "天河区");
		SPManager.setString("LOCATION_STREET", "五山街道");
		SPManager.setString("parentId", id);
		SPManager.EditCommit();
	}

	/** A slow finger drag (no fling) on a view. */
	static void drag(View v, float fromY, float toY) {
		// Ten moves go 50 ms apart, and the up comes 1000 ms after the last move. So the lift
		// carries no speed and the list does not fling.
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		long t = down;
		for (int i = 1; i <= 10; i++) {
			t += 50;
			v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(down, t + 1000, MotionEvent.ACTION_UP, 50, toY, 0));
		idle();
	}

	@Test
	public void pickerDownToAStreetThenListsThatPlace() throws Exception {
		// The notice is seeded under the area id of the street picked below, so the final list can
		// show it.
		notice("440106001", "五山街道走失一只黑狗");
		PetFoundActivity home = Robolectric.buildActivity(PetFoundActivity.class).setup().get();
		assertEquals("省", text(home, R.id.tv_tribe_petfound_pro));
		assertEquals("街道", text(home, R.id.ttribe_petfound_street));
		home.findViewById(R.id.rl_tribe_petfound_locate_pro).performClick();
		Activity provinces = Robolectric.buildActivity(ProvincesActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// a municipality skips the city step
		Intent next = pick(provinces, R.id.lv_nation_province, "北京市");
		// Choosing 北京市 leads straight to the district screen, whose first entry is 东城区.
		Activity districts = Robolectric.buildActivity(DistActivity.class, next).setup().get();
		ListView lv = (ListView) districts.findViewById(R.id.lv_nation_dist);
		TestBackend.await(() -> lv.getAdapter() != null);
		assertEquals("东城区", ((Location.Data) lv.getAdapter().getItem(0)).name);
		// The province screen is still alive, so a second pick from it continues the path through
		// 广东省.
		next = pick(provinces, R.id.lv_nation_province, "广东省");
		assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
		Activity city = Robolectric.buildActivity(CityActivity.class, next).setup().get();
		Activity dist = Robolectric.buildActivity(DistActivity.class,
				pick(city, R.id.lv_nation_city, "广州市")).setup().get();
		Activity street = Robolectric.buildActivity(StreetActivity.class,
				pick(dist, R.id.lv_nation_dist, "天河区")).setup().get();
		// Choosing a street finishes the picker and returns to the list screen with CLEAR_TOP set.
		next = pick(street, R.id.lv_nation_street, "五山街道");
		assertTrue(street.isFinishing());
		assertEquals(PetFoundActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Activity list = Robolectric.buildActivity(PetFoundActivity.class, next).setup().get();
		assertEquals("广东省", text(list, R.id.tv_tribe_petfound_pro));
		assertEquals("广州市", text(list, R.id.tv_tribe_petfound_city));
		assertEquals("天河区", text(list, R.id.ttribe_petfound_qu));
		assertEquals("五山街道", text(list, R.id.ttribe_petfound_street));
		// the street's notice, not the seed's one of 天河区
		ListView notices = list(list, R.id.fl_petfind_list);
		assertEquals(1, rows(notices));
		assertEquals("五山街道走失一只黑狗", row(notices, 0).description);
	}

	@Test
	public void publishShowsTheNoticeInBothLists() throws Exception {
		street("440106001");
		PetFoundActivity home = Robolectric.buildActivity(PetFoundActivity.class).setup().get();
		// The headline button opens the publish screen.
		home.findViewById(R.id.iv_tribe_petfound_headline_commoned).performClick();
		// The path is added to Bimp before the publish screen exists so its start-up decodes it.
		// decodedCount reaching 1 shows that decoding finished.
		Bimp.paths.add(jpeg("lost").getPath());
		PublishPetFindActivity pub = Robolectric.buildActivity(PublishPetFindActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		TestBackend.await(() -> Bimp.decodedCount == 1);
		((EditText) pub.findViewById(R.id.et_petfind_publish)).setText("五山路走失一只橘猫");
		pub.findViewById(R.id.tv_petfind_publish_send).performClick();
		TestBackend.await(pub::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		Activity again = Robolectric.buildActivity(PetFoundActivity.class).setup().get();
		ListView area = list(again, R.id.fl_petfind_list);
		assertEquals(1, rows(area));
		assertEquals("五山路走失一只橘猫", row(area, 0).description);
		// The notice's image URL points at the picture stored by the upload.
		assertTrue(row(area, 0).imgUrl.contains("/petin/img/"));
		// The 我的启事 header moves the pager to page 1, which has its own list.
		again.findViewById(R.id.tv_tribe_petfound_headline_txt_wodeqishi).performClick();
		assertEquals(1, ((ViewPager) again.findViewById(R.id.vp_petfound_viewpager)).getCurrentItem());
		ListView mine = list(again, R.id.fl_petfind_list_my);
		assertEquals(2, rows(mine));
		assertEquals("五山路走失一只橘猫", row(mine, 0).description);
	}

	@Test
	public void publishAsksToLogInNeedsANetworkAndShowsARefusal() throws Exception {
		street("440106001");
		// When logged out, sending first asks with DialogSimpleAsk. Result code 1 then opens login
		// and finishes the publish screen.
		MyApplication.setisLogin(false);
		PublishPetFindActivity pub = Robolectric.buildActivity(PublishPetFindActivity.class).setup().get();
		pub.findViewById(R.id.tv_petfind_publish_send).performClick();
		Intent ask = shadowOf(pub).getNextStartedActivity();
		assertEquals(DialogSimpleAsk.class.getName(), ask.getComponent().getClassName());
		shadowOf(pub).receiveResult(ask, 1, null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(pub).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pub.isFinishing());

		MyApplication.setisLogin(true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored for the last part.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pub = Robolectric.buildActivity(PublishPetFindActivity.class).setup().get();
		pub.findViewById(R.id.tv_petfind_publish_send).performClick();
		// Offline, the send is refused at once with a toast and nothing is started.
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pub).getNextStartedActivity());

		// no place picked: the server refuses, the overlay goes and says why
		shadowOf(cm).setActiveNetworkInfo(online);
		street("");
		PublishPetFindActivity refused = Robolectric.buildActivity(PublishPetFindActivity.class).setup().get();
		refused.findViewById(R.id.tv_petfind_publish_send).performClick();
		// The loading overlay shows while the request runs and is hidden on the refusal.
		assertEquals(View.VISIBLE, refused.findViewById(R.id.fl_load_content1).getVisibility());
		TestBackend.await(() -> refused.findViewById(R.id.fl_load_content1).getVisibility() == View.GONE);
		assertEquals("发送失败缺少地区或手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing());
	}

	@Test
	public void scrollingToTheEndLoadsEightMoreAndPullingDownReloads() throws Exception {
		// Ten notices for one area make a first page of 8 plus 2 more, newest first.
		for (int i = 0; i < 10; i++) {
			notice("440106001", "走失" + i);
		}
		street("440106001");
		ActivityController<PetFoundActivity> screen = Robolectric.buildActivity(PetFoundActivity.class).setup();
		Activity home = screen.get();
		ListView lv = list(home, R.id.fl_petfind_list);
		// The pull view that takes the drags sits two levels above the ListView.
		View pull = (View) lv.getParent().getParent();
		assertEquals(8, rows(lv));
		assertEquals("走失9", row(lv, 0).description);
		// the second of the two first loads (resume, refresh) stamps the time
		TestBackend.await(() -> text(home, R.id.pull_to_refresh_header_time)
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Two slow upward drags reach the end, which loads the last 2 notices. That gives 10 rows
		// and a count of 11, with 走失0 at row 9.
		drag(pull, 350, 20);
		drag(pull, 350, 20);
		TestBackend.await(() -> lv.getAdapter().getCount() == 11);
		assertEquals("走失0", row(lv, 9).description);
		// back from a notice: the first page anew, not appended
		screen.pause().resume();
		// The resume reloads the first page, so the 10 rows become 8 (a count of 9).
		TestBackend.await(() -> lv.getAdapter().getCount() == 9);
		drag(pull, 350, 20);
		drag(pull, 350, 20);
		TestBackend.await(() -> lv.getAdapter().getCount() == 11);

		// Downward drags from the top pull to refresh, which again leaves only the first 8, newest
		// first.
		drag(pull, 20, 370);
		drag(pull, 20, 370);
		TestBackend.await(() -> lv.getAdapter().getCount() == 9);
		assertEquals("走失9", row(lv, 0).description);
	}

	@Test
	public void detailShowsTheNoticeAndABigPictureSavesAndCloses() throws Exception {
		// Two photos give the detail grid two cells, and the second of them is opened.
		notice("440106001", "走失一只橘猫", jpeg("a"), jpeg("b"));
		street("440106001");
		Activity home = Robolectric.buildActivity(PetFoundActivity.class).setup().get();
		ListView lv = list(home, R.id.fl_petfind_list);
		assertEquals(1, rows(lv));
		lv.getChildAt(0).findViewById(R.id.rl_item_petfind).performClick();
		Activity detail = Robolectric.buildActivity(PetFoundDetailsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The phone sent by notice() shows as the name, and the time is shown relative, in
		// minutes.
		assertEquals("13800000000", text(detail, R.id.tv_petfounddetail_name));
		assertTrue(text(detail, R.id.tv_petfounddetail_content).endsWith("走失一只橘猫"));
		assertTrue(text(detail, R.id.tv_petfounddetail_datetime).endsWith("分钟前"));
		GridView gv = (GridView) detail.findViewById(R.id.gv_petfounddetail_gridview);
		assertEquals(2, gv.getAdapter().getCount());
		gv.performItemClick(null, 1, 1);

		Intent show = shadowOf(detail).getNextStartedActivity();
		// The URL of picture 1 is also the tag of its page in the pager, which is how its view is
		// found.
		String url = show.getStringArrayListExtra("pics").get(1);
		Activity big = Robolectric.buildActivity(ShowBigPictrue.class, show).setup().get();
		ViewPager vp = (ViewPager) big.findViewById(R.id.viewPager_show_bigPic);
		assertEquals(1, vp.getCurrentItem());
		View pic = vp.findViewWithTag(url);
		pic.performLongClick();
		// The save button is a static field of SavePicPopupWindow, so it is reached directly.
		SavePicPopupWindow.tv_savepic_tobendi.performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "Petin");
		// Saving finishes off the main thread, so the test waits for one file in Petin and the
		// success toast.
		TestBackend.await(() -> saved.list() != null && saved.list().length == 1
				&& "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A plain click closes the big-picture screen.
		pic.performClick();
		assertTrue(big.isFinishing());
	}

	@Test
	public void bigPictureComesBackAfterARecreateAndSavesAfterTheScreenCloses() throws Exception {
		// The latch holds every request to the slow server until it is released, so the download
		// is still pending when the screen goes.
		CountDownLatch release = new CountDownLatch(1);
		byte[] jpg = Files.readAllBytes(jpeg("slow").toPath());
		// Port 0 lets the system choose a free port, which is read back for the URL.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", x -> {
			try {
				release.await();
			} catch (InterruptedException e) {
			}
			x.sendResponseHeaders(200, jpg.length);
			x.getResponseBody().write(jpg);
			x.close();
		});
		// A cached pool keeps one blocked handler from holding up other requests.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.start();
		String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.jpg";
		Intent show = new Intent(RuntimeEnvironment.getApplication(), ShowBigPictrue.class)
				.putStringArrayListExtra("pics", new ArrayList<String>(Arrays.asList(url)));
		ActivityController<ShowBigPictrue> big = Robolectric.buildActivity(ShowBigPictrue.class, show).setup();
		big.recreate(); // the picture's page is made again by the system
		View pic = ((ViewPager) big.get().findViewById(R.id.viewPager_show_bigPic)).findViewWithTag(url);
		pic.performLongClick();
		SavePicPopupWindow.tv_savepic_tobendi.performClick();
		pic.performClick(); // closed before the download ends
		// The whole activity is torn down while the download is still blocked.
		big.pause().stop().destroy();
		// The latch is released only now, so the save has to complete after the screen is
		// destroyed.
		release.countDown();
		TestBackend.await(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Petin").list().length);
		// and the saving thread ends
		TestBackend.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
				.anyMatch(f -> f.getClassName().startsWith(PictrueFragment.class.getName()))));
		// The wait above matches by name prefix, so nested and anonymous classes of the fragment
		// count too. The server stops only after no thread runs that code.
		slow.stop(0);
	}
}
