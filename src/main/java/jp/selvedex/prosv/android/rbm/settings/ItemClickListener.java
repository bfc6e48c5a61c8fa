/*
 * Turns each tap on an adapter row into dispatchItemAction on the presenter, passing only the row
 * position; the view and the row id are not used.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsPresenter presenter;

    ItemClickListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.dispatchItemAction(position);
    }

}
