/*
 * Image view that shows one of two bitmaps when the master value is 1 or 2 and hides itself for
 * any other value. The constructor keeps the resource id sets and picks one by orientation. It
 * then decodes that set at the given scale. setMaster stores the value and redraws. setImageSet
 * reloads the bitmaps for a mode and scale, and clearImages frees them.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

@SuppressLint("ViewConstructor")
public class MasterIndicatorView extends ImageView {
    private Bitmap[] bitmaps;
    /**
     * Resource id sets: index 1 is used for orientation mode 2, and index 0 for every other mode.
     */
    private int[][] frames;
    private int master;

    public MasterIndicatorView(Context context, int[][] ids, float scale) {
        super(context);
        this.frames = null;
        this.bitmaps = null;
        this.master = 0;
        setClickable(true);
        setFocusable(true);
        this.frames = ids;
        setImageSet(ViewUtils.getOrientation(getResources()), scale);
    }

    /**
     * Frees the previous images first, then decodes each id at the given rate. A null id array
     * skips decoding and keeps the old, already released array.
     */
    private void loadBitmaps(float rate, int[] ids) {
        releaseImages();
        if (ids != null) {
            this.bitmaps = new Bitmap[ids.length];
            for (int i = 0; i < ids.length; i++) {
                this.bitmaps[i] = BitmapUtils.decodeResourceScaledUniform(getResources(), ids[i], rate, false);
            }
        }
    }

    private void recycleBitmaps() {
        if (this.bitmaps != null) {
            for (int i = 0; i < this.bitmaps.length; i++) {
                this.bitmaps[i] = ViewUtils.recycleBitmap(this.bitmaps[i]);
            }
        }
    }

    /**
     * Detaches the drawables from the view before recycling, so the view is not left drawing a
     * recycled bitmap.
     */
    private void releaseImages() {
        setImageDrawable(null);
        setBackgroundDrawable(null);
        destroyDrawingCache();
        recycleBitmaps();
    }

    public void clearImages() {
        releaseImages();
    }

    public void setImageSet(int mode, float rate) {
        // Needs at least two id sets; with fewer, nothing is loaded and the current images remain.
        if (this.frames != null && this.frames.length > 1) {
            int[] reference = this.frames[0];
            int[] set = mode == 2 ? this.frames[1] : this.frames[0];
            loadBitmaps(rate, set);
            updateImage();
        }
    }

    public void updateImage() {
        Bitmap b = null;
        // Master 1 shows bitmaps[0] and master 2 shows bitmaps[1], so the loaded set needs at
        // least two ids. Any other value sets the view gone (8) and clears its image; 1 or 2 makes
        // it visible (0).
        switch (this.master) {
            case 1:
            case 2:
                setVisibility(0);
                b = this.bitmaps[this.master - 1];
                break;
            default:
                setVisibility(8);
                break;
        }
        setImageBitmap(b);
    }

    public void setMaster(int id) {
        this.master = id;
        updateImage();
    }
}
