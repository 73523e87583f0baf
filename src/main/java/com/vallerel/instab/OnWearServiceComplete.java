/*
 * Callbacks a task calls on finishing: one general, one for promos.
 */
package com.vallerel.instab;

public interface OnWearServiceComplete {
	public void onTaskCompleted();
	public void onPromoTaskCompleted();
}
