package jp.selvedex.prosv.android.rbm.link;

class NoProductsCheckTask implements Runnable {
    final RbmLinkActivity activity;
    NoProductsCheckTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checks again when the task runs, so the state message appears only if no products are
        // still reported.
        if (activity.linkApiClient.isNoProducts()) {
            activity.handleStateMessage("no_pioneer_products_detected", null);
        }
    }
}
