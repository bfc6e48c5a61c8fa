/*
 * Runnable that captures a mode index when it is constructed and applies it to the activity's mode
 * state when it runs.
 */
package jp.selvedex.prosv.android.rbm.prepare;

class ApplyModeRunnable implements Runnable {
   final HybridPlayerActivity activity;
   final int index;

   ApplyModeRunnable( HybridPlayerActivity activity, int index ) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public void run() {
      this.activity.applyModeState( this.index );
   }
}
