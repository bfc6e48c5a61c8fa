package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.EditListView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * onTouchEvent is overridden below without calling performClick(), which is what this lint check
 * reports.
 */
@SuppressLint("ClickableViewAccessibility")
public class SettingsPresenter {

    /**
     * Starts at -1, which no list position can equal.
     */
    private int currentIndex = -1;
    private ArrayList<SettingsItem> items = null;
    SettingsInfo callback = null;
    private ArrayList<SettingsItem> activeCategories = null;
    private ArrayList<SettingsItem> hiddenEntries = null;
    private ArrayList<SettingsItem> favoriteItems = null;
    private ArrayList<SettingsItem> bottomItems = null;
    NameListener textListener = null;
    ActionCallback actionListener = null;
    private AnimationSet inAnimation = null;
    private AnimationSet outAnimation = null;
    private AnimationSet backInAnimation = null;
    private AnimationSet backOutAnimation = null;
    private LayoutConfig layoutHost = null;
    private LayoutSpecs adapter2 = null;
    SettingsItemBase listView = null;
    private SettingsAdapter adapter = null;
    private SettingsItem selectedItem = null;
    private ControlBar controlBar = null;
    private AnalysisSwitch analysisSwitch = null;
    private AutoResizeButton resizeButton = null;
    private PendingPanel pendingView = null;
    private Bitmap[] iconBitmaps = null;
    /**
     * Fully opaque, since the alpha component is 255.
     */
    private static final int highlightColor = Color.argb(255, 55, 214, 254);

    // 静的なレイアウト仕様
    private static final class LayoutSpecs extends ScaledLayout {
        /**
         * Every field stays null until a layout method assigns it. The portrait methods assign
         * nothing, so in those configurations every field is still null.
         */
        public ScaledLayoutParams background = null;
        public ScaledLayoutParams header = null;
        public ScaledLayoutParams footer = null;
        public ScaledLayoutParams titleBar = null;

        public ScaledLayoutParams backButton = null;
        public ScaledLayoutParams nextButton = null;
        public ScaledLayoutParams titleText = null;
        public ScaledLayoutParams iconButton = null;
        public ScaledLayoutParams rightButton = null;
        public ScaledLayoutParams subtitleText = null;
        public ScaledLayoutParams actionButton = null;

        public ScaledLayoutParams placeholder = null;

        public ScaledLayoutParams contentPanel = null;
        public ScaledLayoutParams topPanel = null;
        public ScaledLayoutParams middlePanel = null;
        public ScaledLayoutParams detailPanel = null;
        public ScaledLayoutParams bodyPanel = null;
        public ScaledLayoutParams bottomBar = null;

        public ScaledLayoutParams bodyRegion = null;
        public ScaledLayoutParams lowerRegion = null;
        public ScaledLayoutParams innerPanel = null;

        public ScaledLayoutParams rowA = null;
        public ScaledLayoutParams rowB = null;
        public ScaledLayoutParams rowC = null;

        public ScaledLayoutParams leftLabel = null;
        public ScaledLayoutParams wideLabel = null;
        public ScaledLayoutParams narrowLabel = null;
        public ScaledLayoutParams centerLabel = null;
        public ScaledLayoutParams labelRegion = null;

        public ScaledLayoutParams valueSlot = null;
        public ScaledLayoutParams arrowButton = null;
        public ScaledLayoutParams arrowIcon = null;
        public ScaledLayoutParams dropdown = null;

        public ScaledLayoutParams fullBar = null;
        public ScaledLayoutParams smallIcon = null;

        public ScaledLayoutParams dot = null;
        public ScaledLayoutParams tick = null;

        public ScaledLayoutParams sideButton = null;
        public ScaledLayoutParams closeButton = null;

        /**
         * The "= null" field initializers run after super(scale) returns, so anything assigned
         * during the super constructor would be reset. Calling layoutAll() here, after them, is
         * what keeps the assigned values.
         */
        public LayoutSpecs(LayoutConfig scale) {
            super(scale);
            layoutAll();
        }

