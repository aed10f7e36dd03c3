/*
 * Converts a JSON string into an instance of the given class with a fresh Gson. It returns null
 * for null or empty input, or when parsing throws.
 */
package com.example.petin.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtils {

	/**
	 * 用Gson解析返回的json
	 * 
	 * @param jsonResult
	 *            返回Json
	 * @param clz
	 *            Class对象
	 * @return null 解析错误
	 */
	public static <T> T jsonToBean(String jsonResult, Class<T> clz) {
		if (jsonResult != null) {
			try {
				if (!TextUtils.isEmpty(jsonResult)) {
					Gson gson = new Gson();
					return gson.fromJson(jsonResult, clz);
				}
			} catch (Exception e) {
				// Malformed JSON or a type mismatch ends here and falls through to null, so
				// callers must check for null.
				e.printStackTrace();
			}
		}
		return null;
	}
}
