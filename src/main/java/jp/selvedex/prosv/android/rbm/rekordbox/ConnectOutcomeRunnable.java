/*
 * Turns a connection outcome into an activity action when run. A successful connection dispatches
 * the connected state. Otherwise, state 0 clears dialogs and disconnects at once, states 1 and 2
 * dispatch the disconnect-error state, and any other state does nothing.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class ConnectOutcomeRunnable implements Runnable
{
    final boolean connected;
    final int state;
    final RbmRekordboxActivity activity;

    ConnectOutcomeRunnable(RbmRekordboxActivity activity, boolean connected, int state)
    {
        this.activity = activity;
        this.connected = connected;
        this.state = state;
    }

    @Override
    public void run()
    {
        if(this.connected) {
            this.activity.dispatchState("rekordbox_connected", null);
            return;
        }

        switch(this.state) {
            case 0: {
                this.activity.clearDialogs();
                this.activity.disconnectNow();
                break;
            }
            case 1: 
            case 2: {
                this.activity.dispatchState("disconnect_error", null);
                break;
            }
        }
    }
}
