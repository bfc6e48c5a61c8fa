/*
 * Forwards a click on the dialog's Cancel button to the owner's relay fragment as SLOT_CANCEL. If
 * no relay is attached, getListener returns null and the click does nothing.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final DeviceNotFoundFragment owner;

    CancelClickListener(DeviceNotFoundFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        DeviceNotFoundFragment.NoProductsFragment fragment = owner.getListener();
        if(fragment != null) fragment.onSelected(DeviceNotFoundFragment.SLOT_CANCEL);
    }
}
