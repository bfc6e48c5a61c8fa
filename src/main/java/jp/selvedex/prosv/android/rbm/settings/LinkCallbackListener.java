package jp.selvedex.prosv.android.rbm.settings;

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
        presenter.slideInPanel(216);
    }

    @Override
    public void onPathConfirmed(String path) {
        if (presenter.callback2 != null) {
            presenter.callback2.setTitle(path);
        }
    }

}
