/*
 * Shows the 27 labels A to Z and "123" as a vertical list and reports the label under the finger
 * to a listener as the finger presses and slides. onTouch and onTouchEvent both map the touch's y
 * to a row, fall back to the neighbouring row when the finger is above or below the visible rows,
 * and call the listener only when the row changes. selectedIndex is shared with IndexAdapter,
 * which highlights that row on each notifyDataSetChanged. While pressed, the whole view gets a
 * rounded translucent white background; release or cancel removes it and clears the selection.
 */
package jp.selvedex.prosv.android.rbm.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.system.SystemUtils;

@SuppressLint("ViewConstructor")
public class SideIndexView extends ListView implements View.OnTouchListener {

    /**
     * クリックコールバックリスナー
     */
    public interface OnIndexSelectedListener {
        /**
         * Receives the label of the newly touched row; rows at index 26 or higher are reported as
         * "0", not as their own label.
         */
        void onIndexSelected(String index);
    }

    /**
     * ビュー生成
     * @param context 画面
     * @param listener リスナー
     */
    public SideIndexView(Context context, OnIndexSelectedListener listener) {
        super(context);

        this.listener = listener;

        // The adapter gets this view so it can read selectedIndex and call fitTextSize when
        // building rows.
        adapter = new IndexAdapter(this, context, android.R.layout.simple_list_item_1, INDEX_LABELS);
        super.setAdapter(adapter);
        super.setCacheColorHint(Color.TRANSPARENT);//スクロール時の背景色を無効化
        super.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        super.setDividerHeight(0);
        super.setFadingEdgeLength(0);
        super.setHorizontalFadingEdgeEnabled(false);
        super.setVerticalFadingEdgeEnabled(false);
        super.setBackgroundColor(Color.TRANSPARENT);
        // Because this view is its own touch listener, onTouch sees each event first; whenever it
        // returns true, onTouchEvent is not called for that event.
        super.setOnTouchListener(this);
    }

