/*
 * Decides on a worker thread, from mode, whether the current list is of a kind that needs
 * refreshing. Back on the main thread it rebuffers the visible items and refreshes the list only
 * when that decision was true.
 */
package jp.selvedex.prosv.android.rbm.list;

import app.task.WorkerFragment;

/**
 * ワーカースレッドが状態更新用のコールバック受信をおこなうクラス.
 *
 */
class TrackListCallback extends WorkerFragment.ListenerBase {

	final BaseListFragment screen;

	final int mode;

	/**
	 * Written by doInBackground and read by onPostExecute; it stays false for modes that have no
	 * case.
	 */
	public boolean visibilityFlag = false;
	
	TrackListCallback(BaseListFragment frag, int mode) {
		this.screen = frag;
		this.mode = mode;
	}
	
	@Override
	public void onPostExecute(String tag) {
		if ((getActivity() == null) || getActivity().isFinishing()) {
			return;
		}

		if (visibilityFlag) {
			screen.bufferVisibleItems();
			screen.refreshList();
		}
	}

	@Override
	public void doInBackground(String tag) {

		switch (mode) {

		case 4:
			visibilityFlag = screen.dbClient.isPlayListFolder();
			break;

		case 3:
			visibilityFlag = screen.dbClient.isHCBListList();
			break;

		case 0:
			// The non-short-circuit | runs every check; mode 0 is true for a track list, the
			// search root or history.
			visibilityFlag = screen.dbClient.isTrackList() |
				             screen.dbClient.isSearchRoot() |
				             screen.dbClient.isHistory();
			break;

		case 1:
		case 2:
			visibilityFlag = screen.dbClient.isTrackList() |
				             screen.dbClient.isSearchRoot();
			break;

		case 5:
			visibilityFlag = screen.dbClient.isRatingRoot() |
				             screen.dbClient.isRating();

		default:
			break;
		}

	}
}
