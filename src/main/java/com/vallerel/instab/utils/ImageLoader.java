/*
 * DisplayImage answers from the cache at once when it can. Otherwise it shows a placeholder and
 * queues loadBitmap on a shared pool. loadBitmap reads the whole source into memory and decodes
 * it, subsampled when a size is asked for; the result is then cached and handed to the UI thread.
 */
package com.vallerel.instab.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.vallerel.instab.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread: http(s) URLs from the network (no session
 * cookie), anything else as a path in the app's assets. Callers set the URL as the view's tag
 * first; a result is shown only while the tag still holds that URL, so a recycled row never gets
 * another row's image. Loaded bitmaps stay in a memory cache until clearCacheMemory.
 */
public class ImageLoader {

	private Context context;
	/**
	 * Synchronized because pool threads write to it while the main thread reads it.
	 */
	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Shared by every loader, so the screens that make one each add no threads.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);

	public ImageLoader(Context ctx) {
		this.context = ctx;
	}

	//--At the image's own size
	public void DisplayImage(String url, Activity activity, ImageView view) {
		DisplayImage(url, activity, view, 0, 0);
	}

	/**
	 * width and height above 0 decode the image down to about that size (never below it, keeping
	 * its proportions); 0 keeps the image's own size.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView view, final int width, final int height) {
		// The size is part of the key, so one URL at two sizes is cached twice, e.g. a.jpg|0x0 and
		// a.jpg|200x200.
		final String key = url + "|" + width + "x" + height;
		Bitmap cached = memoryCache.get(key);
		// A recycled bitmap can no longer be drawn, so it is loaded again.
		if (cached != null && !cached.isRecycled()) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(R.drawable.placeholder);
		// The pool runs at most three loads at once; further requests wait their turn.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url, width, height);
				// A failed load leaves the placeholder and caches nothing, so the next call tries
				// again.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(key, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void clearCacheMemory() {
		memoryCache.clear();
	}

	private Bitmap loadBitmap(String url, int width, int height) {
		InputStream is = null;
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				is = new URL(url).openStream();
			} else {
				is = context.getAssets().open(url);
			}
			// Read into one array because the data is decoded twice, once for its bounds and once
			// for its pixels.
			byte[] data = readAll(is);

			BitmapFactory.Options options = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int sampleSize = 1;
				// Doubles the sample size while both halved sides stay at or above the target.
				// E.g. a 2000 x 1500 image for 400 x 300: 2 gives 1000 x 750, 4 gives 500 x 375,
				// and 8 would give 250 wide, so 4 is used.
				while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
					sampleSize *= 2;
				}
				// Fresh options, so inJustDecodeBounds is off for the real decode.
				options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
