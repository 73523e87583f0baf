/*
 * Answers messages from a paired wearable on the phone side by fetching the feed or promotions
 * from the server, downloading their images on a worker thread and publishing them as Wearable
 * data items at /feed and /promo. onMessageReceived first connects the shared GoogleApiClient,
 * then calls retrieveFeed or retrievePromo. Their success callbacks hand a filtered list to an
 * AsyncTask, whose onPostExecute calls back through OnWearServiceComplete into updateDataItem or
 * updatePromoDataItem, which reuse that connection. Images live in static maps shared by every
 * instance, so a later request reuses earlier downloads unless clearAll empties them. Other
 * message paths send a like, open the login screen or open a promo link.
 */
package com.vallerel.instab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.vallerel.instab.ibhttp.IBHttpDefaultDriver;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.PlacementDTO;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.WearPromoItem;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class WearFeedService extends WearableListenerService implements OnWearServiceComplete {
	public static ArrayList<DTO> feedList = new ArrayList<DTO>();
	/**
	 * Feed images keyed by feed id as a decimal string; the instance is a LinkedHashMap, so
	 * iteration follows insertion order and fixes the feedimage<i> numbering in updateDataItem.
	 */
	public static HashMap<String, Bitmap> imageList = new LinkedHashMap<String, Bitmap>();
	/**
	 * Downloaded promotions keyed by placement id as a decimal string; an entry is added only
	 * after its image decoded, so updatePromoDataItem always has a bitmap to compress.
	 */
	public static HashMap<String, WearPromoItem> promoList = new HashMap<String, WearPromoItem>();
	public static int counter = 0;
	/**
	 * Set when an API fetch starts and cleared on success or failure, before any image download
	 * begins.
	 */
	public static boolean isLoading = false;
	/**
	 * Set only after a data item request has been handed to the Data API.
	 */
	public static boolean isDone = false;

	/**
	 * Built in onCreate and connected in onMessageReceived; updateDataItem and updatePromoDataItem
	 * run later and rely on that earlier connect.
	 */
	public GoogleApiClient googleApiClient;

	@Override
	public void onCreate() {
		super.onCreate();

		IBCache.init(this.getApplicationContext());
		System.out.println(WearService.class.getSimpleName() + "WEAR CREATE");
		// Only built here; each message connects it with blockingConnect.
		googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		System.out.println(WearService.class.getSimpleName() + "WEAR destroy");
		googleApiClient.disconnect();
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		super.onDataChanged(dataEvents);

		System.out.println(WearService.class.getSimpleName() + "WEAR Data changed ");
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		super.onMessageReceived(messageEvent);

		System.out.println(WearService.class.getSimpleName() + "WEAR Message " + messageEvent.getPath());

		// Waits up to 10 seconds; if the connection fails, the message is dropped and no path is
		// handled.
		ConnectionResult connectionResult = googleApiClient.blockingConnect(10, TimeUnit.SECONDS);
		System.out.println("updateDataItem blocking");
		if (!connectionResult.isSuccess()) {
			System.out.println("Failed to connect to GoogleApiClient.");
		} else {

			if (googleApiClient.isConnected()) {
				System.out.println("googleApiClient connected");
			} else {
				System.out.println("googleApiClient not connected");
			}

			// Paths are matched ignoring case.
			if ("/getfeed".equalsIgnoreCase(messageEvent.getPath())) {
				if (IBCache.isLogin()) {
					retrieveFeed(true, null, 0, null);
				} else {
					try {
						// tell the wearable the user is not logged in
						PutDataMapRequest dataMap = PutDataMapRequest.create("/feed");
						// The time value differs on every put, so the Data API sees a change and
						// notifies the wearable even when the rest of the map is the same.
						dataMap.getDataMap().putString("time", "" + System.currentTimeMillis());
						dataMap.getDataMap().putBoolean("islogin", false);

						PutDataRequest request = dataMap.asPutDataRequest();
						Wearable.DataApi.putDataItem(googleApiClient, request);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if ("/likefeed".equalsIgnoreCase(messageEvent.getPath())) {
				// The payload is the feed id as text, decoded with the platform default charset; a
				// non-numeric payload makes Long.parseLong throw NumberFormatException out of this
				// callback.
				String feedID = new String(messageEvent.getData());
				System.out.println("Received Like for FeedID: " + feedID + " , val : " + Long.parseLong(feedID));
				if (feedID != null) {
					InstaBAPI.likeFeed(Long.parseLong(feedID), new DataHandler<StatusDTO>(StatusDTO.class) {
						public void onSuccess(StatusDTO data) {
							System.out.println("success liked : " + data.msg);
						};

						public void onFailure(StatusDTO data) {
							System.out.println("success onFailure : " + data.msg);
						};
					});
				}
			} else if ("/startapp".equalsIgnoreCase(messageEvent.getPath())) {
				Intent dialogIntent = new Intent(getBaseContext(), LoginActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
				dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(dialogIntent);

			} else if ("/gotopromo".equalsIgnoreCase(messageEvent.getPath())) {
				// The payload is the promo URL as text; ACTION_VIEW lets the system choose an app,
				// such as a browser, to open it.
				String promoURL = new String(messageEvent.getData());
		        Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
				webPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        webPageIntent.setData(Uri.parse(promoURL));
		        startActivity(webPageIntent);
			} else if ("/getpromo".equalsIgnoreCase(messageEvent.getPath())) {
				if (IBCache.isLogin()) {
					retrievePromo(true, null, 0, null);
				} else {
					try {
						// tell the wearable the user is not logged in
						PutDataMapRequest dataMap = PutDataMapRequest.create("/promo");
						dataMap.getDataMap().putString("time", "" + System.currentTimeMillis());
						dataMap.getDataMap().putBoolean("islogin", false);

						PutDataRequest request = dataMap.asPutDataRequest();
						Wearable.DataApi.putDataItem(googleApiClient, request);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	@Override
	public void onPeerConnected(Node peer) {
		super.onPeerConnected(peer);
		System.out.println(WearService.class.getSimpleName() + "WEAR Connected ");
	}

	@Override
	public void onPeerDisconnected(Node peer) {
		super.onPeerDisconnected(peer);

		System.out.println(WearService.class.getSimpleName() + "WEAR Disconnected");
	}

	// wraps a bitmap as a PNG asset for a data map request
	private static Asset createAssetFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
		return Asset.createFromBytes(byteStream.toByteArray());
	}

	/**
	 * Fetches one page of feeds, keeps only the ad placements that suit the watch and downloads
	 * their images in BackgroundTaskPromo. date, byWho and meta go straight to
	 * InstaBAPI.fetchFeeds, and privateOnly is fixed at 0. clearAll empties promoList before new
	 * entries arrive.
	 */
	public void retrievePromo(boolean clearAll, String date, long byWho, String meta) {
		isLoading = true;
		int privateOnly = 0;
		InstaBAPI.fetchFeeds(date, byWho, privateOnly, meta, new DataHandler<FeedDTO>(FeedDTO.class) {
			@Override
			public void onSuccess(FeedDTO data) {

			}

			@Override
			public void onSuccessArray(ArrayList<FeedDTO> array) {
				System.out.println("onSuccessArray = " + array.size());

				if (clearAll) {
					promoList.clear();
				}

				ArrayList<PlacementDTO> placements = new ArrayList<PlacementDTO>();

				for (FeedDTO feedDTO : array) {
					if (feedDTO.adv != null) {
						PlacementDTO placementDTO = feedDTO.adv;
						// A placement qualifies only if it opens an external or internal URL and
						// is displayed as a product; an ad with a URL action but another display
						// type is skipped.
						if ((placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_EXTERNAL_URL) || (placementDTO.actionType == PlacementDTO.PLACEMENT_ACTION_INTERNAL_URL)) {
							if (placementDTO.display == PlacementDTO.PLACEMENT_TYPE_PRODUCT) {
								placements.add(placementDTO);
							}
						}
					}
				}

				// Cleared before the downloads start, so isLoading covers only the API call.
				isLoading = false;

				BackgroundTaskPromo backgroundTask = new BackgroundTaskPromo();
				// The argument order must match the casts in doInBackground: list, then listener,
				// then context.
				backgroundTask.execute(placements, WearFeedService.this, getApplicationContext());
			}

			@Override
			public void onFailure(FeedDTO data) {
				isLoading = false;
				System.out.println("failed dto");
			}
		});
	}

	/**
	 * Fetches one page of feeds, keeps the first few and downloads their images in BackgroundTask,
	 * whose completion publishes /feed.
	 */
	public void retrieveFeed(boolean clearAll, String date, long byWho, String meta) {
		isLoading = true;
		int privateOnly = 0;
		InstaBAPI.fetchFeeds(date, byWho, privateOnly, meta, new DataHandler<FeedDTO>(FeedDTO.class) {
			@Override
			public void onSuccess(FeedDTO data) {

			}

			@Override
			public void onSuccessArray(ArrayList<FeedDTO> array) {
				System.out.println("onSuccessArray = " + array.size());

				// Without clearAll, images cached by earlier fetches stay and are republished with
				// this one.
				if (clearAll) {
					imageList.clear();
				}

				ArrayList<FeedDTO> feeds = new ArrayList<FeedDTO>();

				for (FeedDTO feedDTO : array) {
					// The check runs before each add, so at most six feeds are kept: after the
					// sixth is added the size is 6, which is more than 5, and the loop stops.
					if (feeds.size() > 5) {
						break;
					}

					feeds.add(feedDTO);
				}

				isLoading = false;

				BackgroundTask backgroundTask = new BackgroundTask();
				backgroundTask.execute(feeds, WearFeedService.this, getApplicationContext());
			}

			@Override
			public void onFailure(FeedDTO data) {
				isLoading = false;
				System.out.println("failed dto");
			}
		});
	}

	/**
	 * Runs on the AsyncTask worker thread. On a non-200 response, bytes that do not decode as an
	 * image or any exception nothing is stored, so the promo is absent from the next data item.
	 */
	public static void downloadPromoImage(WearPromoItem promoItem) {
		// Uses the placement's large image; the item reaches promoList under the placement id only
		// if the bytes decode.
		String url = Constants.instaBserver + "/media/image/L/" + promoItem.placementDTO.image.id;

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(url.toString());

		HttpUriRequest request = new HttpGet(stringBuilder.toString());

		try {
			HttpResponse response = IBHttpDefaultDriver.client.execute(request);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				System.out.println("downloadPromoImage start..");

				HttpEntity entity = response.getEntity();
				byte imgData[] = EntityUtils.toByteArray(entity);

				Bitmap img = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

				if (img != null) {
					promoItem.promoImage = img;
					promoList.put("" + promoItem.placementDTO.id, promoItem);
				}
				
				System.out.println("downloadPromoImage done..");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches a 400-size feed image over HTTP on the calling worker thread and caches it under the
	 * feed id as a decimal string, the same value updateDataItem sends as feedid<i>. A non-200
	 * response or an exception leaves the cache unchanged.
	 */
	public static void downloadImage(long feedID) {
		String url = Constants.instaBserver + "/media/image/feed/400/" + feedID;

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(url.toString());

		HttpUriRequest request = new HttpGet(stringBuilder.toString());

		try {
			HttpResponse response = IBHttpDefaultDriver.client.execute(request);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				byte imgData[] = EntityUtils.toByteArray(entity);

				// decodeByteArray returns null for bytes it cannot decode; that feed is left out,
				// as updateDataItem cannot compress a null.
				Bitmap img = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

				if (img != null) {
					imageList.put("" + feedID, img);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTaskCompleted() {
		// Runs on the main thread from BackgroundTask.onPostExecute after every download has
		// finished; isDone is set only after the put has been issued.
		updateDataItem();
		isDone = true;
	}

	@Override
	public void onPromoTaskCompleted() {
		// Runs on the main thread from BackgroundTaskPromo.onPostExecute once all promo downloads
		// are done.
		updatePromoDataItem();
		isDone = true;
	}

	/**
	 * Publishes every cached promotion under /promo as promoimage<i>, promoname<i> from the
	 * caption and promourl<i> from the placement object, with i counting from 0. islogin true
	 * marks the user as signed in. Any exception is logged and nothing is sent.
	 */
	public void updatePromoDataItem() {
		try {
			System.out.println("updateDataItem start");

			System.out.println("updateDataItem in : " + promoList.size());

			PutDataMapRequest dataMap = PutDataMapRequest.create("/promo");
			dataMap.getDataMap().putString("time", "" + System.currentTimeMillis());
			dataMap.getDataMap().putBoolean("islogin", true);

			int i = 0;
			// promoList is a HashMap, so the numbering follows hash order, not feed order.
			for (Map.Entry<String, WearPromoItem> entry : promoList.entrySet()) {
				String key = entry.getKey();
				WearPromoItem value = entry.getValue();

				Asset asset = createAssetFromBitmap(value.promoImage);
				dataMap.getDataMap().putAsset("promoimage" + i, asset);
				dataMap.getDataMap().putString("promoname" + i, value.placementDTO.caption);
				dataMap.getDataMap().putString("promourl" + i, value.placementDTO.object);

				System.out.println("put feed id : " + key);

				i++;
			}

			// The pending result of putDataItem is not awaited, so a failed put is not reported
			// here.
			PutDataRequest request = dataMap.asPutDataRequest();
			Wearable.DataApi.putDataItem(googleApiClient, request);
			System.out.println("done update data");
		} catch (Exception e) {
			System.out.println("errpr : " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Publishes all cached feed images under /feed with islogin true; any exception, such as one
	 * from compressing a bitmap, is logged and nothing is sent.
	 */
	public void updateDataItem() {
		try {
			System.out.println("updateDataItem start");

			System.out.println("updateDataItem in : " + imageList.size());

			PutDataMapRequest dataMap = PutDataMapRequest.create("/feed");
			dataMap.getDataMap().putString("time", "" + System.currentTimeMillis());
			dataMap.getDataMap().putBoolean("islogin", true);

			// Each cached image becomes feedimage<i> with its id in feedid<i>. i counts from 0 in
			// the order the images were downloaded, which is feed order, newest first.
			int i = 0;
			for (Map.Entry<String, Bitmap> entry : imageList.entrySet()) {
				String key = entry.getKey();
				Bitmap value = entry.getValue();

				Asset asset = createAssetFromBitmap(value);
				dataMap.getDataMap().putAsset("feedimage" + i, asset);
				dataMap.getDataMap().putString("feedid" + i, key);

				System.out.println("put feed id : " + key);

				i++;
			}

			PutDataRequest request = dataMap.asPutDataRequest();
			Wearable.DataApi.putDataItem(googleApiClient, request);
			System.out.println("done update data");
		} catch (Exception e) {
			System.out.println("errpr : " + e.getMessage());
			e.printStackTrace();
		}
	}

	// Used to download data
	private static class BackgroundTaskPromo extends AsyncTask<Object, Void, String> {

		private OnWearServiceComplete listener;
		private Context context;
		private ArrayList<PlacementDTO> array;

		@Override
		protected String doInBackground(Object... params) {
			// Parameters arrive as Objects and are cast by position: 0 the placement list, 1 the
			// listener, 2 the context; a different order throws ClassCastException.
			array = (ArrayList<PlacementDTO>) params[0];
			listener = (OnWearServiceComplete) params[1];
			context = (Context) params[2];

			// Downloads run one after another on this worker thread, so promoList is complete
			// before onPostExecute runs.
			for (PlacementDTO placementDTO : array) {
				if (!imageList.containsKey(placementDTO.id)) {
					WearPromoItem item = new WearPromoItem();
					item.placementDTO = placementDTO;
					System.out.println("Downloading image : " + placementDTO.id);
					downloadPromoImage(item);
					System.out.println("Downloading image DONE : " + placementDTO.id);
				}
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread; the listener builds and sends the /promo data item.
			listener.onPromoTaskCompleted();

			// doInBackground always returns an empty string, so this branch only logs.
			if (result != null) {
				if (promoList.size() > 0) {
					System.out.println("Update Data Item");
				}
			}
		}
	}

	// Used to download data
	private static class BackgroundTask extends AsyncTask<Object, Void, String> {

		private OnWearServiceComplete listener;
		private Context context;
		private ArrayList<FeedDTO> array;

		@Override
		protected String doInBackground(Object... params) {
			// Cast by position as in BackgroundTaskPromo: feed list, listener, context.
			array = (ArrayList<FeedDTO>) params[0];
			listener = (OnWearServiceComplete) params[1];
			context = (Context) params[2];

			for (FeedDTO feedDTO : array) {
				// Question and advertisement entries are not downloaded here, yet they still count
				// toward the six feeds kept by retrieveFeed.
				if (feedDTO.question != null || feedDTO.adv != null) {
					continue;
				}

				// Cached images are not fetched again, so a repeat request without clearAll only
				// downloads new feeds.
				if (!imageList.containsKey("" + feedDTO.id)) {
					System.out.println("Downloading image : " + feedDTO.id);
					downloadImage(feedDTO.id);
					System.out.println("Downloading image DONE : " + feedDTO.id);
				}
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			listener.onTaskCompleted();

			if (result != null) {
				if (imageList.size() > 0) {
					System.out.println("Update Data Item");
				}
			}
		}
	}
}
