/*
 * Click handler that reports the fixed key remove_unnecessary_files to the presenter's
 * textListener; when no listener is set, a click does nothing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;

class RemoveFilesClickListener implements View.OnClickListener {

    final SettingsPresenter settings;

    RemoveFilesClickListener(SettingsPresenter settings1) {
        settings = settings1;
    }

    @Override
    public void onClick(View view) {
        if (settings.textListener != null) {
            settings.textListener.onSelected("remove_unnecessary_files");
        }
    }
}
