/*
 * Tears down the activity's per-device view arrays and sets them up again. It returns without any
 * change while the hub is visible or when the device is a CDJ_2000NXS. Otherwise, each non-null
 * array has every element passed through the matching ViewUtils clear method, with the result
 * written back, and the array is then set to null before the rebuild steps run.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

/**
 * UI要素を一度クリアして再設定する。
 */
class ReleaseResourcesRunnable implements Runnable
{
    final RbmLinkActivity activity;

    ReleaseResourcesRunnable(RbmLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Returning here leaves every array and the player state untouched while the hub is shown.
        if(activity.hubVisible) return;
        // A CDJ_2000NXS also returns here, so its cdjPad and deviceProgressBars views are kept as
        // they are.
        if(RbmLinkType.DeviceType.CDJ_2000NXS.equals(activity.deviceType))
            return;
        if(activity.deviceProgressBars != null)
        {
            for(int i = 0; i < activity.deviceProgressBars.length; i++)
                activity.deviceProgressBars[i] = ViewUtils.clearProgressBar(activity.deviceProgressBars[i]);
            activity.deviceProgressBars = null;
        }
        if(activity.cdjPadButtons != null)
        {
            for(int i = 0; i < activity.cdjPadButtons.length; i++)
                activity.cdjPadButtons[i] = ViewUtils.clearStateImageView(activity.cdjPadButtons[i]);
            activity.cdjPadButtons = null;
        }
        if(activity.cdjPadIndicators != null)
        {
            for(int i = 0; i < activity.cdjPadIndicators.length; i++)
                activity.cdjPadIndicators[i] = ViewUtils.clearVisibleStateView(activity.cdjPadIndicators[i]);
            activity.cdjPadIndicators = null;
        }
        if(activity.bannerViews != null)
        {
            for(int i = 0; i < activity.bannerViews.length; i++)
                activity.bannerViews[i] = ViewUtils.clearBitmapImageView(activity.bannerViews[i]);
            activity.bannerViews = null;
        }
        // channelItems are cleared as master-indicator views and bottomHints as auto-resize text
        // views. Each array uses the clear helper that matches its element type.
        if(activity.channelItems != null)
        {
            for(int i = 0; i < activity.channelItems.length; i++)
                activity.channelItems[i] = ViewUtils.clearMasterIndicatorView(activity.channelItems[i]);
            activity.channelItems = null;
        }
        if(activity.bannerViews2 != null)
        {
            for(int i = 0; i < activity.bannerViews2.length; i++)
                activity.bannerViews2[i] = ViewUtils.clearBitmapImageView(activity.bannerViews2[i]);
            activity.bannerViews2 = null;
        }
        if(activity.bottomHints != null)
        {
            for(int i = 0; i < activity.bottomHints.length; i++)
                activity.bottomHints[i] = ViewUtils.clearAutoResizeTextView(activity.bottomHints[i]);
            activity.bottomHints = null;
        }
        // Restart order: build the device views again, apply the device connection, replace the
        // player state with a fresh LinkPlayerStatus, then update the button states.
        activity.initDeviceViews();
        activity.applyDeviceConnection();
        activity.linkState = new LinkPlayerStatus();
        activity.updateButtonStates();
    }
}
