/*
 * Opens cue info for the long-pressed list position, which is passed through unchanged.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.view.View;
import android.widget.AdapterView;

class CueItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final HybridPlayerActivity activity;

   CueItemLongClickListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public boolean onItemLongClick( AdapterView<?> adapterView, View view, int position, long id ) {
      // Returning true consumes the long press, so no ordinary item click follows it.
      this.activity.loadCueInfo( position );
      return true;
   }
}
