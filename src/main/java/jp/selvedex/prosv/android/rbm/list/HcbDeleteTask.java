/*
 * Runnable that HcbListItemReceiver starts after a Delete click. It deletes the row at index
 * through dbClient. Only when that succeeds does it clear the screen's selectedItem, rebuffer the
 * visible items and report code 4 to the itemListener.
 */
package jp.selvedex.prosv.android.rbm.list;

/**
 * Removes a selected Hot Cue bank list entry and refreshes listeners.
 */
final class HcbDeleteTask implements Runnable {

    private final HcbListItemReceiver owner;
    private final int index;

    HcbDeleteTask(HcbListItemReceiver owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        boolean deleted = owner.screen.dbClient.delCurrentListHCBListFromIndex(index);
        if (!deleted) {
            return;
        }

        owner.screen.selectedItem = null;
        owner.screen.bufferVisibleItems();

        if (owner.screen.itemListener != null) {
            owner.screen.itemListener.onItemChecked(4, false, false);
        }
    }
}
