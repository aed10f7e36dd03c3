/*
 * Routes logging through android.util.Log under one fixed tag, putting the caller's tag into the
 * message as "tag-->msg". LOGGER controls every method except the two-argument e.
 */
package com.example.petin.utils;

import android.util.Log;

/**
 *	当开发时将LOGGER设置为true
 *	上线时将LOGGER设置为false
 *	debug级别将在上线时不打印日志
 */
public class LogUtils {
	/**
	 * A compile-time constant, so setting it false turns the guarded calls into no-ops.
	 */
	private static final boolean LOGGER = true;
	private static final String TAG = "LogUtils";
	public static void v(String tag, String msg){
		if(LOGGER)Log.v(TAG, tag+"-->"+msg);
	}
	public static void d(String tag, String msg){
		if(LOGGER)Log.d(TAG, tag+"-->"+msg);
	}
	public static void i(String tag, String msg){
		if(LOGGER)Log.i(TAG, tag+"-->"+msg);
	}
	public static void w(String tag, String msg){
		if(LOGGER)Log.w(TAG, tag+"-->"+msg);
	}
	public static void e(String tag, String msg){
		// error级别始终打印，不受LOGGER控制
		Log.e(TAG, tag+"-->"+msg);
	}
	/**
	 * Unlike the two-argument form, this overload logs nothing when LOGGER is false.
	 */
	public static void e(String tag, String msg, Throwable tr){
		if(LOGGER)Log.e(TAG, tag+"-->"+msg, tr);
	}
	
}
