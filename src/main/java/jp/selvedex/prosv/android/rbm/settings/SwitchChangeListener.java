package jp.selvedex.prosv.android.rbm.settings;

/**
 * The resolver's result replaces callback.value, with the second argument always true. Nothing is
 * stored when settingsListener is null.
 */
class SwitchChangeListener implements SwitchButton.OnSwitchListener {

    final SettingsPresenter presenter;

    SwitchChangeListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        if (presenter.settingsListener != null) {
            presenter.callback.value = presenter.settingsListener.resolveSwitch(enabled, true);
        }
    }

}
