/*
 * Forwards every click on the attached view straight to the activity's resolveContentState and
 * ignores the clicked view.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final RbmLinkActivity activity;

    ActionClickListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.resolveContentState();
    }
}
