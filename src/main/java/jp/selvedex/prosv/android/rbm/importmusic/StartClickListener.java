/*
 * Click handler that forwards any click to the panel's handleBack, ignoring which view was
 * clicked.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.view.View;

// Startボタンのクリックリスナ
	class StartClickListener implements View.OnClickListener {
		final ImportMusicView panel;

		StartClickListener(ImportMusicView panel) {
			this.panel = panel;
		}

		@Override
		public void onClick(View v) {
			panel.handleBack();
		}
	}
