package jp.selvedex.prosv.android.rbm.link;

class ConnectStateCallback implements SelectionDialog.SelectionListener {

    final RbmLinkActivity activity;

    /**
     * コンストラクタ
     */
    ConnectStateCallback(RbmLinkActivity a) {
        activity = a;
    }

    @Override
    public void onSelected(int i) {
        activity.clearNoticeStates();
        // i is the selected row. Values outside 0..4 do nothing beyond the cleared notices.
        switch (i) {
        case 0:
            RbmLinkActivity.notifyStatus(activity, 12);
            break;
        case 1:
            RbmLinkActivity.notifyStatus(activity, 11);
            break;
        case 2:
            activity.sendResetCommand();
            break;
        case 3:
            // Rows 3 and 4 clear the busy flag before starting the link or re-running service
            // setup.
            activity.app.setBusy(false);
            activity.sendStartCommand();
            break;
        case 4:
            activity.app.setBusy(false);
            activity.activityId = 0;
            activity.onServiceReady();
            break;
        }
    }
}
