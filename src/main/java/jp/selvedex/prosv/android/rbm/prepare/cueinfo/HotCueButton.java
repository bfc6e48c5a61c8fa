/*
 * Image button that shows one of three hot-cue states, each drawn with an idle and a pressed
 * bitmap. loadBitmaps decodes all six scaled images. After that, any change to the state or the
 * press flag goes through updateImage, which picks the one bitmap for that pair. Touch handling
 * keeps the press flag in step with the finger, and reset makes the button ignore touches before
 * the base class resets it.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.TouchHitTest;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.BaseImageButton;

@SuppressLint("ViewConstructor")
public class HotCueButton extends BaseImageButton {

	private boolean pressed = false;
	private int hotCueState = 0;
	private Bitmap idleBitmap0 = null;
	private Bitmap pressedBitmap0 = null;
	private Bitmap idleBitmap1 = null;
	private Bitmap pressedBitmap1 = null;
	private Bitmap idleBitmap2 = null;
	private Bitmap pressedBitmap2 = null;

	public HotCueButton(Context context, LayoutConfig colorProvider, int hotCueState) {
		super(context, colorProvider);
		this.hotCueState = hotCueState;
		setClickable(true);
	}

	private void updateImage() {
		Bitmap bitmap = null;
		// Any state other than 0, 1 or 2 falls back to the state-0 images. The chosen bitmap is
		// null if loadBitmaps has not run yet or the images were recycled.
		switch (hotCueState) {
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
	 * bitmapIds must hold at least six resource ids, in the order idle0, pressed0, idle1,
	 * pressed1, idle2, pressed2. Each is scaled by the inherited metrics ratio for scaleMode.
	 */
	public void loadBitmaps(int scaleMode, int[] bitmapIds) {
		idleBitmap0 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[0], metrics.getScaleRatio(scaleMode));
		pressedBitmap0 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[1], metrics.getScaleRatio(scaleMode));
		idleBitmap1 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[2], metrics.getScaleRatio(scaleMode));
		pressedBitmap1 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[3], metrics.getScaleRatio(scaleMode));
		idleBitmap2 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[4], metrics.getScaleRatio(scaleMode));
		pressedBitmap2 = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[5], metrics.getScaleRatio(scaleMode));
		updateImage();
	}

	@Override
	protected void recycleImages() {
		// Each field takes the helper's return value, so the button stops holding the recycled
		// bitmap.
		idleBitmap0 = BitmapUtils.recycleBitmap(idleBitmap0);
		pressedBitmap0 = BitmapUtils.recycleBitmap(pressedBitmap0);
		idleBitmap1 = BitmapUtils.recycleBitmap(idleBitmap1);
		pressedBitmap1 = BitmapUtils.recycleBitmap(pressedBitmap1);
		idleBitmap2 = BitmapUtils.recycleBitmap(idleBitmap2);
		pressedBitmap2 = BitmapUtils.recycleBitmap(pressedBitmap2);
	}

	public int getHotCueState() {
		return hotCueState;
	}

	public boolean getPressState() {
		return pressed;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean status = false;
		
		// A non-clickable button returns false, so the event passes on to other views. reset()
		// puts the button in this state.
		if( ! isClickable() ){
			return status;
		}

	    final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
	    switch (actionCode) {
	    case MotionEvent.ACTION_DOWN:
			setPressState(true);
			status = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// While the finger moves, the button looks pressed only while the finger is inside its
			// bounds. Sliding off shows the idle image without ending the gesture.
			boolean isInside = TouchHitTest.isInside(this, event);
			setPressState(isInside);
			status = true;
			break;
		case MotionEvent.ACTION_UP:
			setPressState(false);
			status = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressState(false);
			status = true;
			break;
		}
	    
	    // Actions other than these four return false.
	    return status;
	}
	
	public void setHotCueState(int grayState) {
		hotCueState = grayState;
		updateImage();
	}

	public void setPressState(boolean pressState) {
		pressed = pressState;
		updateImage();
	}

}
