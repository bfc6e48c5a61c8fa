/*
 * Forwards each click on the view it is attached to into one call to toggleEditMode on the
 * presenter given at construction.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

    final SettingsPresenter presenter;

    ActionButtonClickListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.toggleEditMode();
    }

}
