/*
 * When run, passes the activity the "connection_fail" state message with a null second argument.
 */
package jp.selvedex.prosv.android.rbm.link;

/**
 * PIONEER製品に接続できない旨表示させるrunnable。
 */
class ConnectionFailRunnable implements Runnable
{
    final RbmLinkActivity activity;

    ConnectionFailRunnable(RbmLinkActivity act)
    {
        activity = act;
    }

    @Override
    public void run()
    {
        activity.handleStateMessage("connection_fail", null);
    }
}
