// Stand-in for Play services' DataApi (com.google.android.gms.wearable): data items the phone puts
// reach the data listeners registered through connected clients and the listener services the
// manifest declares, with their assets.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DataApi {

	public interface DataListener {
		void onDataChanged(DataEventBuffer dataEvents);
	}

	public static class DataItemResult {
		private final DataItem item;

		DataItemResult(DataItem item) {
			this.item = item;
		}

		public DataItem getDataItem() {
			return item;
		}
	}

	public static class GetFdForAssetResult {
		private final InputStream stream;

		GetFdForAssetResult(InputStream stream) {
			this.stream = stream;
		}

		public InputStream getInputStream() {
			return stream;
		}
	}

	DataApi() {
	}

	public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
		DeviceLink.of(client).addListener(listener, client);
		return new PendingResult<Status>(DeviceLink.SUCCESS);
	}

	public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
		DeviceLink.of(client).removeListener(listener);
		return new PendingResult<Status>(DeviceLink.SUCCESS);
	}

	public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
		return new PendingResult<DataItemResult>(new DataItemResult(DeviceLink.of(client).put(request)));
	}

	/** The item last put at that uri, or null. */
	public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
		return new PendingResult<DataItemResult>(new DataItemResult(DeviceLink.of(client).item(uri)));
	}

	/**
	 * The stream is read straight from the bytes the asset was made with, unlike Play services,
	 * which fetches the asset's data through the data layer for the given client.
	 */
	public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
		return new PendingResult<GetFdForAssetResult>(new GetFdForAssetResult(new ByteArrayInputStream(asset.data)));
	}
}
