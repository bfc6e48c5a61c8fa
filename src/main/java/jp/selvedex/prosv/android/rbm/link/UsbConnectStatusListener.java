/*
 * Refresh listener that acts at most once per shown dialog, because it clears dialogShown first.
 * In kind 4 mode, if linkIo reports no XDJ USB connection, it passes false to rcvUsbConnectStatus.
 * Selections are ignored.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.list.ListKind;

class UsbConnectStatusListener implements BaseListFragment.RefreshListener {
    final RbmLinkActivity activity;

    UsbConnectStatusListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (this.activity.dialogShown) {
            this.activity.dialogShown = false;
            if (ListKind.isKind4(this.activity.currentMode) && !this.activity.linkIo.getXdjUsbConnected()) {
                this.activity.rcvUsbConnectStatus(false);
            }
        }
    }

    @Override
    public void onItemSelected(int index) {
    }
}
