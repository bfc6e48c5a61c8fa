/*
 * Handles a tap on a color row. It asks the host listener whether to accept the tapped ColorEntry.
 * If the host accepts, it stores the entry's colorId in the dialog's selectedColor and in the
 * arguments under ARG_COLOR, so a recreated dialog shows the same choice. The list is refreshed
 * whether or not the pick was accepted, so the check mark follows selectedColor.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import jp.selvedex.prosv.android.rbm.settings.ColorEntry;

class ColorItemClickListener implements AdapterView.OnItemClickListener {

	final ColorDialogFragment dialog;
	final BaseAdapter adapter;

	ColorItemClickListener(ColorDialogFragment dialog, BaseAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
		ColorDialogFragment.ColorHostFragment clistener = dialog.getColorListener();
		if ((parent != null) && (clistener != null)) {
			ColorEntry item = (ColorEntry) parent.getItemAtPosition(location);
			if (clistener.onColorPicked(dialog.getTag(), dialog.getArguments(), item)) {
				dialog.selectedColor = item.colorId;
				Bundle data = dialog.getArguments();
				if (data != null) {
					data.putInt(ColorDialogFragment.ARG_COLOR, dialog.selectedColor);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
