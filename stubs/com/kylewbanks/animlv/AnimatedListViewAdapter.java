// Stand-in for AnimatedListView (com.kylewbanks.animlv; no registry serves it): the list adapter
// base. It is an ArrayAdapter over the caller's own list, so the caller's later changes to that
// list show after notifyDataSetChanged(); subclasses build and animate the rows in getView.
package com.kylewbanks.animlv;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class AnimatedListViewAdapter extends ArrayAdapter<Object> {

	public AnimatedListViewAdapter(Context context, int textViewResourceId, List<Object> objects,
			AnimatedListViewObjectMapper objectMapper) {
		super(context, textViewResourceId, objects);
	}
}
