/*
 * Click handler that passes selection index 1 to the fragment's NoProductsFragment listener. It
 * does nothing when getListener returns null.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class SecondSlotClickListener implements View.OnClickListener {
    final DeviceNotFoundFragment player;

    SecondSlotClickListener(DeviceNotFoundFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        DeviceNotFoundFragment.NoProductsFragment listener = this.player.getListener();
        if (listener != null) {
            listener.onSelected(1);
        }
    }
}
