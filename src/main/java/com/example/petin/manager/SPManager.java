/*
 * Wraps the default shared preferences in one lazily created instance. Static getters read from it
 * directly, while setters and remove only stage changes in a single shared editor. Staged changes
 * reach storage only when EditCommit runs, so callers set values and then commit. Every static
 * method goes through mSpManager, so getInstance must have run first.
 */
package com.example.petin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class SPManager {

	private SharedPreferences prefs;
	private Editor edit;
	/**
	 * Stays null until getInstance runs; any static accessor used before that throws a
	 * NullPointerException.
	 */
	protected static SPManager mSpManager;

	public SPManager(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor is created here and reused for every write, so changes staged anywhere share
		// one batch.
		edit = prefs.edit();
	}

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static SPManager getInstance(Context context) {
		if (mSpManager == null) {
			mSpManager = new SPManager(context);
		}
		return mSpManager;
	}

	/**
	 * Commits everything staged since the last commit, synchronously; its success result is
	 * dropped.
	 */
	public static void EditCommit() {
		mSpManager.edit.commit();
	}

	/**
	 * 根据key值读取string类型
	 */
	public static String getString(String key, String defValue) {
		return mSpManager.prefs.getString(key, defValue);
	}

	/**
	 * 根据key值保存string类型
	 */
	public static void setString(String key, String value) {
		mSpManager.edit.putString(key, value);
	}

	/**
	 * 根据key值读取int类型
	 */
	public static int getInt(String key, int defValue) {
		return mSpManager.prefs.getInt(key, defValue);
	}

	/**
	 * 根据key值保存int类型
	 */
	public static void setInt(String key, int value) {
		mSpManager.edit.putInt(key, value);
	}

	/**
	 * 根据key值读取Boolean类型
	 */
	public static Boolean getBoolean(String key, Boolean defValue) {
		return mSpManager.prefs.getBoolean(key, defValue);
	}

	/**
	 * 根据key值保存Boolean类型
	 */
	public static void setBoolean(String key, Boolean value) {
		mSpManager.edit.putBoolean(key, value);
	}

	public static void remove(String key) {
		mSpManager.edit.remove(key);
		
	}

}
