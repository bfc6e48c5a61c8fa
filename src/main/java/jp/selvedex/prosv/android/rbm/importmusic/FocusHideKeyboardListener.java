/*
 * Hides the soft keyboard when a watched view loses focus. It uses that view's window token and
 * the input method service of the importer's activity.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusHideKeyboardListener implements View.OnFocusChangeListener {
    final ImportMusicView importer;

    FocusHideKeyboardListener(ImportMusicView importer) {
        this.importer = importer;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (!hasFocus) {
            ((InputMethodManager) this.importer.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }
}
