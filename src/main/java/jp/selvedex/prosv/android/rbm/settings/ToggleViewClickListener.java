package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

/**
 * Click handler that hides closeButton and shows menu, then calls layoutBottomBar so the bar is
 * laid out with the new visibility.
 */
class ToggleViewClickListener implements View.OnClickListener {
    final SettingsPresenter owner;

    ToggleViewClickListener(SettingsPresenter settingsPresenter) {
        owner = settingsPresenter;
    }

    @Override
    public void onClick(View view) {
        owner.closeButton.setVisibility(View.GONE);
        owner.menu.setVisibility(View.VISIBLE);
        owner.layoutBottomBar();
    }
}
