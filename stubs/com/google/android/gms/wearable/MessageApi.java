// Stand-in for Play services' MessageApi (com.google.android.gms.wearable): a message sent to the
// phone node reaches the listener services the manifest declares; to any other node it fails
// (4000, TARGET_NODE_NOT_CONNECTED).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class MessageApi {

	public static class SendMessageResult {
		private final Status status;

		SendMessageResult(Status status) {
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}
	}

	MessageApi() {
	}

	public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
		boolean sent = DeviceLink.of(client).send(nodeId, new MessageEvent(path, data));
		return new PendingResult<SendMessageResult>(new SendMessageResult(sent ? DeviceLink.SUCCESS
				: new Status(4000, "TARGET_NODE_NOT_CONNECTED")));
	}
}
