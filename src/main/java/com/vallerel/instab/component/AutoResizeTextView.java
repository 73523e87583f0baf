/*
 * Refits the text whenever its content or its size changes: both callbacks run resizeText, which
 * steps the size down one pixel at a time from maxTextSize and measures the wrapped height with a
 * StaticLayout at each step.
 */
package com.vallerel.instab.component;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size until the text fits its bounds, never below MIN_TEXT_SIZE
 * pixels and never above the size it was given.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8;

	private float maxTextSize;

	public AutoResizeTextView(Context context) {
		super(context);
		// Taken once from the size the view starts with; the shrinking below goes through
		// super.setTextSize and never updates it.
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		resizeText(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w, h);
	}

	private void resizeText(int width, int height) {
		int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
		CharSequence text = getText();
		// Also covers calls made before the view is measured, with width or height 0, and an
		// onTextChanged that runs inside TextView's constructor before maxTextSize is set.
		if (maxTextSize <= 0 || availableWidth <= 0 || availableHeight <= 0 || text == null || text.length() == 0) {
			return;
		}
		// A copy, so measuring at trial sizes leaves the view's own paint untouched.
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		// E.g. from 20 px, if the text first fits at 16 the loop tries 20, 19, 18 and 17, then
		// stops at 16.
		while (size > MIN_TEXT_SIZE && textHeight(text, paint, availableWidth, size) > availableHeight) {
			size -= 1;
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private int textHeight(CharSequence text, TextPaint paint, int width, float size) {
		paint.setTextSize(size);
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getHeight();
	}
}
