/*
 * Binds each QuestionDTO in the list to a freshly inflated question row showing author, story,
 * follow and answer counts, relative date, question and profile images, and a role tag. Row
 * buttons act on the DTO directly: following toggles isLiked and likeCount locally before calling
 * InstaBAPI, so rebuilt rows show the toggled state. The answer button and profile image open
 * other screens. The more icon opens showMoreOptionDialog, where deleting your own question
 * removes it from the shared list and refreshes the adapter. Rows appear with a fly-in animation
 * that runs once per position, timed from the scroll speed reported by the SpeedScrollListener.
 */
package com.vallerel.instab.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerel.instab.AnswerFragment;
import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.QuestionDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Date;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

	private LayoutInflater vi;
	private Context context;
	private List<QuestionDTO> questionList;
	
	/**
	 * Positions that have already played the fly-in animation; an entry set to true stops that row
	 * animating again when it is rebuilt.
	 */
	protected SparseBooleanArray positionsMapper;
	protected double speed;
	/**
	 * List size taken once in the constructor and used only as the initial capacity of
	 * positionsMapper; it stays 0 when the list is null.
	 */
	protected int size;
	protected SpeedScrollListener scrollListener;
	/**
	 * Animation length in milliseconds, recomputed from the scroll speed each time a row animates
	 * and never above ANIM_DEFAULT_SPEED.
	 */
	protected long animDuration;
	protected Interpolator interpolator = new DecelerateInterpolator();
	protected static final long ANIM_DEFAULT_SPEED = 800;
	/**
	 * Highest position animated so far; it starts at -1 so position 0 animates on first display.
	 */
	protected  int previousPostition;
	/**
	 * Display size in pixels, read once in the constructor; height is the starting vertical offset
	 * of the fly-in.
	 */
	protected  int width;
	protected  int height;


	public QuestionListAdapter(Context context, List<QuestionDTO> question, SpeedScrollListener speedScrollListener) {
		this.context = context;
		this.questionList = question;

		vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.scrollListener = speedScrollListener;

		if(question != null)
		this.size = question.size();
		
		previousPostition = -1;
		positionsMapper = new SparseBooleanArray(size);
		
		  WindowManager wm = (WindowManager)    
		  context.getSystemService(Context.WINDOW_SERVICE); 
		  width = wm.getDefaultDisplay().getWidth();  
		  height = wm.getDefaultDisplay().getHeight(); 

		
	}

	@Override
	public int getCount() {
		// The count comes from the live list, not from size, so removals made in
		// showMoreOptionDialog show up after notifyDataSetChanged.
		return this.questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) { 

		// A new row is inflated on every call and convertView is not reused, so the listeners
		// below always capture this position's question.
		View rowView = vi.inflate(R.layout.question_list_item, null);

		final QuestionDTO question =  questionList.get(position);

		TextView nameLabel = (TextView)rowView.findViewById(R.id.questionUsernameLabel);
		nameLabel.setText(question.log.createdBy.name);

		TextView questionCaption = (TextView)rowView.findViewById(R.id.questionCaption);
		questionCaption.setText(question.story);
		
		RelativeLayout feedCaptionWrapper = (RelativeLayout)rowView.findViewById(R.id.questionCaptionWrapper);
		// A null or empty story collapses the caption wrapper to height 0 so the row leaves no
		// blank gap; a non-empty one gets WRAP_CONTENT.
		if(question.story == null || question.story.length() == 0)
		{
			feedCaptionWrapper.getLayoutParams().height = 0;
			feedCaptionWrapper.requestLayout();
		}
		else
		{
			LayoutParams lp = feedCaptionWrapper.getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			feedCaptionWrapper.setLayoutParams(lp);
			feedCaptionWrapper.requestLayout();
		}

		// question like
		final TextView likeCountLabel = (TextView)rowView.findViewById(R.id.followCountLabel);
		likeCountLabel.setText(question.likeCount+"");

		final Button followButton = (Button)rowView.findViewById(R.id.followButton);

		// The button style reflects isLiked at bind time: filled white-on-red when followed,
		// outlined light red otherwise. The click handler below swaps between the same two styles.
		if (question.isLiked) {
			followButton.setTextColor(Color.WHITE);
			followButton.setBackgroundResource(R.drawable.instab_button_red_reverse);

		} else {
			followButton.setTextColor(context.getResources().getColor(R.color.instaB_lightRed));
			followButton.setBackgroundResource(R.drawable.instab_button_red);

		}

		followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The UI and the DTO are updated at once, before the server call. Because the
				// callbacks are empty, the local state stays toggled whatever the server answers.
				if (question.isLiked) {
					followButton.setTextColor(context.getResources().getColor(R.color.instaB_lightRed));
					followButton.setBackgroundResource(R.drawable.instab_button_red);

					question.isLiked = false;

					// Unfollowing never drives likeCount below zero: a count of 0 stays 0 while
					// isLiked still becomes false.
					if(question.likeCount > 0)
					{
						question.likeCount = question.likeCount - 1;
					}

					InstaBAPI.unFollowQuestion(question.id,new DataHandler<StatusDTO>(StatusDTO.class) {

						@Override
						public void onSuccess(StatusDTO data) {

						}

						@Override
						public void onFailure(StatusDTO data) {
						}
					});
				} else {
					followButton.setTextColor(Color.WHITE);
					followButton.setBackgroundResource(R.drawable.instab_button_red_reverse);

					question.isLiked = true;
					question.likeCount = question.likeCount + 1;

					InstaBAPI.followQuestion(question.id, new DataHandler<StatusDTO>(StatusDTO.class) {

						@Override
						public void onSuccess(StatusDTO data) {

						}

						@Override
						public void onFailure(StatusDTO data) {
						}
					});
				}
				
				// The label is refreshed from the DTO after either branch; for example, 4
				// followers becomes 5 on follow and goes back to 4 on unfollow.
				likeCountLabel.setText(question.likeCount+"");
			}
		});


		TextView answerCountLabel = (TextView)rowView.findViewById(R.id.answerCountLabel);
		answerCountLabel.setText(question.answerCount+"");

		Button answerButton = (Button)rowView.findViewById(R.id.answerButton);
		answerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen question is handed to the answer screen through a static field rather
				// than an intent extra, so it must be set before startActivity.
				StaticData.selectedQuestionForAnswer = question;

				Intent questionIntent = new Intent(context, AnswerFragment.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				questionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(questionIntent);

			}
		});

		// The question's local date string is parsed with the server date format, then turned into
		// relative text from its epoch milliseconds.
		Date publishDate = Util.convertStringToDate(question.getLocalDate(), Constants.serverDateFormat);

		String dateText = Util.getRelativeDateTime(publishDate.getTime());

		TextView datetimeLabel = (TextView)rowView.findViewById(R.id.questionDatetimeLabel);
		datetimeLabel.setText(dateText);
		
		// feed image
		final ImageView feedImage = (ImageView)rowView.findViewById(R.id.questionImageView);
		// The image view is blanked first. When the question has no image, the bundled
		// empty-question picture is shown and nothing is fetched.
		feedImage.setImageResource(android.R.color.transparent);
		if(question.image != null)
		{
			InstaBAPI.retrieveFeedPhoto(question.image.id,feedImage);
		}
		else
		{
			feedImage.setImageResource(R.drawable.emptyquestion);
		}

		// profile image
		final ImageView profileImage = (ImageView)rowView.findViewById(R.id.questionProfileImageView);
		profileImage.setImageResource(android.R.color.transparent);
		InstaBAPI.retrievProfilePhoto(question.log.createdBy.id,profileImage);
		
		profileImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent feedIntent = new Intent(context, ExtraProfileActivity.class);
				// The author's id is passed in the profileUserID extra that the profile screen is
				// opened with.
				feedIntent.putExtra("profileUserID", question.log.createdBy.id);
				feedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(feedIntent);
			}
		});
		
		IBImageView roleTagImageview = (IBImageView)rowView.findViewById(R.id.roleTagImageView);
		roleTagImageview.loadRoleTag(question.log.createdBy.role);

		final ImageView moreIconImageView = (ImageView)rowView.findViewById(R.id.questionMoreIconImageView);
		moreIconImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("Touch More Button");
				showMoreOptionDialog(question, feedImage);
			}
		});

		System.out.println("tung here");

		// position the cell view 
				if(rowView != null )
				{
					// Only rows never animated before and lying below the last animated one get
					// the animation, so scrolling back up shows rows in place.
					if(!positionsMapper.get(position) && position > previousPostition)
					{
				
						speed = scrollListener.getSpeed();

						// Duration is 15000 / speed ms, with 800 ms used both when speed truncates
						// to 0 and as the upper bound. For example, speed 30 gives 500 ms, speed
						// 10 gives 1500 capped to 800, and speed 0.4 gives 800.
						animDuration = ((int)speed == 0) ? ANIM_DEFAULT_SPEED : (long) ((1 / speed) * 15000);

						if (animDuration > ANIM_DEFAULT_SPEED) animDuration = ANIM_DEFAULT_SPEED;
						
						previousPostition = position;
						// Starting pose: pushed down by a full display height, tilted 45 degrees
						// on X and shrunk, then animated back to identity with the decelerating
						// interpolator.
						rowView.setTranslationX(0);
						rowView.setTranslationY(height);
						rowView.setRotationX(45);
						rowView.setScaleX(0.7f);
						rowView.setScaleY(0.55f);

						rowView.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(animDuration).scaleX(1.0f).scaleY(1.0f).setInterpolator(interpolator).start();

						positionsMapper.put(position, true);
					}

				}

				return rowView;
	
	}

	public void showMoreOptionDialog(final QuestionDTO questionDTO,final ImageView imageView)
	{
		// Your own questions get the option list, where the first choice deletes; anyone else's
		// get the report list.
		if(IBCache.isOwnFeed(questionDTO.log.createdBy.id))
		{
			ContextThemeWrapper ctw = new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog );

			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("Option");

			builder.setItems(R.array.question_more_option, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogResult, int which) {
					dialogResult.dismiss();

					// An indeterminate, cancelable progress dialog is shown while the request
					// runs, and each callback dismisses it.
					final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
					pd.show();

					if(which == 0)
					{
						InstaBAPI.deleteQuestion(questionDTO.id, new DataHandler<StatusDTO>(StatusDTO.class) {

							@Override
							public void onSuccess(StatusDTO data) {
								pd.dismiss();
								// On a successful delete, the DTO is removed from the shared list
								// and the adapter refreshed, so the row disappears; on failure the
								// list is untouched.
								questionList.remove(questionDTO);
								notifyDataSetChanged();
							}

							@Override
							public void onFailure(StatusDTO data) {
								pd.dismiss();
							}
						});
					}
				}

			});

			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogResult, int id) {
					dialogResult.dismiss();
				}
			});

			builder.show();
		}
		else
		{
			ContextThemeWrapper ctw = new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog );

			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("Report Inappropriate");

			builder.setItems(R.array.question_report_option, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogResult, int which) {
					dialogResult.dismiss();

					final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
					pd.show();

					// The reason text is read from feed_report_option at the index picked in
					// question_report_option, so both arrays must list the reasons in the same
					// order.
					String [] reasonArray = context.getResources().getStringArray(R.array.feed_report_option);

					InstaBAPI.reportQuestion(questionDTO.id,reasonArray[which] , new DataHandler<StatusDTO>(StatusDTO.class) {

						@Override
						public void onSuccess(StatusDTO data) {
							pd.dismiss();
							Util.showAlertDialog(context, "Done", "Question reported. Thanks.");
						}

						@Override
						public void onFailure(StatusDTO data) {
							pd.dismiss();
							Util.showAlertDialog(context, "Ops", "Something is not right. Please try again later.");
						}
					});
				}

			});

			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogResult, int id) {
					dialogResult.dismiss();
				}
			});

			builder.show();
		}
	}
	
}
