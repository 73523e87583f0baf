// Stand-in for Play services' FreezableUtils (com.google.android.gms.common.data): copies the items
// of a buffer into a list that stays valid after the buffer is released.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {

	/**
	 * Adds each item itself, where Play services adds item.freeze().
	 */
	public static <T> ArrayList<T> freezeIterable(Iterable<T> items) {
		ArrayList<T> frozen = new ArrayList<T>();
		for (T item : items) {
			frozen.add(item);
		}
		return frozen;
	}
}
