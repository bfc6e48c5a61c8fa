/*
 * On a row tap, turns the row position into a day code, sends it to the dialog's listener fragment
 * and moves the check mark to that row. It does nothing when the dialog has no listener fragment,
 * and it leaves the dialog open.
 */
package jp.selvedex.prosv.android.rbm.widgets;

import android.view.View;
import android.widget.AdapterView;

class YearItemClickListener implements AdapterView.OnItemClickListener {
    final StockYearDialogFragment dialog;
    final StockYearDialogFragment.YearListAdapter adapter;

    YearItemClickListener(StockYearDialogFragment dialog, StockYearDialogFragment.YearListAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockYearDialogFragment.YearListenerFragment fragment = dialog.getYearListener();
        if (fragment != null) {
            int day = StockYearDialogFragment.indexToDayCode(position);
            fragment.onYearSelected(day);

            // The check moves only when a listener exists, so without one the list keeps its
            // starting selection.
            adapter.setSelectedDay(day);
        }
    }
}
