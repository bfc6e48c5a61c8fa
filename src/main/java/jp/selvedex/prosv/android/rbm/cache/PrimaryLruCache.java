/*
 * Measures each bitmap in bytes, so the LruCache limit is a byte count; a 100-row bitmap with
 * 400-byte rows costs 40000.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class PrimaryLruCache extends LruCache<Integer, Bitmap> {
    final BitmapCache owner;

    PrimaryLruCache(BitmapCache bitmapCache, int maxSize) {
        super(maxSize);
        this.owner = bitmapCache;
    }

    @Override
    protected int sizeOf(Integer key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
