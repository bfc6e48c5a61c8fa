/*
 * Forwards a click on the Wi-Fi line, the one showing the SSID, to the owner's relay fragment as
 * SLOT_WIFILINK.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

/**
 * DeviceNotFoundFragment.onCreateDialog()の、WiFi設定リンクボタン用
 * listener
 */
class WifiLinkClickListener implements View.OnClickListener
{
    final DeviceNotFoundFragment owner;

    WifiLinkClickListener(DeviceNotFoundFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // getListener returns null when no listener was given to newInstance, and the click is
        // then dropped silently.
        DeviceNotFoundFragment.NoProductsFragment fragment = owner.getListener();
        if(fragment != null) fragment.onSelected(DeviceNotFoundFragment.SLOT_WIFILINK);
    }
}