    /**
     * "123" が幅に収まるまで文字サイズを縮小（下限は幅の3割）
     */
    final void fitTextSize(TextView textView, int width, int cellHeight) {
        final float ratio = 0.3f;
        final String exampleText = "123";

        // The size starts at 90% of the cell height and drops 1 px at a time until "123" fits the
        // width, never ending below 30% of the width; e.g. a 20 px cell in a 30 px wide list
        // starts at 18 and stops either where "123" fits or at 9.
        float textSize = cellHeight * 0.9f;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        while (width < paint.measureText(exampleText)) {
            // The floor is checked before each 1 px step, so the size can dip just under it and is
            // then raised to exactly width * 0.3.
            if (textSize < width * ratio) {
                textSize = width * ratio;
                break;
            }
            textSize -= 1.0f;
            paint.setTextSize(textSize);
        }
        // Pixel units keep the size equal to what the Paint measured, with no density scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * ビューの背景を切り替え(角丸)
     *
     * @param view ビュー
     * @param enabled 背景表示
     * @param color 背景色
     */
    static void applyRoundBackground(View view, boolean enabled, int color) {
        if (enabled) {
            // The corner radius is a quarter of the view's width, e.g. 10 px for a 40 px wide
            // view; a view not yet laid out has width 0 and gets square corners.
            int r = (int) (view.getWidth() / 4);
            // Eight values give the x and y radius of each of the four corners; with no inset and
            // no inner radii the shape is a filled rounded rectangle.
            float[] outerR = new float[] { r, r, r, r, r, r, r, r };
            RoundRectShape shape = new RoundRectShape(outerR, null, null);
            ShapeDrawable itemDrawable = new ShapeDrawable(shape);
            itemDrawable.getPaint().setColor(color);
            if (SystemUtils.isJellyBeanOrLater()) {
                view.setBackground(itemDrawable);
            } else {
                view.setBackgroundDrawable(itemDrawable);
            }
        } else {
            // When disabled, the color argument is ignored and the background becomes transparent.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 背景を取り除く
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void clearBackground() {
        if (SystemUtils.isJellyBeanOrLater()) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
        setBackgroundResource(0);

        destroyDrawingCache();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no listener this returns false, so onTouchEvent runs, and there it consumes the
        // event without doing anything.
        if (listener == null) {
            return false;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            applyRoundBackground(SideIndexView.this, true, Color.argb(64, 255, 255, 255));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            applyRoundBackground(SideIndexView.this, false, Color.TRANSPARENT);
        }

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int eventY = (int)event.getY();
            // pointToPosition gives a negative value when y falls outside every row, which the
            // fallback below handles.
            int eventIndex = pointToPosition(0, eventY);
            int firstVisiblePosition = getFirstVisiblePosition();
            int lastVisiblePosition = getLastVisiblePosition();
            int count = adapter.getCount();
            View firstSub = getChildAt(0);
            // getChildAt counts only attached rows, so the last visible row's child index is its
            // offset from the first visible position.
            View lastSub = getChildAt(lastVisiblePosition - firstVisiblePosition);
            // Above the first visible row picks the row before it, clamped to 0; below the last
            // picks the row after, clamped to count - 1. E.g. with rows 5 to 20 visible, a touch
            // above gives 4; with all 27 visible, a touch below gives 27, which is clamped to 26.
            if (eventIndex < 0) {
                if (firstSub != null && eventY < firstSub.getTop()) {
                    eventIndex = firstVisiblePosition - 1;
                    if (eventIndex < 0) {
                        eventIndex = 0;
                    }
                } else if (lastSub != null && eventY > lastSub.getBottom()) {
                    eventIndex = lastVisiblePosition + 1;
                    eventIndex = (eventIndex <= count - 1) ? eventIndex : count - 1;
                }
            }
            // The listener fires only when the row changes, so sliding within one row reports it
            // once.
            if (eventIndex >= 0 && eventIndex < count && selectedIndex != eventIndex) {
                String indexLabel = (eventIndex < 26) ? INDEX_LABELS[eventIndex] : "0";
                listener.onIndexSelected(indexLabel);
                selectedIndex = eventIndex;
                adapter.notifyDataSetChanged();
            }
            // Down and move are consumed here, so the ListView's own onTouchEvent handling is
            // skipped for them.
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release or cancel clears the highlight; returning false lets onTouchEvent run for
            // the same event, and it clears the selection again.
            selectedIndex = -1;
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs only for events onTouch did not consume: release, cancel, other actions, or
        // any event when there is no listener. It returns true for all of them.
        if (listener == null) {
            return true;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            applyRoundBackground(SideIndexView.this, true, Color.argb(64, 255, 255, 255));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            applyRoundBackground(SideIndexView.this, false, Color.TRANSPARENT);
        }

        int eventIndex = -1;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int eventY = (int)event.getY();
            eventIndex = pointToPosition(0, eventY);

            int firstVisiblePosition = getFirstVisiblePosition();
            int lastVisiblePosition = getLastVisiblePosition();
            int count = adapter.getCount();
            View firstSub = getChildAt(0);
            View lastSub = getChildAt(lastVisiblePosition - firstVisiblePosition);
            if (eventIndex < 0) {
                if (firstSub != null && eventY < firstSub.getTop()) {
                    eventIndex = firstVisiblePosition - 1;
                    eventIndex = eventIndex >= 0 ? eventIndex : 0;
                } else if (lastSub != null && eventY > lastSub.getBottom()) {
                    eventIndex = lastVisiblePosition + 1;
                    eventIndex = eventIndex <= count -1 ? eventIndex : count - 1;
                }
            }
            if (eventIndex >= 0 && eventIndex < count) {
                // The same row touched again returns early, with no callback and no refresh.
                if (selectedIndex == eventIndex) {
                    return true;
                }

                String indexLabel = (eventIndex < 26) ? INDEX_LABELS[eventIndex] : "0";
                listener.onIndexSelected(indexLabel);
            } else {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A selectedIndex of -1 matches no position, so the refresh below removes the
            // highlight.
            eventIndex = -1;
        } else {
            // Any other action is consumed without changing the selection.
            return true;
        }
        // Reached only for a newly touched row or for release/cancel.
        selectedIndex = eventIndex;
        adapter.notifyDataSetChanged();
        return true;
    }

    /** 頭文字ラベル */
    static final String[] INDEX_LABELS = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "123"
    };

    /** 選択中インデックス */
    int selectedIndex = -1;

    /**
     * When null, no selection ever happens and onTouchEvent consumes every touch.
     */
    private OnIndexSelectedListener listener = null;

    /**
     * Holds the same label array that IndexAdapter renders; its count bounds every selectable
     * index.
     */
    private ArrayAdapter<String> adapter = null;
}
