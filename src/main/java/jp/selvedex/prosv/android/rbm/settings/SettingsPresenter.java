package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

@SuppressLint({"ClickableViewAccessibility"})
public class SettingsPresenter {
    // Fully opaque, since the alpha is 255.
    private static final int highlightColor = Color.argb(255, 55, 214, 254);
    // -1 marks the field as not yet set. The constructor overwrites it with the given type.
    private int listType = -1;
    int currentId = -1;
    private int pendingScrollPos = -1;
    private ArrayList<SettingsItem> items = null;
    SettingsState callback = null;
    private ArrayList<SettingsItem> activeCategories = null;
    private ArrayList<SettingsItem> hiddenEntries = null;
    private ArrayList<SettingsItem> favoriteItems = null;
    private ArrayList<SettingsItem> bottomItems = null;
    private ArrayList<ColorEntry> colorItems = null;
    private DismissListener dismissListener = null;
    SettingsStore callback2 = null;
    SettingsPresenter.NameListener textListener = null;
    SettingsPresenter.ActionCallback actionListener = null;
    private AnimationSet primaryInAnim = null;
    private AnimationSet hideAnimation = null;
    private AnimationSet fadeInAnim = null;
    private AnimationSet animations = null;
    private LayoutConfig layoutHost = null;
    private SettingsPresenter.LayoutSpecs adapter2 = null;
    android.support.v4.app.FragmentActivity activity = null;
    private View rootView = null;
    private LinearLayout container = null;
    private MultiTouchView headerView = null;
    private FrameLayout switcherFrame = null;
    private ViewSwitcher viewSwitcher = null;
    private LinearLayout bodyLayout = null;
    private FrameLayout barFrame = null;
    private AutoResizeButton backButton = null;
    private AutoResizeTextView centerButton = null;
    private AutoResizeButton addButton = null;
    private AutoResizeButton editButton = null;
    private AutoResizeButton defaultButton = null;
    private AutoResizeTextView extraButton = null;
    SettingsItemBase listView = null;
    private SettingsListAdapter adapter = null;
    private SettingsItem selectedItem = null;
    private LinearLayout bottomBar = null;
    private AutoResizeTextView descriptionView = null;
    private DbPathEditView controlBar = null;
    private SwitchButton analysisSwitch = null;
    private LinearLayout footerExtraLayout = null;
    private AutoResizeButton footerButton = null;
    private CdjPlayerDragLayout pendingView = null;
    private LinearLayout bottomLayout = null;
    AutoResizeButton closeButton = null;
    AbstractPlayerView menu = null;
    private LinkPlayerStatus linkHandler = null;
    private HelpToolBar coverView = null;
    private Bitmap[] bitmaps = null;
    private Bitmap bitmapA = null;
    private Bitmap[] addIcons = null;
    private Bitmap accentBitmap = null;
    private Bitmap badgeBitmap = null;
    private Bitmap[] colorSwatches = null;

    // currentId starts equal to listType. The container must exist before the animations and tool
    // bar are built, and the first layout pass uses the current screen orientation.
    public SettingsPresenter(android.support.v4.app.FragmentActivity activity2, View view, SettingsState callback3, int type, LayoutConfig info) {
        this.activity = activity2;
        this.rootView = view;
        this.listType = type;
        this.callback = callback3;
        this.layoutHost = info;
        this.currentId = this.listType;
        this.container = new LinearLayout(this.activity);
        // -16777216 is 0xFF000000, opaque black. Orientation 1 is LinearLayout.VERTICAL.
        this.container.setBackgroundColor(-16777216);
        this.container.setOrientation(1);
        createAnimations();
        createToolBar();
        relayout(ViewUtils.getOrientation(this.activity.getResources()));
    }

