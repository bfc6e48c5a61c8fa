/*
 * Reports whether a touch lies within a view's 0..width by 0..height box, edges included; a null
 * view or event counts as outside.
 */
package jp.selvedex.prosv.android.rbm.layout;

import android.view.MotionEvent;
import android.view.View;

public class TouchHitTest {

	public static final boolean isInside(View target, MotionEvent event) {
		boolean inside = true;

		if ((target != null) && (event != null)) {
			float w = target.getWidth();
			float h = target.getHeight();
			float x = event.getX();
			float y = event.getY();
			if ((x < 0) || (y < 0) || (x > w) || (y > h)) {
				inside = false;
			}
		} else {
			inside = false;
		}

		return inside;
	}
    
}
