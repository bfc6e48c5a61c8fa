/*
 * Runs on the UI thread after the import worker finishes and decides how the result is shown, from
 * the import type, the error list and the ids of the imported tracks.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

// トラック取り込み完了時の処理
class ImportFinishTask implements Runnable {
	final ImportTrackWorker importTask;
	final ArrayList errors;
	final ArrayList trackIds;
	
	ImportFinishTask(ImportTrackWorker importTask, ArrayList errors, ArrayList trackIds) {
		this.importTask = importTask;
		this.errors = errors;
		this.trackIds = trackIds;
	}
	
	@Override
	public void run() {
		// エラーを通知
		android.support.v4.app.Fragment progressFragment = importTask.activity.getProgressFragment();
		// Nothing happens unless the progress fragment exists and is added.
		if (progressFragment != null && progressFragment.isAdded()) {
			// For importType 0 with no errors, no error dialog appears: the first track id is
			// kept, a connected link gets the new track and playlist counts, and the importer is
			// dismissed.
			if (importTask.activity.importType == 0) {
				if (errors == null || errors.size() <= 0) {
					// 正常終了の場合、トラックの有無をチェック
					if (trackIds != null && trackIds.size() > 0) {
						// 先頭のトラックのIDを保持
						Integer trackId = (Integer) trackIds.get(0);
						importTask.activity.singleImportIndex = trackId;
						// リンク接続ステータス通知
						if (importTask.activity.rbmLinkIo != null && importTask.activity.rbmLinkIo.isConnectedWithProDJLink()) {
							int trakNum = DbServerIo.DevGetNumberOfTracks();
							int playlistNum = DbServerIo.DevGetNumberOfPlaylists();
							importTask.activity.rbmLinkIo.sndCDJRenew(0x3F, trakNum, playlistNum);
						}
						if (importTask.activity.importer != null) {
							importTask.activity.importer.dismiss();
							return;
						}
					}
					return;
				}
				// For importType 0 with errors, the progress dialog is closed and the single-error
				// dialog is shown.
				importTask.activity.dismissFragment("import_progress");
			} else {
				// For any other importType the progress dialog closes first; with zero, several or
				// no tracks the multi-error dialog follows, and with exactly one track the
				// single-error dialog.
				importTask.activity.dismissFragment("import_progress");
	
				if (importTask.tracks == null || importTask.tracks.size() != 1) {
					// 複数ファイル取り込みの場合
					importTask.activity.showMultiErrorDialog(errors);
					return;
				}
			}

			// エラーダイアログを表示
			importTask.activity.showSingleErrorDialog(errors);
		}
	}
}
