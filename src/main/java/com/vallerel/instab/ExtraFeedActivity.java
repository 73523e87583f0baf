/*
 * Shows a scrolling list of feed posts from one of three sources chosen by the launching intent: a
 * featured collection paged by number, a single post, or a hashtag paged by the creation time of
 * the last loaded post. onCreate reads the source, wires pull-to-refresh and a scroll listener,
 * and issues the first request. Each InstaBAPI callback then fills the shared feedList, hides the
 * spinners and notifies the adapter, which binds rows through objectMapper. The loadingMore and
 * noMoreData flags are set by the callbacks and read by the scroll listener: they stop it from
 * starting a second page while one is loading, and they stop paging after a short page. Row
 * actions like posts, open comments, profiles and likers, and through showMoreOptionDialog delete,
 * save, share or report a post.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerel.instab.adapter.FeedListViewAdapter;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.FeedDTO;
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

/**
 * Implements OnRefreshListener so the pull-to-refresh layout set up in onCreate calls
 * onRefreshStarted on this activity.
 */
public class ExtraFeedActivity extends Activity implements OnRefreshListener {

    /**
     * Hidden while the first load's circular spinner shows, and made visible again by the success
     * and failure callbacks of all three retrieve methods.
     */
    private ListView animatedListView;

    /**
     * Given feedList in onCreate; callbacks change feedList in place and then call
     * notifyDataSetChanged on this adapter.
     */
    private FeedListViewAdapter postListAdapter;

    private int viewResourceId = R.layout.feed_list_item;

    /**
     * Source keys from the intent, where 0 and null mean unset. When more than one is set,
     * featuredFeedID wins over feedID, which wins over tagKeyword, both in onCreate and in
     * onRefreshStarted.
     */
    private long feedID = 0;
    private long featuredFeedID = 0;
    /**
     * 1-based page of the featured feed. It is incremented before a next-page request, reset to 1
     * on the first load and on refresh, and decremented when a next page fails.
     */
    private int feedPage = 1;
    private String tagKeyword = null;

    /**
     * Posts in display order. Each successful response appends to it, or clears it first when
     * clearAll is true, and a deleted post is removed once the server confirms.
     */
    public ArrayList<FeedDTO> feedList = new ArrayList<FeedDTO>();

    /**
     * Starts true so the scroll listener requests no next page until the first response arrives;
     * the result callbacks of all three retrieve methods set it back to false.
     */
    private boolean loadingMore = true;
    /**
     * Set once a page returns fewer than 10 items. After that, scrolling to the bottom starts no
     * further requests until a pull to refresh re-arms paging.
     */
    private boolean noMoreData = false;

    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * The circular spinner covers the first load; the bottom bar covers a next page, started in
     * onScroll and stopped by the result callbacks.
     */
    private CircularProgressBar circularLoadingView;
    private SmoothProgressBar bottomProgressBar;

