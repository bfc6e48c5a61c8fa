/*
 * Relays list item actions to the link layer according to the activity's connection type. Six
 * callbacks act only when the connection is WIRED and wiredLinkIo exists, and each forwards its
 * arguments to one wiredLinkIo notify method. onItemChecked is the reverse case: it acts only when
 * the connection is not WIRED and linkIo exists. It then sends a renew with track and playlist
 * counts read from DbServerIo. A call made while the required IO object is null is dropped without
 * any log.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

import app.system.SystemUtils.Logger;

class DeviceEventListener implements BaseListFragment.ItemActionListener {
    final RbmLinkActivity activity;

    DeviceEventListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int position) {
        if (RbmLinkType.ConnectionType.WIRED.equals(this.activity.connectionType) && this.activity.wiredLinkIo != null) {
            this.activity.wiredLinkIo.notifyDelHistory(position);
        }
    }

    @Override
    public void onItemChanged(int position, int id) {
        if (RbmLinkType.ConnectionType.WIRED.equals(this.activity.connectionType) && this.activity.wiredLinkIo != null) {
            // Passes 2 with the real position as the first arguments, whereas onItemRemoved passes
            // 1 and a position of 0 to the same call.
            this.activity.wiredLinkIo.notifyUpdateHistoryTrack(2, position, id);
        }
    }

    @Override
    public void onItemToggled(int removeType, boolean playlist) {
        if (RbmLinkType.ConnectionType.WIRED.equals(this.activity.connectionType) && this.activity.wiredLinkIo != null) {
            // The connecting message is requested on the UI thread before the tag list
            // notification is sent.
            this.activity.runOnUiThread(new ConnectingMessageTask(this));
            this.activity.wiredLinkIo.notifyTagList(removeType, playlist);
        }
    }

    @Override
    public void onItemChangedWithFlag(int clearTree, int clearType, boolean mark) {
        if (RbmLinkType.ConnectionType.WIRED.equals(this.activity.connectionType) && this.activity.wiredLinkIo != null) {
            this.activity.wiredLinkIo.notifyDeletePlayList(clearTree, clearType, mark);
        }
    }

    @Override
    public void onItemChecked(int mode, boolean folder, boolean track) {
        // Each count stays 0 unless its flag is set. For example, folder true and track false
        // sends the device's track total and a playlist count of 0.
        int songNum = 0;
        int songPlaylistNum = 0;
        if (!RbmLinkType.ConnectionType.WIRED.equals(this.activity.connectionType) && this.activity.linkIo != null) {
            if (folder) {
                songNum = DbServerIo.DevGetNumberOfTracks();
            }
            if (track) {
                songPlaylistNum = DbServerIo.DevGetNumberOfPlaylists();
            }
            // Only the boolean result of sndCDJRenew is checked. Both outcomes are logged with
            // mode and counts, and a failure is not retried.
            if (!this.activity.linkIo.sndCDJRenew(mode, songNum, songPlaylistNum)) {
                Logger.warn("rekordbox", "onBroadcastRenew sndCDJRenew failed. mode:" + String.valueOf(mode) + " songnum:" + String.valueOf(songNum) + " playlistnum:" + String.valueOf(songPlaylistNum));
            } else {
                Logger.debug("rekordbox", "onBroadcastRenew sndCDJRenew succeeded. mode:" + String.valueOf(mode) + " songnum:" + String.valueOf(songNum) + " playlistnum:" + String.valueOf(songPlaylistNum));
            }
        }
    }

    @Override
    public void onTitleChanged(String title) {
        if (RbmLinkType.ConnectionType.WIRED.equals(this.activity.connectionType) && this.activity.wiredLinkIo != null) {
            this.activity.wiredLinkIo.notifySaveTagListAsPlayList(title);
        }
    }

    @Override
    public void onItemRemoved(int media) {
        if (RbmLinkType.ConnectionType.WIRED.equals(this.activity.connectionType) && this.activity.wiredLinkIo != null) {
            this.activity.wiredLinkIo.notifyUpdateHistoryTrack(1, 0, media);
        }
    }
}
