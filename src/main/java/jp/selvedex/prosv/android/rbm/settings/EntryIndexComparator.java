/*
 * Orders colour entries by ascending colorId, returning the difference of the two ids.
 */
package jp.selvedex.prosv.android.rbm.settings;

import java.util.Comparator;

class EntryIndexComparator implements Comparator<ColorEntry> {
	
	EntryIndexComparator(SettingsPresenter host) {
	}
	
	@Override
	public int compare(ColorEntry comment1, ColorEntry comment2) {
		
		return comment1.colorId - comment2.colorId;
	}
}
