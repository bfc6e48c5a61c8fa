/*
 * Forwards a click on the dialog's Retry button to the owner's relay fragment as SLOT_RETRY. If no
 * relay is attached, getListener returns null and the click does nothing.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final DeviceNotFoundFragment owner;

    RetryClickListener(DeviceNotFoundFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        DeviceNotFoundFragment.NoProductsFragment fragment = owner.getListener();
        if(fragment != null) fragment.onSelected(DeviceNotFoundFragment.SLOT_RETRY);
    }
}
