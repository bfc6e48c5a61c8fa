/*
 * Applies a tap on a row of the color list: it turns the row position into a color id, stores it
 * in the dialog, and moves the check mark to that color.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.view.View;
import android.widget.AdapterView;

import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;

class ColorItemClickListener implements AdapterView.OnItemClickListener {

	private final CueInfoEditDialogFragment owner;
	private final CueInfoEditDialogFragment.ColorListAdapter adapter;

	ColorItemClickListener(CueInfoEditDialogFragment owner, CueInfoEditDialogFragment.ColorListAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows 0..7 map to ids 1..8. For example, position 3 stores 4, while position 8 gives 9
		// and is replaced by 0. This matches onCreateDialog, which scrolls to row 8 for id 0.
		int colorId = position + 1;
		if (!SettingsConstants.isInOneToEightRange(colorId)) {
			colorId = 0;
		}
		owner.saveColorId(colorId);
		// The selection is read back from the dialog rather than taken from colorId, so the check
		// mark shows what was actually stored.
		adapter.setSelectedColor(owner.getColorId());
	}
}