    /**
     * The same instance is both the ListView's scroll listener and an argument to the adapter.
     */
    private SpeedScrollListener speedScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extrafeedpage);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Back");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            feedID = extras.getLong("feedID");
            featuredFeedID = extras.getLong("featuredFeedID");
            tagKeyword = extras.getString("tagKeyword");
        } else {
            Uri data = getIntent().getData();
            tagKeyword = data.toString().split("/")[3];
            tagKeyword = tagKeyword.substring(1);
        }
        // Extras that carry none of the three keys give 0, 0 and null, so the data URI is parsed
        // here as well. Either parse requires getData() to be non-null.
        if (feedID == 0 && featuredFeedID == 0 && tagKeyword == null) {
            Uri data = getIntent().getData();
            tagKeyword = data.toString().split("/")[3];
            tagKeyword = tagKeyword.substring(1);
        }

        // Both indicators start hidden; the source branch at the end of onCreate shows the
        // circular one for the first load.
        circularLoadingView = (CircularProgressBar) findViewById(R.id.extraFeedLoadingView);
        circularLoadingView.setVisibility(View.INVISIBLE);

        bottomProgressBar = (SmoothProgressBar) findViewById(R.id.bottomProgressBar);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        bottomProgressBar.progressiveStop();

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.extrafeed_ptr_layout);

        // Now setup the PullToRefreshLayout
        ActionBarPullToRefresh.from(this)
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);

        animatedListView = (ListView) findViewById(R.id.extra_list);
        // onScrollStateChanged is left empty; only onScroll drives paging.
        speedScrollListener = new SpeedScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging runs only after a full first page of at least 10 posts, only while no
                // short page has arrived, and never for a single post.
                if (feedList.size() >= 10 && noMoreData == false && feedID == 0) {
                    final int lastItem = firstVisibleItem + visibleItemCount;
                    // lastItem equals totalItemCount when the last row is on screen. For example,
                    // first 5 with 5 visible of 10 total gives 10 == 10 and loads more.
                    if (lastItem == totalItemCount) {
                        if (loadingMore == false) {
                            // Set before the request so the many onScroll calls that follow while
                            // the bottom stays visible start no duplicate request.
                            loadingMore = true;

                            if (featuredFeedID != 0) {
                                // Featured mode pages by number; its onFailure decrements feedPage
                                // again, so a retry asks for the same page.
                                feedPage++;
                                retrieveFeaturedFeed(false, feedPage);

                                bottomProgressBar.setVisibility(View.VISIBLE);
                                bottomProgressBar.progressiveStart();
                            } else if (tagKeyword != null) {
                                // Tag mode pages by cursor: the createdAt of the last loaded post,
                                // which the size check above guarantees exists.
                                retrieveTagFeed(false, (feedList.get(feedList.size() - 1).log.createdAt));

                                bottomProgressBar.setVisibility(View.VISIBLE);
                                bottomProgressBar.progressiveStart();
                            }
                         }
                    }

                }
            }
        };

        // objectMapper is declared further down as a field initializer, and field initializers run
        // before onCreate, so it is already set here.
        postListAdapter = new FeedListViewAdapter(this, viewResourceId, feedList, objectMapper, speedScrollListener);
        animatedListView.setAdapter(postListAdapter);
        animatedListView.setOnScrollListener(speedScrollListener);

        // The list stays invisible behind the circular spinner until the first callback, success
        // or failure, swaps the two.
        if (featuredFeedID != 0) {
            feedPage = 1;
            circularLoadingView.setVisibility(View.VISIBLE);
            animatedListView.setVisibility(View.INVISIBLE);
            retrieveFeaturedFeed(true, feedPage);
        } else if (feedID != 0) {
            circularLoadingView.setVisibility(View.VISIBLE);
            animatedListView.setVisibility(View.INVISIBLE);
            retrieveFeed(true);
        } else if (tagKeyword != null) {
            circularLoadingView.setVisibility(View.VISIBLE);
            animatedListView.setVisibility(View.INVISIBLE);
            retrieveTagFeed(true, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();

        switch(id)
        {
            // The Up arrow enabled in onCreate just finishes this activity.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Binds one FeedDTO to one row view. Every text, image and listener is set on each branch of
     * each condition, so a view bound before for another post keeps none of that post's state.
     */
    private AnimatedListViewObjectMapper objectMapper = new AnimatedListViewObjectMapper() {
        @Override
        public void bindObjectToView(Object object, View v) {
            final FeedDTO feed = (FeedDTO)object;

            TextView feedCaption = (TextView)v.findViewById(R.id.feedCaption);
            feedCaption.setText(feed.story);

            RelativeLayout feedCaptionWrapper = (RelativeLayout)v.findViewById(R.id.feedCaptionWrapper);
            if (feed.story != null && feed.story.length() != 0) {
                Pattern pattern = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
                String scheme = "content://com.vallerel.instab.extrafeedactivity/";
                Linkify.addLinks(feedCaption, pattern, scheme);

                // A non-empty caption makes the wrapper wrap its text; an empty or null caption
                // sets the height to 0, so no blank band remains.
                ViewGroup.LayoutParams params = feedCaptionWrapper.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                feedCaptionWrapper.setLayoutParams(params);
                feedCaptionWrapper.requestLayout();
            } else {
                feedCaptionWrapper.getLayoutParams().height = 0;
                feedCaptionWrapper.requestLayout();
            }

            TextView nameLabel = (TextView)v.findViewById(R.id.usernameLabel);
            nameLabel.setText(feed.log.createdBy.name);

            final TextView likeCountLabel = (TextView)v.findViewById(R.id.likeCountLabel);
            // Above zero likes, the label is blue and opens the likers list, and it is singular
            // only at exactly 1 ("1 like", "2 likes"). At zero it is black, reads "0 likes" and
            // its click listener is cleared.
            if (feed.likeCount > 0) {
                likeCountLabel.setTextColor(getResources().getColor(R.color.instaB_blue));
                likeCountLabel.setText(feed.likeCount + (feed.likeCount > 1 ? " likes" : " like"));
                likeCountLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent likeIntent = new Intent(ExtraFeedActivity.this, LikeListActivity.class);
                        likeIntent.putExtra("feedID", feed.id);
                        likeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(likeIntent);
                    }
                });
            } else {
                likeCountLabel.setTextColor(Color.BLACK);
                likeCountLabel.setText(feed.likeCount + " likes");
                likeCountLabel.setOnClickListener(null);
            }

            TextView commentCountLabel = (TextView)v.findViewById(R.id.commentCountLabel);
            // The text is plural only above 1; the label opens comments whatever the count.
            if (feed.commentCount > 1) {
                commentCountLabel.setText(feed.commentCount + " comments");
            } else {
                commentCountLabel.setText(feed.commentCount + " comment");
            }
            commentCountLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post reaches the comment screen through StaticData as well as by id in
                    // the extra; the comment icon below does the same.
                    StaticData.setSelectedFeedForComment(feed);

                    Intent commentIntent = new Intent(ExtraFeedActivity.this, CommentFragment.class);
                    commentIntent.putExtra("feedID", feed.id);
                    startActivity(commentIntent);
                }
            });

            // The post's local date string is parsed with the server date format and shown
            // relative to now at minute resolution, such as "5 minutes ago".
            Date date = Util.convertStringToDate(feed.getLocalDate(), Constants.serverDateFormat);
            String dateString = DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
            TextView relativeDayLabel = (TextView)v.findViewById(R.id.datetimeLabel);
            relativeDayLabel.setText(dateString);

            final ImageView feedImage = (ImageView)v.findViewById(R.id.feedImageView);
            // The placeholder is set before the fetch, so a reused view shows no earlier photo
            // while this post's photo loads into it; the profile image is cleared the same way.
            feedImage.setImageResource(R.drawable.emptyfeed);
            InstaBAPI.retrieveFeedPhoto(feed.image.id, feedImage);

            ImageView profileImage = (ImageView)v.findViewById(R.id.profileImageView);
            profileImage.setImageResource(android.R.color.transparent);
            InstaBAPI.retrievProfilePhoto(feed.log.createdBy.id, profileImage);
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Profile Section
                    Intent extraProfileIntent = new Intent(ExtraFeedActivity.this, ExtraProfileActivity.class);
                    extraProfileIntent.putExtra("profileUserID", feed.log.createdBy.id);
                    extraProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(extraProfileIntent);
                }
            });

            ImageView commentIcon = (ImageView)v.findViewById(R.id.commentIconImageView);
            commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaticData.setSelectedFeedForComment(feed);

                    Intent commentIntent = new Intent(ExtraFeedActivity.this, CommentFragment.class);
                    commentIntent.putExtra("feedID", feed.id);
                    startActivity(commentIntent);
                }
            });

            // The icon reflects feed.isLiked at bind time; the click handler below flips it.
            final ImageView likeIcon = (ImageView)v.findViewById(R.id.likeIconImageView);
            if (feed.isLiked == true) {
                likeIcon.setImageResource(R.drawable.pacifier_liked);
            } else {
                likeIcon.setImageResource(R.drawable.pacifier_like);
            }
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is applied locally before the server call: icon, isLiked and
                    // likeCount change at once, and both DataHandlers do nothing with the result,
                    // so the local state stays as set here whatever the server answers.
                    if (feed.isLiked == true) {
                        likeIcon.setImageResource(R.drawable.pacifier_like);
                        feed.isLiked = false;
                        // Unliking never lowers likeCount below 0.
                        if (feed.likeCount > 0) {
                            feed.likeCount = feed.likeCount - 1;
                        }

                        InstaBAPI.dislikeFeed(feed.id, new DataHandler<StatusDTO>(StatusDTO.class) {
                            @Override
                            public void onSuccess(StatusDTO statusDTO) {

                            }

                            @Override
                            public void onFailure(StatusDTO statusDTO) {

                            }
                        });
                    } else {
                        likeIcon.setImageResource(R.drawable.pacifier_liked);
                        feed.isLiked = true;
                        feed.likeCount ++;

                        InstaBAPI.likeFeed(feed.id, new DataHandler<StatusDTO>(StatusDTO.class) {
                            @Override
                            public void onSuccess(StatusDTO statusDTO) {

                            }

                            @Override
                            public void onFailure(StatusDTO statusDTO) {

                            }
                        });
                    }

                    // The label is updated at once for this row, ahead of the rebind.
                    if (feed.likeCount > 1) {
                        likeCountLabel.setText(feed.likeCount + " likes");
                    } else {
                        likeCountLabel.setText(feed.likeCount + " like");
                    }
                    // Built again, the row's label turns blue and opens the likers once there are any.
                    postListAdapter.notifyDataSetChanged();
                }
            });

            ImageView moreIcon = (ImageView)v.findViewById(R.id.moreIconImageView);
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // feedImage is passed so save and share can take the bitmap this row currently
                    // displays.
                    showMoreOptionDialog(feed, feedImage);
                }
            });
        }
    };

    /**
     * Own posts, as decided by IBCache.isOwnFeed on the author id, get the menu from
     * R.array.feed_more_option, whose positions 0, 1 and 2 run delete, save and share. Other posts
     * get the report menu from R.array.feed_report_option. Both dialogs use the Holo light dialog
     * theme and a Cancel button that only dismisses.
     */
    public void showMoreOptionDialog(final FeedDTO feed, final ImageView imageView) {

        if (IBCache.isOwnFeed(feed.log.createdBy.id)) {
            ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Holo_Light_Dialog );
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle("Option");
            builder.setItems(R.array.feed_more_option, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogResult, int result) {
                    dialogResult.dismiss();

                    // The progress dialog is shown before the chosen action; each of the three
                    // branches below dismisses it on all of its outcomes.
                    final ProgressDialog pd = ProgressDialog.show(ExtraFeedActivity.this, "", "", true, true);
                    pd.show();

                    if (result == 0) { // Delete
                        InstaBAPI.deleteFeed(feed.id, new DataHandler<StatusDTO>(StatusDTO.class) {
                            @Override
                            public void onSuccess(StatusDTO statusDTO) {
                                pd.dismiss();

                                // The post is removed only after the server confirms; List.remove
                                // finds it through FeedDTO.equals.
                                feedList.remove(feed);
                                postListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(StatusDTO statusDTO) {
                                pd.dismiss();
                            }
                        });
                    } else if (result == 1) { // Save
                        try {
                            // The bitmap is read from the row's ImageView, so the saved image is
                            // the one displayed. A drawable that is not a BitmapDrawable throws
                            // ClassCastException, which the catch below turns into the error
                            // alert.
                            Bitmap feedBitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();

                            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                            Util.createDirIfNotExists("InstaB Photos");
                            // The file name carries a timestamp to the second, so two saves within
                            // the same second write to the same file.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            File file = new File(extStorageDirectory, "/InstaB Photos/instab_" + timeStamp + ".png");

                            OutputStream fOut = new FileOutputStream(file);
                            try {
                                // PNG is lossless, so the quality value 100 has no effect; close
                                // runs in finally even when compress or flush throws.
                                feedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                            } finally {
                                fOut.close();
                            }

                            // The media scanner broadcast makes the new file visible to gallery
                            // apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                            pd.dismiss();
                            Util.showAlertDialog(ExtraFeedActivity.this, "Saved to Gallery", "Your photo is saved to phone photo gallery.");
                        } catch (Exception e) {
                            pd.dismiss();
                            Util.showAlertDialog(ExtraFeedActivity.this, "Ops", "Something is not right. Please try again later.");
                        }

                    } else if (result == 2) { // Share

                        try {

                            // Share writes the file exactly as save does but skips the scan, then
                            // offers it through an ACTION_SEND chooser as a file URI of type
                            // image/png.
                            Bitmap feedBitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();

                            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                            Util.createDirIfNotExists("InstaB Photos");
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            File file = new File(extStorageDirectory, "/InstaB Photos/instab_" + timeStamp + ".png");

                            OutputStream fOut = new FileOutputStream(file);
                            try {
                                feedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                            } finally {
                                fOut.close();
                            }


                            pd.dismiss();

                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            share.setType("image/png");
                            startActivity(Intent.createChooser(share, "Share InstaB Photo to.."));

                        } catch (Exception e) {
                            pd.dismiss();
                            Util.showAlertDialog(ExtraFeedActivity.this, "Ops", "Something is not right. Please try again later.");
                        }

                    }
                }
            });
            builder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogResult, int id) {
                    dialogResult.dismiss();
                }
            });

            builder.show();
        } else {
            ContextThemeWrapper ctw = new ContextThemeWrapper( this, android.R.style.Theme_Holo_Light_Dialog );
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            builder.setTitle("Report Inappropriate");
            builder.setItems(R.array.feed_report_option, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogResult, int reportResult) {
                    dialogResult.dismiss();

                    final ProgressDialog pd = ProgressDialog.show(ExtraFeedActivity.this, "", "", true, true);
                    pd.show();

                    // The same array fills the menu, so reportResult indexes it and the chosen
                    // reason's text itself is sent.
                    String [] reportOption = getResources().getStringArray(R.array.feed_report_option);
                    InstaBAPI.reportFeed(feed.id, reportOption[reportResult], new DataHandler<StatusDTO>(StatusDTO.class) {
                        @Override
                        public void onSuccess(StatusDTO statusDTO) {
                            pd.dismiss();
                            Util.showAlertDialog(ExtraFeedActivity.this, "Done", "Photo reported. Thanks.");
                        }

                        @Override
                        public void onFailure(StatusDTO statusDTO) {
                            pd.dismiss();
                            Util.showAlertDialog(ExtraFeedActivity.this, "Ops", "Something is not right. Please try again later.");
                        }
                    });
                }
            });
            builder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogResult, int id) {
                    dialogResult.dismiss();
                }
            });

            builder.show();
        }
    }

    /**
     * Fetches page currentPage of the featured collection. With clearAll true (first load and
     * refresh) the list is replaced; with false a next page is appended. A page with fewer than 10
     * posts marks the end: a page of 7 sets noMoreData and stops further scroll paging.
     */
    public void retrieveFeaturedFeed(final boolean clearAll, int currentPage) {

        InstaBAPI.fetchFeaturedFeeds(featuredFeedID, currentPage, 0, new DataHandler<FeedDTO>(FeedDTO.class) {
            @Override
            public void onSuccessArray(ArrayList<FeedDTO> feedResultList) {
                // Released first so the next bottom scroll can page once this result is shown.
                loadingMore = false;
                mPullToRefreshLayout.setRefreshComplete();

                if (clearAll) {
                    feedList.clear();
                }

                if (feedResultList.size() < 10) {
                    noMoreData = true;
                }

                for (FeedDTO feedDTO : feedResultList) {
                    feedList.add(feedDTO);
                }

                circularLoadingView.setVisibility(View.INVISIBLE);
                animatedListView.setVisibility(View.VISIBLE);

                bottomProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.progressiveStop();

                postListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(FeedDTO feedDTO) {

            }

            // Failure leaves feedList unchanged and restores the spinners and the list. A failed
            // next page takes its page number back, so the next scroll asks for it again.
            @Override
            public void onFailure(FeedDTO feedDTO) {
                mPullToRefreshLayout.setRefreshComplete();
                if (!clearAll) {
                    feedPage--;
                }

                circularLoadingView.setVisibility(View.INVISIBLE);
                animatedListView.setVisibility(View.VISIBLE);

                bottomProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.progressiveStop();

                loadingMore = false;
            }
        });
    }

    /**
     * Loads one post by feedID. Both calls in this class pass clearAll true, so the list ends up
     * holding only that post; the scroll listener never pages this mode because it requires feedID
     * == 0.
     */
    public void retrieveFeed(final boolean clearAll) {
        InstaBAPI.readFeed(feedID, new DataHandler<FeedDTO>(FeedDTO.class) {
            @Override
            public void onSuccess(FeedDTO feedDTO) {

                loadingMore = false;
                mPullToRefreshLayout.setRefreshComplete();

                if (clearAll) {
                    feedList.clear();
                }

                feedList.add(feedDTO);

                circularLoadingView.setVisibility(View.INVISIBLE);
                animatedListView.setVisibility(View.VISIBLE);

                bottomProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.progressiveStop();

                postListAdapter.notifyDataSetChanged();
            }

            // Failure leaves the list as it was and only restores the indicators and the scroll
            // guard.
            @Override
            public void onFailure(FeedDTO feedDTO) {
                mPullToRefreshLayout.setRefreshComplete();

                circularLoadingView.setVisibility(View.INVISIBLE);
                animatedListView.setVisibility(View.VISIBLE);

                bottomProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.progressiveStop();

                loadingMore = false;
            }
        });
    }

    /**
     * Fetches posts for tagKeyword. A null date asks for the first page; otherwise the createdAt
     * of the last loaded post serves as the cursor. The clearAll and short-page rules match
     * retrieveFeaturedFeed.
     */
    public void retrieveTagFeed(final boolean clearAll, String date) {

        InstaBAPI.fetchFeedsByTag(date, tagKeyword, new DataHandler<FeedDTO>(FeedDTO.class) {
            @Override
            public void onSuccessArray(ArrayList<FeedDTO> feedResultList) {
                loadingMore = false;
                mPullToRefreshLayout.setRefreshComplete();

                if (clearAll) {
                    feedList.clear();
                }

                if (feedResultList.size() < 10) {
                    noMoreData = true;
                }

                for (FeedDTO feedDTO : feedResultList) {
                    feedList.add(feedDTO);
                }

                circularLoadingView.setVisibility(View.INVISIBLE);
                animatedListView.setVisibility(View.VISIBLE);

                bottomProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.progressiveStop();

                postListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(FeedDTO feedDTO) {

            }

            @Override
            public void onFailure(FeedDTO feedDTO) {
                // There is no counter to roll back: feedList is unchanged on failure, so the next
                // bottom scroll sends the same cursor again.
                mPullToRefreshLayout.setRefreshComplete();

                circularLoadingView.setVisibility(View.INVISIBLE);
                animatedListView.setVisibility(View.VISIBLE);

                bottomProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.progressiveStop();

                loadingMore = false;
            }
        });
    }

    /**
     * Pull-to-refresh resets featured paging to page 1 and replaces the list; it can page on again.
     * A single feed is simply reloaded. A tag feed reloads its first page and can page on again.
     */
    @Override
    public void onRefreshStarted(View view) {
        // A single post never pages, since onScroll requires feedID == 0, so noMoreData is left
        // alone in that branch.
        if (featuredFeedID != 0) {
            feedPage = 1;
            noMoreData = false;
            retrieveFeaturedFeed(true, feedPage);
        } else if (feedID != 0) {
            retrieveFeed(true);
        } else if (tagKeyword != null) {
            noMoreData = false;
            retrieveTagFeed(true, null);
        }
    }


}
