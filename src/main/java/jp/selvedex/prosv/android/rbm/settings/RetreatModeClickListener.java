/*
 * Forwards each click on the attached view into one call to retreatMode on the presenter given at
 * construction, ignoring the view itself.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

class RetreatModeClickListener implements View.OnClickListener {

    final SettingsPresenter presenter;

    RetreatModeClickListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.retreatMode();
    }

}
