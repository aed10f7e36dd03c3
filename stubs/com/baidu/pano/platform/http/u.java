/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The request log. */
public class u {

	private static final String TAG = "PanoHttp";

	public static void b(String format, Object[] args) {
		Log.d(TAG, String.format(format, args));
	}

	/** A request's event log, kept only while the flag a is on. */
	public static class a {

		public static boolean a = Log.isLoggable(TAG, Log.VERBOSE);

		private final List<String> markers = new ArrayList<String>();
		private final long start = SystemClock.elapsedRealtime();

		public synchronized void a(String name, long threadId) {
			markers.add("+" + (SystemClock.elapsedRealtime() - start) + " ms [" + threadId + "] " + name);
		}

		public synchronized void a(String header) {
			Log.d(TAG, header);
			for (String marker : markers) {
				Log.d(TAG, marker);
			}
		}
	}
}
