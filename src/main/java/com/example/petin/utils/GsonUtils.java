package com.example.petin.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtils {

	/**
	 * 用GSon解析返回的json
	 * 
	 * @param jsonResult
	 *            返回Json
	 * @param clz
	 *            Class对象
	 * @return null 解析错误
	 */
	public static <T> T jsonToBean(String jsonResult, Class<T> clz) {
		// Null, empty or unparsable JSON all return null, so callers must null-check the result.
		if (jsonResult != null) {
			String json = jsonResult;
			T tt = null;
			try {
				if (!TextUtils.isEmpty(json)) {
					Gson gson = new Gson();
					tt = gson.fromJson(json, clz);
					return tt;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
