/*
 * Uses the same byte-based sizing as the primary cache: each entry weighs getRowBytes times
 * getHeight, so maxSize from BitmapCache is a byte budget.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SecondaryLruCache extends LruCache<Integer, Bitmap> {
    final BitmapCache owner;

    SecondaryLruCache(BitmapCache bitmapCache, int maxSize) {
        super(maxSize);
        this.owner = bitmapCache;
    }

    @Override
    protected int sizeOf(Integer key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
