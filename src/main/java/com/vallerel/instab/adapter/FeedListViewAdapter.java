/*
 * Builds the rows of a scrolling feed list from a mixed list of shop products, placements,
 * questions and feed posts, each drawn with its own layout and click actions. getView picks the
 * row kind with instanceof checks and recycles a passed-in view only when its string tag matches
 * that kind. For a placement, its display picks the layout and its actionType picks what the
 * action button does. After binding, a row is played in with a tilt-and-rise animation the first
 * time its position is shown while scrolling forward. showMoreOptionDialog, opened from a post's
 * more icon, offers delete, save and share on the user's own posts and a report menu on anyone
 * else's.
 */
package com.vallerel.instab.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.util.Linkify;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerel.instab.AnswerFragment;
import com.vallerel.instab.BrowserActivity;
import com.vallerel.instab.CommentFragment;
import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.LikeListActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.StickerFragment;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.PlacementDTO;
import com.vallerel.instab.model.QuestionDTO;
import com.vallerel.instab.model.ShopProductDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;
import com.kylewbanks.animlv.AnimatedListViewAdapter;
import com.kylewbanks.animlv.AnimatedListViewObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * List adapter whose rows can each be a different layout; the animation state kept in the fields
 * below is shared by every getView call, so rows are animated in the order they are first
 * requested.
 */
public class FeedListViewAdapter extends AnimatedListViewAdapter {
	private Context context;
	/**
	 * The same list handed to the superclass; getView reads rows from it and a successful delete
	 * removes the post from it before notifyDataSetChanged.
	 */
	private List _objects;
	private LayoutInflater _inflater;
	private int _resourceId;
	private AnimatedListViewObjectMapper _objectMapper;

	private int lastPosition = -1;
	private List<DTO> feedList;

	/**
	 * In milliseconds, both the duration used when the scroll speed reads as zero and the upper
	 * cap on any computed duration.
	 */
	protected static final long ANIM_DEFAULT_SPEED = 800L;
	protected long animDuration;
	protected Interpolator interpolator;
	/**
	 * Sampled once for each newly animated row; faster scrolling gives a shorter animation.
	 */
	protected SpeedScrollListener scrollListener;
	protected double speed;
	/**
	 * Item count at construction time, used only as the starting capacity of positionsMapper; it
	 * is not updated when the list changes.
	 */
	protected int size;
	/**
	 * Highest position animated so far; starting at -1 lets position 0 animate on the first pass.
	 */
	protected int previousPostition;
	/**
	 * Marks each position that has already played its entry animation, so scrolling back over it
	 * does not replay it.
	 */
	protected SparseBooleanArray positionsMapper;
	protected int width;
	/**
	 * Screen height in pixels, used as the starting vertical offset so an entering row slides up
	 * from one full screen below.
	 */
	protected int height;

