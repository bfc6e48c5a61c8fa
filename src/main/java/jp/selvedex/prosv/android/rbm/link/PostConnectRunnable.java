/*
 * Final UI-thread step of ConnectDeviceRunnable: rebuilds content, refreshes the toolbar and
 * button states, then calls wiredLinkIo.notifyTagList(-1, false).
 */
package jp.selvedex.prosv.android.rbm.link;

class PostConnectRunnable implements Runnable {

    final ConnectDeviceRunnable task;

    PostConnectRunnable(ConnectDeviceRunnable cdr) {
        task = cdr;
    }

    @Override
    public void run() {
        task.activity.setupContent(false);
        task.activity.updateToolBarButtons();
        task.activity.updateButtonStates();
        task.activity.wiredLinkIo.notifyTagList(-1, false);
    }
}
