package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;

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
        // The list ticks the library's current folder, also after a move by the picker or Reset.
        presenter.callback.dbPath = BaseActivity.getDbRootPath();
        presenter.slideInPanel(216);
    }

    @Override
    public void onPathConfirmed(String path) {
        if (presenter.callback2 != null) {
            presenter.callback2.setTitle(path);
        }
    }

}
