// Stand-in for Play services' DataItem (com.google.android.gms.wearable): a DataMap at
// wear://{node}/{path}, with its assets.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {

	private final Uri uri;
	final DataMap dataMap;

	DataItem(Uri uri, DataMap dataMap) {
		this.uri = uri;
		this.dataMap = dataMap;
	}

	public Uri getUri() {
		return uri;
	}
}
