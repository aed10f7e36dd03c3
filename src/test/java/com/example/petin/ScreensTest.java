package com.example.petin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.petin.activity.LocationActivity;
import com.example.petin.activity.PetTrainActivity;
import com.example.petin.activity.PlayVedioActivity;
import com.example.petin.fragment.HomeFragment;
import com.example.petin.manager.SPManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PetinBackend;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private PetinBackend backend;
	private MainActivity main;
	private View home;

	@Before
	public void setUp() throws Exception {
		Field f = SPManager.class.getDeclaredField("mSpManager");
		f.setAccessible(true);
		f.set(null, null);
		backend = TestBackend.start();
		main = MainActivityTest.startMain();
		home = ((HomeFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.center_layout)).getView();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** 在整个窗口上从 v 的中间横向滑动 dx，和手指一样先经过侧滑菜单 */
	private void swipe(View v, float dx) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** 点击 id 对应的 view，返回被打开的界面 */
	private <T extends Activity> T open(Activity from, View root, int id, Class<T> cls) {
		root.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void carouselCaptionFollowsTheCurrentImageAndWraps() {
		TextView caption = (TextView) home.findViewById(R.id.tv_startbuletooth_text);
		View switcher = home.findViewById(R.id.image_switch_view);
		assertEquals("训宠", caption.getText().toString());
		swipe(switcher, -100);
		assertEquals("GPS", caption.getText().toString());
		swipe(switcher, 100);
		swipe(switcher, 100);
		assertEquals("关闭蓝牙", caption.getText().toString());
		swipe(switcher, 100);
		assertEquals("新闻", caption.getText().toString());
		// 点一下不滑动不换图
		swipe(switcher, 0);
		assertEquals("新闻", caption.getText().toString());
	}

	@Test
	public void homeImagesAndRowsOpenTheirScreens() {
		home.findViewById(R.id.igv_bluetooth).performClick();
		assertEquals("此功能暂未开通", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		LocationActivity gps = open(main, home, R.id.igv_gps, LocationActivity.class);
		assertEquals("暂无位置信息", ((TextView) gps.findViewById(R.id.mMapView)).getText().toString());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(23.13);
		location.setLongitude(113.26);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		gps = open(main, home, R.id.igv_gps, LocationActivity.class);
		assertEquals("纬度 23.13\n经度 113.26", ((TextView) gps.findViewById(R.id.mMapView)).getText().toString());
		gps.findViewById(R.id.iv_back).performClick();
		assertTrue(gps.isFinishing());
		home.findViewById(R.id.igv_takephoto).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath().contains("/homeimage/"));
		PetNewsActivity news = open(main, home, R.id.igv_news, PetNewsActivity.class);
		news.findViewById(R.id.iv_petnews_headline_backimg).performClick();
		assertTrue(news.isFinishing());
		open(main, home, R.id.iv_petdetail_nextpage, PetinformationMainActivity.class);
		home.findViewById(R.id.rl_mainmenu_item1).performClick();
		assertEquals(ScanPetInfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rl_mainmenu_item3).performClick();
		assertEquals(PetInterrogationActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		PictureFindPetActivity pics = open(main, home, R.id.rl_mainmenu_item2, PictureFindPetActivity.class);
		assertEquals(6, ((GridView) pics.findViewById(R.id.gv_picture_findpet_picture)).getAdapter().getCount());
		pics.findViewById(R.id.rl_picture_findpet_headline_backimg).performClick();
		assertTrue(pics.isFinishing());
	}

	@Test
	public void trainScreenPlaysVideosAndMessageScreenGoesBack() {
		PetTrainActivity train = open(main, home, R.id.igv_trainpet, PetTrainActivity.class);
		View root = train.getWindow().getDecorView();
		int[] videos = { R.id.iv_vedio_1, R.id.iv_vedio_2, R.id.iv_vedio_3 };
		PlayVedioActivity play = null;
		for (int id : videos) {
			play = open(train, root, id, PlayVedioActivity.class);
		}
		play.findViewById(R.id.iv_canclevedio).performClick();
		assertTrue(play.isFinishing());
		train.findViewById(R.id.iv_pettrain_back).performClick();
		assertTrue(train.isFinishing());

		PetMessageActivity msg = open(main, main.getWindow().getDecorView(), R.id.iv_message,
				PetMessageActivity.class);
		msg.findViewById(R.id.iv_petmessage_headline_backimg).performClick();
		assertTrue(msg.isFinishing());
	}

	@Test
	public void tribeRowsOpenScreensThatSwitchTheirTabColours() {
		((android.view.ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tribe = main.getSupportFragmentManager().findFragmentById(R.id.center_layout).getView();
		int yel = main.getResources().getColor(R.color.yel);
		int gray = main.getResources().getColor(R.color.gray2);

		PetFriendsActivity friends = open(main, tribe, R.id.rl_tribe_menu_friend, PetFriendsActivity.class);
		GridView grid = (GridView) friends.findViewById(R.id.gv_detail_mengchong);
		assertEquals(6, grid.getAdapter().getCount());
		TextView near = (TextView) friends.findViewById(R.id.tv_petfriend_fujinchongyou);
		TextView fresh = (TextView) friends.findViewById(R.id.tv_petfriend_newmengpet);
		near.performClick();
		assertEquals(yel, near.getCurrentTextColor());
		assertEquals(gray, fresh.getCurrentTextColor());
		friends.findViewById(R.id.iv_petfriends_back).performClick();
		assertTrue(friends.isFinishing());

		CommunityActActivity comm = open(main, tribe, R.id.rl_tribe_menu_percommunity, CommunityActActivity.class);
		TextView organize = (TextView) comm.findViewById(R.id.tv_community_organize);
		organize.performClick();
		assertEquals(yel, organize.getCurrentTextColor());
		assertEquals(gray, ((TextView) comm.findViewById(R.id.tv_community_newmengpet)).getCurrentTextColor());
		comm.findViewById(R.id.iv_community_back).performClick();
		assertTrue(comm.isFinishing());
		tribe.findViewById(R.id.rl_tribe_menu_perfound).performClick();
		assertEquals(PetFoundActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
