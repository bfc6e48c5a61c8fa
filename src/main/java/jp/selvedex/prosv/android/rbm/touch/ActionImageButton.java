package jp.selvedex.prosv.android.rbm.touch;

import android.annotation.SuppressLint;
import android.content.Context;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.StaticImageView;

/**
 * Image view that shows one image, decoded from a drawable resource at the layout's scale.
 */
@SuppressLint("ViewConstructor")
public class ActionImageButton extends StaticImageView {

	public ActionImageButton(Context context, LayoutConfig metrics) {
		super(context, metrics);
	}

	/**
	 * Decodes ids[0] at the scale of the orientation and shows it.
	 */
	public void loadImage(int orientation, int[] ids) {
		setImage(orientation, BitmapUtils.decodeResourceScaled(getResources(), ids[0], metrics.getScaleRatio(orientation)));
	}
}
