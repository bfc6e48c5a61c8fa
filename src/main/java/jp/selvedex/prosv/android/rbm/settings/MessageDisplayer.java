/*
 * Passes each name the presenter selects to dispatchDialog as the dialog key, so the selected
 * string decides which dialog opens.
 */
package jp.selvedex.prosv.android.rbm.settings;

class MessageDisplayer implements SettingsPresenter.NameListener {

    final RbmSettingsActivity activity;

    MessageDisplayer(RbmSettingsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onSelected(String path) {
        activity.dispatchDialog(path, null);
    }
}
