/*
 * Tears down after a disconnect: it shuts down dbClientAlt if present and releases track info. It
 * then refreshes the toolbar and passes handleDialogResult(false, true) to the list fragment.
 */
package jp.selvedex.prosv.android.rbm.link;

class DisconnectCleanupTask implements Runnable {
    final RbmLinkActivity activity;

    DisconnectCleanupTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Error reporting is turned off and the handler removed before close, so the client is
        // closed with no error handler attached.
        if (this.activity.dbClientAlt != null) {
            this.activity.dbClientAlt.setErrorHandler(false);
            this.activity.dbClientAlt.setOnDBClientErrorHandler(null);
            this.activity.dbClientAlt.close();
            this.activity.dbClientAlt.destroyClient();
        }
        // Only track info marked loaded is released and dropped; an unloaded instance stays.
        if (this.activity.trackInfo != null && this.activity.trackInfo.loaded) {
            this.activity.trackInfo.release();
            this.activity.trackInfo = null;
        }
        this.activity.updateToolBarButtons();
        if (this.activity.listFragment != null) {
            this.activity.listFragment.handleDialogResult(false, true);
        }
    }
}