        @Override
        protected void layoutLandscapeNormal() {
            {
                background = boundsFactory.create(0, 0, 1136, 504);
                header = boundsFactory.create(0, 0, 1136, 96);
                footer = rectFactory.create(0, 0, 1136, 88);
                titleBar = rectFactory.create(0, 0, 1136, 176);
                backButton = rectFactory.create(10, 14, 100, 58);
                nextButton = rectFactory.create(996, 14, 119, 58);
                // The title ends exactly where nextButton starts: 120 + 876 = 996.
                titleText = rectFactory.create(120, 19, 876, 48);
                iconButton = rectFactory.create(28, 14, 63, 58);
                rightButton = rectFactory.create(996, 14, 119, 58);
                subtitleText = rectFactory.create(120, 109, 876, 48);
                actionButton = rectFactory.create(996, 104, 119, 58);
                placeholder = rectFactory.create(0, 0, 0, 0);
                topPanel = rectFactory.create(0, 0, 1136, 290);
                middlePanel = rectFactory.create(0, 50, 1136, 122);
                contentPanel = rectFactory.create(18, 10, 1100, 184);
                detailPanel = rectFactory.create(18, 30, 1100, 92);
                bodyPanel = rectFactory.create(0, 0, 1136, 416);
                bottomBar = rectFactory.create(0, 0, 1136, 122);
                bodyRegion = rectFactory.create(0, 0, 1136, 325);
                lowerRegion = rectFactory.create(0, 15, 1136, 107);
                innerPanel = rectFactory.create(18, 15, 1100, 92);
                // Rows are inset 18 on each side: 18 + 1100 + 18 = 1136.
                rowA = rectFactory.create(18, 0, 1100, 90);
                rowB = rectFactory.create(18, 0, 1100, 88);
                rowC = rectFactory.create(18, 0, 1100, 90);
                closeButton = rectFactory.create(30, 0, 88, 88);
                leftLabel = rectFactory.create(36, 0, 888, 88);
                wideLabel = rectFactory.create(36, 0, 976, 88);
                narrowLabel = rectFactory.create(36, 0, 856, 88);
                centerLabel = rectFactory.create(125, 0, 786, 88);
                labelRegion = rectFactory.create(36, 0, 786, 88);
                // valueSlot ends at 833 + 220 = 1053, just left of arrowButton at 1056. arrowIcon
                // at 1074 sits 18 into the 46-wide arrowButton.
                valueSlot = rectFactory.create(833, 0, 220, 88);
                arrowButton = rectFactory.create(1056, 0, 46, 88);
                arrowIcon = rectFactory.create(1074, 0, 24, 88);
                dropdown = rectFactory.create(933, 10, 170, 69);
                fullBar = rectFactory.create(0, 0, 1136, 88);
                smallIcon = rectFactory.create(0, 0, 119, 66);
                dot = rectFactory.create(0, 0, 62, 62);
                tick = rectFactory.create(10, 0, 38, 32);
                // Flush with the right edge: 1136 - 88 = 1048.
                sideButton = rectFactory.create(1048, 0, 88, 88);
            }
        }

        @Override
        protected void layoutLandscapeAlt() {
            {
                background = boundsFactory.create(0, 0, 960, 504);
                header = boundsFactory.create(0, 0, 960, 96);
                footer = rectFactory.create(0, 0, 960, 88);
                titleBar = rectFactory.create(0, 0, 960, 176);
                backButton = rectFactory.create(10, 14, 100, 58);
                nextButton = rectFactory.create(820, 14, 119, 58);
                titleText = rectFactory.create(120, 19, 700, 48);
                iconButton = rectFactory.create(28, 14, 63, 58);
                rightButton = rectFactory.create(830, 14, 119, 58);
                subtitleText = rectFactory.create(120, 109, 700, 48);
                actionButton = rectFactory.create(830, 104, 119, 58);
                placeholder = rectFactory.create(0, 0, 0, 0);
                topPanel = rectFactory.create(0, 0, 960, 290);
                middlePanel = rectFactory.create(0, 50, 960, 122);
                contentPanel = rectFactory.create(18, 10, 924, 184);
                detailPanel = rectFactory.create(18, 30, 924, 92);
                bodyPanel = rectFactory.create(0, 0, 960, 416);
                bottomBar = rectFactory.create(0, 0, 960, 122);
                bodyRegion = rectFactory.create(0, 0, 960, 325);
                lowerRegion = rectFactory.create(0, 15, 960, 107);
                innerPanel = rectFactory.create(18, 15, 924, 92);
                rowA = rectFactory.create(18, 0, 924, 90);
                rowB = rectFactory.create(18, 0, 924, 88);
                rowC = rectFactory.create(18, 0, 924, 90);
                closeButton = rectFactory.create(30, 0, 88, 88);
                leftLabel = rectFactory.create(36, 0, 888, 88);
                wideLabel = rectFactory.create(36, 0, 800, 88);
                narrowLabel = rectFactory.create(36, 0, 680, 88);
                centerLabel = rectFactory.create(125, 0, 610, 88);
                labelRegion = rectFactory.create(36, 0, 610, 88);
                valueSlot = rectFactory.create(657, 0, 220, 88);
                arrowButton = rectFactory.create(880, 0, 46, 88);
                arrowIcon = rectFactory.create(898, 0, 24, 88);
                dropdown = rectFactory.create(757, 10, 170, 69);
                fullBar = rectFactory.create(0, 0, 960, 88);
                smallIcon = rectFactory.create(0, 0, 119, 66);
                dot = rectFactory.create(0, 0, 62, 62);
                tick = rectFactory.create(10, 0, 38, 32);
                sideButton = rectFactory.create(872, 0, 88, 88);
            }
        }

