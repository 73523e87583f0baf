/*
 * Declares a method that shows a feed item's options dialog, given its image view.
 */
package com.vallerel.instab.adapter;

import android.widget.ImageView;

import com.vallerel.instab.model.FeedDTO;

public interface ProfileAdapterObjectMapper {

	/**
	 * show more option dialog.
	 */
	void showMoreOptionDialog(FeedDTO feedDTO, ImageView imageView);
}
