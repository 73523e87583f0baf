/*
 * View that draws a stack of bitmap stickers and lets the user select, drag, scale and rotate them
 * by touch. A MultiTouchController tracks the gestures and calls back into this view through the
 * MultiTouchObjectCanvas methods: it asks which sticker lies under a point, reads that sticker's
 * position and scale, and pushes new values. The list order is the drawing order, so the last
 * sticker is on top. The hosting context must be a CameraFragment, whose delete button is shown
 * when a sticker is selected and hidden on touches the controller does not handle.
 */
package com.vallerel.instab.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallerel.instab.CameraFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchController.MultiTouchObjectCanvas;
import org.metalev.multitouch.controller.MultiTouchController.PointInfo;
import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

public class MultiTouchView extends View implements
		MultiTouchObjectCanvas<PinchWidget> {

	/**
	 * Bit flags tested against mUIMode. Bit 1 enables rotation, and bit 2 switches from uniform
	 * scaling to separate X and Y scaling.
	 */
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	private static final int UI_MODE_ROTATE = 1;

	private List<PinchWidget> pinchWidgetList = new ArrayList<PinchWidget>();

	private PinchWidget mPinchWidget;
	private MultiTouchController<PinchWidget> mMultiTouchController;
	private int mWidth;
	private int mHeight;
	private Context mContext;

	private int mUIMode = UI_MODE_ROTATE;

	public MultiTouchView(Context context) {
		super(context);
		mContext = context;
		mMultiTouchController = new MultiTouchController<PinchWidget>(this);
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mMultiTouchController = new MultiTouchController<PinchWidget>(this);
	}

	public MultiTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mMultiTouchController = new MultiTouchController<PinchWidget>(this);
	}

	public void setPinchWidget(Bitmap bitmap) {
		mPinchWidget = new PinchWidget(bitmap);
		mPinchWidget.init(mContext.getResources());
	}

	/**
	 * New stickers go at the end of the list, so each is drawn above all existing ones; invalidate
	 * schedules the redraw that shows it.
	 */
	public void addPinchWidget(Bitmap bitmap, String stickerID) {
		PinchWidget newPinchWidget = new PinchWidget(bitmap);
		newPinchWidget.setStickerID(stickerID);
		newPinchWidget.init(mContext.getResources());
		this.pinchWidgetList.add(newPinchWidget);
		invalidate();
	}

	public void addPinchWidget(Bitmap bitmap) {
		PinchWidget newPinchWidget = new PinchWidget(bitmap);
		newPinchWidget.init(mContext.getResources());
		this.pinchWidgetList.add(newPinchWidget);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize uses the parent's exact or at-most size and falls back to the suggested
		// minimum when the size is unspecified.
		mWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		for (PinchWidget pw : this.pinchWidgetList) {
			pw.draw(canvas);
		}
	}

	/**
	 * When the controller does not consume the event, the delete button is hidden; the cast below
	 * throws ClassCastException if the view was built with any other kind of context.
	 */
	public boolean onTouchEvent(MotionEvent ev) {

		boolean handled = false;

		if (mMultiTouchController.onTouchEvent(ev)) {
			handled = true;
		} else {
			((CameraFragment) mContext).deleteStickerButton
					.setVisibility(View.INVISIBLE);
		}

		return handled;
	}

	/** get the sticker at screen position x, y */
	public PinchWidget getDraggableObjectAtPoint(PointInfo pt) {
		// Tests from the end of the list, which is drawn on top, and returns the first hit. Widgets
		// tested before it are deselected; those below it keep their state.
		float x = pt.getX(), y = pt.getY();
		for (int i = this.pinchWidgetList.size() - 1; i >= 0; i--) {
			PinchWidget pw = this.pinchWidgetList.get(i);
			if (pw.containsPoint(x, y)) {
				return pw;
			} else {
				pw.setSelected(false);
				this.invalidate();
			}
		}
		return null;
	}

	/** report the current position and scale of the widget */
	public void getPositionAndScale(PinchWidget obj,
			PositionAndScale objPosAndScaleOut) {
		// With mode 1, uniform scaling and rotation are on and stretching is off. The averaged
		// scale is just the single factor, so 1.5 and 1.5 give 1.5, and the same factor is
		// reported for X and Y.
		objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(obj.getScaleFactor() + obj.getScaleFactor()) / 2.0f,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, // enable stretch?
				obj.getScaleFactor(), // scaleX
				obj.getScaleFactor(), // scaleY
				(mUIMode & UI_MODE_ROTATE) != 0, // enable rotate?
				obj.getAngle());
	}

	/** pass new position and scale to the widget */
	public boolean setPositionAndScale(PinchWidget img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		// The widget decides whether to accept the new values, and the view redraws only when it
		// reports a change.
		boolean ok = img.setPos(newImgPosAndScale, mUIMode,
				UI_MODE_ANISOTROPIC_SCALE, touchPoint.isMultiTouch());
		if (ok) {
			invalidate();
		}
		return ok;
	}

	public void deSelectAllStickers() {
		for (PinchWidget pw : this.pinchWidgetList) {
			pw.setSelected(false);
			invalidate();
		}
	}

	/** select a new selected object */
	public void selectObject(PinchWidget p, PointInfo touchPoint) {

		// Acts only on a touch-down for a sticker that is still in the list. That sticker becomes
		// the only selected one and moves to the end, so it is drawn on top and hit-tested first.
		// The final invalidate runs in every case, so deselections made during hit-testing appear
		// on screen.
		if (touchPoint.isDown() && pinchWidgetList.contains(p)) {
			for (PinchWidget pw : this.pinchWidgetList) {
				pw.setSelected(false);
			}

			p.setSelected(true);
			pinchWidgetList.remove(p);
			pinchWidgetList.add(p);
			((CameraFragment) mContext).deleteStickerButton
					.setVisibility(View.VISIBLE);
		}
		invalidate();
	}

	public void removeObject() {
		// The iterator allows removal while looping. Each selected sticker's bitmap is recycled
		// before removal, so that bitmap must not be drawn or reused afterwards.
		Iterator<PinchWidget> iterator = this.pinchWidgetList.iterator();
		while (iterator.hasNext()) {
			PinchWidget pw = iterator.next();
			if (pw.isSelected()) {
				pw.getImage().recycle();
				iterator.remove();
			}
		}
		invalidate();
	}

	/**
	 * Returns the live list, so a caller's changes affect drawing and hit-testing.
	 */
	public List<PinchWidget> getPinchWidgetList() {
		return pinchWidgetList;
	}

}
