// Stand-in for Play services' PutDataMapRequest (com.google.android.gms.wearable): a DataMap to put
// at a path.
package com.google.android.gms.wearable;

public class PutDataMapRequest {

	private final String path;
	private final DataMap dataMap = new DataMap();

	private PutDataMapRequest(String path) {
		this.path = path;
	}

	public static PutDataMapRequest create(String path) {
		return new PutDataMapRequest(path);
	}

	public DataMap getDataMap() {
		return dataMap;
	}

	public PutDataRequest asPutDataRequest() {
		// Shares the live map, so later changes reach the request; Play services copies it here.
		return new PutDataRequest(path, dataMap);
	}
}
