/*
 * Process-wide static state shared through public fields: one DefaultHttpClient built at class
 * load, slots for a selected user, feed, question, answer, product and offer, three sticker lists,
 * skin data, sticker mode, a chosen sticker and a canvas bitmap. Only selectedFeedForComment also
 * has a getter and setter.
 */
package com.vallerel.instab.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;

public class StaticData {
    public static DefaultHttpClient client = new DefaultHttpClient();
    public static UserDTO selectedUserForEdit;
    public static UserDTO selectedUserForMessage;
    public static FeedDTO selectedFeedForComment;
    public static QuestionDTO selectedQuestionForAnswer;
    public static AnswerDTO selectedAnswerForComment;
    public static ProductDTO selectedProductForOffer;
    public static OfferDTO selectedOfferForComment;

    /**
     * The three lists start empty, not null.
     */
    public static ArrayList<StickerBean> myStickerList=new ArrayList<StickerBean>();
    public static ArrayList<StickerBean> designerStickerList=new ArrayList<StickerBean>();
    public static ArrayList<StickerBean> instabStickerList=new ArrayList<StickerBean>();
    public static SkinData skinData;
    /**
     * Starts at 0; selectedStickerBean and bitmapForCanvas start null.
     */
    public static int stickerMode=0;
    public static StickerBean selectedStickerBean=null;
    public static Bitmap bitmapForCanvas=null;

    public static FeedDTO getSelectedFeedForComment() {
        return selectedFeedForComment;
    }

    public static void setSelectedFeedForComment(FeedDTO selectedFeedForComment) {
        StaticData.selectedFeedForComment = selectedFeedForComment;
    }
}
