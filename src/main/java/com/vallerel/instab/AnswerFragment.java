/*
 * Shows one question followed by its answers, with posting, pull-to-refresh and paging.
 * readQuestion clears the shared list, puts the question in first and then calls retrieveAnswer
 * for the first page of answers; later pages are asked for from the scroll listener, using the
 * creation date of the last item as the cursor. The list object is shared with the adapter, so
 * each change is followed by notifyDataSetChanged. The loadingMore, noMoreData and reloads fields
 * decide when a page may be requested and whether an arriving page is still wanted.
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

import com.vallerel.instab.adapter.AnswerListAdpater;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.AnswerDTO;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.QuestionDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class AnswerFragment extends FragmentActivity implements OnRefreshListener {

	private PullToRefreshLayout mPullToRefreshLayout;

	/**
	 * After readQuestion, index 0 holds the QuestionDTO and every later item is an AnswerDTO; the
	 * adapter holds this same list object.
	 */
	private ArrayList<DTO> answerList = new ArrayList<DTO>();
	private AnswerListAdpater adapter;
	private ListView listView;
	/**
	 * Starts true so scrolling cannot ask for a page before the first one arrives; it is cleared
	 * when a page arrives for the current reload or when a request fails.
	 */
	private boolean loadingMore = true;
	/**
	 * Set when a page returns fewer than 10 answers, which stops further paging; readQuestion
	 * resets it.
	 */
	private boolean noMoreData = false;
	/**
	 * Counts the times readQuestion replaced the list, so a page asked for before then is dropped.
	 */
	private int reloads = 0;
	private long questionID = 0;
	private ProgressDialog pd;
	private Button postButton;
	private Button cancelButton;
	private RelativeLayout answerBackground;
	private RelativeLayout answerWrapper;
	private EditText answerPost;
	private SmoothProgressBar bottomProgressBar;
	private SpeedScrollListener speedScrollListener;

	@Override
	public void onStart() {
		super.onStart();
		// Redraws the rows from answerList each time the screen becomes visible.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the question id for the screen made anew (rotation, process restore), as StaticData
	 * may no longer hold it by then.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("answerID", questionID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_answer);
		Util.setAnalyticsView(Constants.GA_AnswerPage);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Back");
		Bundle extras = getIntent().getExtras();
		// Order of sources: intent extras first, then saved state, then StaticData; extras present
		// without "answerID" give 0.
		if (extras != null) {
			questionID = extras.getLong("answerID");
		} else if (savedInstanceState != null) {
			questionID = savedInstanceState.getLong("answerID");
		} else {
			questionID = StaticData.selectedQuestionForAnswer.id;
		}

		StaticData.selectedAnswerForComment = null;
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layoutAnswer);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);
		postButton = (Button) findViewById(R.id.answerPostButton);
		cancelButton = (Button) findViewById(R.id.answerCancelButton);
		answerBackground = (RelativeLayout) findViewById(R.id.answerPostBackground);
		answerWrapper = (RelativeLayout) findViewById(R.id.answerPostWrapper);
		answerPost = (EditText) findViewById(R.id.answerPostInput);
		answerBackground.setVisibility(View.INVISIBLE);
		answerWrapper.setVisibility(View.INVISIBLE);
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input sends nothing and leaves the panel open.
				if (answerPost.getText() != null && answerPost.getText().toString().length() > 0) {
					answerPost.clearFocus();
					// The final false makes the dialog not cancelable, so the user waits for a
					// callback, and both callbacks dismiss it.
					pd = ProgressDialog.show(AnswerFragment.this, "", "Please wait..", true, false);
					InstaBAPI.createAnswer(questionID, answerPost.getText().toString(), new DataHandler<StatusDTO>(StatusDTO.class) {

						@Override
						public void onFailure(StatusDTO data) {
							if (pd != null) {
								try {
									pd.dismiss();
								} catch (Exception ex) {
								}
							}
							Util.showAlertDialog(AnswerFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
						}

						@Override
						public void onSuccess(StatusDTO data) {
							if (pd != null) {
								try {
									pd.dismiss();
								} catch (Exception ex) {
								}
							}
							answerBackground.setVisibility(View.INVISIBLE);
							answerWrapper.setVisibility(View.INVISIBLE);
							answerPost.setText("");
							// Reloads the question and the first page so the new answer appears in
							// order.
							readQuestion(null);
						}
					});
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				answerBackground.setVisibility(View.INVISIBLE);
				answerWrapper.setVisibility(View.INVISIBLE);
				answerPost.setText("");
				answerPost.clearFocus();
			}
		});
		answerPost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clearing focus from the cancel, post or home paths lands here, so the keyboard
				// hides each time the panel is left.
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) AnswerFragment.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answerPost.getWindowToken(), 0);
				}
			}
		});
		listView = (ListView) findViewById(R.id.answer_list);
		bottomProgressBar = (SmoothProgressBar) findViewById(R.id.bottomProgressBar);
		bottomProgressBar.setVisibility(View.INVISIBLE);
		bottomProgressBar.progressiveStop();

		speedScrollListener = new SpeedScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page once the last item comes into view
				if (answerList.size() >= 10 && !noMoreData) {
					// Example: first visible 5, visible 6 and total 11 give 11 == 11, so the next
					// page is requested.
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if (lastInScreen == totalItemCount && !loadingMore) {
						loadingMore = true;
						// The cast holds because, with 10 or more items, the last one is never the
						// question at index 0; its createdAt is the cursor for the next page.
						AnswerDTO answerDTO = (AnswerDTO) (answerList.get(answerList.size() - 1));
						retrieveAnswer(false, answerDTO.log.createdAt);
						bottomProgressBar.setVisibility(View.VISIBLE);
						bottomProgressBar.progressiveStart();
					}
				}
			}
		};
		listView.setOnScrollListener(speedScrollListener);
		adapter = new AnswerListAdpater(this, answerList, speedScrollListener);
		listView.setAdapter(adapter);
		readQuestion(null);
	}

	@Override
	public void onRefreshStarted(View view) {
		readQuestion(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.answermenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			answerPost.clearFocus();
			AnswerFragment.this.finish();
			break;
		case R.id.action_answer:
			answerBackground.setVisibility(View.VISIBLE);
			answerWrapper.setVisibility(View.VISIBLE);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			answerPost.requestFocus();
			mgr.showSoftInput(answerPost, InputMethodManager.SHOW_IMPLICIT);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	public void retrieveAnswer(final boolean clearAll, final String date) {
		// Records the reload count at request time, so a page that arrives after readQuestion has
		// replaced the list fails the check below.
		final int reload = reloads;
		InstaBAPI.fetchAnswer(date, questionID, "LATEST", new DataHandler<AnswerDTO>(AnswerDTO.class) {

			@Override
			public void onSuccess(AnswerDTO data) {
			}

			@Override
			public void onSuccessArray(ArrayList<AnswerDTO> array) {
				// Pages are appended after whatever the list already holds; a page asked for
				// before readQuestion replaced the list is dropped.
				if (reload != reloads) {
					return;
				}
				loadingMore = false;
				mPullToRefreshLayout.setRefreshComplete();
				// Pages are expected to hold 10 answers; for example, 7 results means the end was
				// reached, so scroll paging stops.
				if (array.size() < 10) {
					noMoreData = true;
				}
				for (AnswerDTO answerDTO : array) {
					answerList.add(answerDTO);
				}
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(AnswerDTO data) {
				mPullToRefreshLayout.setRefreshComplete();
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.progressiveStop();
				loadingMore = false;
			}
		});
	}

	public void readQuestion(final String date) {
		// Callers here pass null as date, and it is handed on unchanged to the first
		// retrieveAnswer.
		InstaBAPI.readQuestion(questionID, new DataHandler<QuestionDTO>(QuestionDTO.class) {

			@Override
			public void onSuccess(QuestionDTO data) {
				// The question itself is the first item of the list
				answerList.clear();
				answerList.add(data);
				// Incremented after the clear, so any page requested before this point no longer
				// matches its saved count and is dropped.
				reloads++;
				adapter.notifyDataSetChanged();
				noMoreData = false;
				// The first page is requested only after the question is in place, so the answers
				// follow it in the list.
				retrieveAnswer(false, date);
			}

			@Override
			public void onFailure(QuestionDTO data) {
				// On failure only the refresh indicator stops; the current list and paging flags
				// are kept.
				mPullToRefreshLayout.setRefreshComplete();
			}
		});
	}
}
