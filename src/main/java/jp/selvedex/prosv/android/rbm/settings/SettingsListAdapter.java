/*
 * Feeds the settings list view with rows whose count, data and views all come from the owning
 * presenter; with no owner the list is empty. It also tracks two positions reported by the edit
 * list. selectedPosition redraws the list when it changes, while focusPosition is only stored and
 * can be copied from another adapter. getView creates a row through the presenter when none is
 * recycled and lets the presenter bind it. It then colours rows of four item types as highlighted
 * or plain, alternating odd and even backgrounds.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.EditListView;

public class SettingsListAdapter extends BaseAdapter implements EditListView.OnEditListener {

    private SettingsPresenter owner = null;

    /**
     * Both positions start at -2, which matches no row because rows are numbered from 0.
     */
    public int focusPosition = -2;
    public int selectedPosition = -2;

    public SettingsListAdapter(SettingsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onDragMove(int position) {
        // Redraws only on a real change, so repeated moves over the same row do not rebuild the
        // list.
        if(selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void copyFrom(EditListView.OnEditListener src) {
        // Only the focus position is copied; selectedPosition stays as it is.
        if(src instanceof SettingsListAdapter) {
            this.focusPosition = ((SettingsListAdapter)src).focusPosition;
        }
    }

    @Override
    public void onDragReset(int position) {
        // Stored without a redraw, unlike selectedPosition in onDragMove.
        if(focusPosition != position) {
            focusPosition = position;
        }
    }

    public SettingsItem getItemAt(final int position) {
        return owner != null?owner.getItem(position):null;
    }

    @Override
    public int getCount() {
        return owner != null?owner.getItemCount():0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (owner == null) {
            return view;
        }
        
        if (view == null) {
            view = owner.createItemView(position);
        }

        // If the presenter gives no view, an empty placeholder is returned, but only when a parent
        // context is available.
        if (view == null) {
            if (parent != null) {
                return new View(parent.getContext());
            } else {
                return view;
            }
        }

        owner.bindView(position, view);

        final SettingsPresenter.ItemViewHolder holder = (SettingsPresenter.ItemViewHolder)view.getTag();
        final SettingsItem item = owner.getItem(position);

        if ((holder != null)
                && (item != null)) {

            // Only these four item types are coloured here; rows of other types keep whatever
            // bindView set.
            switch (item.type) {
            case 105:
            case 106:
            case 200:
            case 201:
                holder.icon.setBackgroundDrawable(null);
                holder.icon.setVisibility(View.GONE);

                // A row is highlighted while it is the drag target or when the presenter calls it
                // the bottom item; e.g. position 3 is odd, so it takes the odd selected colour.
                if ((position == selectedPosition)
                        || owner.isBottomItem(position)) {
                    final int resId;
                    resId = (position % 2 != 0)?
                            R.color.odd_row_background_selected:
                            R.color.even_row_background_selected;
                    view.setBackgroundResource(resId);
                    holder.divider.setBackgroundResource(R.color.listview_filter_selected);
                } else {
                    final int resId;
                    resId = (position % 2 != 0)?
                            R.drawable.listview_odd_row_backgournd_selector:
                            R.drawable.listview_even_row_backgournd_selector;
                    view.setBackgroundResource(resId);
                    holder.divider.setBackgroundResource(R.drawable.listview_filter_selector);
                }
                break;
            }

        } else {
            // A row with no holder tag or no item is replaced by an empty placeholder, so it shows
            // none of its bound content.
            if (parent != null) {
                return new View(parent.getContext());
            } else {
                return view;
            }
        }

        return view;
    }

}
