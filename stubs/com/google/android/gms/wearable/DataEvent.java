// Stand-in for Play services' DataEvent (com.google.android.gms.wearable): a data item that was put.
package com.google.android.gms.wearable;

public class DataEvent {

	public static final int TYPE_CHANGED = 1;

	private final DataItem item;

	DataEvent(DataItem item) {
		this.item = item;
	}

	/**
	 * Always changed; Play services also reports TYPE_DELETED.
	 */
	public int getType() {
		return TYPE_CHANGED;
	}

	public DataItem getDataItem() {
		return item;
	}
}
