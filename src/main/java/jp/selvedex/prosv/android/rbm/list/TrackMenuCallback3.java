/*
 * Maps a nine-entry track menu on a MenuListScreen to actions for the bundle's "index". Unlike
 * ContextMenuCallback, entry 2 always passes true and entry 3 depends on "played" rather than
 * history IDs. Entries 7 and 8 add save-playlist and clear-all. Other entries, or a missing index,
 * do nothing.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

/** コンテキストメニュー選択アクションリスナ */
class TrackMenuCallback3 implements AlertDialogFragment.AlertListener {
  private final MenuListScreen screen;

  TrackMenuCallback3(MenuListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(String tag, Bundle params, int which, boolean option) {
    if (params.containsKey("index") == false) {
      // インデックス指定なし
      return;
    }
    int index = params.getInt("index");
    switch (which) {
    case 0:
      this.screen.playTrack(index);
      break;
    case 1:
      this.screen.notifyStart(index);
      break;
    case 2:
      this.screen.startLoadThread(index, true);
      break;
    case 3:
      // A missing "played" key counts as false, so entry 3 then loads the album in the background
      // instead of offering history removal.
      boolean isPlayed = false;
      if (params.containsKey("played")) {
        isPlayed = params.getBoolean("played");
      }
      if (isPlayed) {
        // 履歴から指定トラックを削除
        this.screen.showDeleteTrackFromHistoryDialog(index);
      } else {
        this.screen.loadAlbumInBackground(index);
      }
      break;
    case 4:
      this.screen.loadInBackground(index);
      break;
    case 5:
      this.screen.refreshInBackground(index);
      break;
    case 6:
      this.screen.showRemoveTrackDialog(index);
      break;
    case 7:
      this.screen.showSavePlaylistDialog(index);
      break;
    case 8:
      this.screen.showClearAllDialog(index);
      break;
    default:
      break;
    }
  }

  @Override
  public void onCancelled(String tag, Bundle params) {
  }
}
