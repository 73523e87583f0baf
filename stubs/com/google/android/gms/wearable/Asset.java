// Stand-in for Play services' Asset (com.google.android.gms.wearable): a blob carried with a data
// item; the receiver reads it through DataApi.getFdForAsset.
package com.google.android.gms.wearable;

public class Asset {

	final byte[] data;

	private Asset(byte[] data) {
		this.data = data;
	}

	public static Asset createFromBytes(byte[] data) {
		return new Asset(data);
	}
}
