/*
 * Forwards a tapped list row's position to the help root activity; the view and row id are
 * ignored.
 */
package jp.selvedex.prosv.android.rbm.manual;

import android.view.View;
import android.widget.AdapterView;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final RbmHelpRootActivity activity;
	
	HelpItemClickListener(RbmHelpRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.onItemClicked(position);
	}
}
