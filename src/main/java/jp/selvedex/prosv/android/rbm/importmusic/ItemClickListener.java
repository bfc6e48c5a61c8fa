/*
 * Forwards list item clicks to the panel by position only; the adapter view, row view and row id
 * are ignored.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.view.View;
import android.widget.AdapterView;

// リストアイテムのクリックリスナ
	class ItemClickListener implements AdapterView.OnItemClickListener {
		final ImportMusicView panel;
		
		ItemClickListener(ImportMusicView panel) {
			this.panel = panel;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v,
				int position, long id) {
			// アイテムのクリック時に実行
			panel.onItemClick(position);
		}
	
	}
