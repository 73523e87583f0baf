// Stand-in for Play services' NodeApi (com.google.android.gms.wearable): the devices connected over
// the link; for the watch screens that is the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;
import java.util.List;

public class NodeApi {

	public static class GetConnectedNodesResult {
		private final List<Node> nodes;

		GetConnectedNodesResult(List<Node> nodes) {
			this.nodes = nodes;
		}

		public List<Node> getNodes() {
			return nodes;
		}
	}

	NodeApi() {
	}

	public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		// Always lists the phone; Play services lists only the nodes connected at the time.
		return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(Collections.singletonList(DeviceLink.PHONE)));
	}
}
