/*
 * Subclasses override the four onSwipe methods; each touch is fed to a GestureDetector whose
 * onFling picks one of them by direction.
 */
package com.vallerel.instab.component;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports flings as swipes in four directions. It only watches the events:
 * onTouch always returns false, so the view (a ScrollView, say) still scrolls and clicks as usual.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * Distances in pixels and speeds in pixels per second, as GestureDetector gives them.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	/**
	 * Made on the first touch, since the no-arg constructor has no Context to give it.
	 */
	private GestureDetector gestureDetector;

	public OnSwipeTouchListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector == null) {
			// The detector is bound to the context of the first view touched.
			gestureDetector = new GestureDetector(v.getContext(), new GestureListener());
		}
		gestureDetector.onTouchEvent(event);
		return false;
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		//--The longer axis of the move decides between a horizontal and a vertical swipe
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Either event may be missing; the fling is then ignored.
			if (e1 == null || e2 == null) {
				return false;
			}
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			// E.g. a move of 150 right and 40 up is horizontal, and with a horizontal speed over
			// 100 it calls onSwipeRight; a move of only 60 right is too short and returns false.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					return diffX > 0 ? onSwipeRight() : onSwipeLeft();
				}
			} else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
				return diffY > 0 ? onSwipeBottom() : onSwipeTop();
			}
			return false;
		}
	}

	/**
	 * Each hook's result becomes onFling's, which onTouch discards.
	 */
	public boolean onSwipeRight() {
		return false;
	}

	public boolean onSwipeLeft() {
		return false;
	}

	public boolean onSwipeTop() {
		return false;
	}

	public boolean onSwipeBottom() {
		return false;
	}
}
