package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;

/**
 * Rows of the click sound list: one per entry of SettingsConstants.clickSoundLabelIds. The dialog
 * builds each row and binds its title and check icon.
 */
class BeatAdapter extends BaseAdapter {

    private final BeatPickerDialog owner;

    BeatAdapter(BeatPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return SettingsConstants.clickSoundLabelIds.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound; only a new row is built.
        View itemView = (convertView != null) ? convertView : owner.createItemView(position);
        owner.bindItem(position, itemView);
        return itemView;
    }
}
