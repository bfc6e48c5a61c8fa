package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;

/**
 * Check box image: ids are [orientation][check][press], row 0 portrait and row 1 landscape. While
 * disabled, the image is dimmed with DISABLED_COLOR.
 */
@SuppressLint("ViewConstructor")
public class StateImageView extends jp.selvedex.prosv.android.rbm.link.button.StateImageView {

	private boolean checked = false;

	public StateImageView(Context context, int[][][] ids, float scale) {
		super(context, ids[(ViewUtils.getOrientation(context.getResources()) == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0], scale);
	}

	/** Shows bitmaps[check][press]. */
	@Override
	public void updateImage() {
		if (bitmaps != null) {
			setImageBitmap(bitmaps[checked ? 1 : 0][pressState ? 1 : 0]);
		}
	}

	public void setCheckState(boolean checked) {
		this.checked = checked;
		updateImage();
	}

	public void setEnableState(boolean enabled) {
		if (enabled) {
			clearColorFilter();
		} else {
			setColorFilter(DISABLED_COLOR, PorterDuff.Mode.SRC_ATOP);
		}
	}
}
