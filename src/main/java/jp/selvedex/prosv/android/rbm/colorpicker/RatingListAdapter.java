package jp.selvedex.prosv.android.rbm.colorpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The six rows of the rating dialog, 0 to 5 stars; the position is the rating. Rows are created
 * and bound by the dialog.
 */
class RatingListAdapter extends BaseAdapter {
	final RatingDialog dialog;

	RatingListAdapter(RatingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = dialog.createRow(position);
		}
		dialog.updateStars(position, view);
		return view;
	}
}
