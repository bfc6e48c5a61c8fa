/*
 * Updates the UI after a connection. It rebuilds the content, the toolbar and the button states,
 * then dismisses all dialogs or shows the waiting-authentication state.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

/**
 * DJ機器接続完了時のUI更新用runnable。
 */
class ConnectedRunnable implements Runnable
{
    final RbmLinkActivity activity;

    ConnectedRunnable(RbmLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.setupContent(false);
        activity.updateToolBarButtons();
        activity.updateButtonStates();
        // Dialogs stay up only for a CDJ_2000NXS whose link reports no RBM authentication. Any
        // other device type, or an authenticated CDJ_2000NXS, dismisses them at once.
        if(!RbmLinkType.DeviceType.CDJ_2000NXS.equals(activity.deviceType) || activity.linkIo.getRBMAuthenticated())
        {
            activity.dismissAllDialogs();
        }
        else
        {
            activity.handleStateMessage("waiting_authentication", null);
        }
    }
}
