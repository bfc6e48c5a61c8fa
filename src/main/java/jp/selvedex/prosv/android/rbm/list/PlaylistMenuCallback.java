/*
 * Handles a PlayListScreen menu. Entry 0 opens the save-playlist dialog with the stored playlist
 * name, and entry 1 opens the history delete dialog for the index.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/**
 * 再生履歴の項目選択時に表示するアラートのコールバッククラス。
 */
class PlaylistMenuCallback implements AlertDialogFragment.AlertListener {
	
	private final PlayListScreen owner;
	
	PlaylistMenuCallback(PlayListScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(String id, Bundle args, int which, boolean checked) {
		if (!args.containsKey("index"))
			return;
		
		int index = args.getInt("index");
		switch (which) {
		case 0:{
			// 名前変更
			String title = args.containsKey("playlist_name") ? args.getString("playlist_name") : "";
			owner.showSavePlaylistDialog(index, title);
		}	break;
			
		case 1:
			owner.showDeleteHistoryDialog(index);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onCancelled(String id, Bundle args) {
		// Do something
	}
}
