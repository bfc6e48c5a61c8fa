/*
 * Applies a colour entry picked in the colour dialog to the owner panel, returning false only for
 * a null entry; a cancel changes nothing.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.os.Bundle;
import jp.selvedex.prosv.android.rbm.settings.ColorEntry;

class SettingsCallback implements ColorDialogFragment.OnColorListener {
	SettingsCallback(final TrackInfoPanel owner) {
	    this.owner = owner;
	}
	final TrackInfoPanel owner;

	
	@Override
	public boolean onColorPicked(String tag, Bundle args, ColorEntry entry) {
		if(entry != null) {
			owner.applyColor(entry);
			return true;
		}
		return false;
	}

	
	@Override
	public void onColorCancelled(String tag, Bundle args) {
		
	}
}
