/*
 * Presenter action callback that opens the activity's help viewer each time onAction fires.
 */
package jp.selvedex.prosv.android.rbm.settings;

class RefreshListener implements SettingsPresenter.ActionCallback {

    final RbmSettingsActivity activity;

    RefreshListener(RbmSettingsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onAction() {
        activity.openHelpViewer();
    }
}
