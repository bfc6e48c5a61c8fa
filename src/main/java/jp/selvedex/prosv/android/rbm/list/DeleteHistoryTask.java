/*
 * Runnable that HistoryActionReceiver starts on its own thread once the delete dialog is
 * confirmed. It deletes the track history entry at index through the screen's dbClient and, only
 * when that call returns true, rebuffers the visible items and reports to the screen's
 * itemListener.
 */
package jp.selvedex.prosv.android.rbm.list;

/**
 * Background task that removes a track history entry from the current list and notifies the UI.
 */
final class DeleteHistoryTask implements Runnable {

    private final HistoryActionReceiver receiver;
    private final int index;
    private final int historyId;
    private final int contentId;

    DeleteHistoryTask(HistoryActionReceiver receiver, int index, int historyId, int contentId) {
        this.receiver = receiver;
        this.index = index;
        this.historyId = historyId;
        this.contentId = contentId;
    }

    @Override
    public void run() {
        if (receiver.screen.dbClient.delCurrentListTrackHistoryFromIndex(index)) {
            receiver.screen.bufferVisibleItems();
            if (receiver.screen.itemListener != null) {
                // The listener call depends on the screen's mode. If canDelete or canShowMenu is
                // true it gets onItemChanged with the ids. When both are false it gets
                // onItemChecked with code 16 and two false flags.
                if (receiver.screen.canDelete() || receiver.screen.canShowMenu()) {
                    receiver.screen.itemListener.onItemChanged(historyId, contentId);
                } else {
                    receiver.screen.itemListener.onItemChecked(16, false, false);
                }
            }
        }
    }
}
