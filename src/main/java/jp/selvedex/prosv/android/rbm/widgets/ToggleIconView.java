/*
 * Shows one of two bitmaps and swaps to the other on each press. Touches change the state only
 * while both bitmaps are set. setIconBitmaps resets the view to the first bitmap, and setVertical
 * sets the state directly.
 */
package jp.selvedex.prosv.android.rbm.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ToggleIconView extends ImageView {

    /**
     * ビュー生成
     * @param context コンテキスト
     */
    public ToggleIconView(Context context) {
        super(context);
    }

    /**
     * アイコン状態を更新
     */
    private void updateIcon() {
        // If either bitmap is missing, nothing is shown, whatever the state.
        if (normalBitmap != null && alternateBitmap != null) {
            if (flipped) {
                setImageBitmap(alternateBitmap);
            } else {
                setImageBitmap(normalBitmap);
            }
        } else {
            setImageBitmap(null);
        }
    }

    public boolean isFlipped() { return flipped; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (normalBitmap != null && alternateBitmap != null) {
            // 押下以外のイベントを無視
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            if (action == MotionEvent.ACTION_DOWN || action == 5) {
                flipped = !flipped;
                updateIcon();

                // 消費済を返す
                return true;
            }
        }
        // Other actions, and any touch while a bitmap is missing, return false without going to
        // the ImageView's own handling.
        return false;
    }

    /**
     * アイコン画像をセット
     * @param bitmaps アイコン画像
     */
    public void setIconBitmaps(Bitmap[] bitmaps) {
        // A null array or one with fewer than two entries clears both bitmaps; entries after the
        // second are ignored.
        if (bitmaps != null && bitmaps.length >= 2) {
            normalBitmap = bitmaps[0];
            alternateBitmap = bitmaps[1];
        } else {
            normalBitmap = null;
            alternateBitmap = null;
        }
        flipped = false;
        updateIcon();
    }

    public void setVertical(boolean vertical) {
        // true shows the second bitmap and false the first, taking effect at once.
        flipped = vertical;
        updateIcon();
    }

    /** 通常時アイコン */
    private Bitmap normalBitmap = null;

    /** クリック時アイコン */
    private Bitmap alternateBitmap = null;

    /** 切替状態 */
    private boolean flipped = false;
}
