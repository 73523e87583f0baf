// Stand-in for Play services' Status (com.google.android.gms.common.api): the outcome of a call
// through a GoogleApiClient; code 0 is success.
package com.google.android.gms.common.api;

/**
 * Lacks getStatusCode and the resolution methods of Play services' Status.
 */
public final class Status {

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isSuccess() {
		return statusCode <= 0;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
	}
}
