// Stand-in for ActionBar-PullToRefresh 0.9 (no registry serves it): the setup chain that joins a
// PullToRefreshLayout to the listener told of each pull.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

	public static Builder from(Activity activity) {
		// The activity is ignored: no header view is added to its window, as the library adds one
		// over the action bar.
		return new Builder();
	}

	public static class Builder {
		private boolean allChildrenPullable;
		private OnRefreshListener listener;

		public Builder allChildrenArePullable() {
			allChildrenPullable = true;
			return this;
		}

		public Builder listener(OnRefreshListener listener) {
			this.listener = listener;
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			layout.setup(allChildrenPullable, listener);
		}
	}
}
