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
        // The limit is rechecked when this runs, so nothing is shown if it is no longer reached.
        if(activity.linkApiClient.isMaxReached())
        {
            activity.handleStateMessage("connection_max", null);
        }
    }
}
