package jp.selvedex.prosv.android.rbm.list;

import android.view.animation.Animation;

/**
 * When an animation finishes, it passes the screen's current column count to the screen callback's
 * onItemSelected, if a callback is set. Start and repeat are ignored.
 */
class ListAnimationListener implements Animation.AnimationListener {
	final BaseListFragment screen;
	
	ListAnimationListener(BaseListFragment screen) {
		this.screen = screen;
	}
	
	@Override public void onAnimationEnd(Animation animation) {
		if (screen.callback != null) {
			screen.callback.onItemSelected(screen.columnCount);
		}
	}
	
	@Override public void onAnimationRepeat(Animation animation) {
	}
	
	@Override public void onAnimationStart(Animation animation) {
	}
}
