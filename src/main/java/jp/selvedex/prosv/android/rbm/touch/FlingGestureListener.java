package jp.selvedex.prosv.android.rbm.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes a sideways fling on a row of the GestureView to its OnGestureListener, with the index of
 * the row where the fling started.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	final GestureView owner;

	FlingGestureListener(GestureView owner) {
		this.owner = owner;
	}

	/**
	 * Only a fling that moves more sideways than up or down counts; the listener's result is
	 * returned.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (owner.onGestureListener == null || e1 == null || e2 == null) {
			return false;
		}
		if (Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		return owner.onGestureListener.onItemGesture(owner.pointToPosition((int) e1.getX(), (int) e1.getY()));
	}
}
