/*
 * Shows one product at the top of a list, followed by the offers made on it, with pull-to-refresh,
 * paging on scroll and an overlay form for posting a new offer. onCreate resolves the product id,
 * wires the views and calls readProduct. readProduct rebuilds the list with the product first and
 * then chains into retrieveOffer for the first page of offers. The scroll listener asks for older
 * pages keyed on the last offer's creation date, guarded by loadingMore and noMoreData. Posting an
 * offer and pull-to-refresh both go back through readProduct, and the reloads counter discards
 * pages that were requested before a rebuild.
 */
package com.vallerel.instab;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vallerel.instab.adapter.OfferListAdpater;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.OfferDTO;
import com.vallerel.instab.model.OfferWrapperDTO;
import com.vallerel.instab.model.ProductWrapperDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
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

public class OfferFragment extends FragmentActivity implements OnRefreshListener{
	private PullToRefreshLayout mPullToRefreshLayout;
	private OfferListAdpater adapter;
	private ListView listView;
	/**
	 * Index 0 holds the product and every later item is an OfferDTO. The adapter renders from this
	 * list, so each change here is followed by notifyDataSetChanged.
	 */
	private ArrayList<DTO> offerList = new ArrayList<DTO>();
	private CircularProgressBar circularLoadingView;
	private SmoothProgressBar bottomProgressBar;
	private SpeedScrollListener speedScrollListener;
	private Button postButton, cancelButton;
	private RelativeLayout offerBackground, offerWrapper;
	private EditText textPost;
	private ProgressDialog pd;
	/**
	 * Stays 0 until onCreate resolves it; it is sent with every product read, offer page and new
	 * offer.
	 */
	private long productID = 0;
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Refreshes the rows each time the screen comes back into view; the adapter is built in
		// onCreate, which runs before the first onStart.
		adapter.notifyDataSetChanged();
	}
	/**
	 * Keeps the product id for the screen made anew (rotation, process restore), since
	 * StaticData no longer holds it by then.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("productID", productID);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_offer);
		
		//analytics
		Util.setAnalyticsView(Constants.GA_ProductOfferPage);
		
		//init action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Back");
		
		// The product id comes from the intent extras, from the saved state when the screen is
		// made anew, or else from StaticData. StaticData is cleared right after, so a later screen
		// cannot pick up the same product by mistake.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			productID = extras.getLong("productID");
		}else if(savedInstanceState != null){
			productID = savedInstanceState.getLong("productID");
		}else{
			// This branch needs the caller to have set selectedProductForOffer before starting the
			// screen.
			productID = StaticData.selectedProductForOffer.id;
		}
		StaticData.selectedProductForOffer = null;
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layoutOffer);

		// Now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(OfferFragment.this)
		.allChildrenArePullable()
		.listener(this)
		.setup(mPullToRefreshLayout);
		
		
		postButton = (Button)findViewById(R.id.offerPostButton);
		cancelButton = (Button)findViewById(R.id.offerCancelButton);
		offerBackground = (RelativeLayout)findViewById(R.id.offerPostBackground);
		offerWrapper = (RelativeLayout)findViewById(R.id.offerPostWrapper);
		textPost = (EditText)findViewById(R.id.offerPostInput);
		
		

        circularLoadingView = (CircularProgressBar)findViewById(R.id.offerLoadingView);
		// Both loaders and the post overlay start hidden; each is shown only while its own action
		// runs.
		circularLoadingView.setVisibility(View.INVISIBLE);
		
		bottomProgressBar = (SmoothProgressBar)findViewById(R.id.bottomProgressBar);
		bottomProgressBar.setVisibility(View.INVISIBLE);
		bottomProgressBar.progressiveStop();
		
		offerBackground.setVisibility(View.INVISIBLE);
        offerWrapper.setVisibility(View.INVISIBLE);
        
        postButton.setOnClickListener(new View.OnClickListener() 
		  {

			@Override
			public void onClick(View v) {
				
				// Empty input is ignored: nothing is sent and the overlay stays open.
				if(textPost.getText() != null && textPost.getText().toString().length() > 0){
					textPost.clearFocus();
					// The dialog is indeterminate and cannot be cancelled, so the user waits until
					// createOffer answers.
					pd = ProgressDialog.show(OfferFragment.this, "", "Please wait..", true,
							false);
	                InstaBAPI.createOffer(productID, textPost.getText().toString(), new DataHandler<StatusDTO>(StatusDTO.class) {
	                    @Override
	                    public void onSuccess(final StatusDTO data) {
	                    	if (pd != null) {
	            				// Any exception from dismissing is swallowed so the rest of the
	            				// handler still runs.
	            				try {
	            					pd.dismiss();
	            				} catch (Exception e) {
	            				}
	            			}
	                    
	                    	offerBackground.setVisibility(View.INVISIBLE);
	                        offerWrapper.setVisibility(View.INVISIBLE);
	                        textPost.setText("");
	                        // Rebuilds the whole list so the new offer shows up, which also resets
	                        // paging.
	                        readProduct(null);
	                    }

	                    @Override
	                    public void onFailure(final StatusDTO data) {
	                    	if (pd != null) {
	            				try {
	            					pd.dismiss();
	            				} catch (Exception e) {
	            				}
	            			}
	                    	// The overlay and the typed text are left as they are, so the user can
	                    	// send again.
	                    	Util.showAlertDialog(OfferFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
	                    }
	                });
				}
			}
		  });
		  
		  cancelButton.setOnClickListener(new View.OnClickListener() 
		  {

			@Override
			public void onClick(View v) {
				offerBackground.setVisibility(View.INVISIBLE);
	            offerWrapper.setVisibility(View.INVISIBLE);
	            textPost.setText("");
	            // Losing focus fires the listener below, which hides the keyboard.
	            textPost.clearFocus();
			}
		  });
		  
		  textPost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			    public void onFocusChange(View v, boolean hasFocus) {
			        // Hides the keyboard whenever the input loses focus, which covers cancel, a
			        // successful post and leaving through home.
			        if(!hasFocus){
			            // Close keyboard
			        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(textPost.getWindowToken(), 0);
			        }
			    }
			});
		  
		  
		listView = (ListView) findViewById(R.id.offer_list);
		speedScrollListener = new SpeedScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// The count includes the product row. With the product and 9 offers (10 items),
				// the first page already set noMoreData, so nothing loads. With 11 items, paging
				// can go on.
				if(offerList.size() < 10 || noMoreData){
					return;
				}

				int lastInScreen = firstVisibleItem + visibleItemCount;
				// The last visible row is the last row of the list, for example first 5 + visible
				// 6 = total 11.
				if ((lastInScreen == totalItemCount) && !loadingMore) {

					loadingMore = true;
					//load the next page of offers, older than the last one shown
					OfferDTO offerDTO = (OfferDTO)offerList.get(offerList.size() - 1);

					retrieveOffer(false, offerDTO.log.createdAt);
					bottomProgressBar.setVisibility(View.VISIBLE);
					bottomProgressBar.progressiveStart();
				}
			}
		};
		listView.setOnScrollListener(speedScrollListener);
		
		adapter = new OfferListAdpater(OfferFragment.this, offerList, speedScrollListener);

		// Assign adapter to ListView
		listView.setAdapter(adapter);
		
		circularLoadingView.setVisibility(View.VISIBLE);
		readProduct(null);
		
	
	}

	/**
	 * Starts true so that scrolling cannot ask for a page before the first one has arrived; each
	 * answer from retrieveOffer sets it back to false.
	 */
	private boolean loadingMore = true;
	private boolean noMoreData = false;
	/**
	 * Counts the times readProduct replaced the list, so a page asked for before then is dropped.
	 */
	private int reloads = 0;

	@Override
	public void onRefreshStarted(View view) {
		circularLoadingView.setVisibility(View.VISIBLE);
		// Same path as the first load: the list is rebuilt and paging starts again.
		readProduct(null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.offermenu, menu);		
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()){
		
			case android.R.id.home:
				textPost.clearFocus();
				finish();
				break;
			case R.id.action_offer:
				offerBackground.setVisibility(View.VISIBLE);
                offerWrapper.setVisibility(View.VISIBLE);
                
                InputMethodManager mgr = (InputMethodManager) OfferFragment.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The input is focused before the keyboard is requested, because showSoftInput
                // acts on the focused view.
                textPost.requestFocus();
	            mgr.showSoftInput(textPost, InputMethodManager.SHOW_IMPLICIT);
				break;
		
		default:
			return super.onOptionsItemSelected(item);
		}
		// Handled items return true so the event is not passed on.
		return true;
	}
	
	
	public void retrieveOffer(boolean clearAll, String date){
		
		// Captures the reload count at request time. If reloads is 3 here and a pull-to-refresh
		// raises it to 4 before this page returns, the check below drops the page.
		final int reload = reloads;
		InstaBAPI.fetchOffer(date, productID, new DataHandler<OfferWrapperDTO>(OfferWrapperDTO.class) {
			@Override
			public void onSuccess(final OfferWrapperDTO data) {
				// A page asked for before readProduct replaced the list is dropped.
				if (reload != reloads) {
					return;
				}
				loadingMore = false;
				mPullToRefreshLayout.setRefreshComplete();
				circularLoadingView.setVisibility(View.INVISIBLE);
				// Fewer than 10 offers means this was the last page, so scrolling stops asking; a
				// page of exactly 10 still allows one more request.
				if(data.offers.size() < 10){
					noMoreData = true;
				}
				for(OfferDTO offerDTO : data.offers){
					offerList.add(offerDTO);
				}

				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
				
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(final OfferWrapperDTO data) {
				// The list is left as it was, and loadingMore is cleared so reaching the bottom
				// can retry the same page.
				mPullToRefreshLayout.setRefreshComplete();
				circularLoadingView.setVisibility(View.INVISIBLE);
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
				loadingMore = false;

			}
		});
	}
	public void readProduct(final String date){
		
		InstaBAPI.readProduct(productID, new DataHandler<ProductWrapperDTO>(ProductWrapperDTO.class) {
			@Override
			public void onSuccess(final ProductWrapperDTO data) {
				// The product replaces everything and the counter is raised before any page is
				// requested, so only pages asked for after this point are appended.
				offerList.clear();
				offerList.add(data.product);
				reloads++;
				adapter.notifyDataSetChanged();
				noMoreData = false;
				// Every call in this class passes null as the date.
				retrieveOffer(false, date);
			}

			@Override
			public void onFailure(final ProductWrapperDTO data) {
				// On failure the current list is kept and only the loading indicators are stopped.
				mPullToRefreshLayout.setRefreshComplete();
				circularLoadingView.setVisibility(View.INVISIBLE);
			}
		});
	}
}
