/*
 * Runnable that rebuilds the device views by calling rebuildDeviceViews and then
 * rebuildDeviceViews2, in that order.
 */
package jp.selvedex.prosv.android.rbm.link;

class RefreshViewsTask implements Runnable {
    final RbmLinkActivity activity;
    RefreshViewsTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rebuildDeviceViews();
        activity.rebuildDeviceViews2();
    }
}
