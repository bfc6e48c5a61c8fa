/*
 * Forwards each click on the attached view into one call to advanceMode on the presenter given at
 * construction, ignoring the view itself.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

class AdvanceModeClickListener implements View.OnClickListener {

    final SettingsPresenter presenter;

    AdvanceModeClickListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.advanceMode();
    }

}
