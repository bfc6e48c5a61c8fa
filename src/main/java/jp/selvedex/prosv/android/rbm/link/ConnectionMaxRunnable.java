package jp.selvedex.prosv.android.rbm.link;

/**
 * 接続数が上限に達した時に呼ばれるrunnable
 */
class ConnectionMaxRunnable implements Runnable
{
    final RbmLinkActivity activity;

    ConnectionMaxRunnable(RbmLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Shown only if Wi-Fi is still connected when this runs.
        if(activity.linkApiClient.hasWifiConnection())
        {
            activity.handleStateMessage("connection_max", null);
        }
    }
}
