/*
 * Shows one user's profile and that user's feed entries in a single list, with the UserDTO at
 * position 0 and FeedDTOs after it, appended page by page. retrieveProfile fetches the user,
 * replaces the list with it and then calls retrieveFeed for the first page; scrolling to the
 * bottom calls retrieveFeed again with the last entry's creation time as cursor. loadingMore and
 * noMoreData are shared by the scroll listener and the feed callbacks and limit paging to one
 * request at a time until a short page arrives. The objectMapper callback, passed to the adapter,
 * opens a per-entry dialog that lets the owner delete, save or share a photo and lets anyone else
 * report it.
 */
package com.vallerel.instab;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallerel.instab.adapter.ProfileAdapterObjectMapper;
import com.vallerel.instab.adapter.ProfileListAdpater;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ProfileFragment extends Fragment implements OnRefreshListener {

    /**
     * Mixed list handed to the adapter: the UserDTO at position 0 once loaded, FeedDTOs after it;
     * changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<DTO> profileList = new ArrayList<DTO>();
    private ProfileListAdpater adapter;
    private ListView listView;
    private CircularProgressBar circularloadingView;
    private SmoothProgressBar bottomProgressBar;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Id of the shown user, read from the arguments; it is sent with both the user and feed
     * requests and compared with the cached own id.
     */
    private long profileUserID;
    /**
     * Starts true so scrolling cannot page before the first feed response; only the feed callbacks
     * clear it.
     */
    private boolean loadingMore = true;
    /**
     * Set when a feed page holds fewer than 10 entries; a pull resets it.
     */
    private boolean noMoreData = false;
    /**
     * Redraws the rows from profileList each time the fragment starts; the adapter is built
     * earlier in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment needs an arguments bundle; Bundle.getLong returns 0 if the profileUserID
        // key is missing.
        profileUserID = getArguments().getLong("profileUserID");

        // Both shared selections are cleared before loading so a previous profile's user does not
        // stay in StaticData; a successful load sets exactly one of them again.
        StaticData.selectedUserForEdit = null;
        StaticData.selectedUserForMessage = null;

        View rootView = inflater.inflate(R.layout.fragment_profile, container,
                false);

        Util.setAnalyticsView(Constants.GA_UserProfilePage);

        circularloadingView = (CircularProgressBar) rootView
                .findViewById(R.id.profileLoadingView);
        circularloadingView.setVisibility(View.INVISIBLE);

        bottomProgressBar = (SmoothProgressBar) rootView
                .findViewById(R.id.bottomProgressBar);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        bottomProgressBar.progressiveStop();

        mPullToRefreshLayout = (PullToRefreshLayout) rootView
                .findViewById(R.id.ptr_layoutProfile);

        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
                .listener(this).setup(mPullToRefreshLayout);

        listView = (ListView) rootView.findViewById(R.id.profile_list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The user row counts toward both the 10-row threshold and totalItemCount.
                // Example: user plus 10 feeds is 11 rows; firstVisibleItem 5 plus visibleItemCount
                // 6 is 11, so with nothing pending retrieveFeed runs with the last feed's
                // createdAt. With 10 or more rows the last one is a FeedDTO, which makes the cast
                // hold.
                if (profileList.size() >= 10) {
                    if (!noMoreData) {
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        if ((lastInScreen == totalItemCount) && !loadingMore) {
                            loadingMore = true;
                            FeedDTO lastFeed = (FeedDTO) profileList
                                    .get(profileList.size() - 1);
                            retrieveFeed(lastFeed.log.createdAt, 0, null);
                            bottomProgressBar.setVisibility(View.VISIBLE);
                            bottomProgressBar.progressiveStart();
                        }
                    }
                }
            }
        });

        // objectMapper is set by a field initializer, which runs when the fragment is constructed,
        // so it is already non-null here.
        adapter = new ProfileListAdpater(getActivity(), profileList,
                objectMapper);
        listView.setAdapter(adapter);

        // Loading starts at view creation, so each recreation of the view fetches the profile and
        // first feed page again.
        retrieveProfile();

        return rootView;
    }

    /**
     * A pull rebuilds everything: retrieveProfile clears the list, so the feed is reloaded from
     * its first page rather than appended to.
     */
    @Override
    public void onRefreshStarted(View view) {
        noMoreData = false;
        retrieveProfile();
    }

    /**
     * Hides the list behind the spinner while loading. The spinner and pull indicator are ended by
     * the feed callbacks on success, or by the user request's own failure callback, which shows
     * the list again unchanged.
     */
    public void retrieveProfile() {
        circularloadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);

        InstaBAPI.readUser(profileUserID, new DataHandler<UserDTO>(
                UserDTO.class) {
            @Override
            public void onSuccess(final UserDTO data) {
                // The list is reduced to just the user before the first feed page is chained, so
                // older feed entries never survive a reload.
                profileList.clear();
                profileList.add(data);
                adapter.notifyDataSetChanged();

                // The owner's own profile is published for editing and anyone else's for
                // messaging; the other slot stays as cleared in onCreateView.
                if (IBCache.getOwnID() == profileUserID) {
                    StaticData.selectedUserForEdit = data;
                } else {
                    StaticData.selectedUserForMessage = data;
                }

                retrieveFeed(null, 0, null);
            }

            @Override
            public void onFailure(UserDTO data) {
                mPullToRefreshLayout.setRefreshComplete();
                circularloadingView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requests one feed page for profileUserID with privateOnly 0 and the given meta; a null date
     * asks for the first page. Results arrive through onSuccessArray.
     */
    public void retrieveFeed(String date, long byWho, String meta) {
        int privateOnly = 0;

        InstaBAPI.fetchFeeds(date, profileUserID,
                privateOnly, meta, new DataHandler<FeedDTO>(FeedDTO.class) {

                    @Override
                    public void onSuccessArray(ArrayList<FeedDTO> array) {
                        loadingMore = false;
                        mPullToRefreshLayout.setRefreshComplete();

                        if (array.size() < 10) {
                            noMoreData = true;
                        }

                        for (FeedDTO feedDTO : array) {
                            profileList.add(feedDTO);
                        }

                        circularloadingView.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.INVISIBLE);
                        bottomProgressBar.progressiveStop();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(FeedDTO data) {
                    }

                    @Override
                    public void onFailure(FeedDTO data) {
                        // Leaves profileList unchanged and clears loadingMore; since the last
                        // entry is the same, the next scroll to the bottom asks for the same page
                        // again.
                        mPullToRefreshLayout.setRefreshComplete();
                        circularloadingView.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.INVISIBLE);
                        bottomProgressBar.progressiveStop();
                        loadingMore = false;
                    }
                });
    }

    /**
     * Handed to the adapter, which calls showMoreOptionDialog for an entry's image.
     * IBCache.isOwnFeed on the entry creator's id decides between the owner's option menu and the
     * report menu.
     */
    private ProfileAdapterObjectMapper objectMapper = new ProfileAdapterObjectMapper() {
        @Override
        public void showMoreOptionDialog(final FeedDTO feedDTO,
                                         final ImageView imageView) {
            // Owner branch: the chosen index is handled as 0 delete, 1 save to gallery, 2 share,
            // so the order of R.array.feed_more_option must match these indices.
            if (IBCache.isOwnFeed(feedDTO.log.createdBy.id)) {
                final Context ctw = new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Option");
                builder.setItems(R.array.feed_more_option,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogResult,
                                                int which) {

                                dialogResult.dismiss();
                                // Indeterminate and cancelable progress dialog; the delete, save
                                // and share branches each dismiss it on success and on failure.
                                final ProgressDialog pd = ProgressDialog.show(
                                        getActivity(), "", "", true, true);

                                pd.show();

                                if (which == 0) {
                                    // The entry is removed only after the server reports success;
                                    // List.remove(Object) finds it by equals, here the same
                                    // FeedDTO instance the row was built from.
                                    InstaBAPI.deleteFeed(feedDTO.id,
                                            new DataHandler<StatusDTO>(
                                                    StatusDTO.class) {

                                                @Override
                                                public void onSuccess(
                                                        StatusDTO data) {
                                                    pd.dismiss();
                                                    profileList.remove(feedDTO);
                                                    adapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure(
                                                        StatusDTO data) {
                                                    pd.dismiss();
                                                }
                                            });
                                } else if (which == 1) {
                                    // Uses the bitmap the row's ImageView currently shows; the
                                    // cast expects a BitmapDrawable, and any other or missing
                                    // drawable throws into the catch below.
                                    try {
                                        Bitmap bitmap = ((BitmapDrawable) imageView
                                                .getDrawable()).getBitmap();

                                        String path = Environment
                                                .getExternalStorageDirectory()
                                                .toString();
                                        Util.createDirIfNotExists("InstaB Photos");

                                        // Names the file to the second, as
                                        // instab_yyyyMMdd_HHmmss.png; two saves within one second
                                        // get the same name and the second overwrites the first.
                                        String timeStamp = new SimpleDateFormat(
                                                "yyyyMMdd_HHmmss").format(new Date());

                                        File file = new File(path,
                                                "/InstaB Photos/instab_"
                                                        + timeStamp + ".png");

                                        OutputStream fOut = new FileOutputStream(
                                                file);
                                        try {
                                            // Quality 100 is passed, and PNG is lossless, so the
                                            // full bitmap is written.
                                            bitmap.compress(
                                                    Bitmap.CompressFormat.PNG, 100,
                                                    fOut);
                                            fOut.flush();
                                        } finally {
                                            // Closing in finally releases the file even if
                                            // compress or flush throws; the exception still
                                            // reaches the catch below.
                                            fOut.close();
                                        }
                                        // The media scanner broadcast makes the new file show up
                                        // in the gallery.
                                        getActivity()
                                                .sendBroadcast(
                                                        new Intent(
                                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                                (Uri
                                                                        .fromFile(file))));

                                        pd.dismiss();
                                        Util.showAlertDialog(getActivity(),
                                                "Saved to Gallery",
                                                "Your photo is saved to phone photo gallery.");
                                    } catch (Exception e) {
                                        pd.dismiss();
                                        Util.showAlertDialog(getActivity(),
                                                "Ops",
                                                "Something is not right. Please try again later.");
                                    }
                                } else if (which == 2) {
                                    // Writes the PNG the same way as saving but skips the media
                                    // scan, and instead offers a file Uri to other apps through an
                                    // ACTION_SEND chooser.
                                    try {
                                        Bitmap bitmap = ((BitmapDrawable) imageView
                                                .getDrawable()).getBitmap();

                                        String path = Environment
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
                                        // The progress dialog closes before the chooser opens, so
                                        // it is not left over the share screen.
                                        pd.dismiss();

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                                Uri.fromFile(file));
                                        shareIntent.setType("image/png");
                                        getActivity().startActivity(
                                                Intent.createChooser(shareIntent,
                                                        "Share InstaB Photo to.."));
                                    } catch (Exception e) {
                                        pd.dismiss();
                                        Util.showAlertDialog(getActivity(),
                                                "Ops",
                                                "Something is not right. Please try again later.");
                                    }
                                }
                            }
                        });

                // Cancel only closes the menu; nothing is sent.
                builder.setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogResult,
                                                int id) {
                                dialogResult.dismiss();
                            }
                        });

                builder.show();
            } else {
                // Report branch for entries the user does not own: items come from
                // R.array.feed_report_option.
                final Context ctw = new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle("Report Inappropriate");
                builder.setItems(R.array.feed_report_option,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogResult,
                                                int which) {

                                dialogResult.dismiss();
                                final ProgressDialog pd = ProgressDialog.show(
                                        getActivity(), "", "", true, true);

                                pd.show();
                                // The reason is read from the same array that filled the menu, so
                                // the text sent always matches the item tapped.
                                String[] reasonArray = getActivity()
                                        .getResources().getStringArray(
                                                R.array.feed_report_option);

                                // Reporting leaves profileList unchanged; the user only sees a
                                // confirmation or an error alert.
                                InstaBAPI.reportFeed(feedDTO.id,
                                        reasonArray[which],
                                        new DataHandler<StatusDTO>(
                                                StatusDTO.class) {
                                            @Override
                                            public void onSuccess(StatusDTO data) {
                                                pd.dismiss();
                                                Util.showAlertDialog(
                                                        getActivity(),
                                                        "Done",
                                                        "Photo reported. Thanks.");
                                            }

                                            @Override
                                            public void onFailure(StatusDTO data) {
                                                pd.dismiss();

                                                Util.showAlertDialog(
                                                        getActivity(),
                                                        "Ops",
                                                        "Something is not right. Please try again later.");
                                            }
                                        });
                            }
                        });

                builder.setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogResult,
                                                int id) {
                                dialogResult.dismiss();
                            }
                        });

                builder.show();
            }
        }
    };
}
