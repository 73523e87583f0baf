/*
 * Two hooks take any object; callBackWithResult also hands a boolean back to its caller.
 */
package com.vallerel.instab.component;

public interface FragmentCallback {
	void callBack(Object data);

	boolean callBackWithResult(Object data);
}
