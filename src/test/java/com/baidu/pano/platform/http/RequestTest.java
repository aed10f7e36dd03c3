/*
 * Robolectric tests built on FormRequest that check four expectations. q() gives the url-encoded
 * body and p() gives its content type. compareTo orders by priority and then by the number given
 * to a(int). c(String) replaces what c() returns, while d() keeps the constructor's URL. b("done")
 * empties the queue collection the request was placed in.
 */
package com.baidu.pano.platform.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	/** A request whose params and priority the test chooses. */
	private static class FormRequest extends m<byte[]> {
		private final Map<String, String> params;
		private final m.a priority;

		FormRequest(Map<String, String> params, m.a priority) {
			super(1, "http://api.example:8080/petin/petin.api", null);
			this.params = params;
			this.priority = priority;
		}

		@Override
		protected Map<String, String> n() {
			return params;
		}

		@Override
		public m.a s() {
			return priority;
		}

		@Override
		protected o<byte[]> a(j response) {
			return new o<byte[]>(response.b);
		}

		@Override
		protected void a(byte[] response) {
		}
	}

	@Test
	public void paramsBecomeTheFormBody() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "1 2");
		params.put("城", "北京");
		// Expected bytes: spaces become +, the non-ASCII key and value become UTF-8 percent
		// escapes, and a & follows every pair including the last. LinkedHashMap keeps a before 城,
		// so the order is fixed.
		assertArrayEquals("a=1+2&%E5%9F%8E=%E5%8C%97%E4%BA%AC&".getBytes(StandardCharsets.UTF_8),
				new FormRequest(params, m.a.NORMAL).q());
		// Both null and empty params are expected to give no body at all.
		assertNull(new FormRequest(null, m.a.NORMAL).q());
		assertNull(new FormRequest(new LinkedHashMap<String, String>(), m.a.NORMAL).q());
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", new FormRequest(null, m.a.NORMAL).p());
	}

	@Test
	public void higherPriorityFirstThenSequence() {
		FormRequest low = new FormRequest(null, m.a.LOW);
		FormRequest high = new FormRequest(null, m.a.HIGH);
		// low gets the smaller number, yet HIGH is still expected to sort first, so priority
		// outranks the number.
		low.a(1);
		high.a(2);
		assertTrue(high.compareTo(low) < 0);
		assertTrue(low.compareTo(high) > 0);
		FormRequest first = new FormRequest(null, m.a.NORMAL);
		FormRequest second = new FormRequest(null, m.a.NORMAL);
		first.a(3);
		second.a(4);
		// With equal priority the number decides, so 3 sorts before 4.
		assertTrue(first.compareTo(second) < 0);
	}

	@Test
	public void redirectReplacesTheUrl() {
		FormRequest request = new FormRequest(null, m.a.NORMAL);
		assertEquals("http://api.example:8080/petin/petin.api", request.c());
		// After c(String), c() is expected to return the new URL while d() still returns the one
		// given to the constructor.
		request.c("http://petin.example:8080/moved");
		assertEquals("http://petin.example:8080/moved", request.c());
		assertEquals("http://api.example:8080/petin/petin.api", request.d());
	}

	@Test
	public void finishingTellsItsQueue() {
		n queue = new n();
		FormRequest request = new FormRequest(null, m.a.NORMAL);
		// The request is given the queue and also added to queue.a by hand, so the test can see it
		// removed.
		request.a(queue);
		queue.a.add(request);
		request.a(5);
		// b("done") is expected to take the request out of queue.a.
		request.b("done");
		assertTrue(queue.a.isEmpty());
	}
}
