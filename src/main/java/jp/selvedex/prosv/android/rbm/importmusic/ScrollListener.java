/*
 * List scroll listener that hides the panel's search area once the list scrolls past its first
 * item; it does nothing when the panel has no search panel.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.widget.AbsListView;

import app.system.SystemUtils;

// サーチのリストスクロールリスナ
	class ScrollListener implements AbsListView.OnScrollListener {
		final ImportMusicView panel;
		
		ScrollListener(ImportMusicView panel) {
			this.panel = panel;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (panel.searchPanel == null) {
				return;
			}
			
	        // 先頭以外が表示されたらサーチを非表示
	        if (SystemUtils.isGingerbreadOrLater() && firstVisibleItem >= 1) {
	        	panel.setSearchVisible(false);
	        }
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
	}
