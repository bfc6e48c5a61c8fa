/*
 * Creates a playlist with the entered name, but only while dbClient is in a playlist folder. An
 * existing name only refreshes the UI. A positive new id makes it buffer the visible items and
 * notify the item listener.
 */
package jp.selvedex.prosv.android.rbm.list;

class CreatePlayListTask implements Runnable {

	final CreatePlayListCallback	owner;
	final String name;
	
	CreatePlayListTask(CreatePlayListCallback owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public void run() {
		if (!owner.list.dbClient.isPlayListFolder())
			return;
		
		if (owner.list.dbClient.existCurrentListPlayListName(name) > 0) {
			// Already exists
			owner.list.refreshUi();
		} else {
			if (owner.list.dbClient.addCurrentListPlayListWithName(name, false) > 0) {
				owner.list.bufferVisibleItems();
				if (owner.list.itemListener != null)
					owner.list.itemListener.onItemChecked(34, true, true);
			}
		}
	}
}