	/**
	 * Takes the layout id, item list, mapper and scroll listener; the list and mapper also go to
	 * the superclass, and the display size is read once here, so a later rotation does not update
	 * width or height.
	 */
	public FeedListViewAdapter(Context _context, int textViewResourceId,
			List objects, AnimatedListViewObjectMapper objectMapper,
			SpeedScrollListener speedScrollListener) {
		super(_context, textViewResourceId, objects, objectMapper);
		this.interpolator = new DecelerateInterpolator();
		_inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._resourceId = textViewResourceId;
		this._objects = objects;
		this._objectMapper = objectMapper;
		context = _context;
		this.scrollListener = speedScrollListener;

		if (objects != null) {
			size = objects.size();
		}
		previousPostition = -1;
		// Keyed by list position, so its size is only a hint and grows as needed.
		positionsMapper = new SparseBooleanArray(size);
		WindowManager wm = (WindowManager) _context
				.getSystemService(_context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * Returns the row for a position by reusing convertView when its tag matches the item's kind,
	 * filling it from the item, wiring click listeners, then running the entry animation. Branches
	 * for an unknown placement display or an unknown item class hand back convertView unchanged
	 * and do no binding.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;

		// Guards against positions beyond the list; a view is produced only in the else branch.
		if (position > _objects.size()) {
			view = null;
		} else {
			final Object object = _objects.get(position);
			// Shop products use the product layout but get their own tag, so they never recycle a
			// placement row that shares that layout and vice versa.
			if (object instanceof ShopProductDTO) {
				final ShopProductDTO shopProductDTO = (ShopProductDTO) object;

				// Recycled rows are reused only when their tag matches; a row of another kind has
				// different child ids, so a fresh one is inflated and tagged instead.
				if (convertView == null
						|| !convertView.getTag().toString()
								.equalsIgnoreCase("SHOPPRODUCT")) {
					convertView = _inflater.inflate(
							R.layout.feedproduct_list_item, parent, false);
					convertView.setTag("SHOPPRODUCT");
				}
				view = convertView;

				TextView titleLabel = (TextView) view
						.findViewById(R.id.placementTitleLabel);
				titleLabel.setText(shopProductDTO.caption);

				TextView feedCaption = (TextView) view
						.findViewById(R.id.feedCaption);
				feedCaption.setText(shopProductDTO.story);

				ImageView feedImage = (ImageView) view
						.findViewById(R.id.feedImageView);
				// Reset to the placeholder first so a recycled row does not keep the previous
				// item's picture; with no image the placeholder stays.
				feedImage.setImageResource(R.drawable.emptyquestion);

				if (shopProductDTO.image != null) {
					InstaBAPI.retrieveMedia(shopProductDTO.image.id, "O",
							feedImage);
				}

				RelativeLayout actionButtonWrapper = (RelativeLayout) view
						.findViewById(R.id.placementActionButtonWrapper);
				Button actionButton = (Button) view
						.findViewById(R.id.placementActionButton);

				// Height is set back to wrap content on every bind, since a recycled row may have
				// had its wrapper collapsed to zero earlier.
				ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
						.getLayoutParams();
				relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				actionButtonWrapper.setLayoutParams(relRowLayout);
				actionButtonWrapper.requestLayout();
				actionButton.setText(shopProductDTO.action);
				actionButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(context,
								BrowserActivity.class);
						// The in-app browser URL joins the server base, the product's object and
						// the current user's own id as query parameters.
						intent.putExtra("url", Constants.instaBserver
								+ "/shop/product?id="
								+ shopProductDTO.object
								+ "&_user="
								+ IBCache.getOwnID());

						intent.putExtra("isJavaScriptEnabled", true);
						context.startActivity(intent);

					}
				});
			} else if (object instanceof PlacementDTO) {
				final PlacementDTO placementDTO = (PlacementDTO) object;

				// display picks one of three layouts and tags; within each, actionType picks how
				// the action button behaves, with the same four cases repeated.
				if (placementDTO.display == PlacementDTO.PLACEMENT_TYPE_TEXT) // Text Placement
				{
					if (convertView == null
							|| !convertView.getTag().toString()
									.equalsIgnoreCase("TEXTPLACEMENT")) {
						convertView = _inflater.inflate(
								R.layout.feedtext_list_item, parent, false);
						convertView.setTag("TEXTPLACEMENT");
					}
					view = convertView;

					TextView titleLabel = (TextView) view
							.findViewById(R.id.placementTitleLabel);
					titleLabel.setText(placementDTO.caption);

					TextView feedCaption = (TextView) view
							.findViewById(R.id.feedCaption);
					feedCaption.setText(placementDTO.story);

					RelativeLayout actionButtonWrapper = (RelativeLayout) view
							.findViewById(R.id.placementActionButtonWrapper);
					Button actionButton = (Button) view
							.findViewById(R.id.placementActionButton);

					// With no action, the button wrapper is collapsed by setting its height to 0
					// and requesting a layout.
					if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_NONE) {
						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = 0;
						actionButtonWrapper.requestLayout();
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_STICKER) { // In App
						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									// object must be a decimal integer here; any parse failure is
									// swallowed and leaves stickerMode at whatever value it held
									// before.
									StaticData.stickerMode = Integer
											.parseInt(placementDTO.object);
								} catch (Exception ex) {
								}

								Intent intent = new Intent(context,
										StickerFragment.class);
								context.startActivity(intent);
							}
						});
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_EXTERNAL_URL) {

						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// External action: object is handed to the system as a URI to
								// view, so whichever installed app handles that URI opens it.
								Intent webPageIntent = new Intent(
										Intent.ACTION_VIEW);
								webPageIntent.setData(Uri
										.parse(placementDTO.object));
								context.startActivity(webPageIntent);
							}
						});
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_INTERNAL_URL) { // URL

						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Internal action: object is passed unchanged as the URL extra to
								// the in-app browser, with no extra query parameters added.
								Intent intent = new Intent(context,
										BrowserActivity.class);
								intent.putExtra("url", placementDTO.object);
								context.startActivity(intent);
							}
						});
					}
				} else if (placementDTO.display == PlacementDTO.PLACEMENT_TYPE_BANNER) // Banner Placement
				{
					// Banner rows show a story and image but no title label, so caption is not
					// bound here.
					if (convertView == null
							|| !convertView.getTag().toString()
									.equalsIgnoreCase("BANNERPLACEMENT")) {
						convertView = _inflater.inflate(
								R.layout.feedbanner_list_item, parent, false);
						convertView.setTag("BANNERPLACEMENT");
					}
					view = convertView;

					TextView feedCaption = (TextView) view
							.findViewById(R.id.feedCaption);
					feedCaption.setText(placementDTO.story);

					ImageView feedImage = (ImageView) view
							.findViewById(R.id.feedImageView);
					feedImage.setImageResource(R.drawable.emptyquestion);

					if (placementDTO.image != null) {
						InstaBAPI.retrieveMedia(placementDTO.image.id, "O",
								feedImage);
					}

					RelativeLayout actionButtonWrapper = (RelativeLayout) view
							.findViewById(R.id.placementActionButtonWrapper);
					Button actionButton = (Button) view
							.findViewById(R.id.placementActionButton);

					if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_NONE) {
						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = 0;
						actionButtonWrapper.requestLayout();
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_STICKER) { // In App
						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									StaticData.stickerMode = Integer
											.parseInt(placementDTO.object);
								} catch (Exception ex) {
								}

								Intent intent = new Intent(context,
										StickerFragment.class);
								context.startActivity(intent);
							}
						});
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_EXTERNAL_URL) {

						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent webPageIntent = new Intent(
										Intent.ACTION_VIEW);
								webPageIntent.setData(Uri
										.parse(placementDTO.object));
								context.startActivity(webPageIntent);
							}
						});
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_INTERNAL_URL) { // URL

						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context,
										BrowserActivity.class);
								intent.putExtra("url", placementDTO.object);
								context.startActivity(intent);
							}
						});
					}
				} else if (placementDTO.display == PlacementDTO.PLACEMENT_TYPE_PRODUCT) // Product Placement
				{
					// Product placements share the product layout with shop products but use a
					// separate tag string.
					if (convertView == null
							|| !convertView.getTag().toString()
									.equalsIgnoreCase("PRODUCTPLACEMENT")) {
						convertView = _inflater.inflate(
								R.layout.feedproduct_list_item, parent, false);
						convertView.setTag("PRODUCTPLACEMENT");
					}
					view = convertView;

					TextView titleLabel = (TextView) view
							.findViewById(R.id.placementTitleLabel);
					titleLabel.setText(placementDTO.caption);

					TextView feedCaption = (TextView) view
							.findViewById(R.id.feedCaption);
					feedCaption.setText(placementDTO.story);

					ImageView feedImage = (ImageView) view
							.findViewById(R.id.feedImageView);
					feedImage.setImageResource(R.drawable.emptyquestion);

					if (placementDTO.image != null) {
						InstaBAPI.retrieveMedia(placementDTO.image.id, "O",
								feedImage);
					}

					RelativeLayout actionButtonWrapper = (RelativeLayout) view
							.findViewById(R.id.placementActionButtonWrapper);
					Button actionButton = (Button) view
							.findViewById(R.id.placementActionButton);

					if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_NONE) {
						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = 0;
						actionButtonWrapper.requestLayout();
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_STICKER) { // In App
						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									StaticData.stickerMode = Integer
											.parseInt(placementDTO.object);
								} catch (Exception ex) {
								}

								Intent intent = new Intent(context,
										StickerFragment.class);
								context.startActivity(intent);
							}
						});
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_EXTERNAL_URL) {

						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent webPageIntent = new Intent(
										Intent.ACTION_VIEW);
								webPageIntent.setData(Uri
										.parse(placementDTO.object));
								context.startActivity(webPageIntent);
							}
						});
					} else if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_INTERNAL_URL) { // URL

						ViewGroup.LayoutParams relRowLayout = actionButtonWrapper
								.getLayoutParams();
						relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						actionButtonWrapper.setLayoutParams(relRowLayout);
						actionButtonWrapper.requestLayout();
						actionButton.setText(placementDTO.action);
						actionButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context,
										BrowserActivity.class);
								intent.putExtra("url", placementDTO.object);
								context.startActivity(intent);
							}
						});
					}
				} else {
					// A display value matching none of the three types falls through with whatever
					// convertView was passed in.
					view = convertView;
				}
			} else if (object instanceof QuestionDTO) {
				// Question rows show author, story, follower and answer counts, age, picture and
				// role tag; tapping the row opens its answers.
				if (convertView == null
						|| !convertView.getTag().toString()
								.equalsIgnoreCase("QUESTION")) {
					convertView = _inflater.inflate(
							R.layout.feedquestion_list_item, parent, false);
					convertView.setTag("QUESTION");
				}
				view = convertView;

				final QuestionDTO question = (QuestionDTO) object;

				TextView nameLabel = (TextView) view
						.findViewById(R.id.usernameLabel);
				nameLabel.setText(question.log.createdBy.name);

				TextView feedCaption = (TextView) view
						.findViewById(R.id.feedCaption);
				feedCaption.setText(question.story);

				TextView followCountLabel = (TextView) view
						.findViewById(R.id.followerCountLabel);
				// Only counts above one take the plural, so both 0 and 1 read as singular, e.g. "0
				// follower".
				if (question.likeCount > 1) {
					followCountLabel.setText(question.likeCount + " followers");
				} else {
					followCountLabel.setText(question.likeCount + " follower");
				}

				TextView answerCountLabel = (TextView) view
						.findViewById(R.id.questionInFeedAnswerCountLabel);
				if (question.answerCount > 1) {
					answerCountLabel.setText(question.answerCount
							+ " answers");
				} else {
					answerCountLabel
							.setText(question.answerCount + " answer");
				}

				// The item's local date string is parsed with the server date format, then turned
				// into a relative time label from its epoch milliseconds.
				Date feedDate = Util.convertStringToDate(
						question.getLocalDate(), Constants.serverDateFormat);
				String relativeTime = Util.getRelativeDateTime(feedDate
						.getTime());
				TextView relativeDayLabel = (TextView) view
						.findViewById(R.id.datetimeLabel);
				relativeDayLabel.setText(relativeTime);

				ImageView feedImage = (ImageView) view
						.findViewById(R.id.feedImageView);
				feedImage.setImageResource(R.drawable.icon_emtpyquestion);

				if (question.image != null) {
					InstaBAPI.retrieveFeedPhoto(question.image.id, feedImage);
				}

				ImageView profileImage = (ImageView) view
						.findViewById(R.id.profileImageView);
				// Cleared to transparent before loading so a recycled row does not show the
				// previous author's photo.
				profileImage.setImageResource(android.R.color.transparent);
				InstaBAPI.retrievProfilePhoto(question.log.createdBy.id,
						profileImage);

				// Opens the author's profile; NEW_TASK is added since context may not be an
				// Activity.
				profileImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								ExtraProfileActivity.class);
						intent.putExtra("profileUserID",
								question.log.createdBy.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});

				IBImageView roleTagImageView = (IBImageView) view
						.findViewById(R.id.roleTagImageView);
				roleTagImageView.loadRoleTag(question.log.createdBy.role);

				RelativeLayout wrapper = (RelativeLayout) view
						.findViewById(R.id.questionInFeedWrapper);
				// The whole question wrapper opens the answer screen for this question's id.
				wrapper.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								AnswerFragment.class);
						intent.putExtra("answerID", question.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (object instanceof FeedDTO) {
				// Feed post rows: author, linked caption, like and comment counts, age, photo,
				// profile, role tag, and the like, comment and more icons.
				if (convertView == null
						|| !convertView.getTag().toString()
								.equalsIgnoreCase("FEED")) {
					convertView = _inflater.inflate(R.layout.feed_list_item,
							parent, false);
					convertView.setTag("FEED");
				}
				view = convertView;
				final ImageView feedImage;

				final FeedDTO feed = (FeedDTO) object;

				TextView nameLabel = (TextView) view
						.findViewById(R.id.usernameLabel);
				nameLabel.setText(feed.log.createdBy.name);

				TextView feedCaption = (TextView) view
						.findViewById(R.id.feedCaption);
				feedCaption.setText(feed.story);

				RelativeLayout feedCaptionWrapper = (RelativeLayout) view
						.findViewById(R.id.feedCaptionWrapper);

				// An empty or null story collapses the caption wrapper; otherwise hashtags are
				// linked and the wrapper is restored to wrap content.
				if (feed.story == null || feed.story.length() == 0) {
					ViewGroup.LayoutParams relRowLayout = feedCaptionWrapper
							.getLayoutParams();
					relRowLayout.height = 0;
					feedCaptionWrapper.requestLayout();
				} else {
					// Matches one or more # followed by letters, digits, '-' or '_' up to a word
					// boundary; in "#summer_fun!" it links "#summer_fun", and the link is the
					// scheme string with that match appended.
					Pattern p = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
					String scheme = "content://com.vallerel.instab.extrafeedactivity/";
					Linkify.addLinks(feedCaption, p, scheme);

					ViewGroup.LayoutParams relRowLayout = feedCaptionWrapper
							.getLayoutParams();
					relRowLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					feedCaptionWrapper.setLayoutParams(relRowLayout);
					feedCaptionWrapper.requestLayout();
				}

				final TextView likeCountLabel = (TextView) view
						.findViewById(R.id.likeCountLabel);

				// With any likes the count is blue and opens the list of likers; with none it is
				// black, reads "0 likes" and the listener is removed so a recycled row's old
				// listener cannot fire.
				if (feed.likeCount > 0) {
					likeCountLabel.setTextColor(context.getResources()
							.getColor(R.color.instaB_blue));
					likeCountLabel.setText(feed.likeCount + (feed.likeCount > 1 ? " likes" : " like"));
					likeCountLabel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									LikeListActivity.class);
							intent.putExtra("feedID", feed.id);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} else {
					likeCountLabel.setTextColor(Color.BLACK);
					likeCountLabel.setText(feed.likeCount + " likes");

					likeCountLabel.setOnClickListener(null);
				}

				final TextView commentCountLabel = (TextView) view
						.findViewById(R.id.commentCountLabel);
				if (feed.commentCount > 1) {
					commentCountLabel.setText(feed.commentCount + " comments");
				} else {
					commentCountLabel.setText(feed.commentCount + " comment");
				}
				// The comment count and the comment icon both store the feed in StaticData before
				// opening comments, so the comment screen can read it there as well as by its id
				// extra.
				commentCountLabel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						StaticData.setSelectedFeedForComment(feed);

						Intent intent = new Intent(context,
								CommentFragment.class);
						intent.putExtra("feedID", feed.id);
						context.startActivity(intent);
					}
				});

				Date feedDate = Util.convertStringToDate(feed.getLocalDate(),
						Constants.serverDateFormat);
				String relativeTime = Util.getRelativeDateTime(feedDate
						.getTime());
				TextView relativeDayLabel = (TextView) view
						.findViewById(R.id.datetimeLabel);
				relativeDayLabel.setText(relativeTime);

				// Kept final so the more icon's listener can pass this exact view to the dialog,
				// which saves whatever bitmap it is showing.
				feedImage = (ImageView) view.findViewById(R.id.feedImageView);
				feedImage.setImageResource(R.drawable.emptyfeed);
				InstaBAPI.retrieveFeedPhoto(feed.image.id, feedImage);

				ImageView profileImage = (ImageView) view
						.findViewById(R.id.profileImageView);
				profileImage.setImageResource(android.R.color.transparent);
				InstaBAPI.retrievProfilePhoto(feed.log.createdBy.id,
						profileImage);

				profileImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								ExtraProfileActivity.class);
						intent.putExtra("profileUserID", feed.log.createdBy.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});

				IBImageView roleTagImageView = (IBImageView) view
						.findViewById(R.id.roleTagImageView);
				roleTagImageView.loadRoleTag(feed.log.createdBy.role);

				ImageView commentIcon = (ImageView) view
						.findViewById(R.id.commentIconImageView);
				commentIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						StaticData.setSelectedFeedForComment(feed);

						Intent intent = new Intent(context,
								CommentFragment.class);
						intent.putExtra("feedID", feed.id);
						context.startActivity(intent);
					}
				});

				final ImageView likeIcon = (ImageView) view
						.findViewById(R.id.likeIconImageView);

				// The icon is set from isLiked on every bind because the view may be recycled from
				// a post with the other state.
				if (feed.isLiked) {
					likeIcon.setImageResource(R.drawable.pacifier_liked);
				} else {
					likeIcon.setImageResource(R.drawable.pacifier_like);
				}

				likeIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The tap updates the post locally before the server call returns: icon,
						// isLiked and likeCount change at once, and the server handlers leave them
						// as set.
						if (feed.isLiked) {
							likeIcon.setImageResource(R.drawable.pacifier_like);
							feed.isLiked = false;
							// Unliking lowers the count but never below zero, e.g. a post showing
							// 0 likes but marked liked stays at 0.
							if (feed.likeCount > 0) {
								feed.likeCount = feed.likeCount - 1;
							}

							InstaBAPI.dislikeFeed(feed.id,
									new DataHandler<StatusDTO>(StatusDTO.class) {
										@Override
										public void onSuccess(StatusDTO data) {

										}

										@Override
										public void onFailure(StatusDTO data) {

										}
									});
						} else {
							likeIcon.setImageResource(R.drawable.pacifier_liked);
							feed.isLiked = true;
							feed.likeCount = feed.likeCount + 1;

							InstaBAPI.likeFeed(feed.id,
									new DataHandler<StatusDTO>(StatusDTO.class) {
										@Override
										public void onSuccess(StatusDTO data) {

										}

										@Override
										public void onFailure(StatusDTO data) {

										}
									});
						}

						// Counts of 0 or 1 get the singular here, e.g. liking a post at 0 shows "1
						// like", before the rebuild below relabels the row.
						if (feed.likeCount > 1) {
							likeCountLabel.setText(feed.likeCount + " likes");
						} else {
							likeCountLabel.setText(feed.likeCount + " like");
						}
						// Built again, the row's label turns blue and opens the likers once there
						// are any.
						notifyDataSetChanged();
					}
				});

				ImageView moreIcon = (ImageView) view
						.findViewById(R.id.moreIconImageView);
				// Opens the options menu for this post, passing the row's photo view so save and
				// share read its current bitmap.
				moreIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showMoreOptionDialog(feed, feedImage);
					}
				});
			} else {
				view = convertView;
			}

			// A row animates only the first time its position is shown and only when it is past
			// the highest position animated so far, so scrolling upward shows rows still.
			if (view != null) {
				if (!positionsMapper.get(position)
						&& position > previousPostition) {
					speed = scrollListener.getSpeed();
					// Duration is 15000 divided by speed, capped at 800 ms; a speed of 30 gives
					// 500 ms, 10 gives 1500 and is capped to 800, and any speed below 1 truncates
					// to 0 and also uses 800.
					animDuration = ((int) speed) == 0 ? ANIM_DEFAULT_SPEED
							: (long) ((1 / speed) * 15000);
					if (animDuration > ANIM_DEFAULT_SPEED) {
						animDuration = ANIM_DEFAULT_SPEED;
					}
					previousPostition = position;

					// Start pose: one screen height below, tilted 45 degrees about the X axis and
					// scaled to 0.7 by 0.55; the animation returns all of these to rest.
					view.setTranslationX(0);
					view.setTranslationY(height);
					view.setRotationX(45.0f);
					view.setScaleX(0.7f);
					view.setScaleY(0.55f);
					view.animate()
							.rotationX(0)
							.rotationY(0)
							.translationX(0)
							.translationY(0)
							.setDuration(animDuration)
							.scaleX(1.0f)
							.scaleY(1.0f)
							.setInterpolator(interpolator).start();
					// Recorded after starting so the same position is skipped on later binds.
					positionsMapper.put(position, true);
				}
			}
		}

		return view;
	}

	/**
	 * Shows an options list for a post: delete, save and share when IBCache reports it as the
	 * user's own, or a list of report reasons otherwise. Each choice shows a progress dialog that
	 * is dismissed on every success and failure path shown.
	 */
	public void showMoreOptionDialog(final FeedDTO feedDTO,
			final ImageView imageView) {
		// The two menus differ in title and item array; which picks the action by index within the
		// chosen array.
		if (IBCache.isOwnFeed(feedDTO.log.createdBy.id)) {
			ContextThemeWrapper ctw = new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Light_Dialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

			builder.setTitle("Option");
			builder.setItems(R.array.feed_more_option,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogResult,
								final int which) {
							dialogResult.dismiss();

							// The last two arguments make it indeterminate and cancelable, so the
							// user can close it before the server answers.
							final ProgressDialog pd = ProgressDialog.show(
									context, "", "", true, true);
							pd.show();

							// Index 0 deletes on the server; only on success is the post removed
							// locally.
							if (which == 0) {
								InstaBAPI.deleteFeed(feedDTO.id,
										new DataHandler<StatusDTO>(
												StatusDTO.class) {
											@Override
											public void onSuccess(StatusDTO data) {
												pd.dismiss();

												// Removed from the shared list by object equality,
												// then the list is redrawn without it.
												_objects.remove(feedDTO);
												notifyDataSetChanged();
											}

											@Override
											public void onFailure(StatusDTO data) {
												pd.dismiss();
											}
										});
							} else if (which == 1) {
								// Index 1 writes the shown bitmap as a PNG under the external
								// storage folder and asks the media scanner to index it so the
								// gallery lists it.
								try {
									// Works only when the drawable is a BitmapDrawable; any other
									// drawable throws a ClassCastException, which lands in the
									// catch below and shows the error alert.
									Bitmap bitmap = ((BitmapDrawable) imageView
											.getDrawable()).getBitmap();

									String path = android.os.Environment
											.getExternalStorageDirectory()
											.toString();

									// The folder is created before the file is opened, because
									// FileOutputStream does not create missing parent directories.
									Util.createDirIfNotExists("InstaB Photos");
									String timeStamp = new SimpleDateFormat(
											"yyyyMMdd_HHmmss").format(new Date());
									File file = new File(path,
											"/InstaB Photos/instab_"
													+ timeStamp + ".png");

									OutputStream fOut = new FileOutputStream(
											file);
									try {
										bitmap.compress(
												Bitmap.CompressFormat.PNG, 100,
												fOut);

										fOut.flush();
									} finally {
										fOut.close();
									}

									// The scan broadcast is sent with the saved file's URI so the
									// new image appears in the gallery without waiting for a full
									// rescan.
									context.sendBroadcast(new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
											Uri.fromFile(file)));

									pd.dismiss();
									Util.showAlertDialog(
											context,
											"Saved to Gallery",
											"Your photo is saved to phone photo gallery.");
								} catch (Exception ex) {
									pd.dismiss();

									Util.showAlertDialog(
											context,
											"Ops",
											"Something is not right. Please try again later.");
								}
							} else if (which == 2) {
								// Index 2 saves the bitmap the same way, then opens a share
								// chooser for the file instead of notifying the media scanner.
								try {
									Bitmap bitmap = ((BitmapDrawable) imageView
											.getDrawable()).getBitmap();

									String path = android.os.Environment
											.getExternalStorageDirectory()
											.toString();

									Util.createDirIfNotExists("InstaB Photos");
									String timeStamp = new SimpleDateFormat(
											"yyyyMMdd_HHmmss").format(new Date());
									File file = new File(path,
											"/InstaB Photos/instab_"
													+ timeStamp + ".png");

									OutputStream fOut = new FileOutputStream(
											file);
									try {
										bitmap.compress(
												Bitmap.CompressFormat.PNG, 100,
												fOut);

										fOut.flush();
									} finally {
										fOut.close();
									}

									pd.dismiss();

									// The PNG is offered as a stream extra with the image/png
									// type, so only apps that accept images show in the chooser.
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_SEND);
									intent.putExtra(Intent.EXTRA_STREAM,
											Uri.fromFile(file));
									intent.setType("image/png");
									context.startActivity(Intent.createChooser(
											intent, "Share InstaB Photo to.."));
								} catch (Exception ex) {
									pd.dismiss();

									Util.showAlertDialog(
											context,
											"Ops",
											"Something is not right. Please try again later.");
								}
							}
						}
					});
			builder.setNeutralButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogResult,
								int id) {
							dialogResult.dismiss();
						}
					});
			builder.show();
		} else {
			// For other users' posts the menu lists report reasons, and the selected reason's text
			// is sent with the report.
			ContextThemeWrapper ctw = new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Light_Dialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

			builder.setTitle("Report Inappropriate");
			builder.setItems(R.array.feed_report_option,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogResult,
								final int which) {
							dialogResult.dismiss();

							final ProgressDialog pd = ProgressDialog.show(
									context, "", "", true, true);
							pd.show();

							// Read from the same array the menu was built from, so which indexes
							// the exact text the user tapped.
							String[] reasonArray = context.getResources()
									.getStringArray(R.array.feed_report_option);

							InstaBAPI.reportFeed(feedDTO.id, reasonArray[which],
									new DataHandler<StatusDTO>(StatusDTO.class) {
										@Override
										public void onSuccess(StatusDTO data) {
											pd.dismiss();

											Util.showAlertDialog(
													context,
													"Done",
													"Photo reported. Thanks.");
										}

										@Override
										public void onFailure(StatusDTO data) {
											pd.dismiss();
											Util.showAlertDialog(
													context,
													"Ops",
													"Something is not right. Please try again later.");
										}
									});
						}
					});
			// Cancel only closes the menu; no request is sent and no progress dialog is shown.
			builder.setNeutralButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogResult,
								int id) {
							dialogResult.dismiss();
						}
					});
			builder.show();
		}
	}
}
