/*
 * Parses a BPM typed into the input dialog and scales it by 100. It then applies the value
 * directly, or asks the activity for a confirmation dialog with that value when the beat is
 * dynamic. Only which -1 is acted on, and a null value returns at once.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.os.Bundle;

import app.dialog.InputDialogFragment;
import app.system.SystemUtils.Logger;

class BpmInputListener implements InputDialogFragment.InputListener {
   final HybridPlayerActivity activity;

   BpmInputListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onInputConfirmed( String tag, Bundle mArgs, int which, String value ) {
      if ( -1 == which ) {
         String bpm = value;
         // This stays -1 when parsing fails, so the range check below rejects bad input.
         float bpm_value = -1.0F;
         if ( bpm == null ) {
            return;
         }

         try {
            // Commas become dots so that decimal-comma input parses: "128,5" becomes 128.5, which
            // rounds to 12850.
            bpm = bpm.replaceAll( ",", "." );
            bpm_value = Math.round( Float.parseFloat( bpm ) * 100.0F );
         } catch ( NumberFormatException e ) {
            e.printStackTrace();
            Logger.error( "rekordbox", "BPM edit error. Input value is [" + bpm + "]" );
         }

         // Accepts 70.00 to 499.00 BPM. For example, "50" gives 5000 and is dropped with no
         // feedback.
         if ( 7000.0F <= bpm_value && bpm_value <= 49900.0F ) {
            if ( !this.activity.playerIo.isBeatDynamic() ) {
               this.activity.playerIo.setBeatBPMx100( ( int ) bpm_value );
            } else {
               this.activity.showBeatEditDialog( "comfirm_edit_bpm_edit", bpm_value );
            }
         }
      }

   }

   @Override
   public void onInputCancelled( String tag, Bundle mArgs ) {
   }
}
