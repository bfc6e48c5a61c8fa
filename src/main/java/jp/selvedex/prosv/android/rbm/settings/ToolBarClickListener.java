package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;

/**
 * The settings screen's tool bar has only the help button; it goes to the presenter's action
 * callback. The other buttons do not exist there.
 */
class ToolBarClickListener implements BaseToolBar.ListToolBarClickListener {

    final SettingsPresenter owner;

    ToolBarClickListener(SettingsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onTopClick() {
    }

    @Override
    public void onRbClick() {
    }

    @Override
    public void onUsbClick() {
    }

    @Override
    public void onImportClick() {
    }

    @Override
    public void onSettingsClick() {
    }

    @Override
    public void onHelpClick() {
        if (owner.actionListener != null) {
            owner.actionListener.onAction();
        }
    }
}
