/*
 * Holds app-wide settings as public static fields that any code can read or reassign at runtime,
 * since none is final. IBCache.init reads GA_ID and instaBmode from here when it sets up analytics
 * and loads assets. The remaining fields give the server's base address, the client's version and
 * platform labels, the expected date format and time zone, and a set of screen-name strings.
 */
package com.vallerel.instab.utils;

public class Constants {

	public static String unlockInstaBStickerRefID = "com.instab.sticker.inhouse.all";

	public static String currentApiVersion = "1.0.0";
	public static String GA_ID = "UA-00000000-0";
	/**
	 * IBCache.init passes this value, together with a drawable id, to Util.loadAssets, and it does
	 * so only on the first init call.
	 */
	public static int instaBmode = 0;
	public static String instaBserver = "http://www.babyphotos.example";
	public static String clientVersion = "2.2.2";
	public static String clientPlatform = "ANDROID";
	/**
	 * The pattern puts the date and the time in one string, joined by a comma, with a 24-hour
	 * clock. IBCache.getBabyDOB repeats this pattern as its own literal rather than reading this
	 * field, so changing one leaves the other as it was.
	 */
	public static String serverDateFormat = "yyyy-MM-dd,HH:mm:ss";
	public static String serverTimeZone = "GMT+8";
	
	/**
	 * Each value spells out its own field name, so renaming a field does not change its string;
	 * edit both together to keep them matching.
	 */
	public static String GA_BabyProfilePage = "GA_BabyProfilePage";	
	public static String GA_CountrySettingPage = "GA_CountrySettingPage";	
	public static String GA_NotificationPage = "GA_NotificationPage";	
	public static String GA_SearchPage = "GA_SearchPage";	
	public static String GA_UserProfilePage = "GA_UserProfilePage";	
	public static String GA_EditProfilePage = "GA_EditProfilePage";	
	public static String GA_ViewFriendsPage = "GA_ViewFriendsPage";	
	public static String GA_CameraPage = "GA_CameraPage";	
	public static String GA_FilterPage = "GA_FilterPage";	
	public static String GA_SharePage = "GA_SharePage";	
	public static String GA_AcknowledgePage = "GA_AcknowledgePage";	
	public static String GA_StickerPage = "GA_StickerPage";	
	public static String GA_OptionPage = "GA_OptionPage";	
	public static String GA_LandingPage = "GA_LandingPage";	
	public static String GA_LoginPage = "GA_LoginPage";	
	public static String GA_RegisterPage = "GA_RegisterPage";	
	public static String GA_FeedPage = "GA_FeedPage";	
	public static String GA_FeaturePage = "GA_FeaturePage";	
	public static String GA_CommentPage = "GA_CommentPage";	
	public static String GA_QuestionPage = "GA_QuestionPage";
	public static String GA_AnswerPage = "GA_AnswerPage";
	public static String GA_AskQuestionPage = "GA_AskQuestionPage";
	public static String GA_LikesPage = "GA_LikesPage";
	public static String GA_MessagePage = "GA_MessagePage";
	public static String GA_RoomPage = "GA_RoomPage";
	
	public static String GA_ProductPage = "GA_ProductPage";
	public static String GA_ProductOfferPage = "GA_ProductOfferPage";
	public static String GA_ProductPost = "GA_ProductPost";
	
	public static String GA_CanvasIntroPage = "GA_CanvasIntroPage";
	public static String GA_CanvasEditPage = "GA_CanvasEditPage";
	public static String GA_CanvasShippingPage = "GA_CanvasShippingPage";
}
