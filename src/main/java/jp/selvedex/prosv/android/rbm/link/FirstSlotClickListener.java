/*
 * Click handler that reports selection index 0 to the fragment's current NoProductsFragment
 * listener. When getListener returns null, the click is ignored.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class FirstSlotClickListener implements View.OnClickListener {
    final DeviceNotFoundFragment player;

    FirstSlotClickListener(DeviceNotFoundFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        DeviceNotFoundFragment.NoProductsFragment listener = this.player.getListener();
        if (listener != null) {
            listener.onSelected(0);
        }
    }
}
