/*
 * Handles a tap in a RatingDialog list. It uses the tapped position itself as the rating value.
 * When the host's listener accepts that value, it is stored in selectedRating and in the arguments
 * under "rating". The list is refreshed after every tap.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class RatingItemClickListener implements AdapterView.OnItemClickListener {

	final RatingDialog host;
	final BaseAdapter adapter;

	RatingItemClickListener(RatingDialog dialog, BaseAdapter adapter) {
		this.host = dialog;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
		RatingDialog.RatingFragment rlistener = host.getRatingListener();
		if ((rlistener != null) && (rlistener.onRatingSelected(host.getTag(), host.getArguments(), location) == true)) {
			host.selectedRating = location;
			Bundle data = host.getArguments();
			if (data != null) {
				data.putInt("rating", host.selectedRating);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
