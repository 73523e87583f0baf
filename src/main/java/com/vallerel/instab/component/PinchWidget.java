/*
 * Holds one sticker's pose: its centre, one uniform scale and an angle. init must run before
 * drawing or moving, because it reads the screen metrics, sizes the sticker and builds the frame
 * paint. Moves arrive through setPos, draw paints the sticker, and containsPoint finds the sticker
 * under a finger using the same transform as draw.
 */
package com.vallerel.instab.component;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.vallerel.instab.R;

import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

/**
 * One sticker bitmap on MultiTouchView, placed by its centre, scaled by one factor and turned by
 * an angle in radians, as MultiTouchController reports them. A selected sticker is drawn with a
 * frame.
 */
public class PinchWidget {

	private Bitmap image;
	/**
	 * "" for a sticker added without an id. CameraFragment sorts ids with isDigitsOnly, which
	 * cannot take null.
	 */
	private String stickerID = "";
	private boolean selected = false;

	/**
	 * The bitmap's size in its own pixels, before any scaling.
	 */
	private int width, height;
	private float centerX, centerY;
	private float scaleFactor = 1;
	private float angle = 0;

	private float displayWidth, displayHeight;
	private float minSize;
	private float density;
	private Paint framePaint;

	public PinchWidget(Bitmap b) {
		this.image = b;
	}

	//--Starts a third of the screen wide, in the middle of the square photo booth at the top
	public void init(Resources r) {
		DisplayMetrics metrics = r.getDisplayMetrics();
		density = metrics.density;
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		minSize = 24 * density;

		width = image.getWidth();
		height = image.getHeight();
		// E.g. on a 1080-pixel-wide screen a 600 x 400 bitmap gets 1080 / 3 / 600 = 0.6, so its
		// longer side is 360 px.
		scaleFactor = displayWidth / 3 / Math.max(width, height);
		angle = 0;
		centerX = displayWidth / 2;
		centerY = displayWidth / 2;

		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(r.getColor(R.color.instaB_blue));
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX, centerY);
		// Canvas rotation takes degrees, while angle is kept in radians.
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scaleFactor, scaleFactor);
		// Drawn about the origin, which the translate put at the centre, so scaling and rotation
		// pivot there.
		canvas.drawBitmap(image, -width / 2f, -height / 2f, null);
		if (selected) {
			// The frame keeps the same on-screen thickness at any scale.
			framePaint.setStrokeWidth(2 * density / scaleFactor);
			// E.g. density 2 and scale 0.5 give a stroke of 8 bitmap pixels, which the scale draws
			// as 4 screen pixels.
			canvas.drawRect(-width / 2f, -height / 2f, width / 2f, height / 2f, framePaint);
		}
		canvas.restore();
	}

	//--Hit test in the sticker's own turned and scaled frame
	public boolean containsPoint(float x, float y) {
		// Turns the point back by the angle about the centre, then checks it against the half-size
		// box. E.g. at 90 degrees, a 600 x 400 sticker at scale 1 contains a point 250 below its
		// centre, because that point maps to 250 along the sticker's own width.
		double cos = Math.cos(-angle);
		double sin = Math.sin(-angle);
		float dx = x - centerX;
		float dy = y - centerY;
		double localX = dx * cos - dy * sin;
		double localY = dx * sin + dy * cos;
		return Math.abs(localX) <= width * scaleFactor / 2 && Math.abs(localY) <= height * scaleFactor / 2;
	}

	/**
	 * Takes the position the controller computed. One finger only moves the sticker; two fingers
	 * also scale and turn it. Refused (false) when the sticker would shrink below minSize or its
	 * centre leave the screen.
	 */
	public boolean setPos(PositionAndScale newImgPosAndScale, int uiMode, int uiModeAnisotropicFlag, boolean isMultiTouch) {
		// With the anisotropic flag set, the two axis scales are averaged into one, since the
		// sticker only scales uniformly.
		float newScale = (uiMode & uiModeAnisotropicFlag) != 0
				? (newImgPosAndScale.getScaleX() + newImgPosAndScale.getScaleY()) / 2
				: newImgPosAndScale.getScale();
		float newX = newImgPosAndScale.getXOff();
		float newY = newImgPosAndScale.getYOff();

		// E.g. with density 2 the limit is 48 px, so a 600-pixel sticker refuses any scale below
		// 0.08.
		if (Math.max(width, height) * newScale < minSize
				|| newX < 0 || newX > displayWidth || newY < 0 || newY > displayHeight) {
			return false;
		}

		centerX = newX;
		centerY = newY;
		// A one-finger drag keeps the old scale and angle, though newScale was still checked
		// above.
		if (isMultiTouch) {
			scaleFactor = newScale;
			angle = newImgPosAndScale.getAngle();
		}
		return true;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public float getAngle() {
		return angle;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getStickerID() {
		return stickerID;
	}

	public void setStickerID(String stickerID) {
		this.stickerID = stickerID;
	}

	public Bitmap getImage() {
		return image;
	}
}
