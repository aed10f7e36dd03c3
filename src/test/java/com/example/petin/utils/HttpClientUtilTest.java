package com.example.petin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.example.petin.TestBackend;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PersonDetail;
import com.example.petin.jsonbean.PetFindListData;

import backend.PetinBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {

	private static final String API = "http://api.example:8080/petin/petin.api?cmd=";
	private PetinBackend backend;
	private final String[] reply = new String[1];
	private boolean answered;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private HttpClientUtil client() {
		answered = false;
		return new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String data) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				reply[0] = data;
				answered = true;
			}
		});
	}

	private String await() throws Exception {
		TestBackend.await(() -> answered);
		return reply[0];
	}

	private HashMap<String, String> map(String... kv) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	@Test
	public void formInUtf8AndTheIdAsSession() throws Exception {
		client().postRequest(API + "user.login.native", map("mobileNo", "13812345678", "password", "123456"), "sid");
		assertTrue(await().contains("\"status\":true"));
		client().postRequest(API + "user.info.modify", map("key", "nickname", "value", "小黑 & 豆豆=1"), "sid");
		assertTrue(await().contains("\"status\":true"));

		client().postRequest(API + "user.info.get", map(), "sid");
		PersonDetail person = GsonUtils.jsonToBean(await(), PersonDetail.class);
		assertEquals("小黑 & 豆豆=1", person.data.nickname);
		assertEquals(440106, person.data.areaId);
		client().postRequest(API + "user.info.get", map());
		assertTrue(await().contains("\"status\":false"));
	}

	@Test
	public void filesGoMultipartAndComeBack() throws Exception {
		File img = File.createTempFile("pet", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, '-', '-', 1, 2, 3 };
		Files.write(img.toPath(), bytes);
		client().postRequest(ConstantValues.PATHPIC, map("cmd", "pet.lost.publish",
				"areaId", "310104", "mobileNo", "13611112222", "description", "走失"), "sid", new File[] { img });
		assertTrue(await().contains("\"status\":true"));

		client().postRequest(API + "pet.lost.getMyList", map("mobileNo", "13611112222", "start", "0", "len", "8"), "sid");
		PetFindListData list = GsonUtils.jsonToBean(await(), PetFindListData.class);
		assertEquals(1, list.data.size());
		assertEquals("走失", list.data.get(0).description);
		String url = list.data.get(0).imgUrl.replaceAll("[\\[\\]\"]", "");
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			in.transferTo(got);
		}
		assertArrayEquals(bytes, got.toByteArray());
	}

	@Test
	public void nullWhenNothingAnswers() throws Exception {
		backend.stop();
		client().postRequest(API + "user.uuid.get", map());
		assertNull(await());
	}
}