        /**
         * The empty portrait layouts leave every field null.
         */
        @Override
        protected void layoutPortraitNormal() {
        }

        @Override
        protected void layoutPortraitAlt() {
        }

        @Override
        protected void layoutPortraitWide() {
        }

        @Override
        protected void layoutPortraitWideAlt() {
        }

        /**
         * Layout 640 wide. The background is 1000 tall here and 824 in layoutLandscapeWideAlt.
         * bodyPanel is 862 here and 686 there, so both are 176 shorter in the alternative, which
         * equals the titleBar height.
         */
        @Override
        protected void layoutLandscapeWide() {
            {
                background = boundsFactory.create(0, 0, 640, 1000);
                header = boundsFactory.create(0, 0, 640, 96);
                footer = rectFactory.create(0, 0, 640, 88);
                titleBar = rectFactory.create(0, 0, 640, 176);
                backButton = rectFactory.create(10, 14, 100, 58);
                nextButton = rectFactory.create(500, 14, 119, 58);
                titleText = rectFactory.create(120, 19, 420, 48);
                iconButton = rectFactory.create(28, 14, 63, 58);
                rightButton = rectFactory.create(510, 14, 119, 58);
                subtitleText = rectFactory.create(120, 109, 420, 48);
                actionButton = rectFactory.create(510, 104, 119, 58);
                // Zero-sized, but offset 50 down in both wide layouts, whereas the other landscape
                // layouts use y = 0.
                placeholder = rectFactory.create(0, 50, 0, 0);
                contentPanel = rectFactory.create(18, 10, 604, 184);
                topPanel = rectFactory.create(0, 0, 640, 555);
                middlePanel = rectFactory.create(0, 0, 640, 122);
                detailPanel = rectFactory.create(18, 30, 604, 92);
                bodyPanel = rectFactory.create(0, 0, 640, 862);
                bottomBar = rectFactory.create(0, 0, 640, 122);
                bodyRegion = rectFactory.create(0, 0, 640, 325);
                lowerRegion = rectFactory.create(0, 15, 640, 107);
                innerPanel = rectFactory.create(18, 15, 604, 92);
                rowA = rectFactory.create(18, 0, 604, 90);
                rowB = rectFactory.create(18, 0, 604, 88);
                rowC = rectFactory.create(18, 0, 604, 90);
                closeButton = rectFactory.create(30, 0, 88, 88);
                leftLabel = rectFactory.create(36, 0, 568, 88);
                wideLabel = rectFactory.create(36, 0, 480, 88);
                narrowLabel = rectFactory.create(36, 0, 360, 88);
                centerLabel = rectFactory.create(125, 0, 290, 88);
                labelRegion = rectFactory.create(36, 0, 290, 88);
                valueSlot = rectFactory.create(337, 0, 220, 88);
                arrowButton = rectFactory.create(560, 0, 46, 88);
                arrowIcon = rectFactory.create(578, 0, 24, 88);
                dropdown = rectFactory.create(437, 10, 170, 69);
                fullBar = rectFactory.create(0, 0, 640, 88);
                smallIcon = rectFactory.create(0, 0, 119, 66);
                dot = rectFactory.create(0, 0, 62, 62);
                tick = rectFactory.create(10, 0, 38, 32);
                sideButton = rectFactory.create(552, 0, 88, 88);
            }
        }

