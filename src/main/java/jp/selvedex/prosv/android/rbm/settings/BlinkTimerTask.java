/*
 * Runs on the timer thread: each tick advances the owner's shared step counter, so steps 1 to 6
 * alternate released and pressed (even steps pressed) and step 7 stops the timer.
 */
package jp.selvedex.prosv.android.rbm.settings;

import java.util.TimerTask;

class BlinkTimerTask
  extends TimerTask
{
  final int index;
  final SettingsLayoutView owner;
  
  BlinkTimerTask(SettingsLayoutView owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }
  
  @Override
  public void run()
  {
    this.owner.animationStep += 1;
    if (this.owner.animationStep > 6)
    {
      this.owner.stopTimer();
    }
    else
    {
      boolean pressed = this.owner.animationStep % 2 == 0;
      if (this.owner.handler != null) {
        this.owner.handler.post(new PressStateTask(this, pressed));
      }
    }
  }
}
