/*
 * Keeps CacheItem objects in a SparseArray keyed by itemId. Callers can look them up, change their
 * order or label fields in place, remove them by id or by slot, and drop those outside a window of
 * ids. All methods lock the same array and may call one another while holding it, as Java monitors
 * are reentrant. The window compares item ids with center, not positions, and its half-width
 * defaults to 60.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.util.SparseArray;

public class ItemCache {
    private SparseArray<CacheItem> items = null;
    private int range = 60;

    public ItemCache() {
        this.items = new SparseArray<>();
    }

    public void clear() {
        synchronized (this.items) {
            this.items.clear();
        }
    }

    public CacheItem getItem(int itemId) {
        CacheItem cacheItem;
        synchronized (this.items) {
            cacheItem = this.items.indexOfKey(itemId) >= 0 ? this.items.get(itemId) : null;
        }
        return cacheItem;
    }

    // Drops every item whose id is farther than the range from center
    public void pruneItems(int center) {
        synchronized (this.items) {
            // Iterates from the end so removing the current key never shifts the keys still to be
            // checked; with center 500 and range 60, ids 440 to 560 stay.
            for (int index = this.items.size() - 1; index >= 0; index--) {
                int keyAt = this.items.keyAt(index);
                CacheItem item = getItem(keyAt);
                if (item != null && (item.itemId < center - this.range || center + this.range < item.itemId)) {
                    removeItem(keyAt);
                }
            }
        }
    }

    public void putItem(CacheItem cacheItem) {
        synchronized (this.items) {
            if (cacheItem != null) {
                this.items.put(cacheItem.itemId, cacheItem);
            }
        }
    }

    /**
     * Stops at the first match in ascending itemId order, so only one item is removed even if
     * several share the slot; returns false when none matches.
     */
    public boolean removeBySlot(int slot) {
        boolean removed;
        synchronized (this.items) {
            int index = 0;
            while (true) {
                if (index >= this.items.size()) {
                    removed = false;
                    break;
                }
                int keyAt = this.items.keyAt(index);
                CacheItem item = getItem(keyAt);
                if (item != null && item.slot == slot) {
                    removeItem(keyAt);
                    removed = true;
                    break;
                }
                index++;
            }
        }
        return removed;
    }

    public boolean removeItem(int itemId) {
        boolean removed;
        synchronized (this.items) {
            if (this.items.indexOfKey(itemId) >= 0) {
                this.items.remove(itemId);
                removed = true;
            } else {
                removed = false;
            }
        }
        return removed;
    }

    public boolean setOrder(int itemId, int order) {
        boolean updated;
        synchronized (this.items) {
            CacheItem item = getItem(itemId);
            if (item != null) {
                item.order = order;
                // Putting the same object back under its own id leaves the map unchanged beyond
                // the new order value.
                this.items.put(item.itemId, item);
                updated = true;
            } else {
                updated = false;
            }
        }
        return updated;
    }

    // Ranges of 30 or less are ignored
    public void setRange(int range) {
        synchronized (this.items) {
            this.range = range <= 30 ? this.range : range;
        }
    }

    public boolean updateLabel(int itemId, String label, int count, int played) {
        boolean updated;
        synchronized (this.items) {
            CacheItem item = getItem(itemId);
            if (item != null) {
                item.label = label;
                item.count = count;
                // Any positive played count marks the item as played; zero or a negative count
                // clears it.
                item.played = played > 0;
                this.items.put(item.itemId, item);
                updated = true;
            } else {
                updated = false;
            }
        }
        return updated;
    }
}
