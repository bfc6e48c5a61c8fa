/*
 * Task that passes an int array from its stored objects to the activity's control-state update.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import jp.selvedex.prosv.android.rbm.editlist.ObjectTaskRunnable;

class ApplyControlStatesTask extends ObjectTaskRunnable {
   final HybridPlayerActivity activity;

   ApplyControlStatesTask( HybridPlayerActivity activity, Object... objects ) {
      super( objects );
      this.activity = activity;
   }

   @Override
   public void execute( Object[] objects ) {
      // The first stored object must be an int[]; any other type makes the cast throw
      // ClassCastException.
      this.activity.applyControlStates( ( int[] ) objects[0] );
   }
}
