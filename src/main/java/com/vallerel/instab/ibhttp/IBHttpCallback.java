/*
 * Receives HTTP results; onProgress is optional and does nothing unless overridden.
 */
package com.vallerel.instab.ibhttp;

public abstract class IBHttpCallback {
	
	public void onProgress(double percentage) {}
	
	public abstract void onSuccess(IBHttpResponse response);
	
	public abstract void onFailure(IBHttpResponse response);
	
}
