/*
 * Sorts settings items by ascending value, returning item1.value minus item2.value, so equal
 * values compare as 0.
 */
package jp.selvedex.prosv.android.rbm.settings;

import java.util.Comparator;

class ItemValueComparator implements Comparator<SettingsItem> {
	
	ItemValueComparator(SettingsPresenter host) {
	}
	
	@Override
	public int compare(SettingsItem item1, SettingsItem item2) {
		
		int result = 0;
		
		result = item1.value - item2.value;
		
		return result;
	}
}
