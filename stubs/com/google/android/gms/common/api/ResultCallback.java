// Stand-in for Play services' ResultCallback (com.google.android.gms.common.api): receives the
// result of a PendingResult on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
