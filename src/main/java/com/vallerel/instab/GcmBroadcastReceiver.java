/*
 * Turns incoming cloud messages into a system notification. onReceive stores the Context in ctx,
 * which each notification method reads, then skips send-error and deleted message types and reads
 * the link, message, title, action and oid extras. Messages without an action get a plain
 * notification that opens the link or MainActivity; messages with an action get one that launches
 * LoginActivity carrying the action data, plus a wearable action and background. Every
 * notification uses NOTIFICATION_ID, so a new one replaces the one still shown.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	static final String TAG = "GCMInstaB";

	/**
	 * Fixed ID shared by every notify call here, so at most one of these notifications is visible
	 * at a time.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	Context ctx;

	NotificationCompat.Builder builder;
	private NotificationManagerCompat notificationManagerCompat;

	private void sendNotification(String msg, String title,String link) {
		mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder mBuilder;
		// A null or empty link falls to the else branch; for example link "" opens MainActivity
		// instead of viewing a URI.
		if(link !=null && link.length() > 0){
			Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		    PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
		       notificationIntent, 0);

			mBuilder = new NotificationCompat.Builder(
					ctx).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title).setTicker(msg)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentText(msg);
			
			mBuilder.setContentIntent(contentIntent);
		}
		else{
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				new Intent(ctx, MainActivity.class), 0);
	
			mBuilder = new NotificationCompat.Builder(
					ctx).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title).setTicker(msg)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentText(msg);
			mBuilder.setContentIntent(contentIntent);
		}
		// Auto-cancel removes the notification once it is tapped; the default notification sound
		// plays when it is posted.
		mBuilder.setAutoCancel(true);
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
	
	private void sendNotification(String msg, String title,String link,String actionType, String oid,String url) {
		mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Carries the push payload as extras so the launched screen can act on actionType, oid and
		// url.
		Intent newIntent = new Intent(ctx, LoginActivity.class);
		newIntent.putExtra("actionType", actionType);
		newIntent.putExtra("oid", oid);
		newIntent.putExtra("url", url);
		newIntent.putExtra("msg", msg);
		newIntent.putExtra("title", title);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// These PendingIntents use request code 0 and the same target, so FLAG_UPDATE_CURRENT is
		// what makes a matching existing PendingIntent take this message's extras instead of
		// keeping the old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setTicker(msg)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);

		mBuilder.setAutoCancel(true);
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
	
	private void sendNotificationV4(String msg, String title,String link,String actionType, String oid,String url) {

		// Uses NotificationManagerCompat so the wearable extension set below is carried with the
		// notification.
		notificationManagerCompat = NotificationManagerCompat.from(ctx);
		
		//wearable action that opens the app's Facebook page
		Intent likeIntent=new Intent(Intent.ACTION_VIEW);
        likeIntent.setData(Uri.parse("http://www.facebook.com/examplepage"));
        likeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent likePendingIntent = PendingIntent.getActivity(ctx, 0, likeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		//opens the app with the notification's action data
		Intent newIntent = new Intent(ctx, LoginActivity.class);
		newIntent.putExtra("actionType", actionType);
		newIntent.putExtra("oid", oid);
		newIntent.putExtra("url", url);
		newIntent.putExtra("msg", msg);
		newIntent.putExtra("title", title);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setTicker(msg).setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);

		mBuilder.setAutoCancel(true);
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		NotificationCompat.Action likeAction = new NotificationCompat.Action.Builder(R.drawable.ic_wearlike_instab, "Like InstaB", likePendingIntent).build();
		// The background bitmap is decoded from resources on each call.
		NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(ctx.getResources(),R.drawable.instab512));
		mBuilder.extend(wearableExtender.addAction(likeAction));

		notificationManagerCompat.notify(NOTIFICATION_ID, mBuilder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.

		ctx = context;

		String messageType = gcm.getMessageType(intent);

		// Every type other than send-error and deleted, including a null type, produces a
		// notification.
		if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) && 
				!GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
		   
			String link = intent.getStringExtra("link");
			String message = intent.getStringExtra("message");
			String title = intent.getStringExtra("title");
			//check if there are some action exists
			String actionType = intent.getStringExtra("action");
			String oid = intent.getStringExtra("oid");
			
			// The action extra alone picks the path; link is only used when action is absent.
			if(actionType == null)
				sendNotification(message,title,link);
			else
			{
				String url = intent.getStringExtra("url");
				sendNotificationV4(message,title,url,actionType, oid,url);
			}
		}
		// The result is set to OK whether or not a notification was posted.
		setResultCode(Activity.RESULT_OK);
	}

}
