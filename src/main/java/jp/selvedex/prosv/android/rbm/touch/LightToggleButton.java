package jp.selvedex.prosv.android.rbm.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.LightButton;

/**
 * Lit/unlit image button whose four images are decoded from drawable resources at the layout's
 * scale.
 */
@SuppressLint("ViewConstructor")
public class LightToggleButton extends LightButton {

	public LightToggleButton(Context context, LayoutConfig metrics) {
		super(context, metrics);
	}

	/**
	 * ids are, in order: normal, lit, pressed, pressed and lit.
	 */
	public void loadImages(int orientation, int[] ids) {
		float scale = metrics.getScaleRatio(orientation);
		Bitmap[] bitmaps = new Bitmap[4];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = BitmapUtils.decodeResourceScaled(getResources(), ids[i], scale);
		}
		setBitmaps(orientation, bitmaps);
	}

	/** Same as loadImages(int, int[]). */
	public void setImages(int orientation, int[] ids) {
		loadImages(orientation, ids);
	}

	/** Same as reset(). */
	public void release() {
		reset();
	}
}
