/*
 * Routes the import toolbar's three buttons to ImportMusicView.show, each passing a fixed mode
 * number: artist 3, album 1, track 0. RbmImportActivity opens the importer with show(0), the same
 * mode the track button selects.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;

class ImportStateListener implements BaseToolBar.ImportToolBarClickListener {
    final ImportMusicView importer;

    ImportStateListener(ImportMusicView importer) {
        this.importer = importer;
    }

    @Override // jp.selvedex.prosv.android.rbm.menubar.BaseToolBar.ImportToolBarClickListener
    public void onArtistClick() {
        this.importer.show(3);
    }

    @Override // jp.selvedex.prosv.android.rbm.menubar.BaseToolBar.ImportToolBarClickListener
    public void onAlbumClick() {
        this.importer.show(1);
    }

    @Override // jp.selvedex.prosv.android.rbm.menubar.BaseToolBar.ImportToolBarClickListener
    public void onTrackClick() {
        this.importer.show(0);
    }
}
