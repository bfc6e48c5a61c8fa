/*
 * Receives the cleaner's counting and checking callbacks, logs each one, and forwards its numbers
 * to a small Runnable posted with runOnUiThread. Because of that, the views are updated on the UI
 * thread whatever thread the callback runs on. Every task reaches the dialog and shared counters
 * through the activity field, which all of them check for null or finishing before use.
 * unnecessaryFileCount is the one value shared across callbacks, and both onCheck's task and
 * onCancelCheck write it.
 */
package jp.selvedex.prosv.android.rbm.settings;

import app.system.SystemUtils;

class CheckEventListener implements CacheCleaner.CleanupListener
{
    final RbmSettingsActivity activity;

    /**
     * Instantiates a new check event listener.
     *
     * @param activity
     *            = the activity
     */
    CheckEventListener(RbmSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancelCount()
    {
        SystemUtils.Logger.debug("checkManagerDidCancelCount");

        this.activity.runOnUiThread(new FileRemovalCancelTask(this));
    }

    @Override
    public void onStartCheck(int total)
    {
        SystemUtils.Logger
                .debug("checkManagerWillStartCheck total:" + Integer.toString(total));

        // CheckProgressTask turns this total into the dialog maximum and ignores totals of zero or
        // less.
        this.activity.runOnUiThread(new CheckProgressTask(this, total));
    }

    @Override
    public void onCheck(int total, int count, int deleted)
    {
        SystemUtils.Logger
                .debug("checkManagerDidCheck total:" + Integer.toString(total) + " count"
                        + Integer.toString(count) + " deleted" + Integer.toString(deleted));

        // Only count and deleted are forwarded; total is logged but not passed on.
        this.activity.runOnUiThread(new CheckResultTask(this, count, deleted));
    }

    @Override
    public void onStartCount()
    {
        SystemUtils.Logger.debug("checkManagerWillStartCount");

        this.activity.runOnUiThread(new EnableDialogTask(this));
    }

    @Override
    public void onFinishCheck(int deleted)
    {
        SystemUtils.Logger.debug("checkManagerDidFinishCheck deleted:" + Integer.toString(deleted));

        this.activity.runOnUiThread(new CheckFinishTask(this));
    }

    @Override
    public void onCancelCheck(int deleted)
    {
        SystemUtils.Logger.debug("checkManagerDidCancelCheck deleted:" + Integer.toString(deleted));

        // Unlike onCheck, whose task writes the count on the UI thread, this writes it on the
        // calling thread before posting, so CheckCancelTask runs after the final deleted value is
        // stored.
        if (this.activity.unnecessaryFileCount != deleted) {
            this.activity.unnecessaryFileCount = deleted;
        }

        this.activity.runOnUiThread(new CheckCancelTask(this));
    }

    @Override
    public void onCount(int total)
    {
        SystemUtils.Logger.debug("checkManagerDidCount total:" + Integer.toString(total));

        this.activity.runOnUiThread(new ProgressUpdateTask(this, total));
    }

    @Override
    public void onFinishCount(int total)
    {
        SystemUtils.Logger.debug("checkManagerDidFinishCount total:" + Integer.toString(total));

        this.activity.runOnUiThread(new FileRemovalTask(this, total));
    }
}
