/*
 * Finishes the restart begun by RestartDbRunnable, which posts this to the UI thread. It first
 * resets the activity id to 0, then stops if the app is in the background or the activity is
 * missing or finishing. Otherwise it clears dialogs and opens Wi-Fi settings for mode 99, or goes
 * to the root activity with 3 for mode 0 and every other mode.
 */
package jp.selvedex.prosv.android.rbm.rekordbox;

import android.content.Intent;

import jp.selvedex.prosv.android.rekordbox.RbmApplication;

class ConnectResultRunnable implements Runnable
{
    final RestartDbRunnable owner;

    ConnectResultRunnable(RestartDbRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.activity.app.setActivityId(0);
    if(!RbmApplication.isInForeground() || this.owner.activity == null || this.owner.activity.isFinishing()) {
        return;
    }

    this.owner.activity.clearDialogs();
    switch(this.owner.mode) {
        case 0: {
            this.owner.activity.gotoRootActivity(3);
            break;
        }
        case 99: {
            // Wi-Fi設定画面を開く
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            // Two intent flags are added before the settings screen starts.
            intent.addFlags(1073741824);
            intent.addFlags(67108864);
            this.owner.activity.startActivity(intent);
            break;
        }
        default: {
            this.owner.activity.gotoRootActivity(3);
            break;
        }
    }
    }
}
