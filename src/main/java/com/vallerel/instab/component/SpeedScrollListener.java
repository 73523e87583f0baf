/*
 * onScroll updates speed only when the top row changes; getSpeed reports the latest value, which
 * stays as it was once scrolling stops.
 */
package com.vallerel.instab.component;

import android.widget.AbsListView;

/**
 * Scroll listener that measures how fast a list scrolls, in rows per second, from the rows that
 * leave the top between two onScroll calls. The list adapters shorten their row animations as the
 * speed grows.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

	private int previousFirstVisibleItem = 0;
	private long previousEventTime = 0;
	private double speed = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem != previousFirstVisibleItem) {
			long currentTime = System.currentTimeMillis();
			long elapsed = currentTime - previousEventTime;
			// The first change only starts the clock.
			if (previousEventTime > 0 && elapsed > 0) {
				// E.g. moving from row 10 to row 13 in 150 ms gives 3 × 1000 / 150 = 20 rows per
				// second.
				speed = Math.abs(firstVisibleItem - previousFirstVisibleItem) * 1000.0 / elapsed;
			}
			// Saved even when no speed was computed, so the next change measures from here.
			previousFirstVisibleItem = firstVisibleItem;
			previousEventTime = currentTime;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public double getSpeed() {
		return speed;
	}
}
