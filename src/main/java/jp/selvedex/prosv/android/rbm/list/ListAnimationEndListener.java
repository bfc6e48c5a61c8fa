package jp.selvedex.prosv.android.rbm.list;

import android.view.animation.Animation;

/**
 * Notifies the screen's callback, if one is set, to refresh once an animation finishes. The start
 * and repeat events are ignored.
 */
class ListAnimationEndListener implements Animation.AnimationListener {
	final BaseListFragment screen;
	
	ListAnimationEndListener(BaseListFragment screen) {
		this.screen = screen;
	}
	
	@Override public void onAnimationEnd(Animation animation) {
		if (screen.callback != null) {
			screen.callback.onRefresh();
		}
	}
	
	@Override public void onAnimationRepeat(Animation animation) {}
	@Override public void onAnimationStart(Animation animation) {}
}
