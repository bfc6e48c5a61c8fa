/*
 * Passes a list item click on to the dialog's host, with the dialog's tag, its arguments and the
 * clicked position. It then tells the adapter its data changed so the list redraws.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final BeatPickerDialog owner;
    final BaseAdapter adapter;

    ItemClickHandler(BeatPickerDialog owner, BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        BeatPickerDialog.BeatPickerHost host = this.owner.getBeatPickerHost();
        if (host != null) {
            host.onSelected(this.owner.getTag(), this.owner.getArguments(), i);
        }
        // The refresh runs even when there is no host.
        this.adapter.notifyDataSetChanged();
    }
}
