/*
 * Builds a settings row with a text label on the left and an on/off toggle on the right, placed by
 * scaled landscape bounds. Each orientation change builds a new layout object and adds both
 * children again with fresh params. Every touch on the row is consumed. Only a press that lands
 * inside the toggle flips it and reports the new state to the registered listener. release clears
 * both children and the fields that hold them.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * The constructor needs a LayoutConfig as well as the context, so the lint check for the standard
 * view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class SwitchButton extends FrameLayout {
    /**
     * 設定ボタン位置レイアウトクラス
     */
    private static final class SwitchButtonLayout extends ScaledLayout {

        /**
         * Both stay null until a landscape method runs; the portrait methods leave them null.
         */
        public ScaledLayoutParams labelParams = null;
        public ScaledLayoutParams switchParams = null;

        @Override
        protected void layoutPortraitNormal() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutPortraitAlt() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutPortraitWide() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutPortraitWideAlt() {
            // RBMの縦画面では未対応
        }

        @Override
        protected void layoutLandscapeNormal() {
            // The label runs from 36 to 892 and the toggle starts at 933, leaving a gap of 41; 170
            // by 69 is the same size as the toggle's own background.
            labelParams = secondaryBounds.createParams(36, 0, 856, 88);
            switchParams = secondaryBounds.createParams(933, 10, 170, 69);
        }

        @Override
        protected void layoutLandscapeAlt() {
            // Narrower label, 36 to 716, with the toggle at 757, which keeps the same gap of 41.
            labelParams = secondaryBounds.createParams(36, 0, 680, 88);
            switchParams = secondaryBounds.createParams(757, 10, 170, 69);
        }

        @Override
        protected void layoutLandscapeWide() {
            // The label runs from 36 to 396 and the toggle starts at 437, again leaving a gap of
            // 41.
            labelParams = secondaryBounds.createParams(36, 0, 360, 88);
            switchParams = secondaryBounds.createParams(437, 10, 170, 69);
        }

        @Override
        protected void layoutLandscapeWideAlt() {
            // Same bounds as the wide layout.
            labelParams = secondaryBounds.createParams(36, 0, 360, 88);
            switchParams = secondaryBounds.createParams(437, 10, 170, 69);
        }

        public SwitchButtonLayout(LayoutConfig resourceHelper) {
            super(resourceHelper);
        }

    }

    public static interface OnSwitchListener {

        public void onSwitchChanged(boolean state);

    }

    /**
     * Receives the new state after each toggle; while it is null, changes are not reported.
     */
    private OnSwitchListener listener = null;

    private LayoutConfig layoutHelper = null;
    private SwitchButtonLayout layout = null;

    private AutoResizeTextView label = null;
    private SwitchToggle switchView = null;

    public SwitchButton(Context context, int labelId, boolean initialState
            , LayoutConfig resourceHelper
    ) {
        super(context);

        this.layoutHelper = resourceHelper;

        label = new AutoResizeTextView(context);
        // This size of 30 is replaced by 25 when applyOrientation runs at the end of the
        // constructor.
        label.setScaledTextSize(30f, layoutHelper.getScaleRatio(getResources().getConfiguration().orientation));
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setText(labelId);

        switchView = new SwitchToggle(context, resourceHelper);
        // setState changes the state without notifying anyone, and no listener can be set yet at
        // this point.
        switchView.setState(initialState);

        applyOrientation(ViewUtils.getOrientation(getResources()));
    }

    /**
     * Compares in screen coordinates. The event point, relative to this row, is shifted by the
     * row's screen position; e.g. a row at screen x 100 with a touch at x 950 is tested at 1050
     * against the child's rect.
     */
    private boolean isTouchInside(View view, MotionEvent ev) {
        if (view == null || ev == null) {
            return false;
        }
        final float x = ev.getX();
        final float y = ev.getY();

        final int[] locationOffset = {0, 0};
        getLocationOnScreen(locationOffset);
        
        final int[] resultLocation = {0, 0};
        view.getLocationOnScreen(resultLocation);
        final Rect hitSubViewRect = new Rect();
        view.getHitRect(hitSubViewRect);
        // getHitRect gives the rect in parent coordinates; the offset moves its corner to the
        // child's on-screen origin and keeps its size.
        hitSubViewRect.offset(resultLocation[0]-hitSubViewRect.left, resultLocation[1]-hitSubViewRect.top);

        return hitSubViewRect.contains((int)x+locationOffset[0], (int)y+locationOffset[1]);
    }

    /**
     * Each field takes the value ViewUtils returns, and later applyOrientation calls skip any
     * field that is null.
     */
    public void release() {
        
        if(label != null) {
            label = ViewUtils.clearTextView(label);
        }
        
        if(switchView != null) {
            switchView.release();
            switchView = (SwitchToggle)ViewUtils.clearFrameLayout(switchView);
        }
    }
    
    public void applyOrientation(final int orientation) {
        // A new layout object on each call, so params from an earlier orientation are never
        // reused.
        layout = new SwitchButtonLayout(layoutHelper);
        layout.applyOrientation(orientation);
        // Children are removed before they are added again, because Android refuses to add a view
        // that already has a parent.
        removeAllViews();
        if (label != null) {
            label.setScaledTextSize(25f, layoutHelper.getScaleRatio(orientation));
            addView(label, LayoutParamsFactory.createFrameParamsFrom(layout.labelParams));
        }
        if (switchView != null) {
            switchView.applyOrientation(orientation);
            addView(switchView, LayoutParamsFactory.createFrameParamsFrom(layout.switchParams));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The toggle's on-screen bounds are checked, so presses on the label do not flip it.
        if (isTouchInside(switchView, event)) {
            switch(event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // The toggle flips on the press itself, so one tap gives exactly one change; up
                // and move events change nothing.
                switchView.toggle();
                if (listener != null) {
                    listener.onSwitchChanged(switchView.getState());
                }
                break;
            case MotionEvent.ACTION_UP:
                // do nothing
                break;
            case MotionEvent.ACTION_MOVE:
                // do nothing
                break;
            }
        }

        // 必ずタッチイベントを消化する
        return true;

    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

}
