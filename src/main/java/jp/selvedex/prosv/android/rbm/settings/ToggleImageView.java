/*
 * ImageView that shows one of two bitmaps and flips between them on each touch down: index 0 while
 * vertical is false, index 1 while true. Setting a new bitmap array resets it to index 0.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ToggleImageView extends ImageView {
    
    private boolean vertical = false;

    private Bitmap[] bitmaps = null;

    public ToggleImageView(Context context) {
        super(context);
        bitmaps = new Bitmap[2];
        bitmaps[0] = null;
        bitmaps[1] = null;
        vertical = false;
        updateImage();
    }

    public boolean isVertical() {
        return vertical;
    }

    /**
     * A null array shows no image. A non-null array needs at least two entries, since the vertical
     * state reads index 1.
     */
    public void updateImage() {
        Bitmap bitmap = null;
        if(bitmaps != null)
        {
            if(vertical)
                bitmap = bitmaps[1];
            else
                bitmap = bitmaps[0];
        }
        setImageBitmap(bitmap);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index, so a second finger's down also toggles. Moves and ups
		// return false and are not consumed.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            vertical = !vertical;
            this.updateImage();
            return true;
		}
		return false;
	}

    public void setBitmapArray(Bitmap[] _bitmaps) {
        bitmaps = _bitmaps;
        vertical = false;
        updateImage();
    }

    public void setVertical(boolean vert) {
        vertical = vert;
        updateImage();
    }
}
