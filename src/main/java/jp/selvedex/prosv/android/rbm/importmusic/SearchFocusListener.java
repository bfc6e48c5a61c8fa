/*
 * Click handler on the search field that hides the search area on Gingerbread or later, then
 * always hides the soft keyboard using the clicked view's window token.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.system.SystemUtils;

// サーチのフォーカスリスナ
	class SearchFocusListener implements View.OnClickListener {
		final ImportMusicView panel;

		SearchFocusListener(ImportMusicView panel) {
			this.panel = panel;
		}

		@Override
		public void onClick(View v) {
			if (SystemUtils.isGingerbreadOrLater()) {
				panel.setSearchVisible(false);
			}
			InputMethodManager imm =
					(InputMethodManager) panel.activity.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
