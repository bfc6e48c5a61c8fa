/*
 * Sends a negative connect response through the activity; WaitingPromptListener runs it on a new
 * thread.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

class HideWaitingRunnable implements Runnable
{
    final WaitingPromptListener owner;

    HideWaitingRunnable(WaitingPromptListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.activity.sendConnectResponse(false);
    }
}
