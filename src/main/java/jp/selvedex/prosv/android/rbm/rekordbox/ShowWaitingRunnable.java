/*
 * Sends a positive connect response through the activity; WaitingPromptListener runs it on a new
 * thread.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class ShowWaitingRunnable implements Runnable
{
    final WaitingPromptListener owner;

    ShowWaitingRunnable(WaitingPromptListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.activity.sendConnectResponse(true);
    }
}
