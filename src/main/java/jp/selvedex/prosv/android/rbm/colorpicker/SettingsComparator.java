package jp.selvedex.prosv.android.rbm.colorpicker;

import java.util.Comparator;
import jp.selvedex.prosv.android.rbm.settings.ColorEntry;

class SettingsComparator implements Comparator<ColorEntry> {
	SettingsComparator(final TrackInfoPanel owner) {
	    this.owner = owner;
	}
	final TrackInfoPanel owner;

	
	@Override
	public int compare(ColorEntry entry1, ColorEntry entry2) {
		// Sorts entries by ascending colour id; entries with equal ids compare as equal.
		return entry1.colorId - entry2.colorId;
	}
}
