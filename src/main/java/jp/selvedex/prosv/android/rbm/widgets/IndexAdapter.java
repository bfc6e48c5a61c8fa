/*
 * Builds the rows of the side index list, one centered single-line TextView per label in
 * SideIndexView's label array. New rows are sized so that all labels share the parent's height
 * equally, and their text is shrunk to fit the width. Recycled rows keep that size and only get
 * new text and highlight. The row whose position equals the owning view's selectedIndex is
 * highlighted each time the adapter is refreshed.
 */
package jp.selvedex.prosv.android.rbm.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class IndexAdapter extends ArrayAdapter<String> {
    final SideIndexView sideIndexView;

    IndexAdapter(SideIndexView sideIndexView, Context context, int layoutId, String[] indices) {
        super(context, layoutId, indices);
        this.sideIndexView = sideIndexView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        if (convertView == null) {
            // Cell size is fixed only when a row is first created, so recycled rows keep the size
            // computed then; e.g. a parent 540 px high split over 27 labels gives 20 px cells.
            int width = parent.getWidth();
            int height = parent.getHeight();
            if (SideIndexView.INDEX_LABELS != null && SideIndexView.INDEX_LABELS.length != 0) {
                height /= SideIndexView.INDEX_LABELS.length;
            }
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setHeight(height);
            textView.setMinimumHeight(height);
            textView.setBackgroundColor(Color.TRANSPARENT);
            sideIndexView.fitTextSize(textView, width, height);
        } else {
            textView = (TextView)convertView;
        }
        // Text is read from the static label array, the same array the owning view passes to the
        // constructor.
        textView.setText(SideIndexView.INDEX_LABELS[position]);
        // Both branches set color and background because a recycled row may still carry the
        // highlight of the row it showed before.
        if (position == sideIndexView.selectedIndex) {
            textView.setTextColor(Color.WHITE);
            SideIndexView.applyRoundBackground(textView, true, Color.argb(64, 0, 0, 0));
        } else {
            textView.setTextColor(Color.LTGRAY);
            SideIndexView.applyRoundBackground(textView, false, 0);
        }
        return textView;
    }
}
