// Stand-in for ActionBar-PullToRefresh 0.9 (no registry serves it): told when the user pulls a list to refresh.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

	/** The view is the child of the PullToRefreshLayout that was pulled. */
	void onRefreshStarted(View view);
}
