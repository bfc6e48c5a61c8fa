/*
 * Waits for the next global layout of the presenter's list view, then scrolls so the given
 * position's top sits half the list height down, e.g. 400 px in an 800 px list. It then
 * unregisters itself with the JellyBean-or-later call or the older deprecated one, so it runs
 * once.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import app.system.SystemUtils;

class ScrollToPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final SettingsPresenter owner;
	final int position;
	
	ScrollToPositionListener(SettingsPresenter sp, final int index) {
		owner = sp;
		this.position = index;
	}

	@Override
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onGlobalLayout() {
		
		owner.listView.setSelectionFromTop(this.position, owner.listView.getHeight() / 2);
			
		if(SystemUtils.isJellyBeanOrLater() == true) {
			owner.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			owner.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
