/*
 * One-shot layout listener that scrolls the cue list so the row at the stored index sits near the
 * vertical middle of the list area. It uses the layout spec's cue list height when a spec exists,
 * and the view's measured height otherwise.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.view.ViewTreeObserver;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;

class CenterRowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final HybridPlayerActivity activity;
   final int index;

   CenterRowLayoutListener( HybridPlayerActivity activity, int index ) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   @SuppressWarnings( "deprecation" )
   public void onGlobalLayout() {
      int top;
      // The listener unregisters itself first so the scroll runs only on the first layout pass;
      // before Jelly Bean it uses the older method name.
      if ( SystemUtils.isJellyBeanOrLater() ) {
         this.activity.listContainerView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
      } else {
         this.activity.listContainerView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
      }

      if ( this.activity.layoutSpec != null ) {
         top = this.activity.layoutSpec.cueListBounds.layout.height;
      } else {
         top = this.activity.listContainerView.getHeight();
      }

      // The offset is half the list height minus half a row, in integer division: 600 and 80 give
      // 300 - 40 = 260. Math.abs turns a negative result such as -10 into 10.
      top = top / 2 - this.activity.getResources().getDimensionPixelSize(
            R.dimen.prepare_cue_list_row_height ) / 2;
      this.activity.listContainerView.setSelectionFromTop( this.index, Math.abs( top ) );
   }
}
