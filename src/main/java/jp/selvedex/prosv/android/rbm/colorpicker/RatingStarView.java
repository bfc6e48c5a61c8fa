/*
 * Shows one star as either a filled or an outlined bitmap. The color code picks which pair of
 * drawables to decode. Each color change or rebuild recycles the old pair before decoding a new
 * one at the given scale, and setFilling only switches which decoded bitmap is shown.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

@SuppressLint("ViewConstructor")
public class RatingStarView extends ImageView {
	private boolean filling = false;
	private int fillDrawableRes = R.drawable.rating_star_fill;
	private int strokeDrawableRes = R.drawable.rating_star_stroke;
	private Bitmap filledBitmap = null;
	private Bitmap strokeBitmap = null;

	public RatingStarView(Context context, float scale) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
		setColor(0, scale);
	}

	/**
	 * Detaches the bitmaps from the view and its drawing cache before recycling them, so the view
	 * no longer draws a recycled bitmap.
	 */
	private void recycleBitmaps() {
		// Unset current bitmap.
		setImageDrawable(null);
		setBackgroundDrawable(null);
		destroyDrawingCache();
		// Release bitmap image resources.
		if (filledBitmap != null) {
			if (!filledBitmap.isRecycled())
				filledBitmap.recycle();
			filledBitmap = null;
		}
		if (strokeBitmap != null) {
			if (!strokeBitmap.isRecycled())
				strokeBitmap.recycle();
			strokeBitmap = null;
		}
	}

	private void refreshImage() {
		// After recycleBitmaps, or if decoding returns null, the chosen bitmap is null and the
		// image is cleared.
		setImageBitmap(filling ? filledBitmap : strokeBitmap);	// Bitmap or null.
	}

	private void reloadBitmaps(int orientation, float scale) {
		recycleBitmaps();
		filledBitmap = BitmapUtils.decodeResourceScaled(getResources(), fillDrawableRes, scale);
		strokeBitmap = BitmapUtils.decodeResourceScaled(getResources(), strokeDrawableRes, scale);
	}

	public void release() {
		recycleBitmaps();
	}

	/**
	 * Codes 1 to 8 select pink, red, orange, yellow, green, aqua, blue and purple drawables; any
	 * other value, including the constructor's 0, selects the plain star.
	 */
	public void setColor(int color, float scale) {
		switch (color) {
		default: {
			fillDrawableRes = R.drawable.rating_star_fill;
			strokeDrawableRes = R.drawable.rating_star_stroke;
			break;
		}
		case 1: {
			fillDrawableRes = R.drawable.rating_star_fill_pink;
			strokeDrawableRes = R.drawable.rating_star_stroke_pink;
			break;
		}
		case 2: {
			fillDrawableRes = R.drawable.rating_star_fill_red;
			strokeDrawableRes = R.drawable.rating_star_stroke_red;
			break;
		}
		case 3: {
			fillDrawableRes = R.drawable.rating_star_fill_orange;
			strokeDrawableRes = R.drawable.rating_star_stroke_orange;
			break;
		}
		case 4: {
			fillDrawableRes = R.drawable.rating_star_fill_yellow;
			strokeDrawableRes = R.drawable.rating_star_stroke_yellow;
			break;
		}
		case 5: {
			fillDrawableRes = R.drawable.rating_star_fill_green;
			strokeDrawableRes = R.drawable.rating_star_stroke_green;
			break;
		}
		case 6: {
			fillDrawableRes = R.drawable.rating_star_fill_aqua;
			strokeDrawableRes = R.drawable.rating_star_stroke_aqua;
			break;
		}
		case 7: {
			fillDrawableRes = R.drawable.rating_star_fill_blue;
			strokeDrawableRes = R.drawable.rating_star_stroke_blue;
			break;
		}
		case 8: {
			fillDrawableRes = R.drawable.rating_star_fill_purple;
			strokeDrawableRes = R.drawable.rating_star_stroke_purple;
			break;
		}
		}
		// The orientation comes from the current resources, while rebuild takes it from its
		// caller.
		reloadBitmaps(ViewUtils.getOrientation(getResources()), scale);
		refreshImage();
	}

	public void rebuild(int orientation, float scale) {
		reloadBitmaps(orientation, scale);
		refreshImage();
	}

	/**
	 * Only switches which of the two loaded bitmaps is shown; nothing is decoded again.
	 */
	public void setFilling(boolean filling) {
		this.filling = filling;
		refreshImage();
	}
}
