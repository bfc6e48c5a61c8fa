/*
 * Maps an index to its CacheEntry in a SparseArray. It adds list positions, visibility and bitmaps
 * to existing entries, and it discards entries whose positions all fall outside a window around a
 * center. Every method locks the same array, and because Java monitors are reentrant, the public
 * methods can call getEntry, putEntry and removeEntry while already holding the lock. Callers
 * create entries and add them with putEntry; addPosition and updateEntry only change entries that
 * already exist.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.graphics.Bitmap;
import android.util.SparseArray;

public class EntryCache {
    private int range = 60;
    private SparseArray<CacheEntry> entries = null;

    public EntryCache() {
        this.entries = new SparseArray<>();
    }

    /**
     * Returns true whenever the entry exists, even when the position was already listed; a
     * position is never stored twice in one entry.
     */
    public boolean addPosition(int index, int position) {
        boolean added;
        synchronized (this.entries) {
            CacheEntry entry = getEntry(index);
            if (entry != null) {
                if (!entry.positions.contains(Integer.valueOf(position))) {
                    entry.positions.add(Integer.valueOf(position));
                    putEntry(entry);
                }
                added = true;
            } else {
                added = false;
            }
        }
        return added;
    }

    public void clear() {
        synchronized (this.entries) {
            this.entries.clear();
        }
    }

    public CacheEntry getEntry(int index) {
        CacheEntry cacheEntry;
        synchronized (this.entries) {
            cacheEntry = this.entries.indexOfKey(index) >= 0 ? this.entries.get(index) : null;
        }
        return cacheEntry;
    }

    /**
     * Keeps only positions within range of center on each entry; for example, center 200 with the
     * default range 60 keeps 140 to 260 and drops entries left with none.
     */
    public void pruneEntries(int center) {
        synchronized (this.entries) {
            int next = 0;
            while (true) {
                int current = next;
                if (current >= this.entries.size()) {
                    break;
                }
                int keyAt = this.entries.keyAt(current);
                CacheEntry entry = getEntry(keyAt);
                if (entry != null) {
                    entry.prune(center, this.range);
                    if (entry.positions.size() <= 0) {
                        removeEntry(keyAt);
                        // Skips the increment: keys stay sorted, so after a removal the next key
                        // moves into the current slot.
                        continue;
                    }
                }
                next = current + 1;
            }
        }
    }

    public void putEntry(CacheEntry cacheEntry) {
        synchronized (this.entries) {
            if (cacheEntry != null) {
                this.entries.put(cacheEntry.index, cacheEntry);
            }
        }
    }

    public void removeEntry(int index) {
        synchronized (this.entries) {
            if (this.entries.indexOfKey(index) >= 0) {
                this.entries.remove(index);
            }
        }
    }

    // Ranges of 30 or less are ignored
    public void setRange(int range) {
        synchronized (this.entries) {
            this.range = range <= 30 ? this.range : range;
        }
    }

    public boolean updateEntry(int index, boolean visible, Bitmap bitmap) {
        boolean updated;
        synchronized (this.entries) {
            CacheEntry entry = getEntry(index);
            if (entry != null) {
                entry.visible = visible;
                entry.bitmap = bitmap;
                putEntry(entry);
                updated = true;
            } else {
                updated = false;
            }
        }
        return updated;
    }
}
