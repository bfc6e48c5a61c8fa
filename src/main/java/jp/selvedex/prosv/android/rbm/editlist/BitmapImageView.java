/*
 * Image view that decodes one of two drawable resources, scaled, according to the screen
 * orientation, and owns the resulting bitmap. Each load recycles the previous bitmap before
 * decoding the next one, and release does the same teardown when the view is done.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;

/**
 * Image view that shows a bitmap chosen by the screen orientation.
 * 
 */
@SuppressLint("ViewConstructor")
public class BitmapImageView extends ImageView
{
	private Bitmap bitmap = null;
	private int[] resourceIds = null;

	public BitmapImageView(Context context, int[] resourceIds, float scale)
	{
		super(context);
		
		this.resourceIds = resourceIds;

		loadBitmap(ViewUtils.getOrientation(getResources()), scale);
	}

	private void clearBitmap()
	{
		// The drawable is detached before the bitmap is recycled, so the view is not left pointing
		// at a recycled bitmap.
		this.setImageDrawable(null);

		if (SystemUtils.isJellyBeanOrLater()) {
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}

		destroyDrawingCache();

		if (null != bitmap) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

	private void decodeBitmap(int orientation, float scale) {
		clearBitmap();
		// resourceIds[0] is used for portrait and any other orientation and resourceIds[1] for
		// landscape, so the array needs two entries.
		int index = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
		bitmap = BitmapUtils.decodeResourceScaled(getResources(), resourceIds[index], scale);
	}

	private void showBitmap() {
		setImageBitmap(bitmap);
	}

	public void release() {
		clearBitmap();
	}

	/**
	 * Load the bitmap, and show it.
	 * @param orientation
	 * @param scale
	 */
	public void loadBitmap(int orientation, float scale) {
		decodeBitmap(orientation, scale);
		showBitmap();
	}
}
