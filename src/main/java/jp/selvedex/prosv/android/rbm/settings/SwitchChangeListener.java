/*
 * Feeds each switch change into callback2.applyFlags with true as the second argument and stores
 * the returned value as autoNextEnabled on callback. When callback2 is null the change is dropped.
 */
package jp.selvedex.prosv.android.rbm.settings;

class SwitchChangeListener implements SwitchButton.OnSwitchListener {

    final SettingsPresenter presenter;

    SwitchChangeListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        if (presenter.callback2 != null) {
            presenter.callback.autoNextEnabled = presenter.callback2.applyFlags(enabled, true);
        }
    }

}
