/*
 * Keeps three decoded bitmaps and two flags, disabled and pressed, and shows the image they select
 * each time a flag or the bitmaps change. Touch events set pressed, and setDisableState overrides
 * it. All three bitmaps start null, so loadImages must run before any image appears.
 */
package jp.selvedex.prosv.android.rbm.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.TouchHitTest;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.BaseImageButton;

/**
 * Image button with a disabled, an idle and a pressed image. It tracks its own press state from
 * touch events and ignores touches while disabled.
 */
@SuppressLint("ViewConstructor")
public class DisableableImageButton extends BaseImageButton {

	private boolean pressed = false;
	private boolean disabled = false;
	private Bitmap disabledBitmap = null;
	private Bitmap idleBitmap = null;
	private Bitmap pressedBitmap = null;

	public DisableableImageButton(Context context, LayoutConfig metrics) {
		super(context, metrics);
		setClickable(true);
	}

	private void updateImage() {
		// Disabled takes precedence over pressed.
		setImageBitmap(disabled ? disabledBitmap : (pressed ? pressedBitmap : idleBitmap));
	}

	/**
	 * ids are, in order: disabled, idle, pressed.
	 */
	public void loadImages(int orientation, int[] ids) {
		float scale = metrics.getScaleRatio(orientation);
		disabledBitmap = BitmapUtils.decodeResourceScaled(getResources(), ids[0], scale);
		idleBitmap = BitmapUtils.decodeResourceScaled(getResources(), ids[1], scale);
		pressedBitmap = BitmapUtils.decodeResourceScaled(getResources(), ids[2], scale);
		updateImage();
	}

	@Override
	public void reset() {
		// Clickable is turned off first, so onTouchEvent refuses every touch once the button is
		// reset.
		setClickable(false);
		super.reset();
	}

	@Override
	protected void recycleImages() {
		disabledBitmap = BitmapUtils.recycleBitmap(disabledBitmap);
		idleBitmap = BitmapUtils.recycleBitmap(idleBitmap);
		pressedBitmap = BitmapUtils.recycleBitmap(pressedBitmap);
	}

	public void setDisableState(boolean disabled) {
		this.disabled = disabled;
		if (disabled) {
			// Clearing pressed means that enabling the button again shows the idle image, not a
			// stale pressed one.
			pressed = false;
		}
		updateImage();
	}

	public boolean getDisableState() {
		return disabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to other views, and after a refused ACTION_DOWN the
		// rest of that gesture is not delivered here.
		if (!isClickable() || disabled) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Sliding off the button shows the idle image, and sliding back on shows the pressed
			// one again.
			pressed = TouchHitTest.isInside(this, event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		default:
			// Other actions, such as a second pointer going down, are not handled and leave the
			// image as it is.
			return false;
		}
		updateImage();
		return true;
	}
}