    // Reads every row from the sort data stream until the fetch call returns nonzero, then hands
    // the collected rows to setSortedItems. The one-element arrays are output parameters and are
    // created fresh for each row.
    private void loadSortedEntries() {
        SparseArray<SettingsItem> sorted = new SparseArray<>();
        DbServerIo.DevOpenSortDataStream();
        while (true) {
            int[] settId = {0};
            String[] name = {null};
            int[] order = {0};
            int[] enabled = {0};
            if (DbServerIo.DevFetchNextSortRow(settId, name, order, enabled) == 0) {
                SettingsItem settItem = new SettingsItem(settId[0], name[0], order[0], enabled[0]);
                // Only rows whose order value is a known setting code are kept. They are keyed by
                // settId, so a later row with the same id replaces the earlier one.
                if (SettingsConstants.isKnownSettingCode(settItem.order)) {
                    sorted.put(Integer.valueOf(settId[0]), settItem);
                }
            } else {
                setSortedItems(sorted);
                return;
            }
        }
    }

    // Each on* handler does nothing when callback2 is null. Otherwise it writes one value from the
    // store into callback, refreshes, and then scrolls back to the touched row.
    private void onItemSelected(int index) {
        SettingsStore store = this.callback2;
        if (store != null) {
            this.callback.displaySettings.setCount(store.getCount(index));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    // Splits the sort rows into enabled entries (activeCategories) and disabled entries
    // (hiddenEntries). Both lists are rebuilt from scratch on every call. A stream with no rows
    // leaves both lists empty.
    private void loadFilteredEntries() {
        this.activeCategories = new ArrayList<>();
        this.hiddenEntries = new ArrayList<>();
        DbServerIo.DevOpenSortDataStream();
        while (true) {
            int[] settId = {0};
            String[] name = {null};
            int[] order = {0};
            int[] enabled = {0};
            if (DbServerIo.DevFetchNextSortRow(settId, name, order, enabled) != 0) {
                break;
            }
            SettingsItem settItem = new SettingsItem(settId[0], name[0], order[0], enabled[0]);
            if (!settItem.isEnabled()) {
                this.hiddenEntries.add(settItem);
            } else {
                this.activeCategories.add(settItem);
            }
        }
        // Hidden entries whose code is in the P list are moved to the end of the active list.
        if (this.hiddenEntries != null && this.hiddenEntries.size() > 0) {
            ArrayList<SettingsItem> addItem = new ArrayList<>();
            for (int i = 0; i < this.hiddenEntries.size(); i++) {
                SettingsItem object = this.hiddenEntries.get(i);
                if (isInPList(object.order)) {
                    // activeCategories does not grow until after this loop, so each moved entry's
                    // value is the active count plus its position in hiddenEntries. With 4 active
                    // entries and qualifying hidden entries at positions 0 and 2, the values are 4
                    // and 6, not 4 and 5.
                    object.value = this.activeCategories.size() + i;
                    addItem.add(object);
                }
            }
            if (addItem.size() > 0) {
                // The moved entries are collected first and removed afterwards. Removing them
                // while looping over hiddenEntries would shift the indices used by get(i).
                this.hiddenEntries.removeAll(addItem);
                this.activeCategories.addAll(addItem);
            }
        }
        // Both sorts run after the moved entries have been appended, so those entries take part in
        // the ordering.
        sortFirstItems();
        sortThirdItems();
    }

    private void onPrevSelected(int index) {
        if (this.callback2 != null) {
            // The first test is redundant. Index 1 selects mode 3, and every other index,
            // including negatives, selects mode 1.
            int mode = (index != 0 && index == 1) ? 3 : 1;
            this.callback.extraSettings.setMaxValue(this.callback2.getMaxValue(mode));
            refreshCurrent();
            refreshAndScrollTo(index);
        }
    }

    // Id 115 matches both here and in layoutMiddleHeader, so that screen gets a top footer button
    // and a middle description.
    private void layoutTopHeader() {
        int i = this.currentId;
        if (i == 0 || i == 1 || i == 110 || i == 111 || i == 113 || i == 115) {
            if (this.footerExtraLayout != null && this.footerButton != null) {
                this.footerExtraLayout.removeAllViews();
                this.footerButton.setScaledTextSize(25.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
                LinearLayout.LayoutParams detailParams = LayoutParamsFactory.createLinearParamsWeighted(this.adapter2.detailPanel, 17);
                // The bottom margin mirrors the top margin so the spacing above and below is even.
                // The left margin is cleared so the button sits flush.
                detailParams.bottomMargin = detailParams.topMargin;
                detailParams.leftMargin = 0;
                this.footerExtraLayout.addView(this.footerButton, detailParams);
            }
        } else if (i == 109 && this.footerExtraLayout != null && this.pendingView != null) {
            this.footerExtraLayout.removeAllViews();
            LinearLayout.LayoutParams detailParams2 = LayoutParamsFactory.createLinearParamsDefault(this.adapter2.bodyPanel);
            detailParams2.bottomMargin = detailParams2.topMargin;
            this.footerExtraLayout.addView(this.pendingView, detailParams2);
        }
    }

    private void onNextSelected(int index) {
        if (this.callback2 != null) {
            // Index 1 selects mode 2, and every other index selects mode 1.
            int mode = (index != 0 && index == 1) ? 2 : 1;
            this.callback.extraSettings.setRowHeight(this.callback2.getRowHeight(mode));
            refreshCurrent();
            refreshAndScrollTo(index);
        }
    }

    // Each branch clears bottomBar before adding its single view. Switching ids therefore swaps
    // the content instead of appending to it.
    private void layoutMiddleHeader() {
        int i = this.currentId;
        if (i == 102 || i == 112 || i == 114 || i == 115) {
            if (this.bottomBar != null && this.descriptionView != null) {
                this.bottomBar.removeAllViews();
                this.descriptionView.setScaledTextSize(25.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
                LinearLayout.LayoutParams contentParams = LayoutParamsFactory.createLinearParamsDefault(this.adapter2.contentPanel);
                contentParams.bottomMargin = contentParams.topMargin;
                this.bottomBar.addView(this.descriptionView, contentParams);
            }
        } else if (i == 113) {
            if (this.bottomBar != null && this.controlBar != null) {
                this.bottomBar.removeAllViews();
                LinearLayout.LayoutParams topParams = LayoutParamsFactory.createLinearParamsDefault(this.adapter2.topPanel);
                topParams.bottomMargin = topParams.topMargin;
                this.bottomBar.addView(this.controlBar, topParams);
            }
        } else if (i == 100 && this.bottomBar != null && this.analysisSwitch != null) {
            this.bottomBar.removeAllViews();
            this.bottomBar.addView(this.analysisSwitch, LayoutParamsFactory.createLinearParamsDefault(this.adapter2.middlePanel));
        }
    }

    private void onSelectAll(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setPosition(this.callback2.getPosition(index));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    private void layoutBody() {
        // The arguments -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height. A weight of 1
        // lets the list take the space the bars leave free.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.weight = 1.0f;
        int i = this.currentId;
        // The top margin is dropped only for the compact-bar and tall-bar screens (105, 106, 200,
        // 201).
        lp.topMargin = (i == 105 || i == 106 || i == 200 || i == 201) ? 0 : this.adapter2.placeholder.y;
        this.bodyLayout.addView(this.listView, lp);
    }

    private void refreshListAt(int panelType) {
        toggleCategory2(panelType);
    }

    private void layoutSwitcherFrame() {
        if (this.container != null && this.switcherFrame != null && this.coverView != null) {
            this.container.removeAllViews();
            // The switcher frame is placed from the background rectangle with its x and y as
            // margins. The cover view below it only takes the header's x offset.
            LinearLayout.LayoutParams coverptrs = new LinearLayout.LayoutParams(this.adapter2.background.width, this.adapter2.background.height);
            coverptrs.setMargins(this.adapter2.background.x, this.adapter2.background.y, 0, 0);
            this.container.addView(this.switcherFrame, coverptrs);
            LinearLayout.LayoutParams viewptrs = new LinearLayout.LayoutParams(this.adapter2.header.width, this.adapter2.header.height);
            viewptrs.setMargins(this.adapter2.header.x, 0, 0, 0);
            this.container.addView(this.coverView, viewptrs);
        }
    }

    private void refreshListFrom(int i) {
        toggleCategory2(i);
    }

    final void layoutBottomBar() {
        // The bottom bar is built only for these listType and currentId pairs. Any other pair
        // leaves bottomLayout untouched.
        if (((this.listType == 2 || this.listType == 3) && this.currentId == 110)
                || (this.listType == 2 && this.currentId == 111)
                || ((this.listType == 8 && this.currentId == 110)
                || ((this.listType == 9 && this.currentId == 110)
                || ((this.listType == 10 || this.listType == 11) && this.currentId == 110)
                || (this.listType == 10 && this.currentId == 111)))) {
            if (this.bodyLayout != null && this.bottomLayout != null && this.closeButton != null && this.menu != null) {
                // A view that still has a parent cannot be added again; addView would throw
                // IllegalStateException. The layout is detached from bodyLayout before it is
                // refilled and re-added.
                if (this.bottomLayout.getParent() != null) {
                    this.bodyLayout.removeView(this.bottomLayout);
                }
                this.bottomLayout.removeAllViews();
                // A visibility of 0 is View.VISIBLE. A visible close button takes the bar, and
                // only otherwise is the player menu shown in its place.
                if (this.closeButton.getVisibility() == 0) {
                    this.closeButton.setScaledTextSize(25.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
                    this.bottomLayout.addView(this.closeButton, LayoutParamsFactory.createLinearParamsDefault(this.adapter2.innerPanel));
                    this.bodyLayout.addView(this.bottomLayout, LayoutParamsFactory.createLinearParamsDefault(this.adapter2.bottomBar));
                    return;
                }
                this.bottomLayout.addView(this.menu, LayoutParamsFactory.createLinearParamsDefault(this.adapter2.bodyRegion));
                this.bodyLayout.addView(this.bottomLayout, LayoutParamsFactory.createLinearParamsDefault(this.adapter2.bodyRegion));
            }
        }
    }

    private void onToggleItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setLeft(this.callback2.getLeft(index));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    // The header view is added after the switcher. A FrameLayout draws later children on top and
    // gives them touches first, so this order keeps the header above the switched content.
    private void layoutSwitcher() {
        if (this.switcherFrame != null) {
            this.switcherFrame.removeAllViews();
            this.switcherFrame.addView(this.viewSwitcher, ViewUtils.createTopGravityParams(-1, -1));
            this.switcherFrame.addView(this.headerView, ViewUtils.createTopGravityParams(-1, -1));
        }
    }

    private void onRemoveItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setTop(this.callback2.getTop(index));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    // The bar is cleared and the header's touch children are removed before any button is
    // re-added. This way repeated relayouts do not stack duplicate views or duplicate touch
    // targets.
    private void layoutButtonBar() {
        this.barFrame.removeAllViews();
        if (this.headerView != null) {
            this.headerView.removeChild(this.backButton);
            this.headerView.removeChild(this.addButton);
            this.headerView.removeChild(this.editButton);
            this.headerView.removeChild(this.defaultButton);
        }
        this.centerButton.setScaledTextSize(35.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
        this.editButton.setScaledTextSize(25.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
        this.defaultButton.setScaledTextSize(25.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
        this.extraButton.setScaledTextSize(35.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
        this.backButton.setScaledTextSize(25.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
        int i = this.currentId;
        // Ids 105 and 106 use the compact bar. Ids 200 and 201 use the tall 640x176 bar with a
        // title, a subtitle and an action button. Ids 1 to 11 place the back button at the
        // nextButton position. Every other id, including 0, uses the standard back button
        // position.
        if (!(i == 105 || i == 106)) {
            if (i == 200 || i == 201) {
                this.barFrame.addView(this.centerButton, LayoutParamsFactory.createFrameParamsFrom(this.adapter2.titleText));
                this.barFrame.addView(this.extraButton, LayoutParamsFactory.createFrameParamsFrom(this.adapter2.subtitleText));
                this.barFrame.addView(this.defaultButton, LayoutParamsFactory.createFrameParamsFrom(this.adapter2.actionButton));
                if (this.headerView != null) {
                    this.headerView.addChild(this.defaultButton);
                }
                this.barFrame.setBackgroundResource(R.drawable.general_bar_640x176);
                this.bodyLayout.addView(this.barFrame, new LinearLayout.LayoutParams(this.adapter2.titleBar.width, this.adapter2.titleBar.height));
            } else if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11) {
                this.barFrame.addView(this.backButton, LayoutParamsFactory.createFrameParamsFrom(this.adapter2.nextButton));
                if (this.headerView != null) {
                    this.headerView.addChild(this.backButton);
                }
                this.barFrame.addView(this.centerButton, LayoutParamsFactory.createFrameParamsFrom(this.adapter2.titleText));
                this.barFrame.setBackgroundResource(R.drawable.general_bar_640x88);
                this.bodyLayout.addView(this.barFrame, new LinearLayout.LayoutParams(this.adapter2.footer.width, this.adapter2.footer.height));
            } else {
                this.barFrame.addView(this.backButton, LayoutParamsFactory.createFrameParamsFrom(this.adapter2.backButton));
                if (this.headerView != null) {
                    this.headerView.addChild(this.backButton);
                }
                this.barFrame.addView(this.centerButton, LayoutParamsFactory.createFrameParamsFrom(this.adapter2.titleText));
                this.barFrame.setBackgroundResource(R.drawable.general_bar_640x88);
                this.bodyLayout.addView(this.barFrame, new LinearLayout.LayoutParams(this.adapter2.footer.width, this.adapter2.footer.height));
            }
        } else {
            layoutCompactBar();
            this.bodyLayout.addView(this.barFrame, new LinearLayout.LayoutParams(this.adapter2.footer.width, this.adapter2.footer.height));
        }
    }

    private void onShowDetail(int index) {
        if (this.callback2 != null) {
            this.callback.audioSettings.setSlot(this.callback2.getSlot(index));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    // Ids 105 and 106 advance to 200 and 201. Any other id is a no-op.
    final void advanceMode() {
        int newType = -1;
        if (this.currentId == 105) {
            newType = 200;
        } else if (this.currentId == 106) {
            newType = 201;
        }
        if (newType != -1) {
            slideInPanel(newType);
        }
    }

    private void onMoveDown(int index) {
        if (this.callback2 != null) {
            // The store is queried with index + 1 while the scroll uses index itself, so row 0
            // reads entry 1. onCopyItem, onSortItem and onFilterItem follow the same offset.
            this.callback.audioSettings.setHeight(this.callback2.getHeight(index + 1));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    // This is the reverse of advanceMode. The list is reset before the panel slides back, and ids
    // other than 200 and 201 are ignored.
    final void retreatMode() {
        int newType = -1;
        if (this.currentId == 200) {
            resetList();
            newType = 105;
        } else if (this.currentId == 201) {
            resetList();
            newType = 106;
        }
        if (newType != -1) {
            slideOutPanel(newType);
        }
    }

    private void onMoveUp(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setX(this.callback2.getX(index));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    // Back is ignored while the list is being dragged. Ids 0 to 11 close the presenter. Ids that
    // map to no parent fall back to listType. An id not listed here does nothing at all.
    final void handleBack() {
        if (this.listView == null || !this.listView.isDragging()) {
            int newId = -1;
            int i = this.currentId;
            if (i != 100) {
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        dismiss();
                        return;
                    default:
                        switch (i) {
                            case 102:
                            case 103:
                            case 104:
                            case 109:
                            case 112:
                            case 113:
                            case 114:
                            case 115:
                                break;
                            case 105:
                            case 106:
                            case 107:
                                resetList();
                                break;
                            case 108:
                                handleOpen();
                                break;
                            case 110:
                                refreshAll();
                                break;
                            case 111:
                                refreshCurrent();
                                break;
                            default:
                                switch (i) {
                                    case 200:
                                    case 201:
                                        retreatMode();
                                        return;
                                    case 202:
                                    case 203:
                                    case 204:
                                    case 205:
                                    case 206:
                                    case 207:
                                    case 208:
                                    case 209:
                                    case 210:
                                    case 211:
                                    case 212:
                                    case 213:
                                    case 217:
                                    case 218:
                                    case 219:
                                    case 220:
                                        refreshAll();
                                        newId = 110;
                                        break;
                                    case 214:
                                    case 215:
                                        refreshCurrent();
                                        newId = 111;
                                        break;
                                    case 216:
                                        // Copies the current db path into the store title before
                                        // returning to screen 113.
                                        if (this.callback2 != null) {
                                            this.callback2.setTitle(this.callback.dbPath);
                                        }
                                        newId = 113;
                                        break;
                                    default:
                                        return;
                                }
                        }
                }
            }
            // Screens without a parent of their own go back to the initial list type.
            if (newId == -1) {
                newId = this.listType;
            }
            slideOutPanel(newId);
        }
    }

    private void onEditItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setColumnCount(this.callback2.getColumnCount(index));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    // Only ids 0, 1, 110, 111 and 113 respond to confirm. All other ids do nothing.
    private void handleConfirm() {
        int i = this.currentId;
        if (i == 0 || i == 1) {
            showPlayerPanel();
        } else if (i == 110) {
            showFilterPanel();
        } else if (i == 111) {
            showSortPanel();
        } else if (i == 113) {
            savePath();
        }
    }

    private void onCopyItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setWidth(this.callback2.getWidth(index + 1));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    private void showSortPanel() {
        if (this.callback2 != null) {
            // When a store is present, callback is replaced by the store's settings object before
            // the rows are populated. Without a store, the existing callback is kept and the rows
            // are still built.
            this.callback = this.callback2.getSettings();
            refreshCurrent();
        }
        populateRowItems(111, SettingsConstants.waveformLabelIds);
        refreshLayout();
    }

    private void onSortItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setGravity(this.callback2.getGravity(index + 1));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    private void showFilterPanel() {
        if (this.callback2 != null) {
            // Same rule as showSortPanel, except callback is replaced by the store's defaults.
            this.callback = this.callback2.getDefaults();
            refreshAll();
        }
        populateValueItems(110, SettingsConstants.settingItemLabelIds);
        refreshLayout();
    }

    private void onFilterItem(int index) {
        if (this.callback2 != null) {
            this.callback.audioSettings.setMinValue(this.callback2.getMinValue(index + 1));
            refreshAll();
            refreshAndScrollTo(index);
        }
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface NameListener {
        void onSelected(String message);
    }

    public interface DismissListener {
        void onDismiss();
    }

    // Holds the child views of one list row. Every field starts null and is filled in when the row
    // is built.
    public static class ItemViewHolder {
        public AutoResizeButton actionButton;
        public ImageView addIcon;
        public ImageView arrow;
        public ImageView arrowMark;
        public ImageView badge;
        public ImageView badge2;
        public FrameLayout container;
        public ItemButtonView button;
        public View divider;
        public ImageView icon;
        public ToggleImageView helper;
        public AutoResizeTextView label;
        public AutoResizeTextView lowerImage;
        public FrameLayout frame;
        public LinearLayout row;

        public ItemViewHolder() {
            this.container = null;
            this.divider = null;
            this.frame = null;
            this.row = null;
            this.icon = null;
            this.label = null;
            this.lowerImage = null;
            this.arrow = null;
            this.arrowMark = null;
            this.badge = null;
            this.button = null;
            this.actionButton = null;
            this.helper = null;
            this.badge2 = null;
            this.addIcon = null;
        }
    }
}
