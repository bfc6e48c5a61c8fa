/*
 * Strips children, foreground, background and drawing cache from views. Every recycle overload
 * returns null, which callers can assign to drop their reference.
 */
package jp.selvedex.prosv.android.rbm.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.system.SystemUtils;

public class ViewRecycler {

	public static FrameLayout recycle(FrameLayout view) {
		FrameLayout ret = view;

		if (view != null) {
			view.removeAllViews();
			view.setForeground(null);

			ret = (FrameLayout)recycle((View)view);
		}

		return ret;
	}


	public static LinearLayout recycle(LinearLayout view) {
		LinearLayout ret = view;

		if (view != null) {
			view.removeAllViews();
			ret = (LinearLayout)recycle((View)view);
		}

		return ret;
	}


	public static View recycle(View view) {
		View ret = view;

		if (view != null) {
			// setBackground exists only from Jelly Bean on; older releases use
			// setBackgroundDrawable.
			if (SystemUtils.isJellyBeanOrLater()) {
				view.setBackground(null);
			} else {
				view.setBackgroundDrawable(null);
			}
			view.setBackgroundResource(0);
			view.destroyDrawingCache();
			ret = null;
		}

		return ret;
	}

}
