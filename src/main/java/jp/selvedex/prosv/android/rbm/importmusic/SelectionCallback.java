/*
 * Selection listener that starts an import through the activity with the chosen track indexes; the
 * add and remove callbacks both do this, and null or empty selections are ignored.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import java.util.ArrayList;

// トラック選択時のコールバック
class SelectionCallback implements ImportMusicView.SelectionListener {
	final RbmImportActivity activity;
	
	SelectionCallback(RbmImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddTracks(ArrayList<Integer> selected) {
		if (selected != null && selected.size() > 0) {
			activity.startImport(selected);
		}
	}

	@Override
	public void onRemoveTracks(ArrayList<Integer> selected) {
		if (selected != null && selected.size() > 0) {
			activity.startImport(selected);
		}
	}
}