        @Override
        protected void layoutLandscapeWideAlt() {
            {
                background = boundsFactory.create(0, 0, 640, 824);
                header = boundsFactory.create(0, 0, 640, 96);
                footer = rectFactory.create(0, 0, 640, 88);
                titleBar = rectFactory.create(0, 0, 640, 176);
                backButton = rectFactory.create(10, 14, 100, 58);
                nextButton = rectFactory.create(500, 14, 119, 58);
                titleText = rectFactory.create(120, 19, 420, 48);
                iconButton = rectFactory.create(28, 14, 63, 58);
                rightButton = rectFactory.create(510, 14, 119, 58);
                subtitleText = rectFactory.create(120, 109, 420, 48);
                actionButton = rectFactory.create(510, 104, 119, 58);
                placeholder = rectFactory.create(0, 50, 0, 0);
                contentPanel = rectFactory.create(18, 10, 604, 184);
                topPanel = rectFactory.create(0, 0, 640, 555);
                middlePanel = rectFactory.create(0, 0, 640, 122);
                detailPanel = rectFactory.create(18, 30, 604, 92);
                bodyPanel = rectFactory.create(0, 0, 640, 686);
                bottomBar = rectFactory.create(0, 0, 640, 122);
                bodyRegion = rectFactory.create(0, 0, 640, 325);
                lowerRegion = rectFactory.create(0, 15, 640, 107);
                innerPanel = rectFactory.create(18, 15, 604, 92);
                rowA = rectFactory.create(18, 0, 604, 90);
                rowB = rectFactory.create(18, 0, 604, 88);
                rowC = rectFactory.create(18, 0, 604, 90);
                closeButton = rectFactory.create(30, 0, 88, 88);
                leftLabel = rectFactory.create(36, 0, 568, 88);
                wideLabel = rectFactory.create(36, 0, 480, 88);
                narrowLabel = rectFactory.create(36, 0, 360, 88);
                centerLabel = rectFactory.create(125, 0, 290, 88);
                labelRegion = rectFactory.create(36, 0, 290, 88);
                valueSlot = rectFactory.create(337, 0, 220, 88);
                arrowButton = rectFactory.create(560, 0, 46, 88);
                arrowIcon = rectFactory.create(578, 0, 24, 88);
                dropdown = rectFactory.create(437, 10, 170, 69);
                fullBar = rectFactory.create(0, 0, 640, 88);
                smallIcon = rectFactory.create(0, 0, 119, 66);
                dot = rectFactory.create(0, 0, 62, 62);
                tick = rectFactory.create(10, 0, 38, 32);
                sideButton = rectFactory.create(552, 0, 88, 88);
            }
        }
    }

    /**
     * Inner (non-static) class because it reads the presenter's layoutHost, overlay controls,
     * adapter and selection. It can only be created through a presenter instance.
     */
    public class SettingsItemBase extends EditListView {

        /**
         * The child that accepted ACTION_DOWN. It receives the rest of that gesture directly until
         * it is cleared.
         */
        private View touchTarget = null;

        public SettingsItemBase(Context c) {
            super(c);
        }

