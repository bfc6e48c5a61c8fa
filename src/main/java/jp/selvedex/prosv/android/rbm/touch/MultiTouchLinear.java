/*
 * A LinearLayout that refuses the down event of each extra finger while multi-touch is off, and
 * intercepts every gesture from its children while interception is on.
 */
package jp.selvedex.prosv.android.rbm.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MultiTouchLinear extends LinearLayout {

	private boolean interceptTouchEvent = false;
	private boolean multiTouchEnabled = false;

	public MultiTouchLinear(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// secondary pointers are dropped unless multi-touch is enabled
		if (!multiTouchEnabled) {
			// ACTION_MASK strips the pointer index that getAction packs into the upper bits, so a
			// down from any later finger is matched.
			if (MotionEvent.ACTION_POINTER_DOWN == (ev.getAction() & MotionEvent.ACTION_MASK)) {
				return false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean getInterceptTouchEvent() {
		return interceptTouchEvent;
	}

	public boolean getMultiTouchEnabled() {
		return multiTouchEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When this returns true, children receive a cancel and further events go to this view.
		return interceptTouchEvent;
	}

	public void setInterceptTouchEvent(boolean enable) {
		interceptTouchEvent = enable;
	}

	public void setMultiTouchEnabled(boolean enable) {
		multiTouchEnabled = enable;
	}

}
