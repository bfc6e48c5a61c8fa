/*
 * Image view that shows a normal frame and, while touched, a pressed frame, both decoded as scaled
 * bitmaps from a resource table chosen by orientation. loadFrames recycles the previous pair,
 * decodes two new bitmaps and displays the one at frameIndex. onTouchEvent switches that index
 * between 0 and 1 as pointers go down, go up or leave the view.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;

/**
 * Image view that shows a pressed frame while it is touched.
 * 
 */
@SuppressLint("ViewConstructor")
public class PressableImageView extends ImageView
{
	/**
	 * Indexed first by orientation row and then by frame: column 0 is the normal image and column
	 * 1 the pressed one, so each row needs at least two entries.
	 */
	private int[][] resourceIds = null;
	private Bitmap[] bitmaps = null;
	private int frameIndex = 0;

	public PressableImageView(
						Context context,
						int[][] resourceIds,
						float scale)
	{
		super(context);

		this.resourceIds = resourceIds;

		// Fixed at two slots, so frameIndex must be 0 or 1.
		bitmaps = new Bitmap[2];
		frameIndex = 0;

		loadFrames(ViewUtils.getOrientation(getResources()), scale);
	}

	private void decodeFrames(int orientation, float scale) {
		clearFrames();
		// landscape frames are in the second row
		int index = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
		for (int i = 0; i < bitmaps.length; ++i) {
			bitmaps[i] = BitmapUtils.decodeResourceScaled(getResources(), resourceIds[index][i], scale);
		}
	}

	private void clearFrames() {
		this.setImageDrawable(null);

		if (SystemUtils.isJellyBeanOrLater()) {
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}

		destroyDrawingCache();

		for (int i = 0; i < bitmaps.length; ++i) {
			if (null != bitmaps[i]) {
				if (!bitmaps[i].isRecycled()) {
					bitmaps[i].recycle();
				}
				bitmaps[i] = null;
			}
		}
	}

	public void release() {
		clearFrames();
	}

	/**
	 * Set current frame index.
	 * 
	 * @param index
	 */
	public void setFrameIndex(int index) {
		frameIndex = index;
		showFrame();
	}

	/**
	 * Load frame and display it
	 * 
	 * @param orientation
	 * @param scale
	 */
	public void loadFrames(int orientation, float scale) {
		decodeFrames(orientation, scale);
		showFrame();
	}

	public void showFrame() {
		if (null != bitmaps) {
			setImageBitmap(bitmaps[frameIndex]);
		}
	}

	/**
	 * Shows the pressed frame while a pointer is down.
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				setFrameIndex(1);
				// Returning true consumes the down event, so the view keeps receiving the move and
				// up events that follow.
				return true;

			case MotionEvent.ACTION_UP:
				setFrameIndex(0);
				return true;

			case MotionEvent.ACTION_MOVE:
				{
					// Sliding off the view drops back to the normal frame, but sliding back on
					// does not restore the pressed one.
					if (!ViewUtils.isTouchInside(this, event)) {
						setFrameIndex(0);
					}
				}
				return true;

			case MotionEvent.ACTION_POINTER_DOWN:
				setFrameIndex(1);
				return true;

			case MotionEvent.ACTION_POINTER_UP:
				setFrameIndex(0);
				return true;

			case MotionEvent.ACTION_CANCEL:
				setFrameIndex(0);
				return true;

			default:
				break;
		}
		return false;
	}
}
