/*
 * Blinks one pad: each Timer tick bumps the controller's animationStep and posts the press state
 * to its handler, and after the sixth step it stops the timer.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Handler;

import java.util.TimerTask;

class BlinkTask2 extends TimerTask {
    final LinkSettingsView controller;

    final int padIndex;

    BlinkTask2(LinkSettingsView linkSettingsView, int padIndex) {
        super();
        this.controller = linkSettingsView;
        this.padIndex = padIndex;
    }

    @Override
    public void run() {
        controller.animationStep += 1;
        if (6 < controller.animationStep) {
            controller.stopTimer();
            return;
        }
        // Steps 1 to 6 give off, on, off, on, off, on, so the pad ends pressed.
        boolean state = (controller.animationStep % 2 == 0);
        Handler handler = controller.handler;
        if (handler != null) {
            // The view change is posted to the handler rather than made on the Timer thread.
            handler.post(new PressStateRunnable2(this, state));
        }
    }
}
