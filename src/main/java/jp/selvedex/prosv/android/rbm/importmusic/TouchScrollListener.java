/*
 * Over-scroll listener that shows or hides the panel's search area from touch-driven vertical
 * over-scroll; it does nothing when the panel has no search panel.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import app.dialog.OverScrollListView;

// サーチのオーバースクロールリスナ
	class TouchScrollListener implements OverScrollListView.OnOverScrollListener {
		final ImportMusicView panel;
		TouchScrollListener(ImportMusicView panel) {
			this.panel = panel;
		}

		@Override
		public void onOverScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			if (panel.searchPanel == null) {
				return;
			}
			
	        int topIndex = panel.listView.getFirstVisiblePosition();
	        // 上方向のスクロールでオーバースクロール寸前の場合
	        if (((deltaY < -10) && (scrollY < 0)) || scrollY < -150) {
	        	if (isTouchEvent == true) {
	        		if (topIndex == 0) {
	        			panel.setSearchVisible(true);
	        		}
	        	}
	        // 下方向のスクロールでオーバースクロール寸前の場合
	        } else if (((deltaY > 10) && (scrollY > 0)) || scrollY > 150) {
	        	if (isTouchEvent == true) {
	        		panel.setSearchVisible(false);
	        	}
	        }
		}

		@Override
		public void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		}
		
	}
