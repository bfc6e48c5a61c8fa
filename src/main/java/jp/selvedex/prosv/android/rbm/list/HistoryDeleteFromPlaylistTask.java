/*
 * Runnable that PlaylistSaveReceiver starts with a confirmed, non-empty name. It runs three steps
 * in order: check the name, copy the history list at index into a new playlist, then delete that
 * history list. Each step runs only if the step before it succeeded, and the screen's itemListener
 * is told about the outcome.
 */
package jp.selvedex.prosv.android.rbm.list;

/**
 * Saves the current list as a playlist from a history entry and cleans up the original items.
 */
final class HistoryDeleteFromPlaylistTask implements Runnable {

    private final PlaylistSaveReceiver owner;
    private final String playlistName;
    private final int index;
    private final int historyId;

    HistoryDeleteFromPlaylistTask(PlaylistSaveReceiver owner, String playlistName, int index, int historyId) {
        this.owner = owner;
        this.playlistName = playlistName;
        this.index = index;
        this.historyId = historyId;
    }

    @Override
    public void run() {
        // If a playlist under the root already uses this name, the task only calls refreshUi and
        // stops. Nothing is copied or deleted.
        final boolean exists = owner.screen.dbClient.existPlayListRootPlayListName(playlistName) > 0;
        if (exists) {
            owner.screen.refreshUi();
            return;
        }

        boolean pushed = owner.screen.dbClient.addCurrentListHistoryListToPlayListFromIndex(index, playlistName) > 0;
        if (pushed) {
            if (owner.screen.itemListener != null) {
                if (!owner.screen.canDelete() && !owner.screen.canShowMenu()) {
                    owner.screen.itemListener.onItemChecked(34, true, true);
                }
            }
        }

        // The history list is deleted only after the copy reported at least one added row, so a
        // failed copy leaves the history intact.
        boolean removed = false;
        if (pushed) {
            removed = owner.screen.dbClient.delCurrentListHistoryListFromIndex(index);
        }

        if (removed) {
            owner.screen.bufferVisibleItems();
            if (owner.screen.itemListener != null) {
                if (owner.screen.canDelete() || owner.screen.canShowMenu()) {
                    owner.screen.itemListener.onIndexChanged(historyId);
                } else {
                    owner.screen.itemListener.onItemChecked(16, false, false);
                }
            }
        }
    }

}
