/*
 * Turns a list of DTOs into list rows, where position 0 is drawn as a product header and every
 * later position as an offer row, each freshly inflated on every getView call. Clicks in the rows
 * either open other screens through intents or send InstaBAPI requests whose DataHandler callbacks
 * update the models and call notifyDataSetChanged, which redraws rows from those models. The item
 * list is held by reference, so removing a deleted offer changes the caller's list too. Between
 * calls, positionsMapper and previousPostition remember which rows already played the slide-in
 * animation, so each row plays it at most once.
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

import com.vallerel.instab.CommentFragment;
import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.OfferDTO;
import com.vallerel.instab.model.ProductDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Date;
import java.util.List;

public class OfferListAdpater extends BaseAdapter {
    private Context context;
    private List<DTO> offerList;
    private LayoutInflater vi;

    /**
     * Read once in the constructor, only to size positionsMapper; it stays 0 when the list passed
     * in is null.
     */
    protected int size;
    /**
     * Keyed by row position; true means that row has already run the entry animation, so later
     * getView calls for it skip the animation.
     */
    protected SparseBooleanArray positionsMapper;
    protected SpeedScrollListener scrollListener;
    protected Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Highest position animated so far; starting at -1 lets position 0 count as moving forward on
     * the first getView, and rows at or below it are not animated.
     */
    protected int previousPostition;
    protected double speed;
    /**
     * Upper bound, in milliseconds, for the entry animation, also used when the scroll speed
     * truncates to 0.
     */
    protected static final long ANIM_DEFAULT_SPEED = 800;
    protected long animDuration;

    /**
     * Screen height in pixels, read once in the constructor; getView starts each animated row this
     * far below its place so it slides up into view.
     */
    protected int height;
    protected int width;

    public OfferListAdpater(Context context, List<DTO> offerArray, SpeedScrollListener scrollListener) {
        this.context = context;
        this.offerList = offerArray;
        this.vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.scrollListener = scrollListener;

        if (offerList != null) {
            size = offerList.size();
        }

        previousPostition = -1;
        positionsMapper = new SparseBooleanArray(size);

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int getCount() {
        return this.offerList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.offerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DTO dto = this.offerList.get(position);
        View view;
        // Position alone decides the row kind, so the list must hold a ProductDTO first and
        // OfferDTOs after it, or the casts throw ClassCastException.
        if (position == 0) {
            final ProductDTO product = (ProductDTO)dto;
            //inflate the product header
            view = vi.inflate(R.layout.offer_header_item, null);

            TextView productNamelabel = (TextView) view.findViewById(R.id.productHeaderLabel);
            productNamelabel.setText(product.caption);

            TextView usernameLabel = (TextView)view.findViewById(R.id.productHeaderUsernameLabel);
            usernameLabel.setText(product.log.createdBy.name);

            TextView ageLabel = (TextView)view.findViewById(R.id.productHeaderAge);
            // The month values are shown as given, e.g. 6 and 24 give "Suitable for age 6 to 24
            // months".
            ageLabel.setText("Suitable for age " + product.fromMonth + " to " + product.toMonth + " months");

            TextView priceLabel = (TextView)view.findViewById(R.id.productHeaderPrice);
            // Price always shows two decimals, e.g. currency "EUR" and price 12.5 give "EUR
            // 12.50", with " [CLOSED]" added for a closed product.
            if (product.closed) {
                priceLabel.setText(product.country.currency + " " + String.format("%.2f", product.price) + " [CLOSED]");
            } else {
                priceLabel.setText(product.country.currency + " " + String.format("%.2f", product.price));
            }


            TextView storyLabel = (TextView) view.findViewById(R.id.productHeaderCaption);
            storyLabel.setText(product.story);

            RelativeLayout storyLayout = (RelativeLayout)view.findViewById(R.id.productHeaderCaptionWrapper);

            if (product.story == null || product.story.length() == 0) {
                //there is no caption, remove the caption layout to free up space
                ViewGroup.LayoutParams layoutParams = storyLayout.getLayoutParams();
                layoutParams.height = 0;
                storyLayout.requestLayout();
            } else {
                //there is a caption, show the caption layout with dynamic height
                ViewGroup.LayoutParams layoutParams = storyLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                storyLayout.setLayoutParams(layoutParams);
                storyLayout.requestLayout();
            }

            final TextView likeCountLabel = (TextView) view.findViewById(R.id.productHeaderFollowCountLabel);
            likeCountLabel.setText(""+product.likeCount);

            final Button followButton = (Button) view.findViewById(R.id.productHeaderFollowButton);

            // Button style follows isLiked: white text on the reversed red background when liked,
            // light red text on the plain red background when not; the click handler below
            // switches between the same two pairs.
            if (product.isLiked) {
                followButton.setTextColor(Color.WHITE);
                followButton.setBackgroundResource(R.drawable.instab_button_red_reverse);
            } else {
                followButton.setTextColor(context.getResources().getColor(R.color.instaB_lightRed));
                followButton.setBackgroundResource(R.drawable.instab_button_red);
            }


            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button, model and count change before the request is sent; a failed
                    // request puts the model back and redraws the header from it.
                    if (product.isLiked) {
                        followButton.setTextColor(context.getResources().getColor(R.color.instaB_lightRed));
                        followButton.setBackgroundResource(R.drawable.instab_button_red);
                        product.isLiked = false;

                        // Keeps the count from going below zero when it is already 0.
                        if (product.likeCount > 0) {
                            product.likeCount = product.likeCount - 1;
                        }

                        //un-like
                        InstaBAPI.disLikeProduct(product.id, new DataHandler<StatusDTO>(StatusDTO.class) {

                            @Override
                            public void onSuccess(StatusDTO data) {

                            }

                            @Override
                            public void onFailure(StatusDTO data) {
                                // Worked case: liked at 6, the click shows not liked at 5; a
                                // failed un-like brings the model back to liked at 6.
                                product.isLiked = true;
                                product.likeCount = product.likeCount + 1;
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        followButton.setTextColor(Color.WHITE);
                        followButton.setBackgroundResource(R.drawable.instab_button_red_reverse);
                        product.isLiked = true;
                        product.likeCount = product.likeCount + 1;
                        //like
                        InstaBAPI.likeProduct(product.id, new DataHandler<StatusDTO>(StatusDTO.class) {

                            @Override
                            public void onSuccess(StatusDTO data) {

                            }

                            @Override
                            public void onFailure(StatusDTO data) {
                                product.isLiked = false;
                                product.likeCount = product.likeCount - 1;
                                notifyDataSetChanged();
                            }
                        });
                    }

                    // Both branches have already changed the model, so the label shows the new
                    // count straight after the click.
                    likeCountLabel.setText(""+product.likeCount);
                }
            });

            TextView countLabel = (TextView)view.findViewById(R.id.productHeaderCountLabel);
            // Uses the product's own offerCount field, not getCount(), so it need not match the
            // number of offer rows shown.
            countLabel.setText(""+product.offerCount + " offers");

            // getLocalDate is parsed with the server date format, and its millisecond time feeds
            // getRelativeDateTime to get the relative label.
            Date startDate = Util.convertStringToDate(product.getLocalDate(), Constants.serverDateFormat);
            final String timeString = Util.getRelativeDateTime(startDate.getTime());

            TextView relativeDayLabel = (TextView)view.findViewById(R.id.productHeaderDatetimeLabel);
            relativeDayLabel.setText(timeString);

            ImageView feedImageView = (ImageView)view.findViewById(R.id.productHeaderImageView);
            // Cleared to transparent first; without an image the placeholder is shown instead of
            // calling retrieveFeedPhoto.
            feedImageView.setImageResource(android.R.color.transparent);

            if (product.image != null) {
                InstaBAPI.retrieveFeedPhoto(product.image.id, feedImageView);
            } else {
                //placeholder image
                feedImageView.setImageResource(R.drawable.emptyquestion);
            }

            //profile image
            ImageView productHeaderProfileImageView = (ImageView)view.findViewById(R.id.productHeaderProfileImageView);
            productHeaderProfileImageView.setImageResource(android.R.color.transparent);
            InstaBAPI.retrievProfilePhoto(product.log.createdBy.id, productHeaderProfileImageView);

            productHeaderProfileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToProfileIntent = new Intent(context, ExtraProfileActivity.class);
                    goToProfileIntent.putExtra("profileUserID", product.log.createdBy.id);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity, such as an application context.
                    goToProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goToProfileIntent);
                }
            });

            IBImageView roleTagImageView = (IBImageView)view.findViewById(R.id.roleTagImageView);
            roleTagImageView.loadRoleTag(product.log.createdBy.role);
        } else {
            //inflate the offer item
            view = vi.inflate(R.layout.offer_list_item, null);

            final OfferDTO offer = (OfferDTO)dto;

            TextView productOfferCaption = (TextView) view.findViewById(R.id.offerCaption);
            productOfferCaption.setText(offer.story);

            RelativeLayout productOfferCaptionWrapper = (RelativeLayout) view.findViewById(R.id.offerCaptionWrapper);

            if (offer.story == null || offer.story.length() == 0) {
                //there is no caption, remove the caption layout to free up space
                ViewGroup.LayoutParams layoutParams = productOfferCaptionWrapper.getLayoutParams();
                layoutParams.height = 0;
                productOfferCaptionWrapper.requestLayout();
            } else {
                //there is a caption, show the caption layout with dynamic height
                ViewGroup.LayoutParams layoutParams = productOfferCaptionWrapper.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                productOfferCaptionWrapper.setLayoutParams(layoutParams);
                productOfferCaptionWrapper.requestLayout();
            }

            TextView productOfferUsername = (TextView) view.findViewById(R.id.offerUsernameLabel);
            productOfferUsername.setText(offer.log.createdBy.name);

            TextView commentCountLabel = (TextView)view.findViewById(R.id.offerCommentCountLabel);

            // Plural "comments" only for counts above 1; both 0 and 1 use "comment".
            if (offer.commentCount > 1) {
                commentCountLabel.setText(""+offer.commentCount + " comments");
            } else {
                commentCountLabel.setText(""+offer.commentCount + " comment");
            }

            commentCountLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries only the offer id; the whole offer is left in
                    // StaticData.selectedOfferForComment for the started screen, so it is set
                    // before startActivity.
                    StaticData.selectedOfferForComment = offer;

                    Intent goToComment = new Intent(context, CommentFragment.class);
                    goToComment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goToComment.putExtra("offerID", offer.id);
                    context.startActivity(goToComment);
                }
            });

            Date startDate = Util.convertStringToDate(offer.getLocalDate(), Constants.serverDateFormat);
            String createDateString = Util.getRelativeDateTime(startDate.getTime());

            TextView createDate = (TextView) view.findViewById(R.id.offerDatetimeLabel);
            createDate.setText(createDateString);

            ImageView offerProfileImageView = (ImageView)view.findViewById(R.id.offerProfileImageView);
            offerProfileImageView.setImageResource(android.R.color.transparent);
            InstaBAPI.retrievProfilePhoto(offer.log.createdBy.id, offerProfileImageView);
            offerProfileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToProfileIntent = new Intent(context, ExtraProfileActivity.class);
                    goToProfileIntent.putExtra("profileUserID", offer.log.createdBy.id);
                    goToProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goToProfileIntent);
                }
            });

            IBImageView roleTagImageView = (IBImageView)view.findViewById(R.id.roleTagImageView);
            roleTagImageView.loadRoleTag(offer.log.createdBy.role);

            ImageView commentIconImageView = (ImageView)view.findViewById(R.id.offerCommentIconImageView);
            // Same navigation as the comment count label, so tapping the icon or the count opens
            // the same screen.
            commentIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaticData.selectedOfferForComment = offer;

                    Intent goToComment = new Intent(context, CommentFragment.class);
                    goToComment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goToComment.putExtra("offerID", offer.id);
                    context.startActivity(goToComment);
                }
            });


            ImageView moreIconImageView = (ImageView)view.findViewById(R.id.offerMoreIconImageView);
            moreIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Chooses between the owner menu and the report menu for this row's offer.
                    showMoreOptionDialog(offer);
                }
            });
        }
        //animation for view
        if (view != null && !positionsMapper.get(position)) {
            // Rows animate only when moving forward past the last animated position and only the
            // first time, so scrolling back up shows rows without animation.
            if (position > previousPostition) {
                //scrolling forward
                speed = scrollListener.getSpeed();
                // Duration falls as speed rises: speed 30 gives 15000/30 = 500 ms, speed 10 gives
                // 1500 capped to 800, and any speed below 1 truncates to 0 and gets the 800 ms
                // default.
                animDuration = (int)(speed) == 0 ? ANIM_DEFAULT_SPEED : (long)(1/speed * 15000);

                if (animDuration > ANIM_DEFAULT_SPEED) {
                    animDuration = ANIM_DEFAULT_SPEED;
                }

                previousPostition = position;
                // Start state is a full screen height below, tilted 45 degrees about X and scaled
                // to 70% by 55%; animate() brings all of these back to rest with the decelerate
                // interpolator.
                view.setTranslationX(0);
                view.setTranslationY(height);
                view.setRotationX(45.0f);
                view.setScaleX(0.7f);
                view.setScaleY(0.55f);
                view.animate().rotationX(0).rotationY(0).translationX(0).translationY(0).setDuration(animDuration).scaleX(1).scaleY(1).setInterpolator(interpolator).start();

                // Marked after starting, so a row reached again keeps its shown state without
                // replaying.
                positionsMapper.put(position, true);
            }
        }
        return view;
    }

    /**
     * Offers whose creator id IBCache.isOwnFeed accepts get the owner menu; all others get a
     * report menu whose chosen label is sent as the reason.
     */
    public void showMoreOptionDialog(final OfferDTO offer) {

        if (IBCache.isOwnFeed(offer.log.createdBy.id)) {
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

            builder.setTitle("Option");
            builder.setItems(R.array.offer_more_option, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogResult, int which) {
                    // The menu is dismissed before the progress dialog opens, so only one dialog
                    // shows at a time.
                    dialogResult.dismiss();

                    // The progress dialog is cancelable, so the user can leave it early; both
                    // callbacks still dismiss it.
                    final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
                    pd.show();

                    // Only item index 0 sends a delete request.
                    if (which == 0) {
                        //delete

                        InstaBAPI.deleteOffer(offer.id, new DataHandler<StatusDTO>(StatusDTO.class) {
                            @Override
                            public void onSuccess(StatusDTO data) {
                                pd.dismiss();

                                // Removing from the shared list shifts every later offer up one
                                // row before the redraw.
                                offerList.remove(offer);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(StatusDTO data) {
                                pd.dismiss();

                                // On failure the offer stays in the list and only the alert is
                                // shown.
                                Util.showAlertDialog(context, "Ops", "Something is not right. Please try again later.");
                            }
                        });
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
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

            builder.setTitle("Report Inappropriate");
            builder.setItems(R.array.offer_report_option, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogResult, int which) {
                    dialogResult.dismiss();

                    final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
                    pd.show();

                    // The reason text comes from the same array resource that filled the menu, so
                    // which maps straight to the label the user picked.
                    final String[] reasonArray = context.getResources().getStringArray(R.array.offer_report_option);

                    InstaBAPI.reportOffer(offer.id, reasonArray[which], new DataHandler<StatusDTO>(StatusDTO.class) {
                        @Override
                        public void onSuccess(StatusDTO data) {
                            pd.dismiss();

                            Util.showAlertDialog(context, "Done", "Offer reported. Thanks.");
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
                public void onClick(DialogInterface dialogResult, int id) {
                    dialogResult.dismiss();
                }
            });
            builder.show();
        }
    }
}
