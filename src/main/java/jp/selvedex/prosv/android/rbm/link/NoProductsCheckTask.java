package jp.selvedex.prosv.android.rbm.link;

class NoProductsCheckTask implements Runnable {
    final RbmLinkActivity activity;
    NoProductsCheckTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shown only if Wi-Fi is still connected when the task runs.
        if (activity.linkApiClient.hasWifiConnection()) {
            activity.handleStateMessage("no_pioneer_products_detected", null);
        }
    }
}
