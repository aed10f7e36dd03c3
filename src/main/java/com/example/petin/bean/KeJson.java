/*
 * Collects key/value pairs in a HashMap and turns the whole map into one JSON object with Gson;
 * putting a key twice keeps only the last value, and toJson on an empty map gives an empty object.
 */
package com.example.petin.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class KeJson {
	private Gson mGson;
	private HashMap<String, Object> mHashMap;

	public KeJson() {
		mGson = new Gson();
		mHashMap = new HashMap<String, Object>();
	}

	public static KeJson newKeJson() {
		return new KeJson();
	}

	public void put(String key, Object value) {
		mHashMap.put(key, value);
	}

	public Object get(String key) {
		return mHashMap.get(key);
	}

	public String toJson() {
		return mGson.toJson(mHashMap);
	}

	public boolean isEmpty() {
		return mHashMap.isEmpty();
	}
}
