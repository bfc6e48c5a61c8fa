/*
 * Reaches the activity through the owning list listener. When a track info panel closes, it
 * rebuffers the device state panel's visible items, but only if that panel exists and is shown.
 * Showing a track info panel does nothing.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;

class TrackInfoDismissListener implements TrackInfoPanel.TrackInfoListener {
   final HybridListListener owner;

   TrackInfoDismissListener( HybridListListener owner ) {
      this.owner = owner;
   }

   @Override
   public void onShown() {
   }

   @Override
   public void onDismiss() {
      if ( this.owner.activity.deviceState != null
            && this.owner.activity.deviceState.isVisible() ) {
         this.owner.activity.deviceState.bufferVisibleItems();
      }
   }
}
