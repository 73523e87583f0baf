// Stand-in for Play services' PutDataRequest (com.google.android.gms.wearable): what
// DataApi.putDataItem puts.
package com.google.android.gms.wearable;

public class PutDataRequest {

	final String path;
	final DataMap dataMap;

	PutDataRequest(String path, DataMap dataMap) {
		this.path = path;
		this.dataMap = dataMap;
	}
}
