/*
 * Surface-based button with black, centered text and two bitmaps, one normal and one pressed.
 * Every change of the press flag puts the matching bitmap on the surface and redraws the frame at
 * once. Touch handling keeps the press flag in step with the finger, and recycleBitmaps frees both
 * images.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.bitmap.BitmapUtils;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.TouchHitTest;
import jp.selvedex.prosv.android.rbm.touch.TouchTarget;

@SuppressLint("ViewConstructor")
public class PressButton extends TextSurfaceView implements TouchTarget {

	private LayoutConfig colorProvider = null;
	private boolean pressed = false;
	private Bitmap normalBitmap = null;
	private Bitmap pressedBitmap = null;

	public PressButton(Context context, LayoutConfig colorProvider) {
		super(context);
		this.colorProvider = colorProvider;
		setTextColor(Color.BLACK);
		setTextAlign(Paint.Align.CENTER);
	}

	private void updateImage() {
		Bitmap bitmap = null;
		if (pressed) {
			bitmap = pressedBitmap;
		} else {
			bitmap = normalBitmap;
		}
		// The bitmap is placed at offset 0,0, and the frame is drawn right away, so the pressed
		// look appears without waiting for a separate draw pass.
		setBitmap(bitmap, 0, 0);
		SurfaceHolder holder = getHolder();
		drawFrame(holder);
	}

	/**
	 * bitmapIds[0] is the normal image and bitmapIds[1] the pressed one, both scaled by the
	 * LayoutConfig ratio for scaleMode.
	 */
	public void loadBitmaps(int scaleMode, int[] bitmapIds) {
		normalBitmap = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[0], colorProvider.getScaleRatio(scaleMode));
		pressedBitmap = BitmapUtils.decodeResourceScaled(getResources(), bitmapIds[1], colorProvider.getScaleRatio(scaleMode));
		updateImage();
	}

	@TargetApi(16)
	public void recycleBitmaps() {
		// The bitmap and any backgrounds are detached from the view before the bitmaps are
		// recycled, so the view no longer refers to them.
		setBitmap(null, 0, 0);
		// setBackground exists only from API 16, so older versions use the deprecated
		// setBackgroundDrawable.
		if (SystemUtils.isJellyBeanOrLater()) {
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}
		setBackgroundResource(0);
		destroyDrawingCache();
		normalBitmap = BitmapUtils.recycleBitmap(normalBitmap);
		pressedBitmap = BitmapUtils.recycleBitmap(pressedBitmap);
	}

	public boolean getPressState() {
		return pressed;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean status = false;
		
		// Returns false when the button is not clickable, so the view ignores the touch.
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
			// Moving outside the bounds releases the pressed look, and moving back in restores it.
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
	    
	    return status;
	}
	
	public void setPressState(boolean pressState) {
		pressed = pressState;
		updateImage();
	}

}
