/*
 * Timer task for the PlayerLayoutView blink animation. Each tick advances animationStep and posts
 * that step's press state to the handler thread; after the last step it stops the timer and
 * empties pendingIndices.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Handler;

import java.util.TimerTask;

class BlinkTask extends TimerTask {
    final PlayerLayoutView owner;
    BlinkTask(PlayerLayoutView view) {
        owner = view;
    }
    @Override
    public void run() {
        owner.animationStep++;
        // pressed on even steps, stops after the sixth step
        if(owner.animationStep > 6) {
            owner.stopTimer();
            owner.pendingIndices.clear();
        }
        else {
            boolean enabled = (owner.animationStep % 2 == 0);
            Handler handler = owner.handler;
            if(handler != null)
                handler.post(new PressStateRunnable(this, enabled));
        }
    }
}
