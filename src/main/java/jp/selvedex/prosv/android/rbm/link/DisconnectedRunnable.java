/*
 * When run, passes the activity the "disconnected" state message with a null second argument.
 */
package jp.selvedex.prosv.android.rbm.link;

/**
 * 接続が切断されたときのrunnable
 */
class DisconnectedRunnable implements Runnable
{
    final RbmLinkActivity activity;

    DisconnectedRunnable(RbmLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.handleStateMessage("disconnected", null);
    }
}
