/*
 * RenamePlaylistCallback starts this on its own thread. It renames a playlist, but only while a
 * playlist folder is current, checking the name against existing playlists first.
 */
package jp.selvedex.prosv.android.rbm.list;

/**
 * 選択されたPlayLIST項目の名称変更を
 * 行うタスククラス。
 */
class RenamePlaylistTask implements Runnable {
	
	private final RenamePlaylistCallback outer;
	private final String name;
	private final int listId;
	
	RenamePlaylistTask(RenamePlaylistCallback outer, String name, int listId) {
		this.outer = outer;
		this.name = name;
		this.listId = listId;
	}
	
	@Override
	public void run() {
		boolean locked = false;
		if (outer.owner.dbClient.isPlayListFolder()) {
			// フォルダ内のPlayListのみ
			int id = outer.owner.dbClient.existCurrentListPlayListName(name);
			// Example: renaming list 5 where the lookup returns 5 does nothing. A lookup of 9
			// refreshes the UI and stops. A lookup of 0 or below goes on to the rename.
			if (id == listId) {
				// 同じ名前だったら何もしない
				return;
			} else if (id > 0) {
				// 同じ名前が存在すれば、エラーを通知
				outer.owner.refreshUi();
				return;
			}
			
			// 名称変更処理
			locked = outer.owner.dbClient.modCurrentListPlayListFromID(listId, name);
			if (locked) {
				// スクリーン更新
				outer.owner.bufferVisibleItems();
				if (outer.owner.itemListener != null) {
					// ROOTの表示を更新
					outer.owner.itemListener.onItemChecked(2, false, false);
				}
			}
		}
	}
}
