/*
 * Static helpers that build LinearLayout and FrameLayout layout params, either from explicit sizes
 * or from a ScaledLayoutParams rectangle. The rect-based helpers all funnel into
 * createLinearParamsFull or createFrameParamsFull. They put the rectangle's x and y into the left
 * and top margins and its marginLeft and marginTop into the right and bottom margins. A null rect
 * yields 0 by 0 params with no margins.
 */
package jp.selvedex.prosv.android.rbm.layout;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.system.SystemUtils;

public class LayoutParamsFactory {

	/**
	 * Chosen once at class load: MATCH_PARENT on Froyo or later, otherwise FILL_PARENT.
	 */
	public static final int FILL = SystemUtils.isFroyoOrLater() ? LayoutParams.MATCH_PARENT : LayoutParams.FILL_PARENT;

	/** Another name for FILL. */
	public static final int MATCH_PARENT = FILL;


	public static final LinearLayout.LayoutParams createLinearParamsDefault(ScaledLayoutParams rect) {
		// Replaced when rect is non-null; with null the caller gets a zero-size child with weight
		// 0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

		if (rect != null) {
			params = createLinearParamsFromRect(rect, 0, Gravity.NO_GRAVITY);
		}

		return params;
	}


	/**
	 * Weight is fixed at 0 here; only the gravity varies.
	 */
	public static final LinearLayout.LayoutParams createLinearParamsWeighted(ScaledLayoutParams rect, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

		if (rect != null) {
			params = createLinearParamsFromRect(rect, 0, gravity);
		}

		return params;
	}


	public static final LinearLayout.LayoutParams createLinearParamsFromRect(ScaledLayoutParams rect, float weight, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

		if (rect != null) {
			// Example: rect x 15, y 30, marginLeft 3, marginTop 6 gives margins left 15, top 30,
			// right 3, bottom 6.
			params = createLinearParamsFull(rect.width, rect.height, weight, gravity, rect.x, rect.y, rect.marginLeft, rect.marginTop);
		}

		return params;
	}


	public static final LinearLayout.LayoutParams createLinearParamsFull(int width, int height, float weight, int gravity, int l, int t, int r, int b) {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, weight);
		// The constructor takes no gravity, so it is set on the field afterwards.
		params.gravity = gravity;
		params.setMargins(l, t, r, b);
		return params;
	}


	public static final LinearLayout.LayoutParams createLinearParams(int width, int height, float weight) {
		return new LinearLayout.LayoutParams(width, height, weight);
	}


	public static final LinearLayout.LayoutParams createLinearParamsFrom(ScaledLayoutParams rect, float weight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

		if (rect != null) {
			params = createLinearParamsFromRect(rect, weight, Gravity.NO_GRAVITY);
		}

		return params;
	}


	public static final LinearLayout.LayoutParams createLinearParamsSized(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}


	public static final FrameLayout.LayoutParams createFrameParamsFull(int width, int height, int gravity, int l, int t, int r, int b) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
		params.setMargins(l, t, r, b);
		return params;
	}


	public static final FrameLayout.LayoutParams createFrameParams(int width, int height) {
		return createFrameParamsFull(width, height, Gravity.TOP, 0, 0, 0, 0);
	}


	public static final FrameLayout.LayoutParams createFrameParamsWithMargins(int width, int height, int l, int t, int r, int b) {
		return createFrameParamsFull(width, height, Gravity.TOP, l, t, r, b);
	}


	public static final FrameLayout.LayoutParams createFrameParamsFrom(ScaledLayoutParams rect) {
		FrameLayout.LayoutParams params = createFrameParamsFull(0, 0, Gravity.TOP, 0, 0, 0, 0);

		if (rect != null) {
			// Gravity.TOP has no horizontal part, which leaves the child at the left edge, so x
			// and y act as left and top offsets inside the frame.
			params = createFrameParamsFull(rect.width, rect.height, Gravity.TOP,
					rect.x, rect.y, rect.marginLeft, rect.marginTop);
		}

		return params;
	}
    
}
