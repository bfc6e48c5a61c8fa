/*
 * Leaves the link screen according to owner.index. It resets the app's activity id and dismisses
 * all dialogs, then goes to the root activity or opens the settings, airplane-mode or Wi-Fi
 * settings screen. It stops early if the application is not ready or the activity is finishing.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.content.Intent;
import android.provider.Settings;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class GotoRootRunnable implements Runnable
{
    final FinalizeLinkTask owner;

    GotoRootRunnable(FinalizeLinkTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        SystemUtils.Logger.warn("RbmLinkActivity enter runOnUiThread");
        // The id is reset to 0 before the readiness and finishing checks, so it is cleared even
        // when the method returns early. Only the settings branches set it to 2 again.
        owner.activity.app.setActivityId(0);
        if(!RbmApplication.isReady()) return;
        if(owner.activity == null || owner.activity.isFinishing())
        {
            /* activityは破棄済み */
            return;
        }

        owner.activity.dismissAllDialogs();
        // Index 0 and any unlisted index both call gotoRootActivity(2). Index 7 calls
        // startSettingsActivity, and indexes 100 and 99 open the system airplane-mode and Wi-Fi
        // settings.
        switch (owner.index)
        {
            default:
            {
                SystemUtils.Logger.warn("RbmLinkActivity gotoRootActivity start (default)");
                owner.activity.gotoRootActivity(2);
                break;
            }
            case 0:
            {
                SystemUtils.Logger.warn("RbmLinkActivity gotoRootActivity start");
                owner.activity.gotoRootActivity(2);
                break;
            }
            case 7:
            {
                owner.activity.startSettingsActivity();
                owner.activity.app.setActivityId(2);
                break;
            }
            case 100:
            {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                // NO_HISTORY keeps the opened settings screen off the back stack once the user
                // leaves it. CLEAR_TOP clears activities above an existing instance of the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(intent);
                owner.activity.app.setActivityId(2);
                break;
            }
            case 99:
            {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.activity.startActivity(intent);
                owner.activity.app.setActivityId(2);
                break;
            }
        }
    }
}
