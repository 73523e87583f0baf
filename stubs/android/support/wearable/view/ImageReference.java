// Stand-in for the wearable UI library's ImageReference (android.support.wearable.view, wearable
// 1.0; no registry serves it): a page background, from a drawable resource or a bitmap.
package android.support.wearable.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageReference {

	private final int resId;
	private final Bitmap bitmap;

	private ImageReference(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	public static ImageReference forDrawable(int resId) {
		return new ImageReference(resId, null);
	}

	public static ImageReference forBitmap(Bitmap bitmap) {
		return new ImageReference(0, bitmap);
	}

	Drawable toDrawable(Resources res) {
		return resId != 0 ? res.getDrawable(resId, null) : new BitmapDrawable(res, bitmap);
	}
}
