package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PetinBackendTest {

	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = PetinBackend.start(0);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private String api(String cmd, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(kv[i]).append('=')
					.append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
				+ "/petin/petin.api?cmd=" + cmd).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(body);
		}
		return body.toString("UTF-8");
	}

	@Test
	public void loginRefusedAndInfoOnlyWhileLoggedIn() throws Exception {
		String refused = api("user.login.native", "mobileNo", "13812345678", "password", "654321", "id", "s1");
		assertTrue(refused, refused.contains("\"status\":false") && refused.contains("errorDesc"));
		String unknown = api("user.login.native", "mobileNo", "13900000000", "password", "123456", "id", "s1");
		assertTrue(unknown, unknown.contains("\"status\":false") && unknown.contains("errorDesc"));
		assertTrue(api("user.info.get", "id", "s1").contains("\"status\":false"));

		assertTrue(api("user.login.native", "mobileNo", "13812345678", "password", "123456", "id", "s1")
				.contains("\"status\":true"));
		String info = api("user.info.get", "id", "s1");
		assertTrue(info, info.contains("\"mobileNo\":\"13812345678\"") && info.contains("\"areaId\":440106"));
		assertTrue(api("user.info.get", "id", "other").contains("\"status\":false"));

		assertTrue(api("user.info.modify", "id", "s1", "key", "gender", "value", "0").contains("\"status\":true"));
		assertTrue(api("user.info.get", "id", "s1").contains("\"gender\":\"0\""));

		api("user.login.logout", "id", "s1");
		assertTrue(api("user.info.get", "id", "s1").contains("\"status\":false"));
		assertTrue(api("user.info.modify", "id", "s1", "key", "nickname", "value", "x").contains("\"status\":false"));
	}

	@Test
	public void registrationNeedsTheSmsCode() throws Exception {
		String phone = "13700001234";
		assertTrue(api("user.register.isAccountExisted", "mobileNo", phone).contains("\"status\":false"));
		assertTrue(api("user.register.native", "mobileNo", phone, "password", "pw1").contains("\"status\":false"));
		api("sms.send", "mobileNo", phone);
		String code = backend.smsCode(phone);
		assertNotNull(code);
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertTrue(api("sms.validate", "mobileNo", phone, "code", wrong).contains("\"status\":false"));
		assertTrue(api("sms.validate", "mobileNo", phone, "code", code).contains("\"status\":true"));
		assertTrue(api("user.register.native", "mobileNo", phone, "password", "pw1").contains("\"status\":true"));
		assertTrue(api("user.register.isAccountExisted", "mobileNo", phone).contains("\"status\":true"));
		assertTrue(api("user.login.native", "mobileNo", phone, "password", "pw1").contains("\"status\":true"));
		// 已注册的手机号不能再注册；修改密码同样要先验证
		api("sms.send", "mobileNo", phone);
		api("sms.validate", "mobileNo", phone, "code", backend.smsCode(phone));
		assertTrue(api("user.register.native", "mobileNo", phone, "password", "pw2").contains("\"status\":false"));
		assertTrue(api("user.info.modifyPasswordByMobileNo", "mobileNo", phone, "password", "pw2")
				.contains("\"status\":true"));
		assertTrue(api("user.info.modifyPasswordByMobileNo", "mobileNo", phone, "password", "pw3")
				.contains("\"status\":false"));
		assertTrue(api("user.login.native", "mobileNo", phone, "password", "pw2").contains("\"status\":true"));
	}

	@Test
	public void lostListsPageNewestFirstWithinTheArea() throws Exception {
		for (int i = 0; i < 10; i++) {
			api("pet.lost.publish", "areaId", i % 2 == 0 ? "500103" : "500106", "mobileNo", "13600000000",
					"description", "pet" + i);
		}
		String first = api("pet.lost.getList", "areaId", "500000", "start", "0", "len", "8");
		assertEquals(8, first.split("\"description\"").length - 1);
		assertTrue(first, first.indexOf("pet9") < first.indexOf("pet8") && !first.contains("pet1\""));
		String second = api("pet.lost.getList", "areaId", "500000", "start", "8", "len", "8");
		assertTrue(second, second.contains("pet1\"") && second.contains("pet0\"") && !second.contains("pet2\""));
		String district = api("pet.lost.getList", "areaId", "500103", "start", "0", "len", "8");
		assertEquals(5, district.split("\"description\"").length - 1);
		assertFalse(api("pet.lost.getList", "areaId", "440000", "start", "0", "len", "8").contains("\"pet"));
		String mine = api("pet.lost.getMyList", "mobileNo", "13600000000", "start", "8", "len", "8");
		assertEquals(2, mine.split("\"description\"").length - 1);
	}

	@Test
	public void scanAnswersKnownChipsOnly() throws Exception {
		String brief = api("pet.scan.getBrief", "code", "1234567890");
		assertTrue(brief, brief.startsWith("{\"code\":200") && brief.contains("\"umobileNo\"") && brief.contains("\"ym\":[{"));
		String unknown = api("pet.scan.get", "code", "0000000000");
		assertTrue(unknown, !unknown.contains("200") && unknown.contains("errorDesc"));
	}
}
