/*
 * Dispatches the disconnect-error state to the activity, with no extra data, each time it is run.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class DisconnectErrorSecondRunnable implements Runnable
{
    final RbmRekordboxActivity activity;

    DisconnectErrorSecondRunnable(RbmRekordboxActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.dispatchState("disconnect_error", null);
    }
}
