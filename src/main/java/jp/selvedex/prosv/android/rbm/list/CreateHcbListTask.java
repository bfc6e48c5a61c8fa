/*
 * Creates an HCB list with the entered name, but only while dbClient is in an HCB list folder. An
 * existing name just refreshes the UI. A positive new id makes it buffer the visible items and
 * notify the item listener.
 */
package jp.selvedex.prosv.android.rbm.list;

class CreateHcbListTask implements Runnable {

	final CreateHcbListCallback	owner;
	final String name;
	
	CreateHcbListTask(CreateHcbListCallback owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public void run() {
		if (!owner.list.dbClient.isHCBListFolder())
			return;
		if (owner.list.dbClient.existCurrentListHCBListName(name) > 0) {
			owner.list.refreshUi();
		} else {
			if (owner.list.dbClient.addCurrentListHCBListWithName(name, false) > 0) {
				owner.list.bufferVisibleItems();
				if (owner.list.itemListener != null)
					owner.list.itemListener.onItemChecked(4, true, true);
			}
		}
	}
}
