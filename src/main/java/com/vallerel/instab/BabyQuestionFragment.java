/*
 * Shows a paged feed of questions in a list, filtered by a three-choice action-bar drop-down, with
 * pull-to-refresh and a "back to top" button. Every load goes through retrieveQuestion, which
 * turns filterType into request flags. On response it either replaces the list (after a pull or
 * filter change) or appends a page. Scrolling drives two things: paging, keyed on the createdAt of
 * the last loaded question, and the show, fade and hide cycle of the top button. The flags
 * loadingMore and noMoreData and the reloads counter are shared between the scroll listener and
 * the response handlers, so that no second page is asked for while one is pending and stale pages
 * are dropped.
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

import com.vallerel.instab.adapter.FeedFilterNavigationAdapter;
import com.vallerel.instab.adapter.QuestionListAdapter;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.QuestionDTO;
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

public class BabyQuestionFragment extends Fragment implements OnRefreshListener, ActionBar.OnNavigationListener{
	
	private int viewResourceId = R.layout.question_list_item;
	private QuestionListAdapter postListAdapter;
	private Button tapTopButton;
	public ArrayList<QuestionDTO> questionList;
	private CircularProgressBar circularLoadingView;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView animatedListView;
    private SpeedScrollListener speedScrollListener;
    private SmoothProgressBar bottomProgressBar;

    private FeedFilterNavigationAdapter questionFilterAdapter;
	private ArrayList<SpinnerNavItem> navSpinner;
    
    /**
     * Starts true, so the scroll listener asks for no page until the first response or failure
     * clears it; it is set again each time a page request goes out.
     */
    private boolean loadingMore = true;
    /**
     * Set when a response holds fewer than 10 questions, which ends paging; cleared by a pull or a
     * new filter.
     */
    private boolean noMoreData = false;
    /**
     * Counts the times a response replaced the list, so a page asked for before then is dropped.
     */
    private int reloads = 0;
    /**
     * First visible position seen by the previous onScroll call; comparing it with the new one
     * tells scrolling up from scrolling down.
     */
    private int scrollLastVisibleItem = 0;
    /**
     * True while the top button's fade runs, so a later idle state does not start a second fade on
     * top of it.
     */
    private boolean animationStarted = false;
    /**
     * Set when the user scrolls up during a fade; read when the fade ends to decide whether the
     * button stays shown.
     */
    private boolean didScrollAfterStart = false;
    
    /**
     * Spinner position: 0 sends no filter flag, 1 sets the private-only flag and 2 sets the
     * following-only flag in retrieveQuestion.
     */
    public int filterType = 0;
    
    public BabyQuestionFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_question, container, false);
		Util.setAnalyticsView(Constants.GA_QuestionPage);
		
		// initialize the fragment
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getActivity().getActionBar().setTitle("");
		
		// Spinner title navigation data
		navSpinner = new ArrayList<>();
		navSpinner.add(new SpinnerNavItem("All", 0));
		navSpinner.add(new SpinnerNavItem("Friends Only", 0));
		navSpinner.add(new SpinnerNavItem("Following", 0));
		
		questionFilterAdapter = new FeedFilterNavigationAdapter(getActivity(), navSpinner);
		// No load starts in this method; the list is filled only when the action bar reports a
		// selection to onNavigationItemSelected, or by a pull.
		getActivity().getActionBar().setListNavigationCallbacks(questionFilterAdapter, this);
		
		circularLoadingView = (CircularProgressBar)rootView.findViewById(R.id.questionLoadingView);
		circularLoadingView.setVisibility(View.INVISIBLE);
		
		animatedListView = (ListView)rootView.findViewById(R.id.question_list);
	    tapTopButton = (Button)rootView.findViewById(R.id.btnQuestionTop);
	    tapTopButton.setVisibility(View.INVISIBLE);
	    
	    tapTopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Jumps to the first row after any header, then hides both the button and the
				// paging progress bar.
				animatedListView.setSelectionAfterHeaderView();
				tapTopButton.setVisibility(View.INVISIBLE);
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
			}
		});
	    
	    bottomProgressBar = (SmoothProgressBar)rootView.findViewById(R.id.bottomProgressBar);
	    bottomProgressBar.setVisibility(View.INVISIBLE);
	    bottomProgressBar.progressiveStop();
	    
	    questionList = new ArrayList<QuestionDTO>();
	    
	    // pull to refresh
	    mPullToRefreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.question_ptr_layout);
		ActionBarPullToRefresh.from(this.getActivity())
				.allChildrenArePullable()
				.listener(this)
				.setup(mPullToRefreshLayout);
	    
	    speedScrollListener = new SpeedScrollListener() {
	        @Override
	        public void onScrollStateChanged(AbsListView listView, int scrollState) {
	            // once scrolling stops, fade the "back to top" button out
	            if (scrollState == SCROLL_STATE_IDLE){
	                    AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
	                    alpha.setInterpolator(new DecelerateInterpolator());
	                    alpha.setDuration(2500);
	                    alpha.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								   // If no up-scroll happened during the 2.5 s fade, the button is
								   // hidden; otherwise it is set back to full opacity and left
								   // visible.
								   if (didScrollAfterStart == false) {
									   tapTopButton.setVisibility(View.INVISIBLE);
									   animationStarted = false;
	                               } else {
	                                           tapTopButton.setAlpha(1.0f);
	                                           tapTopButton.setVisibility(View.VISIBLE);
	                                           animationStarted = false;
	                               }
							}
						});
	                    // The fade starts only if the button is showing and no fade is running;
	                    // didScrollAfterStart is reset so that only an up-scroll during this fade
	                    // keeps the button.
	                    if(tapTopButton.getVisibility() == View.VISIBLE && animationStarted == false) {
	                    	
	                    	didScrollAfterStart = false;
	                        animationStarted = true;
	                        tapTopButton.startAnimation(alpha);
	                    }
	                    
	            }
	        }

	        @Override
	        public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        	
	                    if (firstVisibleItem < scrollLastVisibleItem) {//ListView scrolled up
	                            // At position 0 the top is already in view, so no button is shown;
	                            // clearAnimation stops a fade that is running.
	                            if (firstVisibleItem > 0) {
	                            	tapTopButton.setVisibility(View.VISIBLE);
	                            	tapTopButton.clearAnimation();
	                            	didScrollAfterStart = true;
	                            }
	                    } else if (firstVisibleItem > scrollLastVisibleItem) { //ListView scrolled down
	                    	tapTopButton.setVisibility(View.INVISIBLE);
	                    }
	                    scrollLastVisibleItem = firstVisibleItem;
	        	
	        	// Paging needs at least 10 loaded questions, no short page seen yet, the last row
	        	// on screen and no pending request. For example, first visible 12 plus 8 visible
	        	// gives 20 of 20 rows, which starts the next page.
	        	if(questionList.size() >= 10){
	        		if(!noMoreData){
	        			int lastInScreen = firstVisibleItem + visibleItemCount;
						if(lastInScreen == totalItemCount && loadingMore == false){
							
							loadingMore = true;
							// The createdAt of the last loaded question is the cursor for the next
							// page; clearAll false makes the response append.
							retrieveQuestion(false, questionList.get(questionList.size()-1).log.createdAt, 0, null);
							
							bottomProgressBar.setVisibility(View.VISIBLE);
							bottomProgressBar.progressiveStart();
						}
					}
	        		
	        	}
	        }
	    };
	    
		postListAdapter = new QuestionListAdapter(getActivity(), questionList, speedScrollListener);
		animatedListView.setAdapter(postListAdapter);
		animatedListView.setOnScrollListener(speedScrollListener);
		
		return rootView;
	}

	@Override
	public void onRefreshStarted(View view) {
		// A pull reloads the first page from scratch, so the end-of-data mark left by a short page
		// is cleared.
		noMoreData = false;
		retrieveQuestion(true, null, 0, null);
	}
	public void retrieveQuestion(final boolean clearAll, String date, long byWho, String tags)
	{
		int privateOnly = 0;
		int followingOnly = 0;
		if (filterType == 1)
			privateOnly = 1;
		else if (filterType == 2)
			followingOnly = 1;
		
		// Snapshot of the reload count when this request goes out; onSuccessArray compares it to
		// spot a list replaced in the meantime.
		final int reload = reloads;
		InstaBAPI.fetchQuestion(date, byWho, privateOnly, tags, followingOnly, new DataHandler<QuestionDTO>(
				QuestionDTO.class) {
			@Override
			public void onFailure(QuestionDTO data) {
				// Failure clears loadingMore, so reaching the bottom again retries the page; the
				// list is shown again in case a filter change hid it.
				mPullToRefreshLayout.setRefreshComplete();
				loadingMore = false;
				circularLoadingView.setVisibility(View.INVISIBLE);
				animatedListView.setVisibility(View.VISIBLE);
				
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();

			}
			@Override
			public void onSuccess(QuestionDTO data) {

			}

			@Override
			public void onSuccessArray(ArrayList<QuestionDTO> array) {
				// A page asked for before a pull or a new filter replaced the list is dropped.
				if (!clearAll && reload != reloads) {
					return;
				}
				loadingMore = false;
				mPullToRefreshLayout.setRefreshComplete();
				if (clearAll) {
					questionList.clear();
					// Counted only on a replacing response, so any page requested before it is
					// recognized as stale.
					reloads++;
				}
				// A page shorter than 10, an empty one included, marks the end of the data.
				if(array.size() < 10){
					noMoreData = true;
				}
				for (QuestionDTO questionDTO : array) {
					questionList.add(questionDTO);
				}
				
				circularLoadingView.setVisibility(View.INVISIBLE);
				animatedListView.setVisibility(View.VISIBLE);
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
				postListAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		filterType = itemPosition;
		// A new filter scrolls to the top, clears the end-of-data mark and hides the list behind
		// the circular spinner until the replacing response arrives.
		animatedListView.setSelectionAfterHeaderView();
		noMoreData = false;
		
		circularLoadingView.setVisibility(View.VISIBLE);
		animatedListView.setVisibility(View.INVISIBLE);
		retrieveQuestion(true, null, 0, null);
		return false;
	}
}
