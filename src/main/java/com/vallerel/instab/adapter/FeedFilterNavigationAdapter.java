/*
 * Backs a dropdown with a list of SpinnerNavItem, one row per item. The closed view and the rows
 * of the open list are both built by getRow, so the chosen entry looks just as it did in the list.
 * Each row shows the item's title and, when it has one, its icon.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerel.instab.R;
import com.vallerel.instab.model.SpinnerNavItem;

import java.util.ArrayList;

/**
 * Adapter for the action-bar dropdown (list navigation). The position of an item is the filter or
 * mode index the caller's navigation listener receives.
 */
public class FeedFilterNavigationAdapter extends BaseAdapter {

	private LayoutInflater vi;
	private ArrayList<SpinnerNavItem> spinnerNavItem;

	public FeedFilterNavigationAdapter(Context context, ArrayList<SpinnerNavItem> spinnerNavItem) {
		super();
		this.spinnerNavItem = spinnerNavItem;
		// The inflater is fetched once here and reused for every row.
		this.vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return spinnerNavItem.size();
	}

	@Override
	public Object getItem(int position) {
		return spinnerNavItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//--The selected item, shown in the action bar
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRow(position, convertView, parent);
	}

	//--The rows of the open dropdown
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getRow(position, convertView, parent);
	}

	private View getRow(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every field is set again below, so nothing from its
		// old item stays on screen.
		View rowView = convertView;
		if (rowView == null) {
			rowView = vi.inflate(R.layout.spinner_nav_item, parent, false);
		}
		SpinnerNavItem item = spinnerNavItem.get(position);

		ImageView iconView = (ImageView) rowView.findViewById(R.id.navItemIcon);
		TextView titleLabel = (TextView) rowView.findViewById(R.id.navItemTitle);

		// Icon 0 means the item has none.
		if (item.getIcon() != 0) {
			iconView.setImageResource(item.getIcon());
			iconView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the title takes the icon's space instead of leaving a
			// gap.
			iconView.setVisibility(View.GONE);
		}
		titleLabel.setText(item.getTitle());

		return rowView;
	}
}
