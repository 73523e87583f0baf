/*
 * Lists and posts comments for one item: a feed post, an answer or an offer. The item kind is set
 * by whichever of the extras feedID, answerID and offerID is non-zero, checked in that order. The
 * same choice picks the API call for the first load, for each pull-to-refresh and for posting.
 * Loads replace the whole list. A posted comment returned by the server is appended, and the
 * comment count on the matching shared object in StaticData goes up by one.
 */
package com.vallerel.instab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.vallerel.instab.adapter.CommentListAdapter;
import com.vallerel.instab.model.CommentDTO;
import com.vallerel.instab.model.CommentWrapperDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CommentFragment extends FragmentActivity implements OnRefreshListener
{
	
	public EditText commentInput;
	public Button sendCommentButton;
	
	private int viewResourceId = R.layout.comment_list_item;
	private CommentListAdapter commentListAdapter;
	public ArrayList<CommentDTO> commentList;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView animatedListView;
	/**
	 * A missing extra reads as 0 through getLong, and 0 means this item kind is not the one shown.
	 */
	public long feedID;
	public long answerID;
	public long offerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_comment);
		
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	feedID = extras.getLong("feedID");
	    	answerID = extras.getLong("answerID");
	    	offerID = extras.getLong("offerID");
	    }
	    
		getActionBar().setDisplayHomeAsUpEnabled(true);
	    getActionBar().setTitle("Comment");
		Util.setAnalyticsView(Constants.GA_CommentPage);
		
		sendCommentButton = (Button)findViewById(R.id.comment_SendComment);
		commentInput = (EditText)findViewById(R.id.commentInput);
		animatedListView = (ListView)findViewById(R.id.comment_list);
		
		sendCommentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The keyboard is hidden on every tap, even when the input is empty and nothing is
				// sent.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				if(commentInput.getText() != null && commentInput.getText().toString().length() > 0){
					// Disabled until the request ends, so repeated taps cannot post the same text
					// twice; both outcomes enable it again.
					sendCommentButton.setEnabled(false);
					if(feedID != 0)
					{
						InstaBAPI.createComment(commentInput.getText().toString(), feedID, new DataHandler<CommentDTO>(CommentDTO.class) {
							@Override
							public void onFailure(CommentDTO data) {
								sendCommentButton.setEnabled(true);
								Util.showAlertDialog(CommentFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
								
							}
					
							@Override
							public void onSuccess(CommentDTO data) {
								// Raises the count on the shared selected-feed object by one,
								// matching the comment just added to the list.
								StaticData.getSelectedFeedForComment().commentCount = StaticData.getSelectedFeedForComment().commentCount+1;
								sendCommentButton.setEnabled(true);
								// The input is cleared only on success, so the text of a failed
								// post stays for another try.
								commentInput.setText("");
								// The returned comment goes to the end of the list, after the rows
								// already loaded.
								commentList.add(data);
								commentListAdapter.notifyDataSetChanged();
								
							}
						});
					}
					else if(answerID != 0)
					{
						InstaBAPI.createCommentForAnswer(commentInput.getText().toString(), answerID, new DataHandler<CommentDTO>(CommentDTO.class) {
							@Override
							public void onFailure(CommentDTO data) {
								sendCommentButton.setEnabled(true);
								Util.showAlertDialog(CommentFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
								
							}
					
							@Override
							public void onSuccess(CommentDTO data) {
								StaticData.selectedAnswerForComment.commentCount = StaticData.selectedAnswerForComment.commentCount+1;
								sendCommentButton.setEnabled(true);
								commentInput.setText("");
								commentList.add(data);
								commentListAdapter.notifyDataSetChanged();
								
							}
						});
					}
					else if(offerID != 0)
					{
						InstaBAPI.createCommentForOffer(commentInput.getText().toString(), offerID, new DataHandler<CommentDTO>(CommentDTO.class) {
							@Override
							public void onFailure(CommentDTO data) {
								sendCommentButton.setEnabled(true);
								Util.showAlertDialog(CommentFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
								
							}
					
							@Override
							public void onSuccess(CommentDTO data) {
								StaticData.selectedOfferForComment.commentCount = StaticData.selectedOfferForComment.commentCount+1;
								sendCommentButton.setEnabled(true);
								commentInput.setText("");
								commentList.add(data);
								commentListAdapter.notifyDataSetChanged();
								
							}
						});
					}
				}
			}
		});
		
		// Created before the adapter and the first load below; the send listener reads it only
		// when tapped, after onCreate has finished.
		commentList = new ArrayList<CommentDTO>();
		
		mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this)
				.allChildrenArePullable()
				.listener(this)
				.setup(mPullToRefreshLayout);
		
		commentListAdapter = new CommentListAdapter(this, commentList);
		animatedListView.setAdapter(commentListAdapter);
		// With all three IDs at 0, no load runs and the list stays empty.
		if(feedID != 0)
		{
			retrieveComments(true, null, feedID);
		}
		else if(answerID != 0)
		{
			retrieveCommentsForAnswer(true, null, answerID);
		}
		else if(offerID != 0)
		{
			retrieveCommentsForOffer(true, null, offerID);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) {
	    case android.R.id.home: 
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * clearAll true empties the list before adding the response, while false appends; every caller
	 * here passes true with a null date.
	 */
	public void retrieveComments(final boolean clearAll, Date date, long feedID)
	{
		InstaBAPI.fetchComments(date, feedID, new DataHandler<CommentDTO>(CommentDTO.class) {
			@Override
			public void onSuccessArray(ArrayList<CommentDTO> array) {
				// The refresh indicator is ended on success and failure alike; on failure the list
				// keeps its old rows.
				mPullToRefreshLayout.setRefreshComplete();
				if (clearAll) {
					commentList.clear();
				}
				
				for (CommentDTO commentDTO : array) {
					commentList.add(commentDTO);
				}
				commentListAdapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(CommentDTO data) {
				mPullToRefreshLayout.setRefreshComplete();
			}
			@Override
			public void onSuccess(CommentDTO data) {
			}
		});
	}
	
	/**
	 * Works like retrieveComments, but asks for the comments of an answer.
	 */
	public void retrieveCommentsForAnswer(final boolean clearAll, Date date, long answerID)
	{
		InstaBAPI.fetchCommentsForAnswer(date, answerID, new DataHandler<CommentDTO>(CommentDTO.class) {
			@Override
			public void onSuccessArray(ArrayList<CommentDTO> array) {
				mPullToRefreshLayout.setRefreshComplete();
				if (clearAll) {
					commentList.clear();
				}
				
				for (CommentDTO commentDTO : array) {
					commentList.add(commentDTO);
				}
				commentListAdapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(CommentDTO data) {
				mPullToRefreshLayout.setRefreshComplete();
			}
			@Override
			public void onSuccess(CommentDTO data) {
			}
		});
	}
	
	public void retrieveCommentsForOffer(final boolean clearAll, Date date, long offerID)
	{
		// Offer comments arrive wrapped in one object, so they are read from its comments field in
		// onSuccess rather than from onSuccessArray.
		InstaBAPI.fetchCommentsForOffer(date, offerID, new DataHandler<CommentWrapperDTO>(CommentWrapperDTO.class) {
			@Override
			public void onFailure(CommentWrapperDTO data) {
				mPullToRefreshLayout.setRefreshComplete();
			}
			@Override
			public void onSuccess(CommentWrapperDTO data) {
				mPullToRefreshLayout.setRefreshComplete();
				
				if (clearAll) {
					commentList.clear();
				}
				
				for (CommentDTO commentDTO : data.comments) {
					commentList.add(commentDTO);
				}
				commentListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onRefreshStarted(View view) {
		// A pull reloads the full list for the same item kind that onCreate chose.
		if(feedID != 0)
		{
			retrieveComments(true, null, feedID);
		}
		else if(answerID != 0)
		{
			retrieveCommentsForAnswer(true, null, answerID);
		}
		else if(offerID != 0)
		{
			retrieveCommentsForOffer(true, null, offerID);
		}
	}
	
	

}
