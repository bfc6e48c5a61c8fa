/*
 * List adapter that draws no data of its own: counts, items, row creation and binding all go to
 * the ImportMusicView source, and getView only adds the checked-state look. A missing source makes
 * the list empty.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.importmusic.ImportMusicView.ItemHolder;

public class TrackListAdapter extends BaseAdapter {
	private ImportMusicView source = null;
	
	public TrackListAdapter(ImportMusicView source) {
		this.source = source;
	}

	// 指定番目のリストアイテムを取得
	public ImportTrackInfo getEntry(int position) {
		return source != null ? source.getItem(position) : null;
	}

	@Override
	public int getCount() {
		return source != null ? source.getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if (source == null) {
			return v;
		}
		
		// ビューが存在しない場合は生成
		if (v == null) {
			v = source.createView(position);
		}
		
		// ビューが生成されなかったら終わり
		if (v == null) {
			// When no row or no holder is available, an empty placeholder View is returned, so the
			// list never gets null as long as it has a parent.
			if (parent != null) {
				return new View(parent.getContext());
			} else {
				return v;
			}
		}

		// ビューにデータをセット
		source.bindView(position, v);
		
		// ビューのホルダーを取得
		ItemHolder holder = (ItemHolder) v.getTag();
		if (holder == null) {
			if (parent != null) {
				return new View(parent.getContext());
			} else {
				return v;
			}
		}
		
		// 選択時の表示
		if (source.isChecked(position)) {
			// Checked rows get an opaque blue background and a pressed icon, and other rows white
			// and unpressed; both cases are set because rows are recycled.
			v.setBackgroundColor(Color.argb(255, 1, 116, 197));
			holder.iconView.setPressed(true);
		} else {
			v.setBackgroundColor(Color.WHITE);
			holder.iconView.setPressed(false);
		}
		
		// 区切り線の背景セレクタ
		holder.divider.setBackgroundResource(R.drawable.listview_filter_selector);
		
		return v;
	}
}
