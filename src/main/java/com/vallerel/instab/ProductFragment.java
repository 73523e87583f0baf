/*
 * Shows a paged, filterable product list: the action bar's list navigation picks a filter, a
 * filter change or a pull-to-refresh reloads from the first page, and scrolling to the bottom asks
 * for the next page keyed by the last product's creation time. Every request goes through
 * retrieveProducts, whose success callback either replaces or appends to productList and then
 * chooses between the spinner, the list and the empty view. The flags loadingMore and noMoreData
 * are shared by the scroll listener and the callbacks, so scrolling sends one page request at a
 * time and stops once a short page arrives. A floating button jumps back to the top; it shows
 * while scrolling upward and fades out once scrolling stops.
 */
package com.vallerel.instab;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vallerel.instab.adapter.FeedFilterNavigationAdapter;
import com.vallerel.instab.adapter.ProductListViewAdapter;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.ProductDTO;
import com.vallerel.instab.model.ProductWrapperDTO;
import com.vallerel.instab.model.SpinnerNavItem;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ProductFragment extends Fragment implements
        OnRefreshListener, ActionBar.OnNavigationListener {

    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced; the scroll listener casts its last entry to
     * ProductDTO to build the paging cursor.
     */
    public ArrayList<DTO> productList;
    private RelativeLayout noItemView;
    private CircularProgressBar circularLoadingView;
    private Button tapTopButton;
    private ListView animatedListView;
    private SmoothProgressBar bottomProgressBar;
    private int viewResourceId = R.layout.product_list_item;
    private ProductListViewAdapter productListAdapter;
    private FeedFilterNavigationAdapter productFilterAdapter;
    /**
     * Starts true so the scroll listener cannot ask for a page before the first response; it is
     * cleared by the failure callback and by any success that is not dropped as stale.
     */
    private boolean loadingMore = true;
    /**
     * Set when a response holds fewer than 10 products; a refresh or filter change resets it so
     * paging can resume.
     */
    private boolean noMoreData = false;
    /**
     * Counts the times a response replaced the list, so a page asked for before then is dropped.
     */
    private int reloads = 0;
    /**
     * First visible position from the previous onScroll call, compared with the new one to tell
     * upward from downward scrolling.
     */
    private int scrollLastVisibleItem = 0;
    /**
     * True while the top button's fade runs, so a second idle state does not start another fade
     * over it.
     */
    private boolean animationStarted = false;
    /**
     * Set by an upward scroll during the fade; the fade's end then keeps the button instead of
     * hiding it.
     */
    private boolean didScrollAfterStart = false;
    /**
     * Index of the selected navigation item, mapped to a filter string in retrieveProducts.
     */
    private int filterType = 0;
    private ArrayList<SpinnerNavItem> navSpinner;
    private PullToRefreshLayout mPullToRefreshLayout;
    private SpeedScrollListener speedScrollListener;

    /**
     * Redraws the rows from the current productList each time the fragment starts; the adapter
     * exists by then because onCreateView runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        productListAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_products, container,
                false);

        // Records the analytics view for this page once per view creation.
        Util.setAnalyticsView(Constants.GA_ProductPage);

        getActivity().getActionBar().setNavigationMode(
                ActionBar.NAVIGATION_MODE_LIST);
        getActivity().getActionBar().setTitle("");
        getActivity().getActionBar().setIcon(R.drawable.ic_instab);

        // The index of each item here is what filterType holds, so adding or reordering items must
        // be matched by the branches in retrieveProducts.
        navSpinner = new ArrayList<SpinnerNavItem>();
        navSpinner.add(new SpinnerNavItem("All", 0));
        navSpinner.add(new SpinnerNavItem("Near By", 0));
        navSpinner.add(new SpinnerNavItem("Recommendation", 0));
        navSpinner.add(new SpinnerNavItem("Followed", 0));

        productFilterAdapter = new FeedFilterNavigationAdapter(getActivity(),
                navSpinner);

        // onCreateView sends no request itself; loading is left to onNavigationItemSelected and
        // onRefreshStarted.
        getActivity().getActionBar().setListNavigationCallbacks(
                productFilterAdapter, this);

        noItemView = (RelativeLayout) rootView
                .findViewById(R.id.product_noItemsView);
        noItemView.setVisibility(View.INVISIBLE);

        circularLoadingView = (CircularProgressBar) rootView
                .findViewById(R.id.productLoadingView);
        circularLoadingView.setVisibility(View.INVISIBLE);
        animatedListView = (ListView) rootView.findViewById(R.id.product_list);

        tapTopButton = (Button) rootView.findViewById(R.id.btnProductTop);
        tapTopButton.setVisibility(View.INVISIBLE);
        // Jumps to the first row and hides the button and the bottom bar; a page request already
        // sent is not cancelled and still appends when it returns.
        tapTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatedListView.setSelectionAfterHeaderView();
                tapTopButton.setVisibility(View.INVISIBLE);
                bottomProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.progressiveStop();
            }
        });

        bottomProgressBar = (SmoothProgressBar) rootView
                .findViewById(R.id.bottomProgressBar);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        bottomProgressBar.progressiveStop();

        productList = new ArrayList<DTO>();
        mPullToRefreshLayout = (PullToRefreshLayout) rootView
                .findViewById(R.id.product_ptr_layout);

        // Every child of the layout reacts to the pull gesture, and this fragment's
        // onRefreshStarted handles it.
        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
                .listener(this).setup(mPullToRefreshLayout);

        // The same listener drives the list's scroll callbacks and is also handed to the adapter's
        // constructor.
        speedScrollListener = new SpeedScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // When scrolling stops with the button showing, it fades from opaque to
                // transparent over 2.5 seconds on a decelerating curve.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Animation fader = new AlphaAnimation(1f, 0.0f);
                    fader.setInterpolator(new DecelerateInterpolator());
                    fader.setDuration(2500);

                    fader.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Either branch clears animationStarted so the next idle state can
                            // fade the button again; an upward scroll during the fade restores
                            // full alpha and keeps it visible.
                            if (!didScrollAfterStart) {
                                tapTopButton.setVisibility(View.INVISIBLE);
                                animationStarted = false;
                            } else {
                                tapTopButton.setAlpha(1f);
                                tapTopButton.setVisibility(View.VISIBLE);
                                animationStarted = false;
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // didScrollAfterStart is reset here so only scrolling that happens after this
                    // fade begins can keep the button.
                    if (tapTopButton.getVisibility() == View.VISIBLE && !animationStarted) {
                        didScrollAfterStart = false;
                        animationStarted = true;
                        tapTopButton.startAnimation(fader);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Scrolling up while past row 0 shows the button and stops any running fade;
                // scrolling down hides it; at row 0, or with no movement, it is left as it is.
                if (firstVisibleItem < scrollLastVisibleItem) {
                    if (firstVisibleItem > 0) {
                        tapTopButton.setVisibility(View.VISIBLE);
                        tapTopButton.clearAnimation();
                        didScrollAfterStart = true;
                    }
                } else if (firstVisibleItem > scrollLastVisibleItem) {
                    tapTopButton.setVisibility(View.INVISIBLE);
                }

                scrollLastVisibleItem = firstVisibleItem;

                // Paging needs at least 10 items, the same page size below which noMoreData is
                // set. Example: firstVisibleItem 12 plus visibleItemCount 8 is 20, equal to
                // totalItemCount 20, so with nothing pending the next page is asked for using the
                // last product's createdAt as cursor.
                if (productList.size() >= 10) {
                    if (!noMoreData) {
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        if ((lastInScreen == totalItemCount) && !loadingMore) {
                            // Set before the request so further scroll callbacks while it runs do
                            // not send duplicates.
                            loadingMore = true;
                            ProductDTO lastProduct = (ProductDTO) productList
                                    .get(productList.size() - 1);
                            retrieveProducts(false,
                                    lastProduct.log.createdAt);

                            bottomProgressBar.setVisibility(View.VISIBLE);
                            bottomProgressBar.progressiveStart();
                        }
                    }
                }
            }
        };

        animatedListView.setOnScrollListener(speedScrollListener);
        productListAdapter = new ProductListViewAdapter(getActivity(),
                viewResourceId, productList, speedScrollListener);


        animatedListView.setAdapter(productListAdapter);

        return rootView;
    }

    /**
     * A filter change restarts at the first page: paging is re-enabled and the list hides behind
     * the spinner until the response replaces its contents. Returning false reports the event as
     * not handled.
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        filterType = itemPosition;
        animatedListView.setSelectionAfterHeaderView();
        noMoreData = false;
        circularLoadingView.setVisibility(View.VISIBLE);
        animatedListView.setVisibility(View.INVISIBLE);
        retrieveProducts(true, null);

        return false;
    }

    /**
     * Reloads the first page with the current filter while the list stays visible; either callback
     * ends the pull indicator.
     */
    @Override
    public void onRefreshStarted(View view) {
        noMoreData = false;
        retrieveProducts(true, null);
    }

    /**
     * Sends one request for the current filter. clearAll true replaces productList with the
     * response, false appends to it; date is the paging cursor and is null for the first page. A
     * filterType outside 0 to 3 sends an empty filter string.
     */
    public void retrieveProducts(boolean clearAll, String date) {
        String filter = "";
        boolean followingOnly = false;

        // filterType follows the order of the navigation spinner items
        if (filterType == 0) {
            filter = "ALL";
        } else if (filterType == 1) {
            filter = "NEARBY";
        } else if (filterType == 2) {
            filter = "RELATED";
        } else if (filterType == 3) {
            // Followed reuses the ALL filter and narrows the results through the followingOnly
            // flag instead of a filter string of its own.
            filter = "ALL";
            followingOnly = true;
        }

        // Snapshot taken at send time and compared with the live counter on success. Example: a
        // page is sent while reloads is 2, then a pull's response raises it to 3; when the page
        // returns, 2 differs from 3 and the page is discarded.
        final int reload = reloads;
        InstaBAPI.fetchProducts(date, followingOnly, filter,
                new DataHandler<ProductWrapperDTO>(ProductWrapperDTO.class) {
                    @Override
                    public void onFailure(ProductWrapperDTO data) {

                        // Leaves productList untouched and resets only the progress views,
                        // clearing loadingMore so the next scroll to the bottom retries.
                        mPullToRefreshLayout.setRefreshComplete();
                        loadingMore = false;
                        circularLoadingView.setVisibility(View.INVISIBLE);
                        animatedListView.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.INVISIBLE);
                        bottomProgressBar.progressiveStop();
                    }

                    @Override
                    public void onSuccess(ProductWrapperDTO data) {
                        // A page asked for before a pull or a new filter replaced the list is
                        // dropped.
                        if (!clearAll && reload != reloads) {
                            return;
                        }
                        loadingMore = false;
                        mPullToRefreshLayout.setRefreshComplete();

                        // reloads rises only when the list is replaced, and that rise is what
                        // makes earlier page requests stale.
                        if (clearAll) {
                            productList.clear();
                            reloads++;
                        }

                        // A short page ends paging; for example 7 products sets noMoreData. A full
                        // page of exactly 10 keeps paging open, so the next request may come back
                        // empty.
                        if (data.products.size() < 10) {
                            noMoreData = true;
                        }

                        for (ProductDTO itemDTO : data.products) {
                            productList.add(itemDTO);
                        }

                        // An empty result after a reload shows the no-items view instead of the
                        // list; an appended page cannot lead here, because paging needs 10 items
                        // already in the list.
                        if (productList.size() > 0) {
                            circularLoadingView.setVisibility(View.INVISIBLE);
                            animatedListView.setVisibility(View.VISIBLE);
                            noItemView.setVisibility(View.INVISIBLE);
                            bottomProgressBar.setVisibility(View.INVISIBLE);
                            bottomProgressBar.progressiveStop();
                            productListAdapter.notifyDataSetChanged();
                        } else {
                            circularLoadingView.setVisibility(View.INVISIBLE);
                            animatedListView.setVisibility(View.INVISIBLE);
                            noItemView.setVisibility(View.VISIBLE);
                            bottomProgressBar.setVisibility(View.INVISIBLE);
                            bottomProgressBar.progressiveStop();
                            productListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
