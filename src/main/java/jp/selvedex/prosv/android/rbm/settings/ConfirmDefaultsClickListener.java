/*
 * Click handler that forwards the key "confirm_default_values" to the presenter's textListener,
 * doing nothing when none is set.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

class ConfirmDefaultsClickListener implements View.OnClickListener {
    final SettingsPresenter owner;

    ConfirmDefaultsClickListener(SettingsPresenter settingsPresenter) {
        owner = settingsPresenter;
    }

    @Override
    public void onClick(View v) {
        if (owner.textListener != null) {
            owner.textListener.onSelected("confirm_default_values");
        }
    }
}
