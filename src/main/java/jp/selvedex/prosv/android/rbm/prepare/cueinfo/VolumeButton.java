/*
 * Image button that shows one of four volume levels, 0 to 3, each drawn with an idle and a pressed
 * bitmap. loadBitmaps decodes all eight scaled images. After that, setVolume and setPressState
 * each call updateImage, which shows the bitmap for the current level and press flag. reset makes
 * the button non-clickable before the base class resets it.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.BaseImageButton;

@SuppressLint("ViewConstructor")
public class VolumeButton extends BaseImageButton {

	private boolean pressed = false;
	private int volume = 0;
	private Bitmap idleBitmap0 = null;
	private Bitmap pressedBitmap0 = null;
	private Bitmap idleBitmap1 = null;
	private Bitmap pressedBitmap1 = null;
	private Bitmap idleBitmap2 = null;
	private Bitmap pressedBitmap2 = null;
	private Bitmap idleBitmap3 = null;
	private Bitmap pressedBitmap3 = null;

	public VolumeButton(Context context, LayoutConfig colorProvider, int volume) {
		super(context, colorProvider);
		this.volume = volume;
		setClickable(true);
	}

	private void updateImage() {
		Bitmap bitmap = null;
		// Levels outside 0..3 fall back to the level-0 images. The result is null before
		// loadBitmaps runs or after the images are recycled.
		switch (volume) {
		case 0:
			if (pressed) {
				bitmap = pressedBitmap0;
			} else {
				bitmap = idleBitmap0;
			}
			break;
		case 1:
			if (pressed) {
				bitmap = pressedBitmap1;
			} else {
				bitmap = idleBitmap1;
			}
			break;
		case 2:
			if (pressed) {
				bitmap = pressedBitmap2;
			} else {
				bitmap = idleBitmap2;
			}
			break;
		case 3:
			if (pressed) {
				bitmap = pressedBitmap3;
			} else {
				bitmap = idleBitmap3;
			}
			break;
		default:
			if (pressed) {
				bitmap = pressedBitmap0;
			} else {
				bitmap = idleBitmap0;
			}
			break;
		}
		setImageBitmap(bitmap);
	}

	@Override
	public void reset() {
		setClickable(false);
		super.reset();
	}

	/**
	 * bitmapIds needs at least eight ids, ordered idle then pressed for levels 0 through 3. For
	 * example, index 5 is the pressed image for level 2.
	 */
	public void loadBitmaps(int scaleMode, int[] bitmapIds) {
		idleBitmap0 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[0], metrics.getScaleRatio(scaleMode));
		pressedBitmap0 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[1], metrics.getScaleRatio(scaleMode));
		idleBitmap1 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[2], metrics.getScaleRatio(scaleMode));
		pressedBitmap1 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[3], metrics.getScaleRatio(scaleMode));
		idleBitmap2 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[4], metrics.getScaleRatio(scaleMode));
		pressedBitmap2 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[5], metrics.getScaleRatio(scaleMode));
		idleBitmap3 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[6], metrics.getScaleRatio(scaleMode));
		pressedBitmap3 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[7], metrics.getScaleRatio(scaleMode));
		updateImage();
	}

	@Override
	protected void recycleImages() {
		// Each field takes the helper's return value, so the recycled bitmap is no longer held.
		idleBitmap0 = BitmapUtils.recycleBitmap(idleBitmap0);
		pressedBitmap0 = BitmapUtils.recycleBitmap(pressedBitmap0);
		idleBitmap1 = BitmapUtils.recycleBitmap(idleBitmap1);
		pressedBitmap1 = BitmapUtils.recycleBitmap(pressedBitmap1);
		idleBitmap2 = BitmapUtils.recycleBitmap(idleBitmap2);
		pressedBitmap2 = BitmapUtils.recycleBitmap(pressedBitmap2);
		idleBitmap3 = BitmapUtils.recycleBitmap(idleBitmap3);
		pressedBitmap3 = BitmapUtils.recycleBitmap(pressedBitmap3);
	}

	public boolean getPressState() {
		return pressed;
	}

	public int getVolume() {
		return volume;
	}

	/**
	 * This is the only place the press flag changes, since this button does not handle touch
	 * events itself, unlike HotCueButton.
	 */
	public void setPressState(boolean pressState) {
		pressed = pressState;
		updateImage();
	}
	
	public void setVolume(int volume) {
		this.volume = volume;
		updateImage();
	}
}
