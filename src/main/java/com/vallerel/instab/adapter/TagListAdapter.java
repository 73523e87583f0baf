/*
 * Binds each TagDTO of the given list, held by reference and not copied, to a row of the
 * tag_list_item layout, reusing recycled rows.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallerel.instab.R;
import com.vallerel.instab.model.TagDTO;

import java.util.List;

/**
 * Adapter for tag search results: "#tag" and the number of posts carrying it. getItem returns the
 * TagDTO.
 */
public class TagListAdapter extends BaseAdapter {

	private LayoutInflater vi;
	private List<TagDTO> tagList;

	public TagListAdapter(Context context, List<TagDTO> tags) {
		super();
		this.tagList = tags;
		this.vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched first, so a bad position fails before any row is inflated.
		TagDTO tagDTO = tagList.get(position);

		View rowView = convertView;
		if (rowView == null) {
			rowView = vi.inflate(R.layout.tag_list_item, parent, false);
		}

		TextView tagLabel = (TextView) rowView.findViewById(R.id.taglist_tagLabel);
		TextView countLabel = (TextView) rowView.findViewById(R.id.taglist_countLabel);

		// The hash sign is added here: a tag of baby is shown as #baby.
		tagLabel.setText("#" + tagDTO.tag);
		// Shown as a plain number with no grouping, e.g. 1200 as 1200.
		countLabel.setText(String.valueOf(tagDTO.pound));

		return rowView;
	}

	@Override
	public int getCount() {
		return tagList.size();
	}

	@Override
	public Object getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item when the list changes.
		return position;
	}
}
