/*
 * Presents the dialog's ColorEntry list to the ListView. It hands row building and binding back to
 * the dialog's createItemView and bindItemView. A null list counts as empty, and getItem returns
 * null for an index out of range.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rbm.settings.ColorEntry;

class ColorListAdapter extends BaseAdapter {
	final ColorDialogFragment dialog;
	final ArrayList items;

	ColorListAdapter(ColorDialogFragment dialog, ArrayList items) {
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		if ((items != null) && (0 <= index) && (index < items.size()))
			return items.get(index);
		else
			return null;
	}

	@Override
	public long getItemId(int index) {
		// The row id is the entry's colorId, or 0 when the index is out of range.
		if ((items != null) && (0 <= index) && (index < items.size()))
			return ((ColorEntry) items.get(index)).colorId;
		else
			return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// A recycled row view is reused as is and only rebound to the entry at the new index.
		if (view == null) {
			view = dialog.createItemView(index);
		}
		if (view != null) {
			ColorEntry item = (ColorEntry) getItem(index);
			dialog.bindItemView(item, view);
		}
		return view;
	}
}
