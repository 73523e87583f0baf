// Stand-in for Play services' PendingResult (com.google.android.gms.common.api). The device link of
// the wearable stand-in answers every call at once, so the result is known when this is made:
// await() returns it, and a callback gets it on the main thread, as Play services delivers it.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Allowed on the main thread here, where Play services throws.
	 */
	public R await() {
		return result;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
