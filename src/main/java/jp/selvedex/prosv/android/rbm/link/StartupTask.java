/*
 * Runnable that starts the wired link through the activity's startWiredLink and does nothing else.
 */
package jp.selvedex.prosv.android.rbm.link;

class StartupTask implements Runnable {
    final RbmLinkActivity activity;
    StartupTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startWiredLink();
    }
}
