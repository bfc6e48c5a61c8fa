/*
 * Dispatches the connected state to the activity, with no extra data, each time it is run.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class RekordboxConnectedRunnable implements Runnable
{
    final RbmRekordboxActivity activity;

    RekordboxConnectedRunnable(RbmRekordboxActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.dispatchState("rekordbox_connected", null);
    }
}
