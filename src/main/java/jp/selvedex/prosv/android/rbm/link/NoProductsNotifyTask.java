/*
 * Runnable that sends the activity the "no_pioneer_products_detected" state message with no
 * condition and no extra data.
 */
package jp.selvedex.prosv.android.rbm.link;

class NoProductsNotifyTask implements Runnable {
    final RbmLinkActivity activity;
    NoProductsNotifyTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleStateMessage("no_pioneer_products_detected", null);
    }
}
