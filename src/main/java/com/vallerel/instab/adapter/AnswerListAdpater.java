/*
 * Adapts a list of DTOs into a question-and-answers screen: position 0 must hold the QuestionDTO,
 * drawn as a header with a follow toggle, counts and photos, and every later position an AnswerDTO
 * with like, comment, profile and more-option controls. getView builds each row from scratch and
 * wires click listeners that change the DTO in place before calling InstaBAPI. It then runs an
 * entry animation the first time a row appears while scrolling downward, timed from the shared
 * SpeedScrollListener's speed. showMoreOptionDialog offers delete or report depending on
 * ownership, and a successful delete removes the answer from the shared list.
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
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerel.instab.BrowserActivity;
import com.vallerel.instab.CommentFragment;
import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.AnswerDTO;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.QuestionDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.UserRoles;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Date;
import java.util.List;

public class AnswerListAdpater extends BaseAdapter {

	/**
	 * Held by reference from the caller, with the question at index 0; a successful delete removes
	 * items from this same list.
	 */
	private List<DTO> answerList;
	private Context context;
	private LayoutInflater vi;
	
	/**
	 * Entry animation length in milliseconds, recomputed from speed each time a new row animates
	 * and never above ANIM_DEFAULT_SPEED.
	 */
	protected long animDuration;
	protected double speed;
	protected static final long ANIM_DEFAULT_SPEED = 800L;
	
	protected Interpolator interpolator = new DecelerateInterpolator();

	/**
	 * Positions whose entry animation has already run, so scrolling back to them never replays it.
	 */
	protected SparseBooleanArray positionsMapper;
	protected SpeedScrollListener scrollListener;
	/**
	 * Highest position animated so far; starting at -1 lets row 0 animate on first display.
	 */
	protected int previousPostition;
	/**
	 * Item count taken at construction and used only as the initial capacity of positionsMapper;
	 * stays 0 when the list passed in is null.
	 */
	protected int size;
	protected int width;
	/**
	 * Screen height in pixels, used as the vertical offset rows slide up from.
	 */
	protected int height;
	
	/**
	 * Reads the display size once here, so rows animate from the height measured at construction.
	 */
	public AnswerListAdpater(Context context, List<DTO> answer, SpeedScrollListener scrollListener) {
		this.context = context;
		answerList = answer;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.scrollListener = scrollListener;
		
		if (answer != null) {
			size = answer.size();
		}
		previousPostition = -1;
		positionsMapper = new SparseBooleanArray(size);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = windowManager.getDefaultDisplay().getWidth();
		height = windowManager.getDefaultDisplay().getHeight();
	}

	@Override
	public int getCount() {
		return answerList.size();
	}

	@Override
	public Object getItem(int pos) {
		return answerList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids carry no meaning for this adapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = null;
		
		// convertView is never reused: each call inflates a fresh row, so every listener below
		// binds to the DTO of its own position.
		DTO dto = answerList.get(position);
		
		//header
		if (position == 0) {
			
			// The cast relies on index 0 being the question; any other type there throws
			// ClassCastException.
			final QuestionDTO question = (QuestionDTO) dto;
			rowView = vi.inflate(R.layout.answer_header_item, null);
			
			//header name label
			TextView nameLabel = (TextView) rowView.findViewById(R.id.answerHeaderUsernameLabel);
			nameLabel.setText(question.log.createdBy.name);
			
			//caption
			TextView captionLabel = (TextView) rowView.findViewById(R.id.answerHeaderCaption);
			captionLabel.setText(question.story);
			
			//caption wrapper collapses when there is no caption
			final RelativeLayout captionWrapper = (RelativeLayout) rowView.findViewById(R.id.answerHeaderCaptionWrapper);
			// A zero height hides the caption area for null or empty text; otherwise WRAP_CONTENT
			// lets it size to the caption.
			if(question.story == null || question.story.length() == 0){
				captionWrapper.getLayoutParams().height = 0;
				captionWrapper.requestLayout();
			}else{
				ViewGroup.LayoutParams params = captionWrapper.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				captionWrapper.setLayoutParams(params);
				captionWrapper.requestLayout();
			}
			
			final TextView likeCountLabel = (TextView) rowView.findViewById(R.id.answerHeaderFollowCountLabel);
			likeCountLabel.setText("" + question.likeCount);
			
			
			//follow button
			final Button followButton = (Button) rowView.findViewById( R.id.answerHeaderFollowButton );
			
			// The starting style mirrors isLiked, filled white-on-red when followed and outlined
			// red when not; the click handler flips between the same two styles.
			if (question.isLiked) {
				
				followButton.setTextColor( Color.WHITE );
				followButton.setBackgroundResource( R.drawable.instab_button_red_reverse);
				
			}else {
				followButton.setTextColor( context.getResources().getColor(R.color.instaB_lightRed) );
				followButton.setBackgroundResource( R.drawable.instab_button_red);

			}
			
			followButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//cater for follow and unfollow
					if (question.isLiked) {
						// Unfollow is applied locally first: style, flag and count change before
						// the request is sent, and the empty callbacks leave that local state as
						// it is whatever the server returns.
						followButton.setTextColor( context.getResources().getColor(R.color.instaB_lightRed) );
						followButton.setBackgroundResource( R.drawable.instab_button_red);
						
						question.isLiked = false;
						
						// Keeps the count from going below zero, e.g. a count of 0 stays 0.
						if (question.likeCount > 0) {
							question.likeCount = question.likeCount - 1;
						}
						
						InstaBAPI.unFollowQuestion(question.id, new DataHandler<StatusDTO>(StatusDTO.class) {

							@Override
							public void onSuccess(StatusDTO data) {
								
							}

							@Override
							public void onFailure(StatusDTO data) {
								
							}
						});
						
					}else {
						followButton.setTextColor( Color.WHITE );
						followButton.setBackgroundResource( R.drawable.instab_button_red_reverse);
						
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
					
					// The label reads the DTO after either branch, e.g. 4 becomes 5 on follow and
					// 4 becomes 3 on unfollow.
					likeCountLabel.setText("" + question.likeCount);
				}
			});
			
			//answer count
			final TextView answerCountLabel = (TextView) rowView.findViewById(R.id.answerHeaderCountLabel);
			answerCountLabel.setText(question.answerCount + " answers");
			
			
			//date created
			String localTime = question.getLocalDate();
			// The local date string is parsed with the server date pattern, then turned into a
			// relative phrase by Util.
			Date createdDate = Util.convertStringToDate(localTime, Constants.serverDateFormat);
			String timeAgoString = Util.getRelativeDateTime(createdDate.getTime());
					
			TextView dateLabel = (TextView) rowView.findViewById(R.id.answerHeaderDatetimeLabel);
			dateLabel.setText(timeAgoString);
			
			//header image view
			ImageView headerImage = (ImageView) rowView.findViewById(R.id.answerHeaderImageView);
			// Cleared to transparent first so the view shows nothing until the photo call or the
			// placeholder fills it.
			headerImage.setImageResource(android.R.color.transparent);
			
			if (question.image != null) {
				// With an image the question's image id drives the download; without one the
				// bundled emptyquestion drawable is shown.
				InstaBAPI.retrieveFeedPhoto(question.image.id, headerImage);
			}else {
				//set default image
				headerImage.setImageResource(R.drawable.emptyquestion);
			}

			
			//profile image view
			ImageView profileImageView = (ImageView) rowView.findViewById(R.id.answerHeaderProfileImageView);
			profileImageView.setImageResource(android.R.color.transparent);
			InstaBAPI.retrievProfilePhoto(question.log.createdBy.id, profileImageView);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", question.log.createdBy.id);
					// NEW_TASK is needed because context need not be an Activity, and Android
					// requires this flag to start an activity from a non-Activity context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(intent);			
				}
			});
			
			IBImageView roleTagImageView = (IBImageView) rowView.findViewById(R.id.roleTagImageView);
			// The role badge is chosen from the author's role string.
			roleTagImageView.loadRoleTag(question.log.createdBy.role);
			
		}else {
			
			rowView = vi.inflate(R.layout.answer_list_item, null);
			
			// Every non-header position must hold an AnswerDTO or this cast throws.
			final AnswerDTO answerDTO = (AnswerDTO) dto;
			
			//caption
			TextView captionLabel = (TextView) rowView.findViewById(R.id.answerCaption);
			captionLabel.setText(answerDTO.story);

			//caption wrapper collapses when there is no caption
			final RelativeLayout captionWrapper = (RelativeLayout) rowView.findViewById(R.id.answerCaptionWrapper);
			if(answerDTO.story == null || answerDTO.story.length() == 0){
				captionWrapper.getLayoutParams().height = 0;
				captionWrapper.requestLayout();
			}else{
				ViewGroup.LayoutParams params = captionWrapper.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				captionWrapper.setLayoutParams(params);
				captionWrapper.requestLayout();
			}
			
			//name
			TextView nameLabel = (TextView) rowView.findViewById(R.id.answerUsernameLabel);
			nameLabel.setText(answerDTO.log.createdBy.name);
			
			//like count
			final TextView likeCountLabel = (TextView) rowView.findViewById(R.id.answerLikeCountLabel);
			// A positive count shows the label in blue with a click listener that does nothing;
			// zero shows it black with no listener. Both branches use the plural wording.
			if (answerDTO.voteCount > 0) {
				likeCountLabel.setTextColor(context.getResources().getColor(R.color.instaB_blue));
				likeCountLabel.setText(answerDTO.voteCount + " likes");
				
				likeCountLabel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				
			}else {
				likeCountLabel.setTextColor(Color.BLACK);
				likeCountLabel.setText(answerDTO.voteCount + " likes");
				
				likeCountLabel.setOnClickListener(null);
			}
			
			
			//comment count
			TextView commentCountLabel = (TextView) rowView.findViewById(R.id.answerCommentCountLabel);
			// Only counts above 1 take the plural: 1 gives "1 comment", 3 gives "3 comments".
			if ( answerDTO.commentCount > 1) {
				commentCountLabel.setText(answerDTO.commentCount + " comments");
			}else {
				commentCountLabel.setText(answerDTO.commentCount + " comment");
			}
			
			commentCountLabel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen answer is placed in the static StaticData field before the
					// comment screen starts, alongside the answerID extra.
					StaticData.selectedAnswerForComment = answerDTO;
					Intent intent = new Intent(context, CommentFragment.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("answerID", answerDTO.id);
					context.startActivity(intent);
					
				}
			});
			
			//date created
			String localTime = answerDTO.getLocalDate();
			Date createdDate = Util.convertStringToDate(localTime, Constants.serverDateFormat);
			String timeAgoString = Util.getRelativeDateTime(createdDate.getTime());
					
			TextView dateLabel = (TextView) rowView.findViewById(R.id.answerDatetimeLabel);
			dateLabel.setText(timeAgoString);
			
			//profile image view
			ImageView profileImageView = (ImageView) rowView.findViewById(R.id.answerProfileImageView);
			profileImageView.setImageResource(android.R.color.transparent);
			InstaBAPI.retrievProfilePhoto(answerDTO.log.createdBy.id, profileImageView);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Specialists, matched ignoring case, open their url in BrowserActivity and
					// nothing happens when they have none; any other role opens
					// ExtraProfileActivity with the author id.
					if (UserRoles.Specialist.toString().equalsIgnoreCase(answerDTO.log.createdBy.role)) {
						
						if (answerDTO.log.createdBy.url != null && answerDTO.log.createdBy.url.length() > 0) {
							Intent intent = new Intent(context, BrowserActivity.class);
							intent.putExtra("url", answerDTO.log.createdBy.url);
							context.startActivity(intent);			
						}
					}else {
						Intent intent = new Intent(context, ExtraProfileActivity.class);
						intent.putExtra("profileUserID", answerDTO.log.createdBy.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						context.startActivity(intent);			
					}
				}
			});
			
			IBImageView roleTagImageView = (IBImageView) rowView.findViewById(R.id.roleTagImageView);
			roleTagImageView.loadRoleTag(answerDTO.log.createdBy.role);
			
			//comment icon
			ImageView commentIconImageView = (ImageView) rowView.findViewById(R.id.answerCommentIconImageView);
			
			// The comment icon does the same as tapping the comment count.
			commentIconImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StaticData.selectedAnswerForComment = answerDTO;
					Intent intent = new Intent(context, CommentFragment.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("answerID", answerDTO.id);
					context.startActivity(intent);
					
				}
			});
			
			//like icon
			final ImageView likeIconImageView = (ImageView) rowView.findViewById(R.id.answerLikeIconImageView);
			
			// The starting icon reflects isVoted; the click handler swaps between the same two
			// drawables.
			if (answerDTO.isVoted) {
				likeIconImageView.setImageResource(R.drawable.pacifier_liked);
			}else {
				likeIconImageView.setImageResource(R.drawable.pacifier_like);
			}
			
			likeIconImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//if liked
					if (answerDTO.isVoted) {
						
						// Like toggling works like the follow button: icon, isVoted and voteCount
						// change locally before disLikeAnswer or likeAnswer is called.
						likeIconImageView.setImageResource(R.drawable.pacifier_like);
						
						answerDTO.isVoted = false;
						
						// Floors the count at zero when removing a vote.
						if (answerDTO.voteCount > 0) {
							answerDTO.voteCount = answerDTO.voteCount - 1;
						}
						
						InstaBAPI.disLikeAnswer(answerDTO.id, new DataHandler<StatusDTO>(StatusDTO.class) {

							@Override
							public void onSuccess(StatusDTO data) {
								
							}

							@Override
							public void onFailure(StatusDTO data) {
								
							}
						});
					}else {
						
						likeIconImageView.setImageResource(R.drawable.pacifier_liked);
						answerDTO.isVoted = true;
						answerDTO.voteCount = answerDTO.voteCount + 1;
						
						InstaBAPI.likeAnswer(answerDTO.id, new DataHandler<StatusDTO>(StatusDTO.class) {

							@Override
							public void onSuccess(StatusDTO data) {
								
							}

							@Override
							public void onFailure(StatusDTO data) {
								
							}
						});

					}
					
					//refresh voteCount
					if (answerDTO.voteCount > 1) {
						// After a toggle, counts of 0 or 1 take the singular, e.g. liking an
						// answer with 0 votes shows "1 like" and 2 votes shows "2 likes".
						likeCountLabel.setText(answerDTO.voteCount + " likes");
					}else {
						likeCountLabel.setText(answerDTO.voteCount + " like");
					}
					
				}
			});
			
			//more icon
			ImageView moreIconImageView = (ImageView) rowView.findViewById(R.id.answerMoreIconImageView);
			moreIconImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Which dialog appears is decided at tap time from this answer's author.
					showMoreOptionDialog(answerDTO);
				}
			});
		}
		
		//animate rows appearing for the first time while scrolling down
		if (rowView != null && !positionsMapper.get(position) && position > previousPostition) {
			speed = scrollListener.getSpeed();

			// The (int) cast binds before the comparison, so any speed under 1 uses the 800 ms
			// default; otherwise the duration is 15000/speed, e.g. speed 30 gives 500 ms and speed
			// 10 gives 1500 ms, which the next check caps to 800.
			animDuration = (int) speed == 0 ? ANIM_DEFAULT_SPEED
					: (long) ((1 / speed) * 15000);
			if (animDuration > ANIM_DEFAULT_SPEED) {
				animDuration = ANIM_DEFAULT_SPEED;
			}

			previousPostition = position;
			
			// Start pose is one screen height down, tilted 45 degrees and shrunk, and the
			// animation returns it to its normal pose with the decelerating interpolator.
			rowView.setTranslationX(0);
			rowView.setTranslationY(height);
			rowView.setRotationX(45);
			rowView.setScaleX(0.7f);
			rowView.setScaleY(0.55f);

			rowView.animate().rotationX(0).rotationY(0).translationX(0)
					.translationY(0).setDuration(animDuration).scaleX(1f)
					.scaleY(1f).setInterpolator(interpolator).start();
			// Recording the position keeps a later getView for it from animating again.
			positionsMapper.put(position, true);
		}
		
		return rowView;
	}
	
	/**
	 * Answers that IBCache.isOwnFeed accepts by author id get the answer_more_option list; all
	 * others get answer_report_option as report reasons.
	 */
	public void showMoreOptionDialog(final AnswerDTO answerDTO){
		
		if (IBCache.isOwnFeed(answerDTO.log.createdBy.id)) {
			//show delete option
			
			ContextThemeWrapper ctw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
			final AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("Option");
			builder.setItems(R.array.answer_more_option,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogResult, int which) {
								// The choice dialog closes first, then an indeterminate,
								// cancelable progress dialog shows while the request runs.
								dialogResult.dismiss();

								final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
								pd.show();
								
								// Only item 0 of answer_more_option triggers a delete request.
								if (which == 0) {
									
									InstaBAPI.deleteAnswer(answerDTO.id, new DataHandler<StatusDTO>(StatusDTO.class) {

										@Override
										public void onSuccess(StatusDTO data) {
											pd.dismiss();

											// remove finds the answer by object equality in the
											// shared list, and notifyDataSetChanged redraws the
											// rows.
											answerList.remove(answerDTO);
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
			
			// Cancel only closes the dialog without any request.
			builder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogResult, int id) {
					dialogResult.dismiss();
				}
			});
			
			builder.show();

			
		}else {
			//show report option
			
			ContextThemeWrapper ctw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
			final AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("Report Inappropriate");
			builder.setItems(R.array.answer_report_option,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogResult, int which) {
					dialogResult.dismiss();

					final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
					pd.show();
					
					// The reason sent is the text of the tapped item, read from the same array the
					// dialog lists, so the index which matches it.
					String[] reasonArray = context.getResources().getStringArray(R.array.answer_report_option);

					InstaBAPI.reportAnswer(answerDTO.id, reasonArray[which], new DataHandler<StatusDTO>(StatusDTO.class) {

						@Override
						public void onSuccess(StatusDTO data) {
							pd.dismiss();
							
							// Success and failure both close the progress dialog before telling
							// the user the outcome.
							Util.showAlertDialog(context, "Done", "Answer reported. Thanks.");
						}

						@Override
						public void onFailure(StatusDTO data) {
							pd.dismiss();
							
							Util.showAlertDialog(context, "Ops", "Something is not right. Please try again later.");
						}
					});
					
				}
			});
			
			builder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogResult, int id) {
					dialogResult.dismiss();
				}
			});
			
			builder.show();
		}
	}

}
