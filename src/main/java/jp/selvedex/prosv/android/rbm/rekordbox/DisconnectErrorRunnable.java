/*
 * Dispatches the disconnect-error state to the activity, with no extra data, when run.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class DisconnectErrorRunnable implements Runnable
{
    final RbmRekordboxActivity activity;

    DisconnectErrorRunnable(RbmRekordboxActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.dispatchState("disconnect_error", null);
    }
}
