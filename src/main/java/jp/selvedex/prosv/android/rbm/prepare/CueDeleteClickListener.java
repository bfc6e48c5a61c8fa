/*
 * Turns a click on a cue's delete control into a delete request for the slot index stored in the
 * view's tag.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.view.View;

class CueDeleteClickListener implements View.OnClickListener {
   final HybridPlayerActivity activity;

   CueDeleteClickListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View view ) {
      // Clicks without a view or tag are ignored; the tag must be an Integer or the cast throws.
      if ( view != null && view.getTag() != null ) {
         Integer tag = ( Integer ) view.getTag();
         this.activity.requestCueDelete( tag.intValue() );
      }

   }
}
