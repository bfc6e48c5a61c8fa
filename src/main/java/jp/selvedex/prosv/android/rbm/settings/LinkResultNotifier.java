/*
 * Carries one link player status into a runnable. When run, it hands that status to the activity's
 * settings page if a page exists; otherwise the status is dropped.
 */
package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;

class LinkResultNotifier implements Runnable {

    final RbmSettingsActivity activity;
    final LinkPlayerStatus link;

    LinkResultNotifier(RbmSettingsActivity activity, LinkPlayerStatus link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void run() {
        if (activity.settingsPage != null) {
            activity.settingsPage.setLinkStatus(link);
        }
    }

}
