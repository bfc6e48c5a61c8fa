/*
 * Dispatches the permit-connect state to the activity, with no extra data, each time it is run.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class PermitConnectRunnable implements Runnable
{
    final RbmRekordboxActivity activity;

    PermitConnectRunnable(RbmRekordboxActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.dispatchState("permit_rekordbox_to_connect", null);
    }
}
