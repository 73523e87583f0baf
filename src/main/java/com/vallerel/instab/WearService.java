/*
 * Serves feed images to a wearable one at a time on request. onCreate fetches the first page;
 * retrieveFeed appends feeds that are neither questions nor ads to the static feedList, starts a
 * DownloadImage task for each missing image and moves lastDate forward as a paging cursor. A
 * /start message carries the wanted index and a date cursor, and sendImage publishes that feed's
 * cached image under /feed, asking for the next page when the index nears the end. Images reach
 * the cache asynchronously, so a request made before its download finishes sends nothing.
 */
package com.vallerel.instab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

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
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class WearService extends WearableListenerService {
	public static ArrayList<DTO> feedList = new ArrayList<DTO>();
	/**
	 * Decoded images keyed by full image URL, filled on the main thread by
	 * DownloadImage.onPostExecute.
	 */
	public static HashMap<String, Bitmap> imageList = new HashMap<String, Bitmap>();
	public static int counter = 0;
	/**
	 * True while a page fetch is in flight; sendImage checks it so a second fetch is not started.
	 */
	public static boolean isLoading = false;
	
	/**
	 * Index into feedList from the latest /start message.
	 */
	public static int feedIndex = 0;
	/**
	 * Paging cursor: retrieveFeed sets it to the createdAt of the last feed in feedList, and
	 * sendImage passes it as the date of the next page; null stops paging.
	 */
	public static String lastDate = "";

	@Override
	public void onCreate() {
		super.onCreate();

		IBCache.init(this.getApplicationContext());
		System.out.println(WearService.class.getSimpleName() + "WEAR create");
		// The first page is fetched as soon as the service is created, so images can be cached
		// before any request arrives.
		retrieveFeed(true, null, 0, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		System.out.println(WearService.class.getSimpleName() + "WEAR destroy");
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

		if ("/start".equalsIgnoreCase(messageEvent.getPath())) {
			System.out.println(WearService.class.getSimpleName() + "WEAR is start, so send image ");
			// The payload is "index,date". For example, "3,0" gives feedIndex 3 and lastDate null.
			// Only the first comma splits, as the server's dates hold one. Without a comma,
			// list.get(1) throws.
			String payload = new String(messageEvent.getData());

			List<String> list = new ArrayList<String>(Arrays.asList(payload.split(",", 2)));
			feedIndex = Integer.parseInt(list.get(0));
			lastDate = list.get(1);
			
			System.out.println("feedIndex : " + feedIndex);
			System.out.println("lastDate : " + lastDate);
			
			// A cursor of "0" becomes null, which keeps sendImage from paging until retrieveFeed
			// sets a date.
			if (lastDate.equalsIgnoreCase("0")) {
				lastDate = null;
			}

			sendImage();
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
	 * Builds its own client on each call, waits up to 30 seconds to connect, and disconnects it
	 * when done.
	 */
	private void sendImage() {
		try {
			GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
			ConnectionResult connectionResult = googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

			if (!connectionResult.isSuccess()) {
				System.out.println("Failed to connect to GoogleApiClient.");
			} else {
				System.out.println("send image");

				// Near the end of the list, the next page is fetched. With 10 items, an index of 9
				// or more triggers a load from lastDate. Without a cursor, or while a page is still
				// loading, nothing is fetched.
				if (feedIndex > (feedList.size() - 2)) {
					System.out.println("Should load more..");
					if (lastDate != null && !isLoading) {
						retrieveFeed(false, lastDate, 0, null);
					}
				}
				
				// An index past the end sends nothing, and nothing is resent when a requested page
				// arrives later.
				if (feedIndex > (feedList.size() - 1)) {
					System.out.println("No more data..");
				} else {
					FeedDTO feed = (FeedDTO) feedList.get(feedIndex);
					String url = Constants.instaBserver + "/media/image/L/" + feed.image.id;

					// The key must be built exactly as in retrieveFeed, since the cache is keyed
					// by the full URL.
					Bitmap bitmap = imageList.get(url);

					if (bitmap == null) {
						System.out.println("Image not ready yet");
					} else {
						Asset asset = createAssetFromBitmap(bitmap);

						// The item carries the image together with the index and cursor from the
						// request.
						PutDataMapRequest dataMap = PutDataMapRequest.create("/feed");
						dataMap.getDataMap().putAsset("feedimage", asset);
						dataMap.getDataMap().putInt("feedIndex", feedIndex);
						dataMap.getDataMap().putString("lastDate", lastDate);

						PutDataRequest request = dataMap.asPutDataRequest();
						Wearable.DataApi.putDataItem(googleApiClient, request);
						System.out.println("done send image");
					}
				}
			}
			// Runs on both branches; an exception thrown earlier skips it.
			googleApiClient.disconnect();
		} catch (Exception e) {
			System.out.println("errpr : " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page from the API; clearAll, used by onCreate, empties feedList first, while
	 * paging appends.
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

				if (clearAll) {
					feedList.clear();
				}
				
				for (FeedDTO feedDTO : array) {
					if ((feedDTO.question != null) || (feedDTO.adv != null)) {
						continue;
					}
					feedList.add(feedDTO);
				}

				isLoading = false;

				// Walks the whole feedList, not only the new page, so a download starts for any
				// earlier image still missing.
				for (Object object : feedList) {
					if (object instanceof FeedDTO) {
						FeedDTO feed = (FeedDTO) object;
						String url = Constants.instaBserver + "/media/image/L/" + feed.image.id;

						if (!imageList.containsKey(url)) {
							DownloadImage downloadImage = new DownloadImage();
							downloadImage.execute(url);
						}

						// Ends at the last feed's createdAt; an empty feedList leaves lastDate
						// unchanged.
						lastDate = feed.log.createdAt;
					}

				}
			}

			@Override
			public void onFailure(FeedDTO data) {
				isLoading = false;
				System.out.println("failed dto");
			}
		});
	}
	
	// Used to download data
	private static class DownloadImage extends AsyncTask<Object, Void, byte[]> {

		private ImageView imgView;
		private String url;

		@Override
		protected byte[] doInBackground(Object... params) {
			// params[0] is the image URL, which onPostExecute also uses as the cache key.
			url = (String) params[0];

			byte[] imgData = null;

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(url.toString());

			HttpUriRequest request = new HttpGet(stringBuilder.toString());

			try {
				HttpResponse response = IBHttpDefaultDriver.client.execute(request);
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					imgData = EntityUtils.toByteArray(entity);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// null after a non-200 response or an exception, and onPostExecute skips it.
			return imgData;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// Runs on the main thread, so imageList is written there.
			if (result != null) {
				try {
					System.out.println("DownloadImage : " + url);
					Bitmap img = BitmapFactory.decodeByteArray(result, 0, result.length);
					imageList.put(url, img);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
