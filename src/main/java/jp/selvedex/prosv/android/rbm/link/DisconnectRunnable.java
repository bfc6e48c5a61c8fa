/*
 * When run, asks the activity's dbServerIo to disconnect the stored device number. It does nothing
 * if dbServerIo is null at that moment.
 */
package jp.selvedex.prosv.android.rbm.link;

/**
 * RBMからPIONEER機器への接続切断要求用runnable
 */
class DisconnectRunnable implements Runnable
{
    final RbmLinkActivity activity;
    final int deviceNo;
    DisconnectRunnable(RbmLinkActivity activity, int deviceNo)
    {
        this.activity = activity;
        this.deviceNo = deviceNo;
    }

    @Override
    public void run()
    {
        // The null check happens when the runnable runs, not when it is built, so a later run
        // still skips a dbServerIo that has gone away.
        if(activity.dbServerIo != null)
        {
            activity.dbServerIo.Disconnect(deviceNo);
        }
    }
}
