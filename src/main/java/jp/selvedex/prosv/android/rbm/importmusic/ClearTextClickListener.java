/*
 * Clears the shared ImportMusicView's search text when clicked, but only while its search panel
 * exists and is visible (0 is View.VISIBLE) and the edit field exists.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final ImportMusicView importer;

    ClearTextClickListener(ImportMusicView importer) {
        this.importer = importer;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.importer.searchPanel != null && this.importer.searchPanel.getVisibility() == 0 && this.importer.searchEdit != null) {
            this.importer.searchEdit.setText("");
        }
    }
}
