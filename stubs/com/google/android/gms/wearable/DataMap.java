// Stand-in for Play services' DataMap (com.google.android.gms.wearable): the keyed values of a data
// item. A getter answers its default when the key is absent.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putAsset(String key, Asset value) {
		values.put(key, value);
	}

	public String getString(String key, String defaultValue) {
		// A value of another type under the key throws ClassCastException here; Play services'
		// DataMap logs it and gives the default.
		return values.containsKey(key) ? (String) values.get(key) : defaultValue;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return values.containsKey(key) ? (Boolean) values.get(key) : defaultValue;
	}

	public Asset getAsset(String key) {
		return (Asset) values.get(key);
	}
}
