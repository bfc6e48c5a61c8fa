/*
 * Maps the DeviceNotFoundFragment choices to activity actions after closing the dialogs. Choices 0
 * and 1 open help 12 and 11, and 2 shows screen 99. Choice 3 clears the no-products flag and shows
 * the default screen, while 4 clears that flag, sets activityId to 0 and calls onServiceReady.
 */
package jp.selvedex.prosv.android.rbm.link;

class ConnectStateCallback implements DeviceNotFoundFragment.SelectionListener {

    final RbmLinkActivity activity;

    /**
     * コンストラクタ
     */
    ConnectStateCallback(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onSelected(int i) {
        activity.dismissAllDialogs();
        switch (i) {
        case 0:
            activity.openHelp(12);
            break;
        case 1:
            activity.openHelp(11);
            break;
        case 2:
            activity.showScreen99();
            break;
        case 3:
            activity.app.setNoPioneerProductsDetected(false);
            activity.showDefaultScreen();
            break;
        case 4:
            activity.app.setNoPioneerProductsDetected(false);
            activity.activityId = 0;
            activity.onServiceReady();
            break;
        }
    }
}
