package jp.selvedex.prosv.android.rbm.settings;

import android.content.Intent;

/**
 * Path confirmations are dropped when the presenter has no settings listener.
 */
class LinkCallbackListener implements DbPathEditView.DbPathListener {

    final SettingsPresenter presenter;

    LinkCallbackListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClose() {
        presenter.activity.startActivity(new Intent(presenter.activity, RbmStorageAccessActivity.class));
    }

    @Override
    public void onPathConfirmed(String path) {
        if (presenter.callback2 != null) {
            presenter.callback2.setTitle(path);
        }
    }

}
