/*
 * Reopens the network connection of dbClientAlt and hands the outcome to the UI thread. It closes
 * the client and retries networkOpen for player 9's address with 500 ms pauses. It then either
 * reattaches the activity as error handler or destroys the client. Finally it refreshes the
 * current list and posts RestartCheckTask. A visible hub ends the work at any checkpoint. A null
 * or uncreated client resets connectedCount and isDbReady to 0 and false and logs the count.
 */
package jp.selvedex.prosv.android.rbm.link;

import java.io.UnsupportedEncodingException;

import app.system.SystemUtils.Logger;

class RestartStateTask implements Runnable {
    final RbmLinkActivity activity;

    RestartStateTask(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.hubVisible) {
            if (this.activity.dbClientAlt == null || !this.activity.dbClientAlt.isCreated()) {
                this.activity.connectedCount = 0;
                this.activity.isDbReady = false;
                Logger.warn("rekordbox", "restartState:" + String.valueOf(this.activity.connectedCount));
                return;
            }
            // Error handling stays off through the close and every open attempt. It is switched
            // back on only after a successful connect.
            this.activity.dbClientAlt.setErrorHandler(false);
            this.activity.dbClientAlt.setOnDBClientErrorHandler(null);
            this.activity.dbClientAlt.close();
            long time = System.currentTimeMillis();
            int i = 0;
            // retry opening the network connection, up to 50 attempts
            while (i < 50) {
                if (this.activity.hubVisible) {
                    return;
                }
                if (this.activity.dbClientAlt == null || !this.activity.dbClientAlt.isCreated()) {
                    this.activity.connectedCount = 0;
                    this.activity.isDbReady = false;
                    Logger.warn("rekordbox", "restartState:" + String.valueOf(this.activity.connectedCount));
                    return;
                }
                byte[] byte_ip = null;
                try {
                    // If encoding throws, byte_ip stays null and is still passed to networkOpen.
                    byte_ip = this.activity.formatDottedInts(this.activity.linkIo.getIp(9)).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (this.activity.dbClientAlt.networkOpen(this.activity.playerId, 9, byte_ip)) {
                    break;
                }
                // Each failure closes the client and sleeps 500 ms, so 50 failures spend about 25
                // seconds waiting. An interrupt only cuts one pause short.
                this.activity.dbClientAlt.close();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e2) {
                }
                i += 1;
            }
            if (this.activity.hubVisible) {
                return;
            }
            if (this.activity.dbClientAlt == null || !this.activity.dbClientAlt.isCreated()) {
                this.activity.connectedCount = 0;
                this.activity.isDbReady = false;
                Logger.warn("rekordbox", "restartState:" + String.valueOf(this.activity.connectedCount));
                return;
            }
            // Reached after a success or after all attempts fail. Without a network connection,
            // the client is destroyed and the list fragment gets handleDialogResult(false, true).
            if (this.activity.dbClientAlt.isNetworkConnect()) {
                this.activity.dbClientAlt.setOnDBClientErrorHandler(this.activity);
                this.activity.dbClientAlt.setErrorHandler(true);
            } else {
                this.activity.dbClientAlt.destroyClient();
                if (this.activity.listFragment != null) {
                    this.activity.listFragment.handleDialogResult(false, true);
                }
            }
            synchronized (this.activity.dbClientAlt) {
                if (this.activity.hubVisible) {
                    return;
                }
                if (this.activity.dbClientAlt == null || !this.activity.dbClientAlt.isCreated()) {
                    this.activity.connectedCount = 0;
                    this.activity.isDbReady = false;
                    Logger.warn("rekordbox", "restartState:" + String.valueOf(this.activity.connectedCount));
                    return;
                }
                this.activity.connectedCount = 2;
                Logger.warn("rekordbox", "restartState:" + String.valueOf(this.activity.connectedCount));
                this.activity.dbClientAlt.updateCurrentList();
            }
            // networkChanged is true only if isDbReady is set and less than 1000 ms passed since
            // time. For example, ready after 400 ms gives true, and ready after 1500 ms gives
            // false. The counters are reset before RestartCheckTask gets the flag.
            if (this.activity.connectedCount == 2) {
                boolean networkChanged = true;
                if (!this.activity.isDbReady || System.currentTimeMillis() - time >= 1000) {
                    networkChanged = false;
                }
                this.activity.connectedCount = 0;
                this.activity.isDbReady = false;
                Logger.warn("rekordbox", "restartState:" + String.valueOf(this.activity.connectedCount));
                this.activity.runOnUiThread(new RestartCheckTask(this, networkChanged));
            }
        }
    }
}
