/*
 * Single-line, white, end-ellipsized text view that can shrink its own font to fit its width. When
 * auto-resize and single-line mode are both on, every layout pass calls fitTextSize, which
 * measures the text with a fresh Paint and steps the pixel size down. The two flag fields mirror
 * the setters so that onLayout can test them. reset and clearBackground empty the text and drop
 * the background before the view is discarded.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.system.SystemUtils;

public class AutoResizeTextView extends TextView
{
	private boolean singleLine = false;
	private boolean autoResize = false;

	public AutoResizeTextView(Context context) {
		super(context);

		setSingleLine(true);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER_VERTICAL);
		setEllipsize(TextUtils.TruncateAt.END);

		setAutoResize(false);
	}

	/**
	 * Shrinks the text size until the text fits the width.
	 */
	private void fitTextSize()
	{
		// Steps down one pixel at a time from the current size, e.g. 30, 29, 28, until the text is
		// no wider than the view. If the size reaches 0 it is raised back to 1, so the text keeps
		// a positive size.
		final int width = getWidth();
		float size = getTextSize();
		while (true) {
			Paint p = new Paint();
			p.setTextSize(size);
			if (width >= p.measureText(getText().toString()) ||
				size <= 0.0f) {
				break;
			}
			size--;
		}
		if (0.0f >= size) {
			size += 1.0f;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void reset() {
		setText("");
		if (SystemUtils.isJellyBeanOrLater()) {
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}
		destroyDrawingCache();
	}

	/**
	 * Text size scale
	 * @param size
	 * @param density
	 */
	public void setTextSizeScaled(float size, float density) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size * density);
	}

	/** Same as setTextSizeScaled(float, float). */
	public void setScaledTextSize(float size, float density) {
		setTextSizeScaled(size, density);
	}

	public void setTextSizeInPX(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/** Same as reset(). */
	public void clearBackground() {
		reset();
	}

	@Override
	protected void onLayout(boolean animated, int l, int t, int r, int b)
	{
		super.onLayout(animated, l, t, r, b);
		if (autoResize && singleLine) {
			fitTextSize();
		}
	}

	public boolean getAutoResize() {
		return autoResize;
	}

	public void setAutoResize(boolean flag)
	{
		autoResize = flag;
	}

	/**
	 * Set single line mode.
	 * 
	 */
	@Override
	public void setSingleLine(boolean singleline)
	{
		singleLine = singleline;
		super.setSingleLine(singleLine);
	}
}
