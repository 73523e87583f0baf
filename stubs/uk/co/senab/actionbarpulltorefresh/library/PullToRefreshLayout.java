// Stand-in for ActionBar-PullToRefresh 0.9 (no registry serves it): the layout that wraps a list.
// A downward drag that starts while the child under the finger is scrolled to its top pulls; once
// the pull is long enough the listener is told, and a bar across the top shows the refresh until
// setRefreshComplete(). Taps and ordinary scrolls go to the child untouched.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

	private static final int REFRESH_DISTANCE_DP = 64;
	private static final int BAR_HEIGHT_DP = 4;

	private final int touchSlop;
	private final float refreshDistance;
	private final float barHeight;
	private final Paint barPaint = new Paint();

	private boolean allChildrenPullable;
	private OnRefreshListener listener;

	private boolean refreshing;
	// The gesture began on a pullable child at its top, so it may still become a pull.
	private boolean tracking;
	private boolean pulling;
	private View pulledChild;
	private float downX;
	private float downY;
	private float pullDistance;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = REFRESH_DISTANCE_DP * density;
		barHeight = BAR_HEIGHT_DP * density;
		barPaint.setColor(0xFF33B5E5);
	}

	void setup(boolean allChildrenPullable, OnRefreshListener listener) {
		this.allChildrenPullable = allChildrenPullable;
		this.listener = listener;
	}

	public void setRefreshComplete() {
		refreshing = false;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(event);
			return false;
		case MotionEvent.ACTION_MOVE:
			return startsPull(event);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch.
			startGesture(event);
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !startsPull(event)) {
				return tracking;
			}
			pullDistance = Math.max(0, event.getY() - downY);
			if (!refreshing && pullDistance >= refreshDistance) {
				refreshing = true;
				tracking = false;
				pulling = false;
				listener.onRefreshStarted(pulledChild);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean handled = tracking || pulling;
			tracking = false;
			pulling = false;
			invalidate();
			return handled;
		default:
			return tracking || pulling;
		}
	}

	private void startGesture(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		pulling = false;
		pullDistance = 0;
		pulledChild = childAt(this, downX, downY);
		tracking = allChildrenPullable && listener != null && !refreshing && pulledChild != null
				&& !canScrollUp(pulledChild, downX, downY);
	}

	private boolean startsPull(MotionEvent event) {
		float dy = event.getY() - downY;
		if (tracking && dy > touchSlop && dy > Math.abs(event.getX() - downX)
				&& !canScrollUp(pulledChild, downX, downY)) {
			pulling = true;
		}
		return pulling;
	}

	/** Whether the view under the point (given in the view's parent's coordinates), or a view inside it there, can scroll up. */
	private static boolean canScrollUp(View view, float x, float y) {
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			float innerX = x - view.getLeft() + view.getScrollX();
			float innerY = y - view.getTop() + view.getScrollY();
			View child = childAt((ViewGroup) view, innerX, innerY);
			return child != null && canScrollUp(child, innerX, innerY);
		}
		return false;
	}

	private static View childAt(ViewGroup group, float x, float y) {
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float shown = refreshing ? 1f : pulling ? Math.min(1f, pullDistance / refreshDistance) : 0f;
		if (shown > 0) {
			// The refresh shows as a bar drawn across the layout's own top, not as the header the
			// library shows over the action bar.
			canvas.drawRect(0, 0, getWidth() * shown, barHeight, barPaint);
		}
	}
}
