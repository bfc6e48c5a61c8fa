/*
 * Sends one press of the BPM-decrease button to the player when the dialog reports which -1;
 * cancel does nothing.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class BpmDecListener implements AlertDialogFragment.AlertListener {
   final HybridPlayerActivity activity;

   BpmDecListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( String tag, Bundle mArgs, int which, boolean dlg_hide_flag ) {
      if ( -1 == which ) {
         // Down is sent before up so that the player sees one complete press.
         this.activity.playerIo.beatBpmDecButtonDown();
         this.activity.playerIo.beatBpmDecButtonUp();
      }

   }

   @Override
   public void onCancelled( String tag, Bundle mArgs ) {
   }
}
