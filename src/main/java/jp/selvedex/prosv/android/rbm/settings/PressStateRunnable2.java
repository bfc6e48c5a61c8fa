package jp.selvedex.prosv.android.rbm.settings;

/**
 * Posted by BlinkTask2 to apply one blink frame to controller.playerViews[padIndex]. It returns
 * early when the array is null, the index is out of range or the view is null, so a frame that
 * runs late does nothing.
 */
class PressStateRunnable2 implements Runnable {
    final BlinkTask2 task;

    final boolean pressed;

    PressStateRunnable2(BlinkTask2 blinkTask, boolean able) {
        task = blinkTask;
        pressed = able;
    }

    @Override
    public void run() {
        if (task.controller.playerViews == null)
            return;
        if (task.padIndex < 0)
            return;
        if (task.controller.playerViews.length <= task.padIndex)
            return;
        if (task.controller.playerViews[task.padIndex] == null)
            return;
        task.controller.playerViews[task.padIndex].setPressState(pressed);
    }
}
