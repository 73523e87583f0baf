/*
 * Shows a filterable, paged photo feed with pull-to-refresh, loading of older items on scroll, and
 * actions on each post. A change of filter in the action bar spinner, or a pull-to-refresh, calls
 * retrieveFeed with clearAll set, which starts a fresh list. Reaching the end of the list calls it
 * with the last item's creation date, so the new page is appended. retrieveFeed adds each returned
 * feed to the shared feedList, together with any question, product or placement attached to it,
 * and then notifies the adapter. objectMapper draws each item into its row and opens the like,
 * comment, profile and option screens. The flags loadingMore and noMoreData, shared between the
 * scroll listener and the fetch callbacks, allow only one scroll-triggered load at a time.
 */
package com.vallerel.instab;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerel.instab.adapter.FeedFilterNavigationAdapter;
import com.vallerel.instab.adapter.FeedListViewAdapter;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.PlacementDTO;
import com.vallerel.instab.model.QuestionDTO;
import com.vallerel.instab.model.ShopProductDTO;
import com.vallerel.instab.model.SpinnerNavItem;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;
import com.kylewbanks.animlv.AnimatedListViewObjectMapper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class HomeFragment extends Fragment implements OnRefreshListener, ActionBar.OnNavigationListener {

	private AnimatedListViewObjectMapper objectMapper;
	private int viewResourceId = R.layout.feed_list_item;
	/**
	 * Starts true so that scrolling cannot start a paged load before the first fetch finishes;
	 * both fetch callbacks reset it to false.
	 */
	private boolean loadingMore = true;
	/**
	 * Set once a page returns fewer than 10 feeds, which stops scroll-triggered loads; a filter
	 * change or a refresh clears it again.
	 */
	private boolean noMoreData = false;
	/**
	 * Spinner position: 0 All, 1 Friends Only, 2 Same Zodiac Baby. retrieveFeed reads it to build
	 * its request.
	 */
	public int filterType = 0;

	private CircularProgressBar circleLoadingView;
	private Button tapTopButton;
	private SmoothProgressBar bottomProgressBar;
	private FeedListViewAdapter postListAdapter;

	public ArrayList<DTO> feedList;
	private ArrayList<SpinnerNavItem> navSpinner;
	private ListView animatedListView;
	private RelativeLayout homeLayout;
	private FeedFilterNavigationAdapter feedFilterAdapter;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * The previous firstVisibleItem, compared in onScroll to tell whether the list moved up or
	 * down.
	 */
	private int scrollLastVisibleItem = 0;
	/**
	 * True while the top button's fade-out runs, so an idle event does not restart the fade.
	 */
	private boolean animationStarted = false;
	/**
	 * Set when the user scrolls up during the fade, so the end of the fade restores the button
	 * instead of hiding it.
	 */
	private boolean didScrollAfterStart = false;
	private int actionBarPaddingTop = 0;

	public HomeFragment() {
		// Fills a row for one list object. Only QuestionDTO and FeedDTO are handled here; any
		// other object leaves the row as it is.
		objectMapper = new AnimatedListViewObjectMapper() {
			@Override
			public void bindObjectToView(Object object, View convertView) {

				// A question row sets only the name label, with a prefix.
				if (object instanceof QuestionDTO) {
					final QuestionDTO question = (QuestionDTO) object;
					final TextView nameLabel = (TextView) convertView.findViewById(R.id.usernameLabel);
					nameLabel.setText("Question : " + question.log.createdBy.name);
				} else {
					if (object instanceof FeedDTO) {

						final FeedDTO feed = (FeedDTO) object;

						final TextView nameLabel = (TextView) convertView.findViewById(R.id.usernameLabel);
						nameLabel.setText(feed.log.createdBy.name);

						final TextView feedCaption = (TextView) convertView.findViewById(R.id.feedCaption);
						feedCaption.setText(feed.story);

						final RelativeLayout feedCaptionWrapper = (RelativeLayout) convertView.findViewById(R.id.feedCaptionWrapper);
						// Each branch sets the height, so a view bound earlier to another item
						// keeps no stale caption size. A non-empty story wraps its content, and a
						// null or empty story collapses the wrapper to 0.
						if (feed.story != null && feed.story.length() != 0) {
							// Matches one or more '#' followed by letters, digits, '-' or '_',
							// e.g. "#baby_2" in "hi #baby_2!". Linkify makes each match a link
							// whose target is this prefix followed by the matched text.
							Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
							String newActivityURL = "content://com.vallerel.instab.extrafeedactivity/";
							Linkify.addLinks(feedCaption, tagMatcher, newActivityURL);

							// Visible
							ViewGroup.LayoutParams params = feedCaptionWrapper.getLayoutParams();
							params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							feedCaptionWrapper.setLayoutParams(params);
							feedCaptionWrapper.requestLayout();
						} else {
							// Not Visible
							ViewGroup.LayoutParams params = feedCaptionWrapper.getLayoutParams();
							// Sets the height on the existing params object, then requests a
							// layout pass so the collapse takes effect.
							params.height = 0;
							feedCaptionWrapper.requestLayout();
						}

						final TextView likeCountLabel = (TextView) convertView.findViewById(R.id.likeCountLabel);
						// The label turns blue and opens the like list only when there is at least
						// one like. At zero the listener is cleared, so a reused row cannot open
						// the likes of another feed.
						if (feed.likeCount > 0) {
							likeCountLabel.setTextColor(getActivity().getResources().getColor(R.color.instaB_blue));
							likeCountLabel.setText(feed.likeCount + " likes");
							likeCountLabel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(getActivity(), LikeListActivity.class);
									intent.putExtra("feedID", feed.id);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							});
						} else {
							likeCountLabel.setTextColor(Color.BLACK);
							likeCountLabel.setText(feed.likeCount + " likes");
							likeCountLabel.setOnClickListener(null);
						}

						final TextView commentCountLabel = (TextView) convertView.findViewById(R.id.commentCountLabel);
						// Counts above 1 use the plural form; 0 and 1 use the singular.
						if (feed.commentCount > 1)
							commentCountLabel.setText(feed.commentCount + " comments");
						else
							commentCountLabel.setText(feed.commentCount + " comment");
						commentCountLabel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The selected feed is stored in StaticData before the screen
								// starts, and its id also travels in the intent.
								StaticData.setSelectedFeedForComment(feed);
								Intent intent = new Intent(getActivity(), CommentFragment.class);
								intent.putExtra("feedID", feed.id);
								startActivity(intent);
							}
						});

						// Parses the feed's local date with the server format and renders it
						// relative to now at second resolution, e.g. a post from 300000 ms ago
						// shows as "5 minutes ago".
						Date feedDate = Util.convertStringToDate(feed.getLocalDate(), Constants.serverDateFormat);
						CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(feedDate.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
						final TextView relativeDayLabel = (TextView) convertView.findViewById(R.id.datetimeLabel);
						relativeDayLabel.setText(relativeTime.toString());

						final ImageView feedImage = (ImageView) convertView.findViewById(R.id.feedImageView);
						// The placeholder is set first, so the row does not show an image from an
						// earlier bind while this feed's photo is retrieved.
						feedImage.setImageResource(R.drawable.emptyfeed);
						InstaBAPI.retrieveFeedPhoto(feed.image.id, feedImage);

						final ImageView profileImage = (ImageView) convertView.findViewById(R.id.profileImageView);
						// Cleared to transparent for the same reason before the author's profile
						// photo is requested.
						profileImage.setImageResource(android.R.color.transparent);
						InstaBAPI.retrievProfilePhoto(feed.log.createdBy.id, profileImage);
						profileImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(getActivity(), ExtraProfileActivity.class);
								intent.putExtra("profileUserID", feed.log.createdBy.id);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});

						ImageView commentIcon = (ImageView) convertView.findViewById(R.id.commentIconImageView);
						commentIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								StaticData.setSelectedFeedForComment(feed);
								Intent intent = new Intent(getActivity(), CommentFragment.class);
								intent.putExtra("feedID", feed.id);
								startActivity(intent);
							}
						});

						final ImageView likeIcon = (ImageView) convertView.findViewById(R.id.likeIconImageView);
						if (feed.isLiked)
							likeIcon.setImageResource(R.drawable.pacifier_liked);
						else
							likeIcon.setImageResource(R.drawable.pacifier_like);
						// The toggle updates the icon and the model at once and ignores the
						// server's answer, so a failed call leaves the local state changed.
						// Unliking never takes the count below 0. Example: liked with 1 like, tap
						// → count 0, label "0 like". The count label's click listener is not
						// rebound here, so it stays as last bound.
						likeIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (feed.isLiked) {
									likeIcon.setImageResource(R.drawable.pacifier_like);
									feed.isLiked = false;
									if (feed.likeCount > 0)
										feed.likeCount--;

									// Send dislike to server silently.
									InstaBAPI.dislikeFeed(feed.id, new DataHandler<StatusDTO>(StatusDTO.class) {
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
									feed.likeCount++;

									// Send like to server silently.
									InstaBAPI.likeFeed(feed.id, new DataHandler<StatusDTO>(StatusDTO.class) {
										@Override
										public void onSuccess(StatusDTO data) {
										}

										@Override
										public void onFailure(StatusDTO data) {
										}
									});
								}

								if (feed.likeCount > 1)
									likeCountLabel.setText(feed.likeCount + " likes");
								else
									likeCountLabel.setText(feed.likeCount + " like");
							}
						});

						// Passes the row's image view so that save and share can read the bitmap
						// currently shown.
						final ImageView moreIcon = (ImageView) convertView.findViewById(R.id.moreIconImageView);
						moreIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								showMoreOptionDialog(feed, feedImage);
							}
						});
					}
				}
			}
		};
	}

	/**
	 * Redraws the rows from feedList each time the fragment starts, so model changes made while it
	 * was stopped appear. The adapter exists by now because onCreateView runs before onStart.
	 */
	@Override
	public void onStart() {
		super.onStart();
		postListAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);

		Util.setAnalyticsView(Constants.GA_FeedPage);

		// Setup spinner list for filter.
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getActivity().getActionBar().setTitle("");
		getActivity().getActionBar().setIcon(R.drawable.ic_instab);
		navSpinner = new ArrayList<SpinnerNavItem>();
		navSpinner.add(new SpinnerNavItem("All", 0));
		navSpinner.add(new SpinnerNavItem("Friends Only", 0));
		navSpinner.add(new SpinnerNavItem("Same Zodiac Baby", 0));
		feedFilterAdapter = new FeedFilterNavigationAdapter(getActivity(), navSpinner);
		getActivity().getActionBar().setListNavigationCallbacks(feedFilterAdapter, HomeFragment.this);

		circleLoadingView = (CircularProgressBar) rootView.findViewById(R.id.homeLoadingView);
		circleLoadingView.setVisibility(View.INVISIBLE);

		animatedListView = (ListView) rootView.findViewById(R.id.my_list);
		homeLayout = (RelativeLayout) rootView.findViewById(R.id.home_wrapper);
		actionBarPaddingTop = homeLayout.getHeight();

		tapTopButton = (Button) rootView.findViewById(R.id.btnTopTop);
		tapTopButton.setVisibility(View.INVISIBLE);
		tapTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to the first item and hides the top button and the bottom loading bar,
				// since neither is needed at the top.
				animatedListView.setSelectionAfterHeaderView();
				tapTopButton.setVisibility(View.INVISIBLE);
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
			}
		});

		bottomProgressBar = (SmoothProgressBar) rootView.findViewById(R.id.bottomProgressBar);
		bottomProgressBar.setVisibility(View.INVISIBLE);
		bottomProgressBar.progressiveStop();

		feedList = new ArrayList<DTO>();

		mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);

		// Now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(HomeFragment.this).setup(mPullToRefreshLayout);

		// Create default adapter for home.
		SpeedScrollListener speedScrollListener = new SpeedScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Runs alpha from 1 to 0 over 2500 ms, so the top button fades out after
					// scrolling stops.
					AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
					fadeOut.setInterpolator(new DecelerateInterpolator());
					fadeOut.setDuration(2500);
					fadeOut.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// With no upward scroll during the fade, the button ends hidden.
							// Otherwise its alpha goes back to full and it stays visible.
							if (!didScrollAfterStart) {
								tapTopButton.setVisibility(View.INVISIBLE);
								animationStarted = false;
							} else {
								tapTopButton.setAlpha(1.0f);
								tapTopButton.setVisibility(View.VISIBLE);
								animationStarted = false;
							}
						}
					});

					// Fades the button only if it is showing and no fade is running.
					// didScrollAfterStart is cleared first, so only a scroll made during this fade
					// counts.
					if (tapTopButton.getVisibility() == View.VISIBLE && !animationStarted) {
						didScrollAfterStart = false;
						animationStarted = true;
						tapTopButton.startAnimation(fadeOut);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Direction comes from comparing firstVisibleItem with its previous value: a move
				// from 7 to 5 counts as up, and a move from 5 to 8 counts as down. Moving up above
				// the first item shows the top button and cancels its fade. Moving up also
				// restores the header to the action bar's height and shows the bar if the header
				// was collapsed. Moving down collapses the header and hides the bar. An equal
				// value changes nothing.
				if (firstVisibleItem < scrollLastVisibleItem) {
					if (firstVisibleItem > 0) {
						tapTopButton.setVisibility(View.VISIBLE);
						tapTopButton.clearAnimation();
						didScrollAfterStart = true;
					}

					// Show actionbar.
					if (homeLayout.getHeight() == 0) {
						// Visible
						ViewGroup.LayoutParams params = homeLayout.getLayoutParams();
						params.height = getActivity().getActionBar().getHeight();
						homeLayout.setLayoutParams(params);
						homeLayout.requestLayout();

						if (!getActivity().getActionBar().isShowing())
							getActivity().getActionBar().show();
					}
				} else {
					// Hide actionbar.
					if (firstVisibleItem > scrollLastVisibleItem) {
						ViewGroup.LayoutParams params = homeLayout.getLayoutParams();
						params.height = 0;
						homeLayout.setLayoutParams(params);
						homeLayout.requestLayout();

						getActivity().getActionBar().hide();
					}
				}
				scrollLastVisibleItem = firstVisibleItem;

				// Loads the next page only when at least 10 items are listed, more may exist, and
				// the last row is on screen. Example: first 12, visible 4, total 16 → 16 equals
				// 16, so it loads. loadingMore is set before the request, so later scroll events
				// skip it until a callback clears it.
				if (feedList.size() >= 10 && !noMoreData) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if ((lastInScreen == totalItemCount) && !(loadingMore)) {
						loadingMore = true;
						FeedDTO lastFeed = (FeedDTO) feedList.get(feedList.size() - 1);

						// The last item's creation time is the cursor for the older page, and
						// clearAll false appends the results.
						String date = lastFeed.log.createdAt;
						retrieveFeed(false, date, 0, null);
						bottomProgressBar.setVisibility(View.VISIBLE);
						bottomProgressBar.progressiveStart();
					}
				}
			}
		};
		postListAdapter = new FeedListViewAdapter(getActivity(), viewResourceId, feedList, objectMapper, speedScrollListener);

		animatedListView.setAdapter(postListAdapter);
		animatedListView.setOnScrollListener(speedScrollListener);

		return rootView;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Retrieve new data again.
		filterType = itemPosition;
		animatedListView.setSelectionAfterHeaderView();
		noMoreData = false;
		// Show loading view.
		circleLoadingView.setVisibility(View.VISIBLE);
		animatedListView.setVisibility(View.INVISIBLE);
		retrieveFeed(true, null, 0, "");
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefreshStarted(View view) {
		noMoreData = false;
		retrieveFeed(true, null, 0, null);
	}

	/**
	 * Filter 1 sends privateOnly 1 and passes meta through unchanged. Filter 2 replaces meta with
	 * a zodiac condition, e.g. "f.photo.zodiac =4" when getHoroscopeID yields 4. Filter 0 leaves
	 * both as given.
	 */
	public void retrieveFeed(final boolean clearAll, String date, long byWho, String meta) {
		int privateOnly = 0;
		if (filterType == 1)
			privateOnly = 1;
		else if (filterType == 2)
			meta = "f.photo.zodiac =" + Util.getHoroscopeID();

		InstaBAPI.fetchFeeds(date, byWho, privateOnly, meta, new DataHandler<FeedDTO>(FeedDTO.class) {
			@Override
			public void onSuccess(FeedDTO data) {
			}

			@Override
			public void onSuccessArray(final ArrayList<FeedDTO> array) {
				loadingMore = false;
				mPullToRefreshLayout.setRefreshComplete();

				// The list is emptied only once new data arrives, so old rows stay visible during
				// a refresh.
				if (clearAll)
					feedList.clear();

				// A short page marks the end. Example: 7 feeds returned → noMoreData, and
				// scrolling loads nothing more.
				if (array.size() < 10)
					noMoreData = true;

				// Before each feed is appended, an attached question is inserted at index 5 and a
				// product at index 3, each appended instead when the list is too short. These
				// positions count every item already listed, earlier pages included.
				for (FeedDTO feedDTO : array) {
					if (feedDTO.question != null) {
						QuestionDTO question = feedDTO.question;
						if (feedList.size() >= 5)
							feedList.add(5, question);
						else
							feedList.add(question);
					}

					if (feedDTO.product != null) {
						ShopProductDTO product = feedDTO.product;
						if (feedList.size() >= 3)
							feedList.add(3, product);
						else
							feedList.add(product);
					}

					if (feedDTO.adv != null) {
						PlacementDTO placementDTO = feedDTO.adv;
						// Only these four action types are inserted, at their sequence index, e.g.
						// sequence 2 in a list of 9 goes to index 2. When the list is not longer
						// than sequence, the placement is appended.
						if (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_STICKER || placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_NONE || placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_EXTERNAL_URL || placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_INTERNAL_URL) {
							// Place to correct place with sequence.
							if (feedList.size() > placementDTO.sequence)
								feedList.add(placementDTO.sequence, placementDTO);
							else
								feedList.add(placementDTO);
						}
					}

					feedList.add(feedDTO);

				}

				// Hide loading view.
				circleLoadingView.setVisibility(View.INVISIBLE);
				animatedListView.setVisibility(View.VISIBLE);
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
				postListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(FeedDTO data) {
				// On failure the list and noMoreData stay as they are; clearing loadingMore lets
				// the next scroll to the end retry.
				mPullToRefreshLayout.setRefreshComplete();
				loadingMore = false;

				// Hide loading view.
				circleLoadingView.setVisibility(View.INVISIBLE);
				animatedListView.setVisibility(View.VISIBLE);
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
			}
		});
	}

	public void showMoreOptionDialog(final FeedDTO feedDTO, final ImageView imageView) {
		// The owner of a feed gets delete, save and share, by option index 0, 1 and 2. Anyone else
		// gets a report dialog built from feed_report_option.
		if (IBCache.isOwnFeed(feedDTO.log.createdBy.id)) {
			Context context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Option");
			builder.setItems(R.array.feed_more_option, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogResult, int which) {
					dialogResult.dismiss();
					final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "", true, true);
					pd.show();

					if (which == 0) {
						// On success the feed is removed from feedList and the rows are redrawn.
						// On failure only the progress dialog closes.
						InstaBAPI.deleteFeed(feedDTO.id, new DataHandler<StatusDTO>(StatusDTO.class) {
							@Override
							public void onSuccess(StatusDTO data) {
								pd.dismiss();
								feedList.remove(feedDTO);
								postListAdapter.notifyDataSetChanged();
							}

							@Override
							public void onFailure(StatusDTO data) {
								pd.dismiss();
							}
						});
					} else if (which == 1) {
						try {
							// Any exception raised while reading the drawable as a bitmap,
							// creating the folder or writing the PNG goes to the catch. The catch
							// closes the progress dialog and shows an error alert.
							Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
							String root = Environment.getExternalStorageDirectory().toString();
							Util.createDirIfNotExists("InstaB Photos");

							// File names use the time down to the second, under the "InstaB
							// Photos" folder of external storage.
							String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
							File file = new File(root, "/InstaB Photos/instab_" + timeStamp + ".png");

							OutputStream fOut = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
							fOut.close();

							// Tell the media scanner about the new file so that it is
							// immediately available to the user.
							getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

							pd.dismiss();
							Util.showAlertDialog(getActivity(), "Saved to Gallery", "Your photo is saved to phone photo gallery.");

						} catch (Exception e) {
							pd.dismiss();
							Util.showAlertDialog(getActivity(), "Ops", "Something is not right. Please try again later.");
						}
					} else if (which == 2) {
						try {
							// Writes the shown bitmap the same way as saving, then offers the file
							// through a chooser as an image/png ACTION_SEND.
							Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
							String root = Environment.getExternalStorageDirectory().toString();
							Util.createDirIfNotExists("InstaB Photos");

							String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
							File file = new File(root, "/InstaB Photos/instab_" + timeStamp + ".png");

							OutputStream fOut = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
							fOut.close();

							pd.dismiss();
							Intent shareIntent = new Intent();
							shareIntent.setAction(Intent.ACTION_SEND);
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
							shareIntent.setType("image/png");
							startActivity(Intent.createChooser(shareIntent, "Share InstaB Photo to.."));
						} catch (Exception e) {
							pd.dismiss();
							Util.showAlertDialog(getActivity(), "Ops", "Something is not right. Please try again later.");
						}
					}

				}
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogResult, int id) {
					dialogResult.dismiss();
				}
			});

			builder.show();
		} else {
			Context context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Report Inappropriate");
			builder.setItems(R.array.feed_report_option, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogResult, int which) {
					dialogResult.dismiss();
					final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "", true, true);
					pd.show();

					// The reason sent is the label at the chosen index of the same array the
					// dialog lists, so the server gets the text the user picked.
					String[] reasonArray = getResources().getStringArray(R.array.feed_report_option);
					InstaBAPI.reportFeed(feedDTO.id, reasonArray[which], new DataHandler<StatusDTO>(StatusDTO.class) {
						@Override
						public void onSuccess(StatusDTO data) {
							pd.dismiss();
							Util.showAlertDialog(getActivity(), "Done", "Photo reported. Thanks.");
						}

						@Override
						public void onFailure(StatusDTO data) {

							pd.dismiss();
							Util.showAlertDialog(getActivity(), "Ops", "Something is not right. Please try again later.");
						}
					});

				}
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogResult, int id) {
					dialogResult.dismiss();
				}
			});

			builder.show();
		}
	}
}
