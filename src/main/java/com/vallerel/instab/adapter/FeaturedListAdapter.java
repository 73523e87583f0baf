/*
 * Builds the rows of a featured list, and each FeaturedDTO's label type picks one of three
 * layouts: a big-banner ViewFlipper that flips on its own, a titled strip of feed thumbnails, or a
 * titled strip of small banners. Each image is created in code, given a bundled drawable, passed
 * to InstaBAPI with a size string, and given a click listener. The listener opens an ACTION_VIEW
 * handler, BrowserActivity or ExtraFeedActivity, depending on the entry. The flipper field holds
 * the last big-banner flipper built, and the inner gesture listener pages that same flipper on
 * horizontal flings.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vallerel.instab.BrowserActivity;
import com.vallerel.instab.ExtraFeedActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.model.FeaturedDTO;
import com.vallerel.instab.utils.InstaBAPI;

import java.util.ArrayList;

/**
 * Each list position maps to one FeaturedDTO in featuredList, which is the list reference passed
 * to the constructor.
 */
public class FeaturedListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned every time getView inflates a big-banner row, so with several such rows it refers
	 * to the last one built.
	 */
	public ViewFlipper flipper;
	public GestureDetector gestureDetector;
	private ArrayList<FeaturedDTO> featuredList;

	public FeaturedListAdapter(Context context, ArrayList<FeaturedDTO> featureds) {
		this.context = context;
		featuredList = featureds;
	}

	@Override
	public int getCount() {
		return featuredList.size();
	}

	@Override
	public Object getItem(int position) {

		return featuredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only label.type chooses the row. The big and small banner rows iterate featureds, while
		// the itemized row iterates featured.feeds.
		final FeaturedDTO featureDTO = featuredList.get(position);
		View v = null;
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (featureDTO.label.type == FeaturedDTO.FEATURED_BIG) {

			v = vi.inflate(R.layout.bigbanner, parent, false);

			flipper = (ViewFlipper) v
					.findViewById(R.id.bigbannerlist_viewFlipper);

			// Children are added in list order, so flipper child i shows featureds.get(i).
			for (int i = 0; i < featureDTO.featureds.size(); i++) {

				@SuppressWarnings("deprecation")
				IBImageView imageview = new IBImageView(context);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				imageview.setScaleType(ImageView.ScaleType.FIT_START);
				imageview.setLayoutParams(lp);
				imageview.setAdjustViewBounds(true);

				// The bundled drawable is set before InstaBAPI.retrieveMedia is called with the
				// bigBanner value and the "640" size string.
				imageview.setImageResource(R.drawable.bigbanner);
				flipper.addView(imageview, lp);

				InstaBAPI.retrieveMedia(featureDTO.featureds.get(i).bigBanner,
						"640", imageview);

				// The loop index is stored as the view id and read back into a final local that
				// the anonymous listener captures. For example, the third banner gets id 2, and
				// its click reads featureds.get(2).
				imageview.setId(i);

				final int index = imageview.getId();

				imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_URL_EXT hands the url to any activity for ACTION_VIEW,
						// ACTION_URL_INT opens BrowserActivity with it as "url", and
						// ACTION_FEATURED opens ExtraFeedActivity with the entry id as
						// "featuredFeedID". Any other action code does nothing.
						if (featureDTO.featureds.get(index).action == FeaturedDTO.ACTION_URL_EXT) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse(featureDTO.featureds.get(index).url));
							context.startActivity(intent);

						} else if (featureDTO.featureds.get(index).action == FeaturedDTO.ACTION_URL_INT) {
							Intent i = new Intent(context,
									BrowserActivity.class);
							i.putExtra("url", featureDTO.featureds.get(index).url);
							context.startActivity(i);
						} else if (featureDTO.featureds.get(index).action == FeaturedDTO.ACTION_FEATURED) {
							Intent intent = new Intent(context,
									ExtraFeedActivity.class);
							intent.putExtra("featuredFeedID",
									featureDTO.featureds.get(index).id);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
							// an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				});

			}

			// Animations and a 2500 ms interval are set after all children exist, and
			// startFlipping then advances pages automatically.
			flipper.setInAnimation(context, R.anim.featured_in_from_right);
			flipper.setOutAnimation(context, R.anim.featured_out_to_left);
			flipper.setFlipInterval(2500);
			flipper.startFlipping();

		} else if (featureDTO.label.type == FeaturedDTO.FEATURED_ITEMIZE) {

			v = vi.inflate(R.layout.babylist, parent, false);

			LinearLayout babylistlinearlayout = (LinearLayout) v
					.findViewById(R.id.babylist_linearLayout);

			TextView textview = (TextView) v.findViewById(R.id.babylist_textView);
			textview.setText(featureDTO.label.name);

			// Each thumbnail's width, height and left, top and bottom margins come from dimension
			// resources, and its right margin is fixed at 0.
			for (int i = 0; i < featureDTO.featured.feeds.size(); i++) {

				@SuppressWarnings("deprecation")
				IBImageView babyImg = new IBImageView(context);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int) context.getResources().getDimension(
								R.dimen.babylist_width), (int) context
								.getResources().getDimension(
										R.dimen.babylist_height));

				babyImg.setId(i);

				lp.setMargins((int) context.getResources().getDimension(
						R.dimen.babylist_margin_left), (int) context
						.getResources().getDimension(
								R.dimen.babylist_margin_top), 0, (int) context
						.getResources().getDimension(
								R.dimen.babylist_margin_bottom));

				final int index = babyImg.getId();

				babyImg.setImageResource(R.drawable.smallbabylist);
				babylistlinearlayout.addView(babyImg, lp);

				// The same smallID that fetches the thumbnail with the "100" size string is what
				// the click sends to ExtraFeedActivity as "feedID".
				InstaBAPI.retrieveMediaWithFeedID(
						featureDTO.featured.feeds.get(i).smallID, "100",
						babyImg);

				babyImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context,
								ExtraFeedActivity.class);
						intent.putExtra("feedID",
								featureDTO.featured.feeds.get(index).smallID);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				});

			}

		} else if (featureDTO.label.type == FeaturedDTO.FEATURED_SMALL) {

			v = vi.inflate(R.layout.smallbanner, parent, false);

			LinearLayout smallbannerlistlinearlayout = (LinearLayout) v
					.findViewById(R.id.smallbannerlist_linearLayout);

			TextView textView = (TextView) v.findViewById(R.id.smallbanner_textView);
			
			textView.setText(featureDTO.label.name);

			// Small banners use the same featureds list and the same three-way action dispatch as
			// the big banners, but they use resource-defined sizes and the "360" size string.
			for (int i = 0; i < featureDTO.featureds.size(); i++) {

				@SuppressWarnings("deprecation")
				IBImageView smallbnanner = new IBImageView(context);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int) context.getResources().getDimension(
								R.dimen.small_banner_width),
						(int) context.getResources().getDimension(
								R.dimen.small_banner_height));

				smallbnanner.setId(i);

				lp.setMargins((int) context.getResources().getDimension(
						R.dimen.small_banner_margin_left), (int) context
						.getResources().getDimension(
								R.dimen.small_banner_margin_top), 0,
						(int) context.getResources().getDimension(
								R.dimen.small_banner_margin_bottom));

				final int index = smallbnanner.getId();

				smallbnanner.setImageResource(R.drawable.smallbanner);

				smallbannerlistlinearlayout.addView(smallbnanner, lp);

				InstaBAPI.retrieveMedia(
						featureDTO.featureds.get(i).smallBanner, "360",
						smallbnanner);

				smallbnanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (featureDTO.featureds.get(index).action == FeaturedDTO.ACTION_URL_EXT) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse(featureDTO.featureds.get(index).url));
							context.startActivity(intent);

						} else if (featureDTO.featureds.get(index).action == FeaturedDTO.ACTION_URL_INT) {
							Intent i = new Intent(context,
									BrowserActivity.class);
							i.putExtra("url", featureDTO.featureds.get(index).url);
							context.startActivity(i);
						} else if (featureDTO.featureds.get(index).action == FeaturedDTO.ACTION_FEATURED) {
							Intent intent = new Intent(context,
									ExtraFeedActivity.class);
							intent.putExtra("featuredFeedID",
									featureDTO.featureds.get(index).id);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}

					}
				});

			}

		}

		return v;
	}

	/**
	 * Turns horizontal flings into manual page changes on the shared flipper field, so getView
	 * must have built a big-banner row before a fling reaches it.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// A fling that drifts more than 250 pixels vertically is not treated as horizontal and
			// is ignored.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				// For example, a fling from x=300 to x=180 at 400 px/s moves 120 leftward, which
				// is more than 50, so the next child slides in from the right. Both animations are
				// set again here because the other branch swaps them.
				flipper.setInAnimation(context, R.anim.featured_in_from_right);
				flipper.setOutAnimation(context, R.anim.featured_out_to_left);

				flipper.showNext();

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				// A rightward fling of the same size shows the previous child with mirrored
				// animations.
				flipper.setInAnimation(context, R.anim.featured_in_from_left);
				flipper.setOutAnimation(context, R.anim.featured_out_to_right);
				flipper.showPrevious();

			}

			// The result is whatever SimpleOnGestureListener.onFling returns, which is false by
			// default, whichever branch ran.
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

}
