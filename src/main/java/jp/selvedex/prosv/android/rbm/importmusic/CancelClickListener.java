/*
 * Click handler that forwards any click to the panel's commitSelection, ignoring which view was
 * clicked.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.view.View;

// Cancelボタンのクリックリスナ
	class CancelClickListener implements View.OnClickListener {
		final ImportMusicView panel;

		CancelClickListener(ImportMusicView panel) {
			this.panel = panel;
		}

		@Override
		public void onClick(View v) {
			panel.commitSelection();
		}
	}
