/*
 * Holds decoded bitmaps keyed by int in up to two LRU caches whose limits are counted in bytes: a
 * primary one that the constructor always creates, and a secondary one created only when the
 * constructor is passed true. Each accessor locks only the single LruCache it touches, so primary
 * and secondary calls do not contend for the same lock. When the secondary cache is off, the
 * secondary methods do nothing or return null or false, so callers can use the same code either
 * way.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import app.system.SystemUtils;

public class BitmapCache {
    private final boolean useSecondary;
    private LruCache<Integer, Bitmap> primary;
    private LruCache<Integer, Bitmap> secondary;

    public BitmapCache(boolean useSecondary) {
        this.primary = null;
        this.secondary = null;
        this.useSecondary = useSecondary;
        // Size in bytes: a tenth of the heap, or a fixed 1.5 MiB otherwise
        int maxSize = 1572864;
        if (SystemUtils.isIceCreamSandwichOrLater()) {
            // Example: with a 64 MiB maximum heap this gives round(67108864 × 0.1) = 6710886 bytes
            // per cache.
            maxSize = Math.round(((float) Runtime.getRuntime().maxMemory()) * 0.1f);
        }
        // Without a secondary cache the primary one gets both shares
        if (!this.useSecondary) {
            // The fixed size then becomes 3145728 bytes; when the secondary cache is on, both
            // caches get the same undoubled limit.
            maxSize *= 2;
        }
        this.primary = new PrimaryLruCache(this, maxSize);
        if (this.useSecondary) {
            this.secondary = new SecondaryLruCache(this, maxSize);
        }
    }

    public void clearPrimary() {
        if (this.primary != null) {
            synchronized (this.primary) {
                this.primary.evictAll();
            }
        }
    }

    public void clearSecondary() {
        if (this.useSecondary && this.secondary != null) {
            synchronized (this.secondary) {
                this.secondary.evictAll();
            }
        }
    }

    public boolean containsPrimary(int key) {
        if (this.primary != null) {
            synchronized (this.primary) {
                // Uses get rather than a pure lookup, so a hit also marks the entry as most
                // recently used.
                return this.primary.get(Integer.valueOf(key)) != null;
            }
        }
        return false;
    }

    public boolean containsSecondary(int key) {
        if (this.useSecondary && this.secondary != null) {
            synchronized (this.secondary) {
                return this.secondary.get(Integer.valueOf(key)) != null;
            }
        }
        return false;
    }

    public Bitmap getPrimary(int key) {
        Bitmap bitmap = null;
        if (this.primary != null) {
            synchronized (this.primary) {
                bitmap = this.primary.get(Integer.valueOf(key));
            }
        }
        return bitmap;
    }

    public Bitmap getSecondary(int key) {
        Bitmap bitmap;
        if (!this.useSecondary || this.secondary == null) {
            bitmap = null;
        } else {
            synchronized (this.secondary) {
                bitmap = this.secondary.get(Integer.valueOf(key));
            }
        }
        return bitmap;
    }

    public void putPrimary(int key, Bitmap bitmap) {
        if (this.primary != null) {
            synchronized (this.primary) {
                // Null bitmaps are skipped, since LruCache rejects null values.
                if (bitmap != null) {
                    this.primary.put(Integer.valueOf(key), bitmap);
                }
            }
        }
    }

    public void putSecondary(int key, Bitmap bitmap) {
        if (this.useSecondary && this.secondary != null) {
            synchronized (this.secondary) {
                if (bitmap != null) {
                    this.secondary.put(Integer.valueOf(key), bitmap);
                }
            }
        }
    }
}
