// Stand-in for MultiTouchController (org.metalev.multitouch.controller; no registry serves it),
// written from its callers. A touch that lands on an object of the canvas grabs it: one finger
// drags it, two fingers move, scale and rotate it as if pinned under them. Each step is handed to
// the canvas as a new PositionAndScale, worked out from the one the canvas gave when the fingers
// last changed. The object centre is (xOff, yOff); the angle is in radians.
package org.metalev.multitouch.controller;

import android.view.MotionEvent;

public class MultiTouchController<T> {

	/** Below this finger span (px) a pinch does not change the scale along it. */
	private static final float MIN_SPAN = 30f;

	public interface MultiTouchObjectCanvas<T> {

		/** The object under the point, or null. */
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		/** Fills in the object's current position, scale and angle, and which of them may change. */
		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/** Moves the object; false if it refused the new values. */
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/** The object grabbed at touch-down, or null when the touch hit nothing or was released. */
		void selectObject(T obj, PointInfo touchPoint);
	}

	/** The fingers of one touch event: the first two that are down. */
	public static class PointInfo {
		private final int count;
		private final int[] ids = new int[2];
		private final float[] xs = new float[2];
		private final float[] ys = new float[2];
		private final boolean down;

		PointInfo(MotionEvent event) {
			int action = event.getActionMasked();
			int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			int n = 0;
			for (int i = 0; down && i < event.getPointerCount() && n < 2; i++) {
				if (i != lifted) {
					ids[n] = event.getPointerId(i);
					xs[n] = event.getX(i);
					ys[n] = event.getY(i);
					n++;
				}
			}
			if (!down) {
				xs[0] = event.getX();
				ys[0] = event.getY();
			}
			count = n;
		}

		/** The finger, or the midpoint of the two fingers. */
		public float getX() {
			return count == 2 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		public float getY() {
			return count == 2 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		public boolean isMultiTouch() {
			return count == 2;
		}

		public boolean isDown() {
			return down;
		}

		float spanX() {
			return xs[1] - xs[0];
		}

		float spanY() {
			return ys[1] - ys[0];
		}

		boolean sameFingers(PointInfo other) {
			return count == other.count && ids[0] == other.ids[0] && (count < 2 || ids[1] == other.ids[1]);
		}
	}

	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		/** In radians. */
		public float getAngle() {
			return angle;
		}
	}

	private final MultiTouchObjectCanvas<T> canvas;

	private T grabbed;
	// The fingers and the object as they were when the fingers last changed.
	private PointInfo startPoint;
	private final PositionAndScale startPos = new PositionAndScale();
	private final PositionAndScale newPos = new PositionAndScale();

	public MultiTouchController(MultiTouchObjectCanvas<T> canvas) {
		this.canvas = canvas;
	}

	/** True while the touch holds an object; false for a touch that hit none. */
	public boolean onTouchEvent(MotionEvent event) {
		PointInfo point = new PointInfo(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			grabbed = canvas.getDraggableObjectAtPoint(point);
			canvas.selectObject(grabbed, point);
			startFrom(point);
			return grabbed != null;
		}
		if (grabbed == null) {
			return false;
		}
		if (!point.isDown()) {
			grabbed = null;
			canvas.selectObject(null, point);
		} else if (!point.sameFingers(startPoint)) {
			startFrom(point);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			moveTo(point);
		}
		return true;
	}

	private void startFrom(PointInfo point) {
		startPoint = point;
		if (grabbed != null) {
			canvas.getPositionAndScale(grabbed, startPos);
		}
	}

	private void moveTo(PointInfo point) {
		float scale = 1, scaleX = 1, scaleY = 1, turn = 0;
		if (point.isMultiTouch()) {
			float startSpan = (float) Math.hypot(startPoint.spanX(), startPoint.spanY());
			if (startPos.updateScale && startSpan >= MIN_SPAN) {
				scale = (float) Math.hypot(point.spanX(), point.spanY()) / startSpan;
			}
			if (startPos.updateScaleXY) {
				scaleX = spanRatio(point.spanX(), startPoint.spanX());
				scaleY = spanRatio(point.spanY(), startPoint.spanY());
			}
			if (startPos.updateAngle) {
				turn = (float) (Math.atan2(point.spanY(), point.spanX())
						- Math.atan2(startPoint.spanY(), startPoint.spanX()));
			}
		}
		// The object's centre keeps its place relative to the fingers: scaled and turned with them.
		float dx = (startPos.xOff - startPoint.getX()) * scale * scaleX;
		float dy = (startPos.yOff - startPoint.getY()) * scale * scaleY;
		double cos = Math.cos(turn), sin = Math.sin(turn);
		newPos.set(point.getX() + (float) (dx * cos - dy * sin), point.getY() + (float) (dx * sin + dy * cos),
				startPos.updateScale, startPos.scale * scale,
				startPos.updateScaleXY, startPos.scaleX * scaleX, startPos.scaleY * scaleY,
				startPos.updateAngle, startPos.angle + turn);
		canvas.setPositionAndScale(grabbed, newPos, point);
	}

	private static float spanRatio(float span, float startSpan) {
		return Math.abs(startSpan) >= MIN_SPAN ? Math.abs(span) / Math.abs(startSpan) : 1;
	}
}
