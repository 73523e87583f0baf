// Stand-in for the Play in-app billing v3 helper's result (the store can't be had here): a Play
// billing response code (0 OK, 1 user canceled, 7 item already owned, ...) and its message.
package com.vallerel.instab.utils;

public class IabResult {

	private final int response;
	private final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isFailure() {
		return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public int getResponse() {
		return response;
	}

	/**
	 * Only the message given; the real helper's result appends the response's description to it.
	 */
	public String getMessage() {
		return message;
	}
}
