// Stand-in for the wearable UI library's FragmentGridPagerAdapter (android.support.wearable.view,
// wearable 1.0; no registry serves it): the pages of a GridViewPager, a fragment each, by row and
// column, each over its background (none by default).
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class FragmentGridPagerAdapter {

	/**
	 * Only held here; GridViewPager adds every fragment at once, unlike the library, which adds
	 * them page by page.
	 */
	final FragmentManager fragmentManager;

	public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getFragment(int row, int column);

	public abstract int getRowCount();

	public abstract int getColumnCount(int row);

	public ImageReference getBackground(int row, int column) {
		return null;
	}
}
