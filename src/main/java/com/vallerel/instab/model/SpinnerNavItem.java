/*
 * An immutable pair read by FeedFilterNavigationAdapter, which hides the icon view when icon is 0.
 */
package com.vallerel.instab.model;

/**
 * One entry of an action-bar dropdown: its title and an icon resource, 0 for none.
 */
public class SpinnerNavItem {

	private String title;
	private int icon;

	public SpinnerNavItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
