package jp.selvedex.prosv.android.rbm.settings;

class PressStateRunnable2 implements Runnable {
    final BlinkTask2 task;

    final boolean pressed;

    PressStateRunnable2(BlinkTask2 blinkTask, boolean able) {
        task = blinkTask;
        pressed = able;
    }

    /**
     * This runs later on the handler's thread, and panels may be gone by then, so every step is
     * checked.
     */
    @Override
    public void run() {
        if (task.controller.slotPanels == null)
            return;
        if (task.padIndex < 0)
            return;
        if (task.controller.slotPanels.length <= task.padIndex)
            return;
        if (task.controller.slotPanels[task.padIndex] == null)
            return;
        task.controller.slotPanels[task.padIndex].setPressState(pressed);
    }
}
