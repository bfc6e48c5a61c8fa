/*
 * Background job that imports the given track indexes one at a time and hands every UI update to
 * the activity's UI thread. It first checks free space and, if space is short, only posts the
 * out-of-space notice. Otherwise each track posts a progress update, and the loop stops early once
 * activity.importing is true. A final ImportFinishTask reports the collected ids and errors, even
 * when the list was empty or the loop stopped early.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import java.util.ArrayList;

// トラック取り込みのスレッド
class ImportTrackWorker implements Runnable {
	final ArrayList tracks;
	final RbmImportActivity activity;
	
	ImportTrackWorker(RbmImportActivity activity, ArrayList tracks) {
		this.activity = activity;
		this.tracks = tracks;
	}
	
	@Override
	public void run() {
		// 空き容量をチェック
		if (!activity.hasEnoughSpace(tracks)) {
			// UI更新（空き容量不足を通知）
			activity.runOnUiThread(new RefreshUiTask(this));
			return;
		}
		
		// トラック取り込みABレコード配置モードがオンかどうか
		boolean ab = activity.app.isTrackAnalysisKey();
		// トラック取り込み自動アナライズモードがオンかどうか
		boolean analyze = activity.app.isTrackAnalysis();
		// トラック取り込み後の自動リアナライズモードがオンかどうか
		boolean reanalyse = activity.app.isCopyTrackImport();
		
		// 取り込み結果
		ArrayList trackIds = new ArrayList();
		ArrayList errors = new ArrayList();
		
		ImportResult result = null;
		Integer integer = null;
		
		if (tracks != null && tracks.size() > 0) {
			for (int i = 0; i < tracks.size(); i++) {
				// 取り込みがキャンセルされたら終わり
				if (activity.importing) {
					// PlayerStateListener sets this flag on cancel; it is checked only between
					// tracks, so a track already being imported always finishes.
					break;
				}
				
				// 指定番目のインデックスを取得
				integer = (Integer) tracks.get(i);
				
				// 取り込み実行
				result = MediaImportUtils.importTrack(
						activity, true, integer.intValue(), analyze, reanalyse);
				if (result.added) {
					// トラックIDを保持
					trackIds.add(result.contentId);
					// ProDJLink接続中の場合はフラグをオフにしてリアナライズを実行
					boolean reanalyseAb = activity.rbmWiredLinkIo != null && activity.rbmWiredLinkIo.isStarting()
							&& activity.rbmWiredLinkIo.isConnectedWithProDJLink() ? false : ab;
					activity.beatAnalyzerIo.reanalyseTrack(result.contentId, reanalyseAb);
				} else {
					// A failed add that still returns a positive content id counts as present, not
					// as an error.
					if (result.contentId > 0) {
						// トラックIDを保持
						trackIds.add(result.contentId);
					} else {
						errors.add(result);
					}
				}

				// UI更新（取り込みの進捗を表示）
				activity.runOnUiThread(new ReanalyseProgressTask(this, i));
				Thread.yield();
			}

			// キャンセル時はMAXを表示しない
			if (!activity.importing) {
				// UI更新（進捗のMAXを表示）
				activity.runOnUiThread(new ProgressMaxTask(this));
			}
		}
		
		// UI更新（取り込み後の処理）
		activity.runOnUiThread(new ImportFinishTask(this, errors, trackIds));
	}
}