        /**
         * Applies the scale for i first, so layoutHost must already be set when this is called.
         */
        @SuppressLint("Recycle")
        public void cancelChildTouch(int i) {
            super.setScale(i, SettingsPresenter.this.layoutHost.getScaleRatio(i));
            // Send a cancel event to the child that is still tracking a gesture
            if (this.touchTarget != null) {
                // Action 3 is ACTION_CANCEL. The -1 coordinates are outside any view, so the child
                // only ends its gesture tracking.
                MotionEvent e = MotionEvent.obtain(0L, 0L, 3, -1.0F, -1.0F, 0);
                this.touchTarget.onTouchEvent(e);
                // Cleared so the next event goes through normal hit testing.
                this.touchTarget = null;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Action codes used below: 0 is ACTION_DOWN and 2 is ACTION_MOVE.
            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int[] childLocation = { 0, 0 };
            int[] selfLocation = { 0, 0 };
            // This list's screen position is needed to turn its local touch point into a child's
            // local point.
            getLocationOnScreen(selfLocation);
            // A child that accepted the down event keeps receiving the gesture
            if (this.touchTarget != null) {
                int[] targetLocation = { 0, 0 };
                this.touchTarget.getLocationOnScreen(targetLocation);
                // Translation through screen coordinates. For example, with the list at screen x
                // 100, the child at 340 and a touch at local x 260, the child sees 260 + 100 - 340
                // = 20.
                int adjX = x + selfLocation[0] - targetLocation[0];
                int adjY = y + selfLocation[1] - targetLocation[1];
                ev.setLocation(adjX, adjY);
                if (this.touchTarget.onTouchEvent(ev)) {
                    // Any action other than MOVE (UP, CANCEL, and so on) ends the capture. The
                    // event is then reported as not handled here.
                    if (action != 2) {
                        this.touchTarget = null;
                        return false;
                    }
                    return true;
                }
                // When the captured child declines an event, the capture is dropped and the event
                // is not passed to the list either.
                this.touchTarget = null;
                return false;
            }
            // Only a down event can choose a new target. All other events go to the list as usual.
            if (action != 0) {
                return super.onTouchEvent(ev);
            }
            int index = this.positionAt(x, y);
            View view = getVisibleChild(index);
            // No row is visible at this point, so the list handles the touch itself.
            if (view == null) {
                return super.onTouchEvent(ev);
            }
            // Rows whose view carries no ItemViewHolder tag are tested against the presenter-level
            // controls instead of row controls.
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder == null) {
                // The controls are tried in this order: resizeButton, pendingView, controlBar,
                // analysisSwitch. The first hit wins. If a hit control declines the down, false is
                // returned and the list never sees that down.
                AutoResizeButton resizeButton = SettingsPresenter.this.resizeButton;
                if (resizeButton != null) {
                    resizeButton.getLocationOnScreen(childLocation);
                    // hitTest receives both screen positions plus the list-local point, so all
                    // three must come from the same moment.
                    boolean hit = SettingsPresenter.this.hitTest(selfLocation, childLocation, x, y, resizeButton);
                    if (hit) {
                        int adjX = x + selfLocation[0] - childLocation[0];
                        int adjY = y + selfLocation[1] - childLocation[1];
                        ev.setLocation(adjX, adjY);
                        if (resizeButton.onTouchEvent(ev)) {
                            this.touchTarget = resizeButton;
                            return true;
                        }
                        return false;
                    }
                }
                PendingPanel pendingView = SettingsPresenter.this.pendingView;
                if (pendingView != null) {
                    pendingView.getLocationOnScreen(childLocation);
                    boolean hit = SettingsPresenter.this.hitTest(selfLocation, childLocation, x, y, pendingView);
                    if (hit) {
                        int adjX = x + selfLocation[0] - childLocation[0];
                        int adjY = y + selfLocation[1] - childLocation[1];
                        ev.setLocation(adjX, adjY);
                        if (pendingView.onTouchEvent(ev)) {
                            this.touchTarget = pendingView;
                            return true;
                        }
                        return false;
                    }
                }
                ControlBar controlBar = SettingsPresenter.this.controlBar;
                if (controlBar != null) {
                    controlBar.getLocationOnScreen(childLocation);
                    boolean hit = SettingsPresenter.this.hitTest(selfLocation, childLocation, x, y, controlBar);
                    if (hit) {
                        int adjX = x + selfLocation[0] - childLocation[0];
                        int adjY = y + selfLocation[1] - childLocation[1];
                        ev.setLocation(adjX, adjY);
                        if (controlBar.onTouchEvent(ev)) {
                            this.touchTarget = controlBar;
                            return true;
                        }
                        return false;
                    }
                }
                AnalysisSwitch analysisSwitch = SettingsPresenter.this.analysisSwitch;
                if (analysisSwitch != null) {
                    analysisSwitch.getLocationOnScreen(childLocation);
                    boolean hit = SettingsPresenter.this.hitTest(selfLocation, childLocation, x, y, analysisSwitch);
                    if (hit) {
                        int adjX = x + selfLocation[0] - childLocation[0];
                        int adjY = y + selfLocation[1] - childLocation[1];
                        ev.setLocation(adjX, adjY);
                        if (analysisSwitch.onTouchEvent(ev)) {
                            this.touchTarget = analysisSwitch;
                            return true;
                        }
                        return false;
                    }
                }
                return super.onTouchEvent(ev);
            }
            // Row controls are tried in this order: actionButton, helper, then the badge2 drag
            // handle.
            if (holder.actionButton != null) {
                holder.actionButton.getLocationOnScreen(childLocation);
                boolean hit = SettingsPresenter.this.hitTest(selfLocation, childLocation, x, y, holder.actionButton);
                if (hit) {
                    int adjX = x + selfLocation[0] - childLocation[0];
                    int adjY = y + selfLocation[1] - childLocation[1];
                    ev.setLocation(adjX, adjY);
                    if (holder.actionButton.onTouchEvent(ev)) {
                        this.touchTarget = holder.actionButton;
                        return true;
                    }
                    return false;
                }
            }
            if (holder.helper != null) {
                holder.helper.getLocationOnScreen(childLocation);
                boolean hit = SettingsPresenter.this.hitTest(selfLocation, childLocation, x, y, holder.helper);
                if (hit) {
                    int adjX = x + selfLocation[0] - childLocation[0];
                    int adjY = y + selfLocation[1] - childLocation[1];
                    ev.setLocation(adjX, adjY);
                    if (holder.helper.onTouchEvent(ev)) {
                        // The row is refreshed before capture, so it reflects the helper's new
                        // state while the gesture continues.
                        SettingsPresenter.this.updateItemView(index);
                        this.touchTarget = holder.helper;
                        return true;
                    }
                    return false;
                }
            }
            // Touching the handle starts dragging the row while in edit mode
            if (holder.badge2 != null) {
                holder.badge2.getLocationOnScreen(childLocation);
                boolean hit = SettingsPresenter.this.hitTest(selfLocation, childLocation, x, y, holder.badge2);
                // Outside edit mode a touch on badge2 does nothing special and falls through to
                // the list.
                if (hit && SettingsPresenter.this.listView.isEditMode()) {
                    // Selection is reset to this row alone before dragging, so the drag starts
                    // from a single selected item.
                    SettingsPresenter.this.selectedItem = null;
                    if (SettingsPresenter.this.adapter != null) {
                        SettingsPresenter.this.adapter.clearSelection(index);
                        SettingsPresenter.this.adapter.selectItem(index);
                    }
                    OnDragListener listener = this.dragListener;
                    if (listener != null) {
                        // Any drag the listener still considers active is ended before the new one
                        // starts.
                        listener.onDragEnd();
                    }
                    this.startDrag(x, y, index);
                }
            }
            // Unlike the other controls, the drag-handle path still passes the down to the list
            // after startDrag.
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Stored as the tag of a row view. Any field may be null, and touch handling checks
     * actionButton, helper and badge2 before use.
     */
    public static class ItemViewHolder {
        public FrameLayout container = null;
        public View divider = null;
        public FrameLayout frame = null;
        public LinearLayout row = null;
        public ImageView icon = null;
        public AutoResizeTextView label = null;
        public AutoResizeTextView lowerImage = null;
        public ImageView arrow = null;
        public ImageView arrowMark = null;
        public ImageView badge = null;
        public SwitchToggle button = null;
        public AutoResizeButton actionButton = null;
        public ToggleImageView helper = null;
        public ImageView badge2 = null;
        public ImageView addIcon = null;
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface SettingsStore {
        int getGravity(int from);

        int getValue(int from, boolean state);

        SettingsInfo getSettings();

        void setTitle(String value);

        boolean canMove(int value, int from);

        boolean toggleFlag(boolean state);

        boolean combineFlags(boolean a, boolean b);

        int[] mapIds(int[] ids);

        int getLeft(int from);

        void refresh();

        boolean isInRange(int value, int from);

        boolean setSelected(boolean state);

        boolean applyFlags(boolean a, boolean b);

        int getRight(int from);

        void reset();

        boolean setPressed(boolean state);

        int getTop(int from);

        String getName();

        boolean setChecked(boolean state);

        int getBottom(int from);

        SettingsInfo getDefaults();

        boolean applyFlag(boolean state);

        int getCount(int from);

        boolean setEnabledState(boolean state);

        int getWidth(int from);

        boolean setExpanded(boolean state);

        int getHeight(int from);

        boolean setVisible(boolean state);

        int getIndexOf(int from);

        boolean setLocked(boolean state);

        int getMaxValue(int from);

        boolean setHidden(boolean state);

        int getPadding(int from);

        boolean setHighlighted(boolean state);

        int getMargin(int from);

        boolean setFocusable(boolean state);

        int getSpacing(int from);

        boolean setActive(boolean state);

        int getSlot(int from);

        int getMinValue(int from);

        int getOffset(int from);

        int getRowHeight(int from);

        int getX(int from);

        int getY(int from);

        int getPosition(int from);

        int getColumnCount(int from);
    }

    public interface NameListener {
        void onSelected(String name);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
