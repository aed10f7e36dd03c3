package com.example.petin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

	@Test
	public void errorWithItsExceptionLogsTheException() {
		IllegalStateException cause = new IllegalStateException("boom");
		LogUtils.e("Net", "failed", cause);
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("LogUtils").get(0);
		assertEquals(Log.ERROR, item.type);
		assertEquals("Net-->failed", item.msg);
		assertSame(cause, item.throwable);
	}
}
