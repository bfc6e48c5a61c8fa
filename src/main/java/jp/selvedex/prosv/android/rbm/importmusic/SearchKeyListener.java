/*
 * Runs a search on the importer with the edit field's current text. This happens when the search
 * action arrives without a key event (3 is IME_ACTION_SEARCH) or when a key event carries Enter
 * (66).
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchKeyListener implements TextView.OnEditorActionListener {
    final ImportMusicView importer;

    SearchKeyListener(ImportMusicView importer) {
        this.importer = importer;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (((keyEvent == null && actionId == 3) || (keyEvent != null && keyEvent.getKeyCode() == 66)) && this.importer.searchEdit != null && this.importer.searchEdit.getText() != null) {
            this.importer.search(this.importer.searchEdit.getText().toString(), true);
        }
        // Returning false leaves the action unconsumed.
        return false;
    }
}
