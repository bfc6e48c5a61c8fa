/*
 * Reloads the current list on a worker thread and then, on the main thread, redraws it and
 * restores scroll position and selection. doInBackground refreshes the database client's list and
 * stores its selected index in lastSelectIndex, which onPostExecute later reads to decide where to
 * scroll.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.view.View;

import app.task.WorkerFragment;

class ListRefreshCallback extends WorkerFragment.ListenerBase {

	final BaseListFragment screen;
	
	/**
	 * -1 means no selection has been read yet; every use checks for a value of at least 0 first.
	 */
	private int lastSelectIndex = -1;

	ListRefreshCallback(BaseListFragment frag) {
		screen = frag;
	}
	
	@Override
	public void onPostExecute(String tag) {
		// Skip all view work once the activity is gone or finishing, and also when the list view
		// or adapter has been released.
		if ((getActivity() == null) || getActivity().isFinishing()) {
			return;
		}

		if (screen.listView == null) {
			return;
		}

		if (screen.adapter == null) {
			return;
		}

		screen.initTrackState();
		screen.adapter.notifyDataSetChanged();
		
		if (screen.bitmapProvider != null) {
			if (screen.bitmapProvider.getVisibility() != View.GONE) {
				screen.bitmapProvider.setVisibility(View.GONE);
			}
		}
		
		if (screen.listView.getVisibility() != View.VISIBLE) {
			screen.listView.setVisibility(View.VISIBLE);
		}

		if (screen.listView.getVisibility() == View.VISIBLE) {
			screen.showJumpView();
		}

		screen.animating = false;

		// A hiding screen resets activeIndex to 0, a back press restores lastSelectIndex instead,
		// and otherwise the list only scrolls.
		if (screen.isHiding) {
			screen.saveScrollState();

			if (screen.canMove()) {
				screen.activeIndex = 0;
				screen.restoreSelection();
			}
		} else {
			if (!screen.backPressed) {
				// 選択位置が画面外なら中央へスクロール
				if (lastSelectIndex >= 0 &&
						((screen.listView.getFirstVisiblePosition() > lastSelectIndex) ||
								(screen.listView.getLastVisiblePosition() < lastSelectIndex))) {
					// The offset places the row at mid-height: with a list top of 100 and a height
					// of 800, the selected row sits 500 pixels down.
					screen.listView.setSelectionFromTop(lastSelectIndex,
							screen.listView.getTop() +
							(screen.listView.getHeight() / 2));
				}
			} else {
				screen.saveScrollState();
				if (screen.canMove()) {
					if (lastSelectIndex >= 0) {
						screen.activeIndex = lastSelectIndex;
					}
					screen.restoreSelection();
				}
			}
		}

		// Both flags are cleared after every refresh, so the next refresh takes the plain scroll
		// path unless one is set again.
		screen.isHiding = false;
		screen.backPressed = false;
		if (screen.imageCache != null) {
			screen.imageCache.setInterceptTouchEvent(false);
		}
	}

	@Override
	public void doInBackground(String tag) {
		
		// Locking on dbClient keeps the update, index read and buffering together, so other code
		// synchronizing on the same client cannot interleave.
		synchronized (screen.dbClient) {
			
			if (screen.listView != null && screen.adapter != null) {
				screen.dbClient.updateCurrentList();
				lastSelectIndex = screen.dbClient.getCurrentListSelectIndex();
				screen.dbClient.bufferingCurrentList(lastSelectIndex);
			}
		}
	}
}
