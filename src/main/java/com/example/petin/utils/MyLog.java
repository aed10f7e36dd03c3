/*
 * A thin static wrapper that passes debug messages straight to Android's Log.d.
 */
package com.example.petin.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
