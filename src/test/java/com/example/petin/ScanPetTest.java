package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.petin.activity.PetInfoConsiceActivity;
import com.example.petin.activity.PetInfoDetailedActivity;
import com.example.petin.activity.PetInfoQRcodeActivity;
import com.example.petin.activity.PetListActivity;
import com.example.petin.activity.QrCodeActivity;
import com.example.petin.adapter.PetListAdapter;
import com.example.petin.bean.PetListData;
import com.example.petin.jsonbean.PetSMQRInfo;
import com.example.petin.manager.SPManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zbar.lib.CaptureActivity;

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
public class ScanPetTest {
	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 扫描芯片，输入10位芯片码，等服务器回复 */
	private ScanPetInfoActivity scan(String code) {
		ScanPetInfoActivity scan = Robolectric.buildActivity(ScanPetInfoActivity.class).setup().get();
		scan.findViewById(R.id.tv_chipscan_start).performClick();
		assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_scaning).getVisibility());
		((EditText) scan.findViewById(R.id.et_petscan_code)).setText(code);
		return scan;
	}

	@Test
	public void knownCodeShowsBriefThenDetail() throws Exception {
		ScanPetInfoActivity scan = scan("1234567890");
		TestBackend.await(() -> shadowOf(scan).peekNextStartedActivity() != null);
		Intent brief = shadowOf(scan).getNextStartedActivity();
		assertEquals(PetInfoConsiceActivity.class.getName(), brief.getComponent().getClassName());
		assertEquals("1234567890", brief.getStringExtra("chipcode"));

		PetInfoConsiceActivity consice = Robolectric.buildActivity(PetInfoConsiceActivity.class, brief).setup().get();
		assertEquals("1234567890", text(consice, R.id.tv_petinfoconsice_petcode));
		assertEquals("豆豆", text(consice, R.id.tv_petinfoconsice_petname));
		assertEquals("狗狗", text(consice, R.id.tv_petinfoconsice_pettype));
		assertEquals("男生", text(consice, R.id.tv_petinfoconsice_pettsex));
		assertEquals("13812345678", text(consice, R.id.tv_petinfoconsice_petphonenum));
		assertTrue(text(consice, R.id.tv_petinfoconsice_petyimiao).contains("犬瘟热疫苗"));

		consice.findViewById(R.id.rl_petinfoconsice_check).performClick();
		TestBackend.await(() -> shadowOf(consice).peekNextStartedActivity() != null);
		Intent detail = shadowOf(consice).getNextStartedActivity();
		assertEquals(PetInfoDetailedActivity.class.getName(), detail.getComponent().getClassName());
		PetInfoDetailedActivity detailed = Robolectric.buildActivity(PetInfoDetailedActivity.class, detail).setup().get();
		assertEquals("豆豆", text(detailed, R.id.petdetail_petname));
		assertEquals("3岁", text(detailed, R.id.petdetail_age));
		assertEquals("是", text(detailed, R.id.petdetail_jueyu));
		assertEquals("中国 广东省 广州市", text(detailed, R.id.petdetail_city));
	}

	@Test
	public void unknownCodeShowsErrorAndOpensNothing() throws Exception {
		ScanPetInfoActivity scan = scan("0000000000");
		TestBackend.await(() -> !"0000000000".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有找到该芯片码的宠物", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(scan).getNextStartedActivity());

		shadowOf(scan.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		((EditText) scan.findViewById(R.id.et_petscan_code)).setText("1234567890");
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

		scan.findViewById(R.id.tv_qrcodescan_start).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
	}

	private PetInfoQRcodeActivity openQrInfo(String id) {
		PetSMQRInfo.Data pet = new PetSMQRInfo.Data();
		pet.id = id;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetInfoQRcodeActivity.class);
		intent.putExtra("petsmqrinfo", pet);
		PetInfoQRcodeActivity info = Robolectric.buildActivity(PetInfoQRcodeActivity.class, intent).setup().get();
		info.findViewById(R.id.rl_petinfoconsice_check).performClick();
		return info;
	}

	@Test
	public void qrInfoCheckOpensDetailOrShowsRefusal() throws Exception {
		PetInfoQRcodeActivity info = openQrInfo("1234567890");
		TestBackend.await(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent detail = shadowOf(info).getNextStartedActivity();
		PetInfoDetailedActivity detailed = Robolectric.buildActivity(PetInfoDetailedActivity.class, detail).setup().get();
		assertEquals("豆豆", text(detailed, R.id.petdetail_petname));
		assertEquals("3岁", text(detailed, R.id.petdetail_age));
		assertEquals("中国 广东省 广州市", text(detailed, R.id.petdetail_city));

		PetInfoQRcodeActivity unknown = openQrInfo("0000000000");
		TestBackend.await(() -> "没有找到该芯片码的宠物".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	private QrCodeActivity openQrCode(String uuid) {
		SPManager.getInstance(RuntimeEnvironment.getApplication());
		SPManager.setString("uuid", uuid);
		SPManager.EditCommit();
		PetListActivity list = Robolectric.buildActivity(PetListActivity.class).setup().get();
		list.findViewById(R.id.iv_petlist_content1_qrcode).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
	}

	@Test
	public void qrCodeDecodesBackToUuid() throws Exception {
		QrCodeActivity qr = openQrCode("8f14e45f-uuid-0001");
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode_img)).getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		assertEquals("8f14e45f-uuid-0001", new QRCodeReader().decode(image).getText());
	}

	@Test
	public void petListBindsEveryRow() {
		java.util.List<PetListData.Data> pets = new java.util.ArrayList<PetListData.Data>();
		for (String name : new String[] { "豆豆", "花花" }) {
			PetListData.Data pet = new PetListData.Data();
			pet.name = name;
			pets.add(pet);
		}
		PetListActivity list = Robolectric.buildActivity(PetListActivity.class).setup().get();
		View row = new PetListAdapter(list, pets).getView(1, null, null);
		assertEquals("花花", text(row, R.id.tv_petlist_content1_name));
	}

	@Test
	public void emptyCodeShowsToast() {
		QrCodeActivity qr = openQrCode("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Text can not be empty", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) qr.findViewById(R.id.iv_qrcode_img)).getDrawable());
	}
}
