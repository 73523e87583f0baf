// Stand-in for the wearable UI library's GridViewPager (android.support.wearable.view, wearable
// 1.0; no registry serves it): the pages of its adapter in rows and columns, set apart by the page
// margins, one page filling the view at a time, starting at the first page of the first row. A
// swipe up or down moves to the first page of the next or previous row, a swipe left or right to
// the next or previous page of the row.
package android.support.wearable.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GridViewPager extends ViewGroup {

	private final int touchSlop;
	private FragmentGridPagerAdapter adapter;
	private int rowMargin, columnMargin, row, column;
	private float downX, downY;

	public GridViewPager(Context context) {
		this(context, null);
	}

	public GridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageMargins(int rowMargin, int columnMargin) {
		this.rowMargin = rowMargin;
		this.columnMargin = columnMargin;
		requestLayout();
	}

	/** Each page is a frame holding the adapter's fragment for it, over the page's background. */
	public void setAdapter(FragmentGridPagerAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		row = 0;
		column = 0;
		FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();
		// Every page and its fragment are made here, all at once; the library's GridViewPager
		// makes only the pages near the current one, as they come into reach.
		for (int r = 0; r < adapter.getRowCount(); r++) {
			for (int c = 0; c < adapter.getColumnCount(r); c++) {
				FrameLayout page = new FrameLayout(getContext());
				page.setId(View.generateViewId());
				page.setTag(new Point(c, r));
				ImageReference background = adapter.getBackground(r, c);
				if (background != null) {
					page.setBackground(background.toDrawable(getResources()));
				}
				addView(page);
				transaction.add(page.getId(), adapter.getFragment(r, c));
			}
		}
		transaction.commit();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			Point page = (Point) getChildAt(i).getTag();
			int left = page.x * (getWidth() + columnMargin);
			int top = page.y * (getHeight() + rowMargin);
			getChildAt(i).layout(left, top, left + getWidth(), top + getHeight());
		}
		showPage();
	}

	private void showPage() {
		// Jumps straight to the page, while the library's GridViewPager scrolls there with an
		// animation.
		scrollTo(column * (getWidth() + columnMargin), row * (getHeight() + rowMargin));
	}

	/** A move past the touch slop is a swipe, taken from the page under the finger. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		return Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// Here the page changes only when the finger lifts, and only by how far it moved; the
			// library's pager follows the finger while it drags and also goes by fling speed.
			if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop) {
				int next = row + (dy < 0 ? 1 : -1);
				if (next >= 0 && next < adapter.getRowCount()) {
					row = next;
					column = 0;
				}
			} else if (Math.abs(dx) > touchSlop) {
				int next = column + (dx < 0 ? 1 : -1);
				if (next >= 0 && next < adapter.getColumnCount(row)) {
					column = next;
				}
			}
			showPage();
		}
		return true;
	}
}
