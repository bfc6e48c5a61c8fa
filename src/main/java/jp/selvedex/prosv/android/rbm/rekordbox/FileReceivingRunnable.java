/*
 * Dispatches the file-receiving state to the activity, with no extra data, each time it is run.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class FileReceivingRunnable implements Runnable
{
    final RbmRekordboxActivity activity;

    FileReceivingRunnable(RbmRekordboxActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.dispatchState("file_receiving", null);
    }
}
