package jp.selvedex.prosv.android.rbm.list;

class AddHistoryRunnable implements java.lang.Runnable {

    final BaseListFragment fragment;
    final int index;
    final int position;

    AddHistoryRunnable(BaseListFragment base, int item, int details) {
        fragment = base;
        index = item;
        position = details;
    }

    @Override
    public void run() {
        // Adds the row to history only when neither delete nor the menu is allowed. Otherwise the
        // stored position is handed to onItemRemoved.
        if ((!fragment.canDelete()) && (!fragment.canShowMenu())) {
            if (fragment.dbClient.addCurrentListTrackHistoryFromIndex(index)) {
                fragment.bufferVisibleItems();

                if (fragment.itemListener != null) {
                    // The listener gets code 16 only after a successful add.
                    fragment.itemListener.onItemChecked(16, false, false);
                }
            }
            return;
        }

        if (fragment.itemListener != null) {
            fragment.itemListener.onItemRemoved(position);
        }
    }
}
