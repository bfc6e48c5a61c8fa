/*
 * Tracks one cached index with every list position where it is shown, plus its visibility and
 * bitmap; prune trims the positions to a window.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CacheEntry {
    public int index = -1;
    public List<Integer> positions = null;
    public boolean visible = true;
    public Bitmap bitmap = null;

    public CacheEntry(int index, int position) {
        this.index = index;
        this.positions = new ArrayList<>();
        this.positions.add(Integer.valueOf(position));
        this.visible = true;
        this.bitmap = null;
    }

    // Drops every position farther than range from center
    public void prune(int center, int range) {
        // Walks backwards so removals never shift the elements still to be checked, and removes an
        // Integer by value; center 100 with range 60 keeps 40 to 160.
        for (int size = this.positions.size() - 1; size >= 0; size--) {
            int intValue = this.positions.get(size).intValue();
            if (intValue < center - range || center + range < intValue) {
                this.positions.remove(Integer.valueOf(intValue));
            }
        }
    }
}
