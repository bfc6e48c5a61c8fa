/*
 * List adapter that asks the help root activity for the row count, item labels and row views, and
 * falls back to empty results when it holds no activity.
 */
package jp.selvedex.prosv.android.rbm.manual;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class HelpListAdapter extends BaseAdapter {

	private RbmHelpRootActivity activity = null;

	public HelpListAdapter(RbmHelpRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is whatever setupWindow returns, so that call runs each time the list asks for
		// its size.
		return ((null != activity) ? activity.setupWindow() : 0);
	}

	@Override
	public Object getItem(int position) {
		return ((null != activity) ? activity.getHelpLabel(position) : -1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == activity) {
			return convertView;
		}

		// A recycled view is reused; only a missing one is created. bindItem then fills either
		// kind.
		final View resource = ((null == convertView) ? activity.createItemView(
				position) : convertView);

		if (null == resource) {
			return convertView;
		}

		activity.bindItem(position, resource);

		return resource;
	}
}
