package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import app.system.SystemUtils;

@SuppressLint("ViewConstructor")
public class AutoResizeButton extends Button
{
	private boolean singleLine = false;
	private boolean autoResize = false;

	/**
	 * A button without a background; setBackgroundImage gives it one.
	 */
	public AutoResizeButton(Context context) {
		this(context, 0);
	}

	public AutoResizeButton(Context context, int bgId) {
		super(context);

		setSingleLine(true);
		setBackgroundResource(bgId);
		// The first matching state set wins, so pressed must come first. Pressed text is light
		// gray, otherwise white.
		ColorStateList colorList = new ColorStateList(
				new int[][] {
					new int[] { android.R.attr.state_pressed }, 
					new int[] { -android.R.attr.state_pressed}
				}, 
				new int[] { Color.LTGRAY, Color.WHITE });
		setTextColor(colorList);
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		setAutoResize(false);
	}

	/**
	 * Shrinks the text size until the text fits the width.
	 */
	private void fitTextSize()
	{
		// Steps down 1px at a time, measuring with a fresh Paint that has only the size set, so
		// this view's typeface and padding are not counted. For example, 30px text measuring 120
		// in a 100 wide view shrinks until it measures 100 or less.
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
		// Keeps the result above zero: a size that ran down to 0 becomes 1.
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

	/**
	 * Uses ids[0], a drawable or selector, as the background; the orientation is not used.
	 */
	public void setBackgroundImage(int orientation, int[] ids) {
		setBackgroundResource(ids[0]);
	}

	/** Same as reset(). */
	public void clearBackground() {
		reset();
	}

	/**
	 * Pads the label by the given design units times the scale.
	 */
	public void setLabelLayout(int left, int top, int right, int bottom, float scale) {
		setPadding((int) (left * scale), (int) (top * scale), (int) (right * scale), (int) (bottom * scale));
	}

	@Override
	protected void onLayout(boolean animated, int l, int t, int r, int b)
	{
		super.onLayout(animated, l, t, r, b);
		// Runs on every layout pass, and only when single-line mode and autoResize are both on.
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
		// Kept in a field because onLayout checks it before fitting.
		singleLine = singleline;
		super.setSingleLine(singleLine);
	}
}
