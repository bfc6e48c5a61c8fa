package jp.selvedex.prosv.android.rbm.link;

/**
 * RBM接続直後、UI更新用のrunnable
 */
class ConnectingRunnable implements Runnable
{
    final RbmLinkActivity activity;

    ConnectingRunnable(RbmLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(activity.hubVisible) return;
        activity.applyDeviceConnection();
        // Only the listed CDJ and XDJ models go on to build their device views; any other type
        // shows "connecting" and returns early.
        switch(activity.deviceType)
        {
            case CDJ_2000NXS:
                activity.handleStateMessage("connecting_to_cdj", null);
                break;
            case XDJ_AERO:
            case XDJ_RR:
            case XDJ_RX:
            case XDJ_RX2:
            case XDJ_XZ:
                activity.handleStateMessage("connecting_to_xdj", null);
                break;
            default:
                activity.handleStateMessage("connecting", null);
                return;
        }
        activity.initDeviceViews();
    }
}
