/*
 * Sorts settings items by ascending order, returning item1.order minus item2.order, e.g. 2 against
 * 5 gives -3.
 */
package jp.selvedex.prosv.android.rbm.settings;

import java.util.Comparator;

class ItemOrderComparator implements Comparator<SettingsItem> {
	
	ItemOrderComparator(SettingsPresenter host) {
	}
	
	@Override
	public int compare(SettingsItem item1, SettingsItem item2) {
		
		int result = 0;
		
		result = item1.order - item2.order;
		
		return result;
	}
}
