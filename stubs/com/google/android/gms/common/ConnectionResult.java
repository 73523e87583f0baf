// Stand-in for Play services' ConnectionResult (com.google.android.gms.common; no registry serves
// Play services): the outcome of connecting a GoogleApiClient.
package com.google.android.gms.common;

/**
 * Lacks the error code and resolution methods of Play services' ConnectionResult.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;

	private final int statusCode;

	public ConnectionResult(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode == SUCCESS;
	}
}
