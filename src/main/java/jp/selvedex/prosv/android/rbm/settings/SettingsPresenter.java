/*
 * Runs a stack of settings screens inside one activity, keyed by the integer currentId.
 * switchScreen builds a page for an id (rows from applyItemSettings, then top bar, list, header,
 * footer and remote player bar) and slides it into a ViewSwitcher. Row taps reach
 * dispatchItemAction, which either opens a child screen or sends a value to the SettingsStore in
 * callback2 and keeps the value it returns in the SettingsState held by callback. Category and
 * sort screens edit activeCategories and hiddenEntries in memory and write them through DbServerIo
 * when left. handleBack walks back up, and dismiss clears the views and restores the earlier
 * content view.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.bitmap.BitmapUtils;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.EditListView;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.PathUtils;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.settings.storage2.DeviceSettings;
import jp.selvedex.prosv.android.rbm.storage.StorageHelper;

@SuppressLint({"ClickableViewAccessibility"})
public class SettingsPresenter {
    // Text colour of the value column (lowerImage) in the rows built by createItemView; the label
    // beside it is white or dark grey depending on whether the row is enabled.
    private static final int highlightColor = Color.argb(255, 55, 214, 254);
    // Screen id given to the constructor. It is the first currentId, the target handleBack falls
    // back to for screens without a parent of their own, and together with currentId it decides
    // whether the remote player bar appears and which view class it uses.
    private int listType = -1;
    // Id of the screen on show, which nearly every switch in this class branches on: 0 to 11 are
    // top lists, 100 to 115 their sub screens, 200 and 201 the add screens for the edit screens,
    // and 202 to 220 single-choice pickers.
    int currentId = -1;
    // Row position saved by dispatchItemAction on each tap. applyPendingScroll scrolls back to it
    // when a screen is re-entered through slideOutPanel and then sets it back to -1.
    private int pendingScrollPos = -1;
    // Rows of the current screen. Each populate or build method replaces the whole list rather
    // than editing it; getItemCount and getItem read it.
    private ArrayList<SettingsItem> items = null;
    // Current setting values. Handlers write into it the values returned by callback2;
    // showFilterPanel, showSortPanel, setInfo and setExtraInfo replace the whole object, and
    // bindView reads it to draw switches, subtitles and check marks.
    SettingsState callback = null;
    // Entries listed on the category (105) and sort (106) screens. Each value is the 1-based
    // position written to the database, and the list is re-sorted by sortFirstItems after loads
    // and moves, so list order and row ids follow the values.
    private ArrayList<SettingsItem> activeCategories = null;
    // Entries not listed on the edit screens. commitCategories and applySortOrder move them to
    // position 0, and the add screens 200 and 201 list them so they can be brought back.
    private ArrayList<SettingsItem> hiddenEntries = null;
    // Sort rows loaded by loadSortedEntries in settingCodes order. selectSubColumn marks the row
    // that was set as the sub column, and populateSortEntries takes the first marked row's title
    // as the right column subtitle.
    private ArrayList<SettingsItem> favoriteItems = null;
    // Rows added from an add screen during the current visit. switchScreen replaces it with an
    // empty list on each screen change, and toggleCategory2 uses it through isBottomItem to tell
    // an add from an undo.
    private ArrayList<SettingsItem> bottomItems = null;
    // Colour comment rows loaded by loadColors. colorId counts from 1 and picks
    // colorSwatches[colorId - 1] in showColorEditor.
    private ArrayList<ColorEntry> colorItems = null;
    private DismissListener dismissListener = null;
    // Store that applies changes. Most value handlers and toggles return without doing anything
    // while it is null, so setSettingsStore must be called before taps have an effect.
    SettingsStore callback2 = null;
    SettingsPresenter.NameListener textListener = null;
    SettingsPresenter.ActionCallback actionListener = null;
    // Slide-in pair used by slideInPanel: the new page fades in while moving 100 pixels from the
    // right, and the old page fades out while moving 100 pixels to the left.
    private AnimationSet primaryInAnim = null;
    private AnimationSet hideAnimation = null;
    // Slide-out pair used by slideOutPanel, the mirror of the first pair: the returning page comes
    // in from the left and the current page leaves to the right.
    private AnimationSet fadeInAnim = null;
    private AnimationSet animations = null;
    private LayoutConfig layoutHost = null;
    // Rectangles for the current orientation, rebuilt by relayout. The layout methods, loadBitmaps
    // and bindView read it, so it has to exist before any view is placed, which the constructor
    // ensures by calling relayout.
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
    // List of the current page. buildListViews creates a new one on each screen change, and
    // switchScreen swaps it into headerView's children.
    SettingsItemBase listView = null;
    private SettingsListAdapter adapter = null;
    // Row whose red action button is shown. bindView matches it by type and order rather than by
    // identity, and switchScreen, toggleEditMode and a drag on the handle set it back to null.
    private SettingsItem selectedItem = null;
    private LinearLayout bottomBar = null;
    private AutoResizeTextView descriptionView = null;
    private DbPathEditView controlBar = null;
    private SwitchButton analysisSwitch = null;
    private LinearLayout footerExtraLayout = null;
    private AutoResizeButton footerButton = null;
    // Drag layout shown in the footer of screen 109; SettingsItemBase also routes touches to it.
    private CdjPlayerDragLayout pendingView = null;
    private LinearLayout bottomLayout = null;
    // Remote player button and view; updateRemotePlayer creates them only for the listType and
    // currentId pairs it checks and clears them everywhere else.
    AutoResizeButton closeButton = null;
    AbstractPlayerView menu = null;
    private LinkPlayerStatus linkHandler = null;
    private HelpToolBar coverView = null;
    // Delete icon and the same icon turned 90 degrees, handed to each movable row's toggle image
    // on the edit screens.
    private Bitmap[] bitmaps = null;
    private Bitmap bitmapA = null;
    private Bitmap[] addIcons = null;
    private Bitmap accentBitmap = null;
    private Bitmap badgeBitmap = null;
    // Eight colour swatch images decoded by loadBitmaps, indexed by colour id minus one in
    // showColorEditor and bindView.
    private Bitmap[] colorSwatches = null;

    // Only stores state and prepares animations, the tool bar and the layout specs; nothing is
    // shown yet. The first switchScreen call, through transitionTo or slideInPanel, builds the
    // ViewSwitcher and makes container the content view. createToolBar must run before relayout so
    // that coverView exists for its style call; switcherFrame and bodyLayout are still null here,
    // so relayout only builds adapter2 and the bitmaps.
    public SettingsPresenter(android.support.v4.app.FragmentActivity activity2, View view, SettingsState callback3, int type, LayoutConfig info) {
        this.activity = activity2;
        this.rootView = view;
        this.listType = type;
        this.callback = callback3;
        this.layoutHost = info;
        this.currentId = this.listType;
        this.container = new LinearLayout(this.activity);
        this.container.setBackgroundColor(-16777216);
        this.container.setOrientation(1);
        createAnimations();
        createToolBar();
        relayout(ViewUtils.getOrientation(this.activity.getResources()));
    }

    // Reads every row from the sort data stream until the fetch call returns nonzero, then hands
    // the collected rows to buildSortedItems. The one-element arrays are output parameters and are
    // created fresh for each row.
    private void loadSortedEntries() {
        // Rows are keyed by their first value, and buildSortedItems later looks them up by
        // SettingsConstants.settingCodes, so only ids listed there reach favoriteItems. A repeated
        // key replaces the earlier row.
        SparseArray<SettingsItem> sorted = new SparseArray<>();
        DbServerIo.DevOpenSortDataStream();
        while (true) {
            int[] settId = {0};
            String[] name = {null};
            int[] order = {0};
            int[] enabled = {0};
            if (DbServerIo.DevFetchNextSortRow(settId, name, order, enabled) == 0) {
                SettingsItem settItem = new SettingsItem(settId[0], name[0], order[0], enabled[0]);
                // Rows whose order field is not accepted by SettingsConstants.isKnownSettingCode
                // are dropped before they reach the map.
                if (SettingsConstants.isKnownSettingCode(settItem.order)) {
                    sorted.put(Integer.valueOf(settId[0]), settItem);
                }
            } else {
                buildSortedItems(sorted);
                return;
            }
        }
    }

    // Screen 203 handler, and the model for the other single-choice pickers: the row position goes
    // through a store getter, the result becomes the new setting, resetStore lets the store take
    // it in, and refreshAndScrollTo repaints with the tapped row in view. bindView then puts the
    // check on the row whose id equals the stored level.
    private void onItemSelected(int index) {
        SettingsStore store = this.callback2;
        if (store != null) {
            this.callback.displaySettings.setLevel(store.getCount(index));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Loads the sort rows for screen 106 and splits them by their enabled flag into
    // activeCategories and hiddenEntries, both replaced with new lists first.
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
                    // A forced entry gets a position after the active ones from its hidden-list
                    // index: with 3 active entries, hidden entries at index 1 and 2 get 4 and 5.
                    // Positions can therefore skip numbers until they are written back.
                    object.value = this.activeCategories.size() + i;
                    addItem.add(object);
                }
            }
            if (addItem.size() > 0) {
                this.hiddenEntries.removeAll(addItem);
                this.activeCategories.addAll(addItem);
            }
        }
        // Active entries are ordered by sortFirstItems and hidden ones by sortThirdItems;
        // buildListItems lists them in these orders.
        sortFirstItems();
        sortThirdItems();
    }

    // Screen 215 handler: row 1 sends 3 and any other row sends 1. bindView's 215 case marks row 1
    // when flagThree is 3 and row 0 when it is 1. Like the other device-level pickers it calls
    // commitPending, which runs callback2.refresh, instead of resetStore.
    private void onPrevSelected(int index) {
        if (this.callback2 != null) {
            int mode = (index != 0 && index == 1) ? 3 : 1;
            this.callback.extraSettings.setFlagThree(this.callback2.getMaxValue(mode));
            commitPending();
            refreshAndScrollTo(index);
        }
    }

    // Fills the list footer. Screens 0, 1, 110, 111, 113 and 115 get the footer button and screen
    // 109 gets the drag layout; both copy the top margin into the bottom margin so the block has
    // equal space above and below. footerExtraLayout is emptied first, so relayout can call this
    // again without adding the view twice.
    private void layoutTopHeader() {
        int i = this.currentId;
        if (i == 0 || i == 1 || i == 110 || i == 111 || i == 113 || i == 115) {
            if (this.footerExtraLayout != null && this.footerButton != null) {
                this.footerExtraLayout.removeAllViews();
                this.footerButton.setScaledTextSize(25.0f, this.layoutHost.getScaleRatio(this.activity.getResources().getConfiguration().orientation));
                LinearLayout.LayoutParams detailParams = LayoutParamsFactory.createLinearParamsWeighted(this.adapter2.detailPanel, 17);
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

    // Screen 214 handler: row 1 sends 2 and any other row sends 1, which matches bindView marking
    // row 1 when flagTwo is 2 and row 0 when it is 1.
    private void onNextSelected(int index) {
        if (this.callback2 != null) {
            int mode = (index != 0 && index == 1) ? 2 : 1;
            this.callback.extraSettings.setFlagTwo(this.callback2.getRowHeight(mode));
            commitPending();
            refreshAndScrollTo(index);
        }
    }

    // Fills the list header that buildListViews added: the description text for 102, 112, 114 and
    // 115, the path editor for 113 and the analysis switch for 100. Each branch empties bottomBar
    // first so relayout can call it again; a screen whose view is missing is left as it is.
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

    // Screen 207 handler; the getter result becomes the stored width, which bindView compares with
    // each row id and populateCategoryInfo uses for the disc slot subtitle.
    private void onSelectAll(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setWidth(this.callback2.getPosition(index));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Adds the list below the top bar. Weight 1 with a wrap height lets it take the height left
    // over, so a remote player bar added later by layoutBottomBar still fits under it.
    private void layoutBody() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.weight = 1.0f;
        int i = this.currentId;
        // Edit and add screens start right under the bar. Other screens use placeholder.y, which
        // is 0 in both normal landscape specs and 50 in the two wide specs.
        lp.topMargin = (i == 105 || i == 106 || i == 200 || i == 201) ? 0 : this.adapter2.placeholder.y;
        this.bodyLayout.addView(this.listView, lp);
    }

    // Screens 200 and 201 both route a tap to toggleCategory2; this and refreshListFrom only pass
    // the position on.
    private void refreshListAt(int panelType) {
        toggleCategory2(panelType);
    }

    // Builds the outer column: the page frame sized and offset by the background rectangle, then
    // the tool bar below it sized by header. It needs switcherFrame, so the call made during
    // construction does nothing.
    private void layoutSwitcherFrame() {
        if (this.container != null && this.switcherFrame != null && this.coverView != null) {
            this.container.removeAllViews();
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

    // Places the remote player bar under the list for the same listType and currentId pairs that
    // updateRemotePlayer checks. With listType 2 it applies on screens 110 and 111; with listType
    // 8 or 9 only on 110.
    final void layoutBottomBar() {
        if (((this.listType == 2 || this.listType == 3) && this.currentId == 110)
                || (this.listType == 2 && this.currentId == 111)
                || ((this.listType == 8 && this.currentId == 110)
                || ((this.listType == 9 && this.currentId == 110)
                || ((this.listType == 10 || this.listType == 11) && this.currentId == 110)
                || (this.listType == 10 && this.currentId == 111)))) {
            if (this.bodyLayout != null && this.bottomLayout != null && this.closeButton != null && this.menu != null) {
                // bottomLayout may already sit in bodyLayout from an earlier call; it is taken out
                // so it can be added again at the end of the column.
                if (this.bottomLayout.getParent() != null) {
                    this.bodyLayout.removeView(this.bottomLayout);
                }
                this.bottomLayout.removeAllViews();
                // While closeButton's visibility is 0 it takes the bar inside innerPanel;
                // otherwise the player view fills bodyRegion instead.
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

    // Screen 202 handler; the result becomes the offset that bindView compares with row ids and
    // populateCategoryInfo turns into the play mode subtitle.
    private void onToggleItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setOffset(this.callback2.getLeft(index));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Stacks the page switcher and headerView in one frame, both filling it. headerView is added
    // second, so in the FrameLayout it is drawn above the pages.
    private void layoutSwitcher() {
        if (this.switcherFrame != null) {
            this.switcherFrame.removeAllViews();
            this.switcherFrame.addView(this.viewSwitcher, ViewUtils.createTopGravityParams(-1, -1));
            this.switcherFrame.addView(this.headerView, ViewUtils.createTopGravityParams(-1, -1));
        }
    }

    // Screen 205 handler; the result becomes the depth used for the hot cue autoload subtitle and
    // check mark.
    private void onRemoveItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setDepth(this.callback2.getTop(index));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Rebuilds the top bar for currentId. The old buttons come off headerView first, so only
    // buttons placed in the new bar are registered with it, and all text sizes are reapplied for
    // the current orientation.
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
        // Edit screens 105 and 106 use layoutEditBar. 200 and 201 get a double-height bar with a
        // second title line and a Done button; 1 to 11 a single bar with the back button at the
        // right (nextButton); the rest, including 0, the back button at the left.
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
            layoutEditBar();
            this.bodyLayout.addView(this.barFrame, new LinearLayout.LayoutParams(this.adapter2.footer.width, this.adapter2.footer.height));
        }
    }

    // Screen 217 handler; the result becomes the jog display mode kept in audioSettings.
    private void onShowDetail(int index) {
        if (this.callback2 != null) {
            this.callback.audioSettings.setJogDisplayMode(this.callback2.getSlot(index));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Opens the add screen that belongs to the edit screen on show: 105 leads to 200 and 106 to
    // 201. On any other screen it does nothing.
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

    // Screen 220 handler. The position is sent plus one because the stored brightness counts from
    // 1: row 0 sends 1, and bindView then marks the row whose id equals the value minus one.
    private void onMoveDown(int index) {
        if (this.callback2 != null) {
            this.callback.audioSettings.setLcdBrightness(this.callback2.getHeight(index + 1));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Leaves an add screen. dispatchCommit writes the lists while currentId is still 200 or 201,
    // then the page slides back to 105 or 106, where buildListViews reopens edit mode because the
    // id left behind was an add screen.
    final void retreatMode() {
        int newType = -1;
        if (this.currentId == 200) {
            dispatchCommit();
            newType = 105;
        } else if (this.currentId == 201) {
            dispatchCommit();
            newType = 106;
        }
        if (newType != -1) {
            slideOutPanel(newType);
        }
    }

    // Screen 211 handler; the result becomes the gain used for the jog mode subtitle and check
    // mark.
    private void onMoveUp(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setGain(this.callback2.getX(index));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    final void handleBack() {
        // Back is ignored while a row is being dragged. Top lists close the whole presenter; other
        // screens save or reset what they changed, then slide back to a parent.
        if (this.listView == null || !this.listView.isDragging()) {
            int newId = -1;
            int i = this.currentId;
            // Screen 100 skips the switch entirely; with newId still -1 it returns to listType, as
            // the 102 to 115 cases do after their save step.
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
                                // Edit screens 105 to 107 write their lists or sub column, 108
                                // writes the colour comments, 110 resets the store and 111
                                // refreshes it before going back.
                                dispatchCommit();
                                break;
                            case 108:
                                commitColorComments();
                                break;
                            case 110:
                                resetStore();
                                break;
                            case 111:
                                commitPending();
                                break;
                            default:
                                switch (i) {
                                    case 200:
                                    case 201:
                                        retreatMode();
                                        return;
                                    // Pickers under screen 110 reset the store and return there.
                                    // For example, with listType 2, back on 205 leads to 110, and
                                    // back again on 110 leads to 2.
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
                                        resetStore();
                                        newId = 110;
                                        break;
                                    // Waveform pickers 214 and 215 refresh the store and return to
                                    // screen 111.
                                    case 214:
                                    case 215:
                                        commitPending();
                                        newId = 111;
                                        break;
                                    // The path picked on 216 reaches the store only here, through
                                    // setTitle, before the page goes back to 113.
                                    case 216:
                                        if (this.callback2 != null) {
                                            this.callback2.setTitle(this.callback.dbPath);
                                        }
                                        newId = 113;
                                        break;
                                    // Ids not listed above ignore back.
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

    // Screen 206 handler; the result becomes the slot used for the jog brightness subtitle and
    // check mark.
    private void onEditItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setSlot(this.callback2.getColumnCount(index));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Runs after the reset confirmation, when onDialogResult gets the tag confirm_default_values.
    // Top lists 0 and 1 reset everything, 110 and 111 load a fresh state from the store, 113
    // reloads the path field; other screens do nothing.
    private void handleConfirm() {
        int i = this.currentId;
        if (i == 0 || i == 1) {
            refreshViews();
        } else if (i == 110) {
            showFilterPanel();
        } else if (i == 111) {
            showSortPanel();
        } else if (i == 113) {
            updatePath();
        }
    }

    // Screen 208 handler, sent plus one because the language value counts from 1: row 0 sends 1,
    // and populateCategoryInfo then shows languageIds[value - 1], the first label.
    private void onCopyItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setChannel(this.callback2.getDefault(index + 1));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Replaces callback with callback2.getSettings, refreshes the store and rebuilds the waveform
    // rows of 111 so their subtitles follow the new flags. The rows are rebuilt even without a
    // store, from the state already held.
    private void showSortPanel() {
        if (this.callback2 != null) {
            this.callback = this.callback2.getSettings();
            commitPending();
        }
        populateLabels(111, SettingsConstants.waveformLabelIds);
        notifyChanged();
    }

    // Screen 209 handler, one-based like 208: position 2 sends 3, and bindView then puts the badge
    // on row id 3 - 1 = 2.
    private void onSortItem(int index) {
        if (this.callback2 != null) {
            this.callback.displaySettings.setRetryCount(this.callback2.getGravity(index + 1));
            resetStore();
            refreshAndScrollTo(index);
        }
    }

    // Replaces callback with callback2.getDefaults, resets the store and rebuilds the 110 rows
    // with subtitles taken from the new state.
    private void showFilterPanel() {
        if (this.callback2 != null) {
            this.callback = this.callback2.getDefaults();
            resetStore();
        }
        populateCategoryInfo(110, SettingsConstants.settingItemLabelIds);
        notifyChanged();
    }

    // Screen 219 handler, one-based: the position plus one is sent, and bindView marks the row
    // whose id is the stored value minus one.
    private void onFilterItem(int index) {
        if (this.callback2 != null) {
            this.callback.audioSettings.setPadButtonBrightness(this.callback2.getMinValue(index + 1));
            resetStore();
            refreshAndScrollTo(index);
        }
    }


	/* ********************************************************************************************
	 * Methods
	 ********************************************************************************************* */
	private void refreshViews()
	{
		// Reset for top lists 0 and 1. Each store call receives a fixed value and callback keeps
		// what the store returns. The database lists are then reset, colour comments restored, the
		// sub column cleared, and the rows rebuilt so the subtitles show the new values.
		if (callback2 != null)
		{
			callback.loopEnabled = callback2.setHidden(false);
			callback.autoNextEnabled = callback2.applyFlags(true, false);
			callback.beatSoundLevel = callback2.getOffset(1, false);
			callback.visibleFlag = callback2.combineFlags(false , true);
			callback.displayMode = callback2.getBottom(1);
			callback.lockFlag = callback2.setEnabledState(false);
			callback.volumeIndex = callback2.getIndexOf(0);
		}

		// Re-load item values
		resetCategoryOrder();
		// These resets run before populateSortEntries because that method can reload favoriteItems
		// from the sort stream for the right column subtitle.
		resetSortOrder();
		syncColorComments();
		resetSubColumn();

		populateSortEntries(currentId, SettingsConstants.settingLabelIds);

		notifyChanged();
	}

	// Screen 213 handler; the result becomes the phase meter index.
	private void applyIndex(int position)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setIndex(callback2.getWidth(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	// Switches edit mode on the category and sort screens when the list allows editing. The button
	// label, selection and bar follow the new mode, and switching it off writes the lists through
	// dispatchCommit.
	final void toggleEditMode()
	{
		if (currentId == 105 || currentId == 106)
		{
			if (listView.getEditEnable())
			{
				boolean isEditing = listView.isEditMode();
				listView.setEditMode(!isEditing);

				updateEditButtonLabel();

				// A row selected in the old mode would keep its action button shown, so the
				// selection is dropped before the repaint.
				selectedItem = null;
				layoutEditBar();
				notifyChanged();

				if (!listView.isEditMode())
				{
					dispatchCommit();
				}
			}
		}
	}

	// Screen 204 handler; the result becomes the quantize beat value index.
	private void applyDelay(int position)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setDelay(callback2.getSpacing(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	private void hideHint()
	{
	}

	// Screen 212 handler; the result becomes the tempo range index.
	private void applyPriority(int position)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setPriority(callback2.getMargin(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	final void notifyChanged()
	{
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	// Screen 216 handler. Picking a path only records it in callback.dbPath and repaints;
	// handleBack passes it to the store when the screen is left.
	private void selectItem(int index)
	{
		if (adapter == null)
		{
			return;
		}

		// Check parameter
		SettingsItem item = adapter.getItemAt(index);
		if (item == null)
		{
			return;
		}

		// The last row opens the folder picker, which reopens settings with the picked folder.
		if (item.order == R.string.st_the_db_path_other)
		{
			activity.startActivity(new Intent(activity, RbmStorageAccessActivity.class));
			return;
		}

		// Execute
		if (callback2 != null)
		{
			// bindView puts the check on the row whose title equals dbPath, ignoring case.
			callback.dbPath = item.title;
			refreshAndScrollTo(index);
		}
	}

	// Edit bar for 105 and 106. In edit mode it shows the add button at the left, the title and
	// editButton; otherwise the back button, the title and editButton. headerView's registered
	// buttons are swapped to match what is shown.
	private void layoutEditBar()
	{
		// Check edit screen
		if (currentId != 105 && currentId != 106)
		{
			return;
		}

		// Check member
		if (barFrame == null)
		{
			return;
		}

		// Layout
		barFrame.removeAllViews();

		if (headerView != null)
		{
			headerView.removeChild(backButton);
			headerView.removeChild(addButton);
			headerView.removeChild(editButton);
			headerView.removeChild(defaultButton);
		}

		if (listView != null && listView.isEditMode())
		{
			barFrame.addView(addButton, LayoutParamsFactory.createFrameParamsFrom(adapter2.iconButton));
			if (headerView != null)
			{
				headerView.addChild(addButton);
			}

			barFrame.addView(centerButton, LayoutParamsFactory.createFrameParamsFrom(adapter2.titleText));

			barFrame.addView(editButton, LayoutParamsFactory.createFrameParamsFrom(adapter2.rightButton));
			if (headerView != null)
			{
				headerView.addChild(editButton);
			}
		}
		else
		{
			if (currentId == 1 || currentId == 2 || currentId == 3 || currentId == 4 ||
					currentId == 5 || currentId == 6 || currentId == 7 ||
					currentId == 8 || currentId == 9 || currentId == 10 || currentId == 11)
			{
				barFrame.addView(backButton, LayoutParamsFactory.createFrameParamsFrom(adapter2.nextButton));
			}
			else
			{
				barFrame.addView(backButton, LayoutParamsFactory.createFrameParamsFrom(adapter2.backButton));
			}
			if (headerView != null)
			{
				headerView.addChild(backButton);
			}

			barFrame.addView(centerButton, LayoutParamsFactory.createFrameParamsFrom(adapter2.titleText));

			barFrame.addView(editButton, LayoutParamsFactory.createFrameParamsFrom(adapter2.rightButton));
			if (headerView != null)
			{
				headerView.addChild(editButton);
			}
		}

		barFrame.setBackgroundResource(R.drawable.general_bar_640x88);
	}

	// Screen 210 handler; the result becomes the time display index.
	private void applyScale(int position)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setScale(callback2.getY(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	// Frees the bitmaps that loadBitmaps decoded; each field takes the value the helper returns.
	private void recycleAllBitmaps()
	{
		bitmaps = ViewUtils.recycleBitmaps(bitmaps);
		bitmapA = ViewUtils.recycleBitmap(bitmapA);
		addIcons = ViewUtils.recycleBitmaps(addIcons);
		accentBitmap = ViewUtils.recycleBitmap(accentBitmap);
		badgeBitmap = ViewUtils.recycleBitmap(badgeBitmap);
		colorSwatches = ViewUtils.recycleBitmaps(colorSwatches);
	}

	// Screen 218 handler; the result becomes the vinyl speed adjust index kept in audioSettings.
	private void applyDepth(int position)
	{
		if (callback2 != null)
		{
			callback.audioSettings.setVinylSpeedAdjust(callback2.getPadding(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	// Writes the category screen to the database. Each active entry moves to its value position
	// and gets its own enable or disable call; hidden entries move to position 0. The move comes
	// before the enable or disable call for the same code.
	private void commitCategories()
	{
		int setId;

		for (SettingsItem info : activeCategories)
		{
			setId = info.order;
			DbServerIo.DevMoveCategory(setId, info.value);
			if (!info.isEnabled())
			{
				DbServerIo.DevDisableCategory(setId);
			}
			else
			{
				DbServerIo.DevEnableCategory(setId);
			}
		}

		for (SettingsItem info : hiddenEntries)
		{
			setId = info.order;
			DbServerIo.DevMoveCategory(setId, 0);
			if (!info.isEnabled())
			{
				DbServerIo.DevDisableCategory(setId);
			}
			else
			{
				DbServerIo.DevEnableCategory(setId);
			}
		}
	}

	// Asks the name listener to open the device name editor with the fixed tag edit_device_name;
	// the id is not passed on, and without a listener nothing happens.
	private void requestDeviceName(int id)
	{
		if (textListener != null)
		{
			textListener.onSelected("edit_device_name");
		}
	}

	// Writes each colour comment back. colorItems is filled by loadColors, which onItemSelected2
	// runs before opening screen 108.
	private void commitColorComments()
	{
		for (ColorEntry item : colorItems)
		{
			DbServerIo.DevModifyColorComment(item.colorId, item.comment);
		}
	}

	// Eject and load lock switch: the negated flag is sent and the returned one stored, so the
	// switch shows what the store reports rather than what was requested.
	private void toggleSharing(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setSharing(callback2.setVisible(!callback.displaySettings.isSharing()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	// Clears the sub column in the database and sets it again from the first selected row with a
	// real code; order -1 marks the unspecified row.
	private void commitSubColumn()
	{
		DbServerIo.DevResetSubColumn();
		for (SettingsItem info : favoriteItems)
		{
			if (info.order != -1 && info.isSelected())
			{
				DbServerIo.DevSetSubColumn(info.order);
				break;
			}
		}
	}

	// Hot cue colour switch, with the same negate, send and store steps as toggleSharing.
	private void toggleActive(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setActive(callback2.setChecked(!callback.displaySettings.isActive()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	// Asks the store to refresh. It follows changes on 111 and its pickers, while screen 110 and
	// its pickers use resetStore.
	private void commitPending()
	{
		if (callback2 != null)
		{
			callback2.refresh();
		}
	}

	// Jog flashing switch; the value returned by setExpanded is stored.
	private void toggleTips(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setShowTips(callback2.setExpanded(!callback.displaySettings.isShowTips()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	// Saves the edit screen on show: categories for 105 and 200, sort order for 106 and 201, the
	// sub column for 107. The add screens save the same lists as their parent screens because both
	// edit the same in-memory entries.
	private void dispatchCommit()
	{
		switch (currentId)
		{
		case 105:
		case 200:
			commitCategories();
			break;
		case 107:
			commitSubColumn();
			break;
		case 106:
		case 201:
			applySortOrder();
			break;
		default:
			break;
		}
	}

	// Load lock switch on the top list. Unlike the screen 110 switches it does not reset the store
	// afterwards.
	private void toggleLoop(int viewId)
	{
		if (callback2 != null)
		{
			callback.loopEnabled = callback2.setHidden(!callback.loopEnabled);
			refreshAndScrollTo(viewId);
		}
	}

	// Sets the comment of the colour row at position. Out-of-range positions and null text are
	// ignored, and text longer than 255 characters keeps only its first 255. The comment is
	// written to the database at once, then the rows are rebuilt and repainted.
	void setDeviceName(int position, String text)
	{
		// Check parameter
		if (colorItems == null || position < 0 || colorItems.size() <= position || text == null)
		{
			return;
		}
		if (text.length() < 0)
		{
			return;
		}

		if (text.length() > 255)
		{
			text = text.substring(0, 255);
		}

		// Execute
		ColorEntry info = colorItems.get(position);
		info.comment = text;
		applyColorComment(position);
		buildColorItems();
		refreshAndScrollTo(position);
	}

	// Plain choice rows: row i gets id i, its title from the resource order[i], and that resource
	// id as order, which bindView and the handlers compare with R.string constants.
	private void populateItems(int type, int[] order)
	{
		// Create item list
		items = new ArrayList<SettingsItem>();
		SettingsItem info = null;
		for (int i = 0; i < order.length; i++)
		{
			// Create item
			info = new SettingsItem(i);
			info.type = type;
			info.title = activity.getString(order[i]);
			info.order = order[i];
			items.add(info);
		}
	}

	// Rebuilds favoriteItems in settingCodes order, skipping codes the sort stream did not return,
	// so the rows always come in that fixed order whatever the stream order was.
	private void buildSortedItems(SparseArray<SettingsItem> map)
	{
		favoriteItems = new ArrayList<SettingsItem>();

		SettingsItem info = null;
		for (int i = 0; i < SettingsConstants.settingCodes.length; i++)
		{
			info = map.get(SettingsConstants.settingCodes[i]);
			if (info != null)
			{
				favoriteItems.add(info);
			}
		}
	}

	private void showView(View view)
	{
		activity.setContentView(view);
	}

	// Central screen change. It sets currentId, builds the rows, then builds a fresh page (bar,
	// list, header, footer, remote player) and either animates it in or, on the first call,
	// creates the switcher, headerView and frame and makes container the content view.
	private void switchScreen(Animation animIn, Animation animOut, int screenId, boolean resetScroll)
	{
		// Update ID
		final int oldId = currentId;
		// currentId must change before applyItemSettings and the builders below, since each of
		// them switches on it.
		currentId = screenId;

		applyItemSettings();

		// Reset
		bottomItems = new ArrayList<SettingsItem>();
		selectedItem = null;

		// Preserve reference
		LinearLayout old0 = bodyLayout;
		AutoResizeButton old1 = backButton;
		AutoResizeButton old2 = addButton;
		AutoResizeButton old3 = editButton;
		AutoResizeButton old4 = defaultButton;
		SettingsItemBase old5 = listView;

		// Create views
		bodyLayout = new LinearLayout(activity);
		bodyLayout.setBackgroundColor(Color.BLACK);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		// createTopBar ends by adding its bar to bodyLayout, so the new bodyLayout has to exist
		// first; the list is added below it next.
		createTopBar();
		// The id being left lets buildListViews restore edit mode when coming back from 200 or
		// 201.
		buildListViews(oldId);
		setupHeaderView();
		setupFooterView();
		updateRemotePlayer();

		// The animated path needs a page from an earlier call; otherwise the switcher and its
		// frame are created from scratch.
		if (old0 != null && viewSwitcher != null && headerView != null && switcherFrame != null)
		{
			// Drop every page except the previous one
			View view;
			// A ViewSwitcher holds at most two children, so every page except the previous one is
			// removed before the new one is added; showNext then moves from the old page to the
			// new.
			for (int i = (viewSwitcher.getChildCount() - 1); 0 <= i; --i)
			{
				view = viewSwitcher.getChildAt(i);
				if (view == old0)
				{
					continue;
				}
				viewSwitcher.removeView(view);
				view.destroyDrawingCache();
			}
			// Add the new page
			viewSwitcher.addView(bodyLayout, new FrameLayout.LayoutParams(-1, -1));

			// Move touch targets to the new views
			headerView.removeChild(old1);
			headerView.removeChild(old2);
			headerView.removeChild(old3);
			headerView.removeChild(old4);
			// headerView keeps its own set of children, so the old buttons are removed and the old
			// list is replaced by the new one; the new buttons were registered by layoutButtonBar.
			headerView.replaceChild(old5, listView);

			// Set animation and show view
			viewSwitcher.setInAnimation(animIn);
			viewSwitcher.setOutAnimation(animOut);
			// Shows the new page with the given animations; transitionTo passes null for both.
			viewSwitcher.showNext();
			viewSwitcher.clearAnimation();
		}
		else
		{
			// Create main layout
			viewSwitcher = new ViewSwitcher(activity);
			viewSwitcher.addView(bodyLayout, new FrameLayout.LayoutParams(-1, -1));

			// headerView is built once here and reused by later pages, which only swap their
			// children in and out.
			headerView = new MultiTouchView(activity);
			headerView.useMultiTouchMode();

			headerView.addChild(backButton);
			headerView.addChild(addButton);
			headerView.addChild(editButton);
			headerView.addChild(defaultButton);
			headerView.addChild(listView);

			switcherFrame = new FrameLayout(activity);
			switcherFrame.setBackgroundColor(Color.BLACK);
			layoutSwitcher();
			layoutSwitcherFrame();

			// Show view
			showView(container);
		}

		// The tool bar buttons are shown only on ids that SettingsConstants.isValidSettingIndex
		// accepts.
		if (SettingsConstants.isValidSettingIndex(currentId))
		{
			if (coverView != null)
			{
				coverView.setButtonVisibility(true);
			}
		}
		else
		{
			if (coverView != null)
			{
				coverView.setButtonVisibility(false);
			}
		}

		// Create layout and apply scroll position
		if (resetScroll)
		{
			// Only slideOutPanel asks for this, so returning to a screen brings back the last
			// tapped row; the old id is passed so that returns from 200 or 201 skip it.
			applyPendingScroll(oldId);
		}
	}

	// Whether a row is enabled, from the flag table of the top list on show; the first argument
	// does not take part. Other screens, and indexes outside a table, count as enabled. bindView
	// greys out disabled rows and onItemSelected2 ignores taps on them.
	private boolean isEnabledFlag(int count, int index)
	{
		switch (currentId)
		{
		case 0:
			if (0 <= index && index < SettingsConstants.allEnabledFlags.length)
			{
				return SettingsConstants.allEnabledFlags[index];
			}
			break;
		case 1:
			if (0 <= index && index < SettingsConstants.defaultEnabledFlags.length)
			{
				return SettingsConstants.defaultEnabledFlags[index];
			}
			break;
		case 2:
			if (0 <= index && index < SettingsConstants.deviceAFlags.length)
			{
				return SettingsConstants.deviceAFlags[index];
			}
			break;
		case 3:
			if (0 <= index && index < SettingsConstants.deviceBFlags.length)
			{
				return SettingsConstants.deviceBFlags[index];
			}
			break;
		case 4:
			if (0 <= index && index < SettingsConstants.deviceCFlags.length)
			{
				return SettingsConstants.deviceCFlags[index];
			}
			break;
		case 5:
			if (0 <= index && index < SettingsConstants.deviceDFlags.length)
			{
				return SettingsConstants.deviceDFlags[index];
			}
			break;
		case 6:
			if (0 <= index && index < SettingsConstants.deviceEFlags.length)
			{
				return SettingsConstants.deviceEFlags[index];
			}
			break;
		case 7:
			if (0 <= index && index < SettingsConstants.deviceFFlags.length)
			{
				return SettingsConstants.deviceFFlags[index];
			}
			break;
		case 8:
			if (0 <= index && index < SettingsConstants.deviceGFlags.length)
			{
				return SettingsConstants.deviceGFlags[index];
			}
			break;
		case 9:
			if (0 <= index && index < SettingsConstants.deviceHFlags.length)
			{
				return SettingsConstants.deviceHFlags[index];
			}
			break;
		case 10:
			if (0 <= index && index < SettingsConstants.deviceIFlags.length)
			{
				return SettingsConstants.deviceIFlags[index];
			}
			break;
		case 11:
			if (0 <= index && index < SettingsConstants.deviceJFlags.length)
			{
				return SettingsConstants.deviceJFlags[index];
			}
			break;
		default:
			break;
		}

		return true;
	}

	// Tests a touch against a child. The first array holds the list's screen position, and the
	// second is overwritten with the child's. The child's hit rectangle is moved to its screen
	// position, and the list-relative touch becomes screen coordinates by adding the list
	// position. Hidden or disabled views never hit.
	private boolean hitTest(int[] cachedScrollPos, int[] tempIntPair, int touchX, int touchY, View view)
	{
		final Rect hitRect = new Rect();

		if (view.getVisibility() != View.VISIBLE || view.isEnabled() == false)
		{
			return false;
		}
		view.getLocationOnScreen(tempIntPair);
		view.getHitRect(hitRect);
		// Worked example: child at screen (996, 110) sized 119 by 58, list at (0, 96), touch at
		// (1000, 20). The point (1000, 116) lies inside 996 to 1115 by 110 to 168, so it hits.
		hitRect.offset(tempIntPair[0] - hitRect.left, tempIntPair[1] - hitRect.top);
		if (hitRect.contains(touchX + cachedScrollPos[0], touchY + cachedScrollPos[1]))
		{
			return true;
		}

		return false;
	}

	// Lets the store take in a change made on screen 110 or one of its pickers; nothing happens
	// without a store.
	private void resetStore()
	{
		if (callback2 != null)
		{
			callback2.reset();
		}
	}

	// Master tempo switch; the returned flag is stored as muted and drawn by bindView's 110 case.
	private void toggleMuted(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setMuted(callback2.setActive(!callback.displaySettings.isMuted()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	// Renumbers activeCategories after a drag from index from to index to, then re-sorts. Entries
	// with value 0 or less are never shifted, and a drop on the same index changes nothing.
	private void moveItem(int from, int to)
	{
		int setId = -1;
		SettingsItem info = null;

		// Moving up: each value from the target's upward rises by one, then the moved entry takes
		// the target's old value. With values 1,2,3,4 and a move from 3 to 1: the target value is
		// 2, values become 1,3,4,5, the moved entry gets 2, and sorting gives A, D, B, C.
		if (from > to)
		{
			setId = activeCategories.get(to).value;

			for (int i = 0; i < activeCategories.size(); i++)
			{
				info = activeCategories.get(i);

				if(info.value >= setId && info.value > 0)
				{
					info.value++;
				}
			}
		}
		else if(from < to)
		{
			// Moving down: values after the moved entry up to the target's drop by one. With
			// 1,2,3,4 and a move from 0 to 2: the target value is 3, values 2 and 3 become 1 and
			// 2, the moved entry gets 3, and sorting gives B, C, A, D.
			setId = activeCategories.get(to).value;
			int fromValue = activeCategories.get(from).value;

			for (int i = 0; i < activeCategories.size(); i++)
			{
				info = activeCategories.get(i);

				if(info.value <= setId && info.value > fromValue && info.value > 0)
				{
					info.value--;
				}
			}
		}
		else
		{
			return;
		}

		activeCategories.get(from).value = setId;
		sortFirstItems();
	}

	// Rows for screen 111 with subtitles from the extra settings: flagThree 1 or 3 picks the first
	// or second waveform colour label, flagTwo 1 or 2 the first or second overview label. Other
	// flag values leave the subtitle null.
	private void populateLabels(int type, int[] order)
	{
		// Create item list
		items = new ArrayList<SettingsItem>();
		int labelId = -1;
		SettingsItem action = null;
		for (int i = 0; i < order.length; i++)
		{
			// Create item
			action = new SettingsItem(i);
			action.type = type;
			action.title = activity.getString(order[i]);
			action.order = order[i];
			labelId = action.order;
			if (labelId == R.string.devst_waveform_color)
			{
				if (callback.extraSettings.getFlagThree() == 1)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformColorIds[0]);
				}
				else if (callback.extraSettings.getFlagThree() == 3)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformColorIds[1]);
				}
			}
			else if (labelId == R.string.devst_waveform_overview_type)
			{
				if (callback.extraSettings.getFlagTwo() == 1)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformOverviewIds[0]);
				}
				else if (callback.extraSettings.getFlagTwo() == 2)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformOverviewIds[1]);
				}
			}
			items.add(action);
		}
	}


    // Sort version of commitCategories: active entries move to their value, hidden ones to 0, and
    // each gets its own enable or disable call after the move.
    private void applySortOrder() {
        for (SettingsItem item : activeCategories) {
            DbServerIo.DevMoveSort(item.order, item.value);
            if (!item.isEnabled()) {
                DbServerIo.DevDisableSort(item.order);
                continue;
            }
            DbServerIo.DevEnableSort(item.order);
        }
        for (SettingsItem item : hiddenEntries) {
            DbServerIo.DevMoveSort(item.order, 0);
            if (!item.isEnabled()) {
                DbServerIo.DevDisableSort(item.order);
                continue;
            }
            DbServerIo.DevEnableSort(item.order);
        }
    }

    // Needle lock switch: sends 0 when the mode is 1 and 1 otherwise, and stores what getRight
    // returns; bindView shows the switch on when the mode is 1.
    private void toggleDeviceMode(int type) {
        if (this.callback2 != null) {
            int mode = callback.displaySettings.getMode() == 1 ? 0 : 1;
            callback.displaySettings.setMode(this.callback2.getRight(mode));
            resetStore();
            refreshAndScrollTo(type);
        }
    }

    // Rows for screen 110, with the current value of each multi-choice setting as subtitle. A
    // value is used only when it is below the label table's length. Values read with a minus one
    // count from 1, so language 1 shows languageIds[0].
    private void populateCategoryInfo(int type, int[] data) {
        this.items = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            SettingsItem categoryInfo = new SettingsItem(i);
            categoryInfo.type = type;
            categoryInfo.title = activity.getString(data[i]);
            categoryInfo.order = data[i];
            switch (categoryInfo.order) {
                case R.string.myst_auto_cue_level:
                    if (callback.displaySettings.getLevel() < SettingsConstants.autoCueLevelIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.autoCueLevelIds[callback.displaySettings.getLevel()]);
                    }
                    break;
                case R.string.myst_disc_slot_illumination:
                    if (callback.displaySettings.getWidth() < SettingsConstants.ledBrightnessIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.ledBrightnessIds[callback.displaySettings.getWidth()]);
                    }
                    break;
                case R.string.myst_hotcue_autoload:
                    if (callback.displaySettings.getDepth() < SettingsConstants.hotcueAutoloadIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.hotcueAutoloadIds[callback.displaySettings.getDepth()]);
                    }
                    break;
                case R.string.myst_jog_brightness:
                    if (callback.displaySettings.getSlot() < SettingsConstants.brightnessIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.brightnessIds[callback.displaySettings.getSlot()]);
                    }
                    break;
                case R.string.myst_jog_display_mode:
                    if (callback.audioSettings.getJogDisplayMode() < SettingsConstants.jogDisplayModeIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.jogDisplayModeIds[callback.audioSettings.getJogDisplayMode()]);
                    }
                    break;
                case R.string.myst_jog_lcd_brightness:
                    // Jog LCD brightness counts from 1: a stored 3 shows valueIds5[2].
                    if (callback.audioSettings.getJogLcdBrightness() - 1 < SettingsConstants.valueIds5.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.valueIds5[callback.audioSettings.getJogLcdBrightness() - 1]);
                    }
                    break;
                case R.string.myst_jog_mode:
                    if (callback.displaySettings.getGain() < SettingsConstants.deckTypeIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.deckTypeIds[callback.displaySettings.getGain()]);
                    }
                    break;
                case R.string.myst_language:
                    if (callback.displaySettings.getChannel() - 1 < SettingsConstants.languageIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.languageIds[callback.displaySettings.getChannel() - 1]);
                    }
                    break;
                case R.string.myst_lcd_brightness:
                    if (callback.displaySettings.getRetryCount() - 1 < SettingsConstants.lcdBrightnessIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.lcdBrightnessIds[callback.displaySettings.getRetryCount() - 1]);
                    }
                    break;
                case R.string.myst_pad_button_brightness:
                    if (callback.audioSettings.getPadButtonBrightness() - 1 < SettingsConstants.valueIds4.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.valueIds4[callback.audioSettings.getPadButtonBrightness() - 1]);
                    }
                    break;
                case R.string.myst_phase_meter:
                    if (callback.displaySettings.getIndex() < SettingsConstants.phaseMeterIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.phaseMeterIds[callback.displaySettings.getIndex()]);
                    }
                    break;
                case R.string.myst_play_mode:
                    if (callback.displaySettings.getOffset() < SettingsConstants.playModeValueIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.playModeValueIds[callback.displaySettings.getOffset()]);
                    }
                    break;
                case R.string.myst_quantize_beat_value:
                    if (callback.displaySettings.getDelay() < SettingsConstants.quantizeBeatIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.quantizeBeatIds[callback.displaySettings.getDelay()]);
                    }
                    break;
                case R.string.myst_tempo_range:
                    if (callback.displaySettings.getPriority() < SettingsConstants.tempoRangeIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.tempoRangeIds[callback.displaySettings.getPriority()]);
                    }
                    break;
                case R.string.myst_time_mode:
                    if (callback.displaySettings.getScale() < SettingsConstants.timeDisplayIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.timeDisplayIds[callback.displaySettings.getScale()]);
                    }
                    break;
                case R.string.myst_vinyl_speed_adjust:
                    if (callback.audioSettings.getVinylSpeedAdjust() < SettingsConstants.vinylSpeedAdjustIds.length) {
                        categoryInfo.subtitle = activity.getString(SettingsConstants.vinylSpeedAdjustIds[callback.audioSettings.getVinylSpeedAdjust()]);
                    }
                    break;
                default:
                    break;
            }
            this.items.add(categoryInfo);
        }
    }

    // Disables every stored category row, then enables the default categories in their default order.
    private void resetCategoryOrder() {
        // The stream is read to its end before the first write below.
        ArrayList<SettingsItem> existingItems = new ArrayList<>();
        DbServerIo.DevOpenCategoryDataStream();
        while (true) {
            int[] categoryData1 = {0};
            String[] categoryData2 = {null};
            int[] categoryData3 = {0};
            int[] categoryData4 = {0};
            if (DbServerIo.DevFetchNextCategoryRow(categoryData1, categoryData2, categoryData3, categoryData4) != 0) {
                break;
            }
            existingItems.add(new SettingsItem(categoryData1[0], categoryData2[0], categoryData3[0], categoryData4[0]));
        }

        if (existingItems.size() > 0) {
            for (SettingsItem item : existingItems) {
                DbServerIo.DevMoveCategory(item.order, 0);
                DbServerIo.DevDisableCategory(item.order);
            }
        }
        // Default categories get positions counting from 1: the first code goes to 1, the second
        // to 2, and so on in the order of categoryCodes.
        for (int i = 0; i < SettingsConstants.DeviceInfo.categoryCodes.length; i++) {
            DbServerIo.DevEnableCategory(SettingsConstants.DeviceInfo.categoryCodes[i]);
            int index = SettingsConstants.DeviceInfo.categoryCodes[i];
            DbServerIo.DevMoveCategory(index, i + 1);
        }
    }

    private void toggleCategory(int type) {
        if (this.callback2 != null) {
            DeviceSettings settings = callback.displaySettings;
            settings.setEnabled(this.callback2.setSelected(!settings.isEnabled()));
            resetStore();
            refreshAndScrollTo(type);
        }
    }

    // Rows for a top list with subtitles from callback. When isValidSettingIndex accepts the id,
    // favoriteItems is reloaded first so the right column subtitle names the selected sort row.
    private void populateSortEntries(int type, int[] data) {
        this.items = new ArrayList<>();
        if (SettingsConstants.isValidSettingIndex(type)) {
            loadSortedEntries();
        }
        for (int i = 0; i < data.length; i++) {
            SettingsItem item = new SettingsItem(i);
            item.type = type;
            item.title = activity.getString(data[i]);
            item.order = data[i];
            String subText;
            switch (item.order) {
                case R.string.myst_play_mode:
                    if (callback.displayMode < SettingsConstants.playModeLabelIds.length) {
                        item.subtitle = activity.getString(SettingsConstants.playModeLabelIds[callback.displayMode]);
                    }
                    break;
                case R.string.rbms_auto_load_hot_cue_label:
                    // The pending flag picks the first label of allTracksLabelIds when set and the
                    // second otherwise.
                    if (callback.pending) {
                        item.subtitle = activity.getString(SettingsConstants.allTracksLabelIds[0]);
                    } else {
                        item.subtitle = activity.getString(SettingsConstants.allTracksLabelIds[1]);
                    }
                    break;
                case R.string.st_default_right_column:
                    if (this.favoriteItems != null) {
                        for (int j = 0; j < this.favoriteItems.size(); j++) {
                            SettingsItem columnItem = this.favoriteItems.get(j);
                            if (columnItem.isSelected()) {
                                item.subtitle = columnItem.title;
                                break;
                            }
                        }
                    }
                    subText = item.subtitle;
                    // Falls back to the unspecified label when no favourite row is selected or
                    // favoriteItems was never loaded.
                    if (subText == null || subText == "" || subText.length() <= 0) {
                        item.subtitle = activity.getString(R.string.st_unspecified);
                    }
                    break;
                case R.string.st_metronome:
                    if (callback.volumeIndex < SettingsConstants.clickSoundLabelIds.length) {
                        item.subtitle = activity.getString(SettingsConstants.clickSoundLabelIds[callback.volumeIndex]);
                    }
                    break;
                case R.string.st_time_mode:
                    if (callback.lockFlag) {
                        item.subtitle = activity.getString(SettingsConstants.elapsedRemainingLabelIds[1]);
                    } else {
                        item.subtitle = activity.getString(SettingsConstants.elapsedRemainingLabelIds[0]);
                    }
                    break;
                case R.string.st_track_analysis_mode:
                    // With analysis off the subtitle is the off label; with it on, the text
                    // SettingsConstants gives for beatSoundLevel, left unset when that text is
                    // null.
                    if (callback.autoNextEnabled) {
                        if (SettingsConstants.getTrackAnalysisModeText(activity, callback.beatSoundLevel) != null) {
                            item.subtitle = SettingsConstants.getTrackAnalysisModeText(activity, callback.beatSoundLevel);
                        }
                    } else {
                        item.subtitle = activity.getString(R.string.rbms_off_button_label);
                    }
                    break;
                default:
                    break;
            }
            this.items.add(item);
        }
    }

    // Disables every stored sort row, then enables the default sorts in their default order.
    private void resetSortOrder() {
        ArrayList<SettingsItem> existingItems = new ArrayList<>();
        DbServerIo.DevOpenSortDataStream();
        while (true) {
            int[] sortData1 = {0};
            String[] sortData2 = {null};
            int[] sortData3 = {0};
            int[] sortData4 = {0};
            if (DbServerIo.DevFetchNextSortRow(sortData1, sortData2, sortData3, sortData4) != 0) {
                break;
            }
            existingItems.add(new SettingsItem(sortData1[0], sortData2[0], sortData3[0], sortData4[0]));
        }

        if (existingItems.size() > 0) {
            for (SettingsItem item : existingItems) {
                DbServerIo.DevMoveSort(item.order, 0);
                DbServerIo.DevDisableSort(item.order);
            }
        }
        // As with categories, default sorts get positions counting from 1.
        for (int i = 0; i < SettingsConstants.DeviceInfo.indexCodes.length; i++) {
            DbServerIo.DevEnableSort(SettingsConstants.DeviceInfo.indexCodes[i]);
            int index = SettingsConstants.DeviceInfo.indexCodes[i];
            DbServerIo.DevMoveSort(index, i + 1);
        }
    }

    // Quantize switch; the returned flag is stored as verbose.
    private void toggleSort(int type) {
        if (this.callback2 != null) {
            DeviceSettings settings = callback.displaySettings;
            settings.setVerbose(this.callback2.setPressed(!settings.isVerbose()));
            resetStore();
            refreshAndScrollTo(type);
        }
    }

    // Writes the default names to colour ids counting from 1: name 0 goes to id 1, name 1 to id 2.
    private void syncColorComments() {
        for (int i = 0; i < SettingsConstants.DeviceInfo.colorNames.length; i++) {
            DbServerIo.DevModifyColorComment(i + 1, SettingsConstants.DeviceInfo.colorNames[i]);
        }
    }

    // Top list tap. Rows act by position: 0 opens the device name editor, 1 and 3 switch flags in
    // place, and the rest open sub screen 98 plus the position (row 2 opens 100, row 17 opens
    // 115). Rows 7 to 10 load their data first; disabled rows and positions past 17 do nothing.
    private void onItemSelected2(int index) {
        if (!isEnabledFlag(currentId, index)) {
            return;
        }
        // Rows without their own handler open the sub panel with the matching id.
        int panelId;
        switch (index) {
            case 0:
                requestDeviceName(index);
                return;
            case 1:
                toggleLoop(index);
                return;
            case 2:
                panelId = 100;
                break;
            case 3:
                toggleDisplayFlag(index);
                return;
            case 4:
                panelId = 102;
                break;
            case 5:
                panelId = 103;
                break;
            case 6:
                panelId = 104;
                break;
            case 7:
                // Data loads come before slideInPanel because switchScreen builds the rows for the
                // new screen from these lists.
                loadCategories();
                hideHint();
                panelId = 105;
                break;
            case 8:
                loadFilteredEntries();
                hideHint();
                panelId = 106;
                break;
            case 9:
                loadSortedEntries();
                hideHint();
                panelId = 107;
                break;
            case 10:
                loadColors();
                panelId = 108;
                break;
            case 11:
                panelId = 109;
                break;
            case 12:
                panelId = 110;
                break;
            case 13:
                panelId = 111;
                break;
            case 14:
                panelId = 112;
                break;
            case 15:
                panelId = 113;
                break;
            case 16:
                panelId = 114;
                break;
            case 17:
                panelId = 115;
                break;
            default:
                return;
        }
        slideInPanel(panelId);
    }

    private void resetSubColumn() {
        DbServerIo.DevResetSubColumn();
    }


	// Routes a row tap by screen. Taps are ignored in edit mode; otherwise the position is saved
	// for applyPendingScroll first. Ids with no case, such as 109, 113 and 115, do nothing beyond
	// saving the position.
	final void dispatchItemAction(int position) {
        if (listView == null || !listView.isEditMode()) {
			pendingScrollPos = position;
			switch (currentId) {
				case 100:
					applyBeatSoundLevel(position);
					break;
				case 114:
					setCopyOption(position);
					break;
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
					onItemSelected2(position);
					break;
				case 102:
					applyOptionIndex(position);
					break;
				case 103:
					toggleLock(position);
					break;
				case 104:
					applyCategory(position);
					break;
				case 105:
					clearColorSelection(position);
					break;
				case 106:
					skip(position);
					break;
				case 107:
					selectSubColumn(position);
					break;
				case 108:
					showColorEditor(position);
					break;
				case 110:
					dispatchSetting(position);
					break;
				case 111:
					showWaveformOption(position);
					break;
				case 112:
					startDirectoryScan(position);
					break;
				case 200:
					refreshListAt(position);
					break;
				case 201:
					refreshListFrom(position);
					break;
				case 202:
					onToggleItem(position);
					break;
				case 203:
					onItemSelected(position);
					break;
				case 204:
					applyDelay(position);
					break;
				case 205:
					onRemoveItem(position);
					break;
				case 206:
					onEditItem(position);
					break;
				case 207:
					onSelectAll(position);
					break;
				case 208:
					onCopyItem(position);
					break;
				case 209:
					onSortItem(position);
					break;
				case 210:
					applyScale(position);
					break;
				case 211:
					onMoveUp(position);
					break;
				case 212:
					applyPriority(position);
					break;
				case 213:
					applyIndex(position);
					break;
				case 214:
					onNextSelected(position);
					break;
				case 215:
					onPrevSelected(position);
					break;
				case 216:
					selectItem(position);
					break;
				case 217:
					onShowDetail(position);
					break;
				case 218:
					applyDepth(position);
					break;
				case 219:
					onFilterItem(position);
					break;
				case 220:
					onMoveDown(position);
					break;
			}
		}
	}

	// Orders activeCategories with ItemValueComparator; buildListItems copies this order, so row
	// positions follow it.
	private void sortFirstItems() {
		Collections.sort(activeCategories, new ItemValueComparator(this));
	}

	// Slip blink switch; the returned flag is stored as locked.
	private void toggleFirstFlag(int position) {
		if (callback2 != null) {
			callback.displaySettings.setLocked(callback2.setHighlighted(!callback.displaySettings.isLocked()));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	/**
	 * リスト位置復元
	 */
	private void applyPendingScroll(int currentId) {
		// The argument is the id being left. Coming back from an add screen keeps the list where
		// buildListViews and the edit bar left it.
		if (currentId == 200 || currentId == 201) {
			return;
		}
		// A negative saved position becomes 0, and one at or past the end becomes the row count.
		int pendingPos = pendingScrollPos;
		if (pendingPos < 0) {
			pendingPos = 0;
		} else if (adapter != null && adapter.getCount() <= pendingPos) {
			pendingPos = adapter.getCount();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listView != null) {
			// The new list has no size yet, so the scroll waits for the next layout pass through
			// ScrollToPositionListener.
			listView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToPositionListener(this, pendingPos));
		}
		pendingScrollPos = -1;
	}

	// Orders colorItems with EntryIndexComparator before the rows are built.
	private void sortColorItems() {
		Collections.sort(colorItems, new EntryIndexComparator(this));
	}


	// Sync switch; the returned flag is stored as debug.
	private void toggleSecondFlag(int position) {
		if (callback2 != null) {
			callback.displaySettings.setDebug(callback2.setLocked(!callback.displaySettings.isDebug()));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	// Creates a new adapter and list for the page. Header and footer containers are added only on
	// screens that use them, and the old views for the others are released. Edit screens get drag
	// support, and a return from an add screen reopens edit mode.
	@TargetApi(9)
	private void buildListViews(int position) {
		adapter = new SettingsListAdapter(this);
		listView = new SettingsItemBase(this.activity);
		switch (this.currentId) {
			// Screens 100 and 113 get a header container; the text view is cleared, and
			// setupHeaderView creates the switch or path editor next.
			case 100:
			case 113:
				this.bottomBar = new LinearLayout(this.activity);
				this.bottomBar.setOrientation(LinearLayout.VERTICAL);
				this.listView.addHeaderView(this.bottomBar, null, false);
				this.descriptionView = ViewUtils.clearTextView(this.descriptionView);
				break;
			// Text header screens release the path editor and switch left from an earlier page.
			case 102:
			case 112:
			case 114:
			case 115:
				this.bottomBar = new LinearLayout(this.activity);
				this.bottomBar.setOrientation(LinearLayout.VERTICAL);
				this.listView.addHeaderView(this.bottomBar, null, false);
				if (this.controlBar != null) {
					this.controlBar.recycle();
				}
				this.controlBar = (DbPathEditView) ViewUtils.clearFrameLayout(this.controlBar);
				if (this.analysisSwitch != null) {
					this.analysisSwitch.release();
				}
				this.analysisSwitch = (SwitchButton) ViewUtils.clearFrameLayout(this.analysisSwitch);
				break;
			default:
				this.bottomBar = ViewUtils.clearLinearLayout(this.bottomBar);
				this.descriptionView = ViewUtils.clearTextView(this.descriptionView);
				if (this.controlBar != null) {
					this.controlBar.recycle();
				}
				this.controlBar = (DbPathEditView) ViewUtils.clearFrameLayout(this.controlBar);
				if (this.analysisSwitch != null) {
					this.analysisSwitch.release();
				}
				this.analysisSwitch = (SwitchButton) ViewUtils.clearFrameLayout(this.analysisSwitch);
				break;
		}
		// Footer container for the footer button on 0, 1, 110, 111, 113 and 115 and for the drag
		// layout on 109; other screens release both.
		switch (this.currentId) {
			case 0:
			case 1:
			case 110:
			case 111:
			case 113:
			case 115:
				this.footerExtraLayout = new LinearLayout(this.activity);
				this.footerExtraLayout.setOrientation(LinearLayout.VERTICAL);
				this.listView.addFooterView(this.footerExtraLayout, null, true);
				if (this.pendingView != null) {
					this.pendingView.reset();
				}
				this.pendingView = (CdjPlayerDragLayout) ViewUtils.clearFrameLayout(this.pendingView);
				break;
			case 109:
				this.footerExtraLayout = new LinearLayout(this.activity);
				this.footerExtraLayout.setOrientation(LinearLayout.VERTICAL);
				this.listView.addFooterView(this.footerExtraLayout, null, true);
				this.footerButton = ViewUtils.clearAutoResizeButton(this.footerButton);
				break;
			default:
				this.footerExtraLayout = ViewUtils.clearLinearLayout(this.footerExtraLayout);
				this.footerButton = ViewUtils.clearAutoResizeButton(this.footerButton);
				if (this.pendingView != null) {
					this.pendingView.reset();
				}
				this.pendingView = (CdjPlayerDragLayout) ViewUtils.clearFrameLayout(this.pendingView);
				break;
		}
		this.listView.setAdapter(this.adapter);
		this.listView.setClickable(true);
		this.listView.setDivider(null);
		this.listView.setDividerHeight(0);
		this.listView.setFadingEdgeLength(0);
		this.listView.setSelector(R.drawable.listview_no_filter_selector);
		this.listView.requestFocus();

		// Only 105 and 106 can be dragged; their drag events go to an ActionCallbackAdapter.
		if(this.currentId == 105 || this.currentId == 106){
			this.listView.configureEditing(true, false, false, true);
			this.listView.setOnDragListener(new ActionCallbackAdapter(this));
			// A return from 200 or 201 means the list was in edit mode when it was left, so edit
			// mode, its bar and the Done label come back.
			if(position == 200 || position == 201){
				this.listView.setEditMode(true);
				this.layoutEditBar();
				this.updateEditButtonLabel();
			}
		}

		this.listView.setOnItemClickListener(new ItemClickListener(this));
        // Over-scroll control needs API 9, hence the version check and the TargetApi annotation.
        if (SystemUtils.isGingerbreadOrLater()) {
            this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        this.listView.cancelChildTouch(ViewUtils.getOrientation(this.activity.getResources()));
        if (this.pendingView != null) {
            this.pendingView.setOrientation(ViewUtils.getOrientation(this.activity.getResources()));
        }
		// The list is placed only after it is fully set up; layoutBody adds it to bodyLayout below
		// the bar.
		layoutBody();
	}


	// Orders hiddenEntries with ItemOrderComparator.
	private void sortThirdItems() {
		Collections.sort(hiddenEntries, new ItemOrderComparator(this));
	}


	// Flag switched from top list row 3; visibleFlag takes what combineFlags returns, and no
	// resetStore follows.
	private void toggleDisplayFlag(int position) {
		if (callback2 != null) {
			callback.visibleFlag = callback2.combineFlags(!callback.visibleFlag, true);
			refreshAndScrollTo(position);
		}
	}

	// Codes in analysisModeCodes. On the category screens these entries cannot be hidden:
	// loadCategories moves them to the active list, and bindView and updateItemView give them no
	// remove button.
	private boolean isInNList(int code) {
		for (int i = 0; i < SettingsConstants.analysisModeCodes.length; i++) {
			if (code == SettingsConstants.analysisModeCodes[i]) {
				return true;
			}
		}
		return false;
	}

	// The edit button reads Done in edit mode and Edit otherwise.
	private void updateEditButtonLabel() {
		if (this.listView != null && this.editButton != null) {
			this.editButton.setText(this.listView.isEditMode() ? 
					this.activity.getResources().getString(R.string.rbms_done_button_label) : 
					this.activity.getResources().getString(R.string.rbms_edit_button_label));
		}
	}

	// Closes the gap left by a removed active entry. With values 1 to 4 and the entry at row 1
	// (value 2) removed, removed is 1, so values 3 and 4 become 2 and 3. Passing the 0-based row
	// works while each value is its row plus one.
	private void shiftItemPositions(int removed) {
		
		sortFirstItems();

		for (int i = 0; i < this.activeCategories.size(); i++) {
			final SettingsItem cur = this.activeCategories.get(i);
			if (cur.value > removed && cur.value > 0) {
				cur.value--;
			}
		}
	}

	// Builds the four 300 ms transitions used by slideInPanel and slideOutPanel; each set runs a
	// fade together with a 100-pixel horizontal shift.
	private void createAnimations() {
		AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		TranslateAnimation slideInFromRight = new TranslateAnimation(100.0F, 0.0F, 0.0F, 0.0F);
		TranslateAnimation slideInFromLeft = new TranslateAnimation(-100.0F, 0.0F, 0.0F, 0.0F);
		TranslateAnimation slideOutToRight = new TranslateAnimation(0.0F, 100.0F, 0.0F, 0.0F);
		TranslateAnimation slideOutToLeft	= new TranslateAnimation(0.0F, -100.0F, 0.0F, 0.0F);
		this.primaryInAnim = new AnimationSet(true);
		this.primaryInAnim.addAnimation(fadeIn);
		this.primaryInAnim.addAnimation(slideInFromRight);
		this.primaryInAnim.setDuration(300);
		this.hideAnimation = new AnimationSet(true);
		this.hideAnimation.addAnimation(fadeOut);
		this.hideAnimation.addAnimation(slideOutToLeft);
		this.hideAnimation.setDuration(300);
		this.fadeInAnim = new AnimationSet(true);
		this.fadeInAnim.addAnimation(fadeIn);
		this.fadeInAnim.addAnimation(slideInFromLeft);
		this.fadeInAnim.setDuration(300);
		this.animations = new AnimationSet(true);
		this.animations.addAnimation(fadeOut);
		this.animations.addAnimation(slideOutToRight);
		this.animations.setDuration(300);
	}

	// Codes in binaryCodes; the sort screens treat them as the isInNList codes are treated on the
	// category screens.
	private boolean isInPList(int code) {
		for (int i = 0; i < SettingsConstants.binaryCodes.length; i++) {
			if (code == SettingsConstants.binaryCodes[i]) {
				return true;
			}
		}
		return false;
	}
	// Repaints and, if position is off screen, scrolls the row near the middle:
	// setSelectionFromTop puts its top getTop() + height / 2 pixels below the list's top, 200 for
	// a 400-pixel list at top 0. A visible row is left where it is.
	private void refreshAndScrollTo(int position) {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		if (this.listView != null && position >= 0 && (this.listView.getFirstVisiblePosition() > position || this.listView.getLastVisiblePosition() < position)) {
			this.listView.setSelectionFromTop(position, this.listView.getTop() + this.listView.getHeight() / 2);
		}
	}


	// Footer content: a button on 0, 1, 110, 111, 113 and 115 (remove files on 115, reset on the
	// others) or the drag layout on 109. Other screens return before layoutTopHeader.
	private void setupFooterView() {
		switch (this.currentId) {
			case 0:
			case 1:
			case 110:
			case 111:
			case 113:
			case 115:
				this.footerButton = new AutoResizeButton(this.activity, R.drawable.settings_item_alone_selector);
				this.footerButton.setFocusable(false);
				this.footerButton.setFocusableInTouchMode(false);
				if (this.currentId == 115) {
					this.footerButton.setText(R.string.sc_remove_unnecessary_files_button);
					this.footerButton.setOnClickListener(new RemoveFilesClickListener(this));
				} else {
					this.footerButton.setText(R.string.st_reset);
					this.footerButton.setOnClickListener(new ConfirmDefaultsClickListener(this));
				}
				break;
			// The drag layout is built from callback.indexTable, so callback has to be set before
			// screen 109 opens.
			case 109:
				this.pendingView = new CdjPlayerDragLayout(this.activity, this.callback.indexTable, this.layoutHost);
				this.pendingView.setOnRbmCdjPlayerNoChangeListener(new SettingsOrderMapper(this));
				break;
			default:
				return;
		}
		layoutTopHeader();
	}

	// Codes in secondaryCodes; loadCategories removes these entries from both lists, so the
	// category screens do not show them.
	private boolean isInOList(int code) {
		for (int i = 0; i < SettingsConstants.secondaryCodes.length; i++) {
			if (code == SettingsConstants.secondaryCodes[i]) {
				return true;
			}
		}
		return false;
	}

	// Writes one colour comment to the database when the index is inside colorItems.
	private void applyColorComment(int index) {
		if (this.colorItems != null && index >= 0 && index < this.colorItems.size()) {
			ColorEntry e = this.colorItems.get(index);
			DbServerIo.DevModifyColorComment(e.colorId, e.comment);
		}
	}

	// Header content for 100, 102 and 112 to 115: a multi-line text view, plus the analysis switch
	// on 100 and the path editor on 113; layoutMiddleHeader then places what the screen uses.
	private void setupHeaderView() {
		switch (this.currentId) {
			case 100:
			case 102:
			case 112:
			case 113:
			case 114:
			case 115:
				this.descriptionView = new AutoResizeTextView(this.activity);
				this.descriptionView.setSingleLine(false);
				this.descriptionView.setVerticalScrollBarEnabled(true);
				this.descriptionView.setHorizontalScrollBarEnabled(false);
				this.descriptionView.setEllipsize(null);
				switch (this.currentId) {
					case 100:
						this.analysisSwitch = new SwitchButton(this.activity, R.string.rbms_analys_label, this.callback.autoNextEnabled, this.layoutHost);
						this.analysisSwitch.setOnSwitchListener(new SwitchChangeListener(this));
						break;
					case 102:
						this.descriptionView.setText(R.string.rbms_select_continuous_play);
						this.descriptionView.setGravity(Gravity.CENTER);
						break;
					case 112:
						this.descriptionView.setText(R.string.rbms_auto_load_hot_cue_all_label);
						this.descriptionView.setGravity(Gravity.CENTER);
						break;
					case 113:
						this.controlBar = new DbPathEditView(this.activity, this.layoutHost);
						this.controlBar.setOnEditDbPathListener(new LinkCallbackListener(this));
						break;
					case 114:
						String c2 = this.activity.getString(R.string.sc_copy_tracks_when_imported_description);
						String c3 = this.activity.getString(R.string.rbm_dynamic_string_xxx);
						String c4 = PathUtils.getCopyDestinationPath();
						// A leading slash is dropped: /Music/rb becomes Music/rb.
						c4 = (c4.indexOf("/") == 0) ? c4.substring(1) : c4;
						// replaceAll treats the placeholder string as a regular expression and the
						// path as a replacement string.
						this.descriptionView.setText(c2.replaceAll(c3, c4));
						break;
					case 115:
						// Two description paragraphs separated by a blank line.
						String c = this.activity.getString(R.string.sc_remove_unnecessary_files_description1) + "\r\n" + "\r\n";
						c += this.activity.getString(R.string.sc_remove_unnecessary_files_description2);
						this.descriptionView.setText(c);
						break;
				}
				layoutMiddleHeader();
				break;
		}
	}


    // Decodes the row images at the scale for the given orientation. adapter2 must already hold
    // the new specs, since the swatch scale comes from rowB.
    private void loadBitmaps(int scaleType) {
        bitmaps = new Bitmap[2];
        bitmaps[0] = BitmapUtils.decodeResourceScaled(activity.getResources(),
                R.drawable.list_delete_icon,
                layoutHost.getScaleRatio(scaleType));
        // The second delete icon is the first turned by 90 degrees.
        bitmaps[1] = BitmapUtils.rotateBitmap(bitmaps[0], 90.0f);
        accentBitmap = BitmapUtils.decodeResourceScaled(
                activity.getResources(),
                R.drawable.list_drag_knob,
                layoutHost.getScaleRatio(scaleType));
        addIcons = new Bitmap[2];
        addIcons[0] = BitmapUtils.decodeResourceScaled(
                activity.getResources(), R.drawable.list_add_normal,
                layoutHost.getScaleRatio(scaleType));
        addIcons[1] = BitmapUtils.decodeResourceScaled(
                activity.getResources(),
                R.drawable.list_add_pressed,
                layoutHost.getScaleRatio(scaleType));
        bitmapA = BitmapUtils.decodeResourceScaled(activity.getResources(),
                R.drawable.settings_arrow, layoutHost.getScaleRatio(scaleType));
        badgeBitmap = BitmapUtils.decodeResourceScaled(activity.getResources(),
                R.drawable.settings_checkmark, layoutHost.getScaleRatio(scaleType));

        colorSwatches = new Bitmap[8];
        // Swatch scale is half the body row height over 18: with a row height of 88 it is 88 / 2 /
        // 18, about 2.44.
        float f = adapter2.rowB.height / 2.0F / 18.0F;
        // The color swatch drawables have consecutive resource ids.
        for (int i = 0; i < colorSwatches.length; i++) {
            colorSwatches[i] = BitmapUtils.decodeResourceScaled(
                    activity.getResources(), i + 2131034112, f);
        }
    }

    // Opens a child screen with the slide-in pair; the list starts at the top with no scroll
    // restore.
    final void slideInPanel(int id) {
        switchScreen(primaryInAnim, hideAnimation, id, false);
    }

    // Builds or removes the remote player bar. Only listType 2 and 3 on 110, 2 on 111, 8, 9, 10
    // and 11 on 110, and 10 on 111 keep it; elsewhere the button, the player views and their
    // headerView entries are cleared.
    private void updateRemotePlayer() {
        // Only these list/item combinations offer the remote player configuration.
        if (((listType != 2 && listType != 3) || currentId != 110)
                && ((listType != 2) || (currentId != 111))
                && ((listType != 8) || (currentId != 110))
                && ((listType != 9) || (currentId != 110))
                && (((listType != 10)
                    && (listType != 11)) || (currentId != 110))
                && ((listType != 10) || (currentId != 111))) {
            bottomLayout = ViewUtils.clearLinearLayout(bottomLayout);
            if (closeButton != null) {
                if (headerView != null) {
                    headerView.removeChild(closeButton);
                }
                closeButton = ViewUtils.clearAutoResizeButton(closeButton);
            }
            if (menu != null) {
                View[] playerView;

                if (headerView != null) {
                    playerView = menu.getPlayerView();
                    if (playerView != null) {
                        for (int i = 0; i < playerView.length; i++) {
                            headerView.removeChild(playerView[i]);
                        }
                    }
                }
                ViewUtils.clearAbstractPlayerView(menu);
                menu = null;
            }
            return;
        }

        bottomLayout = new LinearLayout(activity);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setBackgroundResource(R.drawable.general_bar_640x88);
        closeButton = new AutoResizeButton(activity,
            R.drawable.settings_item_alone_selector);
        closeButton.setText(R.string.myst_remote_configuration);
        closeButton.setOnClickListener(new ToggleViewClickListener(this));
        if (headerView != null) {
            headerView.addChild(closeButton);
        }
        // listType 8 and 9 get a PlayerLayoutView with 1 or 2, 10 and 11 a SettingsLayoutView, and
        // the remaining types that reach here (2 and 3) a LinkSettingsView.
        if (8 == listType) {
            menu = new PlayerLayoutView(activity, linkHandler, layoutHost, 1);
        } else if (9 == listType) {
            menu = new PlayerLayoutView(activity, linkHandler, layoutHost, 2);
        } else if ((10 != listType)
            && (11 != listType)) {
            menu = new LinkSettingsView(activity, linkHandler, layoutHost);
        } else {
            menu = new SettingsLayoutView(activity, linkHandler, layoutHost);
        }
        menu.setOnRemotePlayerListener(new ModeDispatchListener(this));
        // The player view starts with visibility GONE; layoutBottomBar then places closeButton in
        // the bar.
        menu.setVisibility(View.GONE);
        // Player views are registered with headerView like the bar buttons.
        if (headerView != null) {
            View[] playerView = menu.getPlayerView();
            if (playerView != null) {
                for (int i = 0; i < playerView.length; i++) {
                    headerView.addChild(playerView[i]);
                }
            }
        }
        layoutBottomBar();
    }

    private void toggleOption(int count) {
        if (callback2 != null) {
            // The flag sent is the opposite of the current highlight, and the highlight then takes
            // whatever the server returns. callback must be set whenever callback2 is set.
            callback.displaySettings.setHighlight(
                    callback2.setFocusable(!callback.displaySettings.isHighlight()));
            resetStore();
            refreshAndScrollTo(count);
        }
    }

    // Returns to a screen with the slide-out pair and restores the last tapped row.
    private void slideOutPanel(int id) {
        switchScreen(fadeInAnim, animations, id, true);
    }

    // Tool bar shown below the pages; its clicks go to a ToolBarClickListener.
    private void createToolBar() {
        coverView = new HelpToolBar(activity, layoutHost);
        coverView.setOnRbmListToolBarClickListener(new ToolBarClickListener(this));
    }

    // Screen 108 tap: opens the colour comment dialog with the row's swatch. No second dialog
    // opens while one tagged edit_color_comment exists, and colour ids outside 1 to 8 open
    // nothing.
    private void showColorEditor(int index) {
        ColorEntry item;

        if ((index >= 0) && (colorItems.size() > index)) {
            item = colorItems.get(index);
            if (item == null) {
                return;
            }
            if ((item.colorId >= 1) && (colorSwatches.length >= item.colorId) && (activity != null)
                    && (null == activity.getSupportFragmentManager().findFragmentByTag("edit_color_comment"))) {
                ColorEditDialogFragment dialog =
                        ColorEditDialogFragment
                                .newInstance(layoutHost,
                                        index,
                                        item.comment,
                                        colorSwatches[(item.colorId - 1)],
                                        new ColorEditCallbackAdapter(this),
                                        activity.getSupportFragmentManager());
                dialog.show(activity.getSupportFragmentManager(), "edit_color_comment");
            }
        }
    }

    // Add screen tap. A row already added in this visit is taken back: a disabled copy goes to
    // hiddenEntries and the active copy is removed. Otherwise the row is enabled, appended after
    // the active entries and recorded in bottomItems, and its hidden copy is removed. The rows on
    // screen are not rebuilt, so the row stays listed.
    private void toggleCategory2(int index) {
        SettingsItem settingsItem;

        if (adapter == null) {
            return;
        }
        SettingsItem item = adapter.getItemAt(index);
        int id = item.getFlags();
        ArrayList<SettingsItem> list;
        if (isBottomItem(index)) {
            for (SettingsItem i : bottomItems) {
                if (item.order == i.order) {
                    bottomItems.remove(item);
                    break;
                }
            }
            SettingsItem i = new SettingsItem(item.order, item.title, 0, id);
            i.setEnabled(false);
            hiddenEntries.add(i);
            Iterator<SettingsItem> iter = activeCategories.iterator();
            do {
                if (!iter.hasNext()) {
                    notifyChanged();
                    return;
                }
                settingsItem = iter.next();
            } while (settingsItem.order != i.order);
            list = activeCategories;
        } else {
            item.setEnabled(true);
            // Appended at the end: with 4 active entries the new value is 5.
            item.value = (activeCategories.size() + 1);
            bottomItems.add(item);
            SettingsItem settingsItemX =
                    new SettingsItem(item.order, item.title, item.value, item.getFlags());
            activeCategories.add(settingsItemX);
            Iterator<SettingsItem> iter = hiddenEntries.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    notifyChanged();
                    return;
                }
                settingsItem = iter.next();
                if (settingsItem.order == settingsItemX.order) {
                    list = hiddenEntries;
                    break;
                }
            }
        }
        // The match is removed after the loop has stopped, so the iterator is not used after the
        // change.
        list.remove(settingsItem);
        notifyChanged();
    }

    // Creates the top bar views with their listeners, then layoutButtonBar places the ones this
    // screen uses.
    private void createTopBar() {
        barFrame = new FrameLayout(activity);
        // On top lists 1 to 11 the back button reads Done and uses the common button image.
        if (((currentId == 1) || (currentId == 2) || (currentId == 3)
            || (currentId == 4) || (currentId == 5) || (currentId == 6)
            || (currentId == 7) || (currentId == 8) || (currentId == 9)
            || (currentId == 10)) || (currentId == 11)) {
            backButton = new AutoResizeButton(activity,
                R.drawable.list_topbar_commonbutton1_selector);
            backButton.setText(R.string.rbms_done_button_label);
        } else {
            backButton = new AutoResizeButton(activity,
                R.drawable.list_topbar_backbutton_selector);
        }
        backButton.setOnClickListener(new ActionClickListener(this));

        centerButton = new AutoResizeTextView(activity);
        centerButton.setGravity(17);
        centerButton.setText(getTitle());

        addButton = new AutoResizeButton(activity,
                R.drawable.list_topbar_add_track_to_playlist_start_selector);
        addButton.setOnClickListener(new AdvanceModeClickListener(this));

        editButton = new AutoResizeButton(activity,
                R.drawable.list_topbar_commonbutton1_selector);
        editButton.setOnClickListener(new ActionButtonClickListener(this));
        updateEditButtonLabel();

        defaultButton = new AutoResizeButton(activity,
                R.drawable.list_topbar_commonbutton1_selector);
        defaultButton.setText(activity.getString(R.string.rbms_done_button_label));
        defaultButton.setOnClickListener(new RetreatModeClickListener(this));
        extraButton = new AutoResizeTextView(activity);
        extraButton.setGravity(17);
        // Second title line for the add screens.
        if (currentId == 200) {
            extraButton.setText(activity.getString(R.string.rbms_categories_to_show));
        } else if (currentId == 201) {
            extraButton.setText(activity.getString(R.string.rbms_categories_to_sort));
        }
        layoutButtonBar();
    }

    // Screen 114 tap. Position 0 is the header text, so the row before count is read; the on row
    // sends true and any other sends false, and callback.dirty keeps the returned flag, which
    // bindView uses for the check mark.
    private void setCopyOption(int count) {
        if (adapter == null) {
            return;
        }
        SettingsItem item = adapter.getItemAt(count - 1);
        if (item == null) {
            return;
        }
        int flags = item.order;
        boolean enabled = false;
        switch (flags) {
            case R.string.sc_copy_tracks_when_imported_on:
                enabled = true;
                break;
            default:
                break;
        }
        if (callback2 != null) {
            callback.dirty = (callback2.toggleFlag(enabled));
            refreshAndScrollTo(count);
        }
    }

    private void dismiss() {
        // Views are cleared before the listener runs and before the earlier content view comes
        // back.
        clearViews();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (rootView != null) {
            // activity is cleared only after this call, because restoring the earlier content
            // view still needs it.
            activity.setContentView(rootView);
        }
        rootView = null;
        activity = null;
    }

    // Screen 107 tap. The sub column is cleared and each favourite unselected; a real row is then
    // set, and marked only when DevSetSubColumn returns 0. Rows are rebuilt, so if nothing got
    // marked the unspecified row shows the check.
    private void selectSubColumn(int index) {
        if (adapter == null) {
            return;
        }
        SettingsItem item = adapter.getItemAt(index);
        if (item == null) {
            return;
        }
        DbServerIo.DevResetSubColumn();
        for (SettingsItem i : favoriteItems) {
            i.setSelected(false);
        }
        if (-1 != item.order) {
            int result = DbServerIo.DevSetSubColumn(item.order);
            if (result == 0) {
                for (SettingsItem i : favoriteItems) {
                    if (i.order == item.order) {
                        i.setSelected(true);
                    }
                }
            }
        }
        buildFavoriteItems();
        refreshAndScrollTo(index);
    }

    // Loads the category rows for screen 105 and applies three rules: hidden isInNList entries
    // move to the active list with positions after it, isInOList entries are dropped from both
    // lists, then both lists are sorted.
    private void loadCategories() {
        activeCategories = new ArrayList<>();
        hiddenEntries = new ArrayList<>();
        DbServerIo.DevOpenCategoryDataStream();

        while (true) {
            int[] outIds = {0};
            String[] outTitles = {null};
            int[] outValues = {0};
            int[] outFlags = {0};

            if (DbServerIo.DevFetchNextCategoryRow(
                    outIds, outTitles, outValues, outFlags) != 0) {
                break;
            }
            SettingsItem item = new SettingsItem(outIds[0], outTitles[0], outValues[0],
                    outFlags[0]);
            if (!item.isEnabled()) {
                hiddenEntries.add(item);
            } else {
                activeCategories.add(item);
            }
        }
        int index;
        if ((hiddenEntries != null) && (hiddenEntries.size() > 0)) {
            ArrayList<SettingsItem> list = new ArrayList<>();
            for (index = 0; index < hiddenEntries.size(); index++) {
                SettingsItem i = hiddenEntries.get(index);
                if (isInNList(i.order)) {
                    // Same numbering as loadFilteredEntries: active list size plus the hidden
                    // index.
                    i.value = (activeCategories.size() + index);
                    list.add(i);
                }
            }
            if (list.size() > 0) {
                hiddenEntries.removeAll(list);
                activeCategories.addAll(list);
            }
        }
        if ((activeCategories != null) && (activeCategories.size() > 0)) {
            ArrayList<SettingsItem> list = new ArrayList<>();
            for (index = 0; index < activeCategories.size(); index++)
            {
                SettingsItem i = activeCategories.get(index);
                if (isInOList(i.order)) {
                    list.add(i);
                }
            }
            if (list.size() > 0) {
                activeCategories.removeAll(list);
            }
        }
        if ((hiddenEntries != null) && (hiddenEntries.size() > 0)) {
            ArrayList<SettingsItem> list = new ArrayList<>();
            for (index = 0; index < hiddenEntries.size(); index++) {
                SettingsItem i = hiddenEntries.get(index);
                if (isInOList(i.order)) {
                    list.add(i);
                }
            }
            if (list.size() > 0) {
                hiddenEntries.removeAll(list);
            }
        }
        sortFirstItems();
        sortThirdItems();
    }

    // Screen 111 tap: the waveform colour row opens 215 and the overview row 214; other rows do
    // nothing.
    private void showWaveformOption(int count) {
        int id;

        if (adapter == null) {
            return;
        }
        SettingsItem item = adapter.getItemAt(count);
        if (item == null) {
            return;
        }
        switch (item.order) {
            case R.string.devst_waveform_color:
                id = 215;
                break;
            case R.string.devst_waveform_overview_type:
                id = 214;
                break;
            default:
                return;
        }
        slideInPanel(id);
    }

    // Loads the colour rows for screen 108 into a new list and sorts them.
    private void loadColors() {
        colorItems = new ArrayList<>();
        DbServerIo.DevOpenColorDataStream();
        while (true) {
            int[] outA = {0};
            int[] outValues = {0};
            int[] outFlags = {0};
            String[] outTitles = {null};
            if (DbServerIo.DevFetchNextColorRow(outA, outValues, outFlags, outTitles) != 0) {
                break;
            }
            // Only the first value and the title of each row are kept in the ColorEntry.
            ColorEntry item = new ColorEntry(outA[0], outTitles[0]);
            colorItems.add(item);
        }
        sortColorItems();
    }

    private void clearColorSelection(int index) {

    }

    // Builds items for currentId before the page is made. Screens 109, 113 and 115 get no rows
    // because their content sits in the header or footer; ids not listed keep the previous list.
    private void applyItemSettings() {
        switch (currentId) {
            case 0:
                populateSortEntries(0, SettingsConstants.settingLabelIds);
                break;
            case 1:
                populateSortEntries(1, SettingsConstants.settingLabelIds);
                break;
            case 2:
                populateSortEntries(2, SettingsConstants.settingLabelIds);
                break;
            case 3:
                populateSortEntries(3, SettingsConstants.settingLabelIds);
                break;
            case 4:
                populateSortEntries(4, SettingsConstants.settingLabelIds);
                break;
            case 5:
                populateSortEntries(5, SettingsConstants.settingLabelIds);
                break;
            case 6:
                populateSortEntries(6, SettingsConstants.settingLabelIds);
                break;
            case 7:
                populateSortEntries(7, SettingsConstants.settingLabelIds);
                break;
            case 8:
                populateSortEntries(8, SettingsConstants.settingLabelIds);
                break;
            case 9:
                populateSortEntries(9, SettingsConstants.settingLabelIds);
                break;
            case 10:
                populateSortEntries(10, SettingsConstants.settingLabelIds);
                break;
            case 11:
                populateSortEntries(11, SettingsConstants.settingLabelIds);
                break;
            case 100:
                populateItems(100, SettingsConstants.analysisModeLabelIds);
                break;
            case 102:
                populateItems(102, SettingsConstants.playModeLabelIds);
                break;
            case 103:
                populateItems(103, SettingsConstants.elapsedRemainingLabelIds);
                break;
            case 104:
                populateItems(104, SettingsConstants.clickSoundLabelIds);
                break;
            case 105:
            case 106:
                buildListItems();
                break;
            case 107:
                buildFavoriteItems();
                break;
            case 108:
                buildColorItems();
                break;
            case 109:
            case 113:
            case 115:
                resetItems();
                break;
            case 110:
                populateCategoryInfo(110, SettingsConstants.settingItemLabelIds);
                break;
            case 111:
                populateLabels(111, SettingsConstants.waveformLabelIds);
                break;
            case 112:
                populateItems(112, SettingsConstants.allTracksLabelIds);
                break;
            case 114:
                populateItems(114, SettingsConstants.copyTracksLabelIds);
                break;
            case 200:
            case 201:
                buildListItems();
                break;
            case 202:
                populateItems(202, SettingsConstants.playModeValueIds);
                break;
            case 203:
                populateItems(203, SettingsConstants.autoCueLevelIds);
                break;
            case 204:
                populateItems(204, SettingsConstants.quantizeBeatIds);
                break;
            case 205:
                populateItems(205, SettingsConstants.hotcueAutoloadIds);
                break;
            case 206:
                populateItems(206, SettingsConstants.brightnessIds);
                break;
            case 207:
                populateItems(207, SettingsConstants.ledBrightnessIds);
                break;
            case 208:
                populateItems(208, SettingsConstants.languageIds);
                break;
            case 209:
                populateItems(209, SettingsConstants.lcdBrightnessIds);
                break;
            case 210:
                populateItems(210, SettingsConstants.timeDisplayIds);
                break;
            case 211:
                populateItems(211, SettingsConstants.deckTypeIds);
                break;
            case 212:
                populateItems(212, SettingsConstants.tempoRangeIds);
                break;
            case 213:
                populateItems(213, SettingsConstants.phaseMeterIds);
                break;
            case 214:
                populateItems(214, SettingsConstants.waveformOverviewIds);
                break;
            case 215:
                populateItems(215, SettingsConstants.waveformColorIds);
                break;
            case 216:
                buildPathItems();
                break;
            case 217:
                populateItems(217, SettingsConstants.jogDisplayModeIds);
                break;
            case 218:
                populateItems(218, SettingsConstants.vinylSpeedAdjustIds);
                break;
            case 219:
                populateItems(219, SettingsConstants.valueIds4);
                break;
            case 220:
                populateItems(220, SettingsConstants.valueIds5);
                break;
            default:
                break;
        }
    }


	private void resetItems() {
		items = new ArrayList<SettingsItem>();
	}

	// Bar title for currentId; top lists and ids not listed use the settings title.
	private String getTitle() {
		int resId = R.string.myst_play_mode;
		switch (currentId) {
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
			resId = R.string.st_title;
			break;
		case 110:
			resId = R.string.st_my_setting;
			break;
		case 100:
			resId = R.string.st_track_analysis_mode;
			break;
		case 114:
			resId = R.string.st_copy_tracks_when_imported;
			break;
		case 115:
			resId = R.string.st_remove_unnecessary_files;
			break;
		case 113:
		case 216:
			resId = R.string.st_the_db_path;
			break;
		case 104:
			resId = R.string.st_metronome;
			break;
		case 103:
			resId = R.string.st_time_mode;
			break;
		case 105:
			resId = R.string.st_active_categories;
			break;
		case 106:
			resId = R.string.st_active_sort;
			break;
		case 107:
			resId = R.string.st_default_right_column;
			break;
		case 108:
			resId = R.string.st_color_comment;
			break;
		case 111:
			resId = R.string.st_device_setting;
			break;
		case 215:
			resId = R.string.devst_waveform_color;
			break;
		case 214:
			resId = R.string.devst_waveform_overview_type;
			break;
		case 211:
			resId = R.string.myst_jog_mode;
			break;
		case 212:
			resId = R.string.myst_tempo_range;
			break;
		case 102:
		case 202:
			resId = R.string.myst_play_mode;
			break;
		case 213:
			resId = R.string.myst_phase_meter;
			break;
		case 204:
			resId = R.string.myst_quantize_beat_value;
			break;
		case 203:
			resId = R.string.myst_auto_cue_level;
			break;
		case 205:
			resId = R.string.myst_hotcue_autoload;
			break;
		case 206:
			resId = R.string.myst_jog_brightness;
			break;
		case 220:
			resId = R.string.myst_jog_lcd_brightness;
			break;
		case 207:
			resId = R.string.myst_disc_slot_illumination;
			break;
		case 208:
			resId = R.string.myst_language;
			break;
		case 209:
			resId = R.string.myst_lcd_brightness;
			break;
		case 219:
			resId = R.string.myst_pad_button_brightness;
			break;
		case 217:
			resId = R.string.myst_jog_display_mode;
			break;
		case 218:
			resId = R.string.myst_vinyl_speed_adjust;
			break;
		case 200:
			resId = R.string.st_active_categories;
			break;
		case 201:
			resId = R.string.st_active_sort;
			break;
		case 112:
			resId = R.string.rbms_auto_load_hot_cue_label;
			break;
		case 109:
			resId = R.string.rbms_cdj_reorder_label;
			break;
		default:
			resId = R.string.st_title;
			break;
		}
		
		return activity.getString(resId);
	}

	// Screen 104 tap; a tap on the current choice does nothing. This screen has no header row, so
	// the position is the row id that bindView compares with volumeIndex.
	private void applyCategory(int position) {
		if (callback2 != null && callback.volumeIndex != position) {
			callback.volumeIndex = callback2.getIndexOf(position);
			refreshAndScrollTo(position);
		}
	}
	// Screen 102 tap. The header text takes position 0, so position 1 is choice 0; bindView checks
	// the row whose id equals displayMode.
	private void applyOptionIndex(int position) {
		if (callback2 != null) {
			int index = position - 1;
			if (callback.displayMode != index) {
				callback.displayMode = callback2.getBottom(index);
				refreshAndScrollTo(position);
			}
		}
	}
	// Screen 100 tap. Position 0 is the header, so the position is a 1-based choice: position 2
	// sends 2, and bindView checks row id 1.
	private void applyBeatSoundLevel(int position) {
		if (callback2 != null && callback.beatSoundLevel != position) {
			callback.beatSoundLevel = callback2.getOffset(position, true);
			refreshAndScrollTo(position);
		}
	}
	private void toggleLock(int position) {
		if (callback2 != null) {
			// Sets the lock flag from the tapped row (index 1 is remaining) and keeps the state
			// returned by setEnabledState, not the requested one.
			callback.lockFlag = callback2.setEnabledState(position == 1);
			refreshAndScrollTo(position);
		}
	}

	// On/off settings are switched in place; the others go to the list screen with the given id
	private void dispatchSetting(int position) {
		if (adapter == null)
			return;

		SettingsItem item = adapter.getItemAt(position);
		if (item == null) {
			return;
		}
		
		switch (item.order) {
			case R.string.myst_jog_mode:
				slideInPanel(211);
				break;

			case R.string.myst_tempo_range:
				slideInPanel(212);
				break;

			case R.string.myst_master_tempo:
				toggleMuted(position);
				break;

			case R.string.myst_play_mode:
				slideInPanel(202);
				break;

			case R.string.myst_jog_flashing:
				toggleTips(position);
				break;

			case R.string.myst_quantize:
				toggleSort(position);
				break;

			case R.string.myst_quantize_beat_value:
				slideInPanel(204);
				break;

			case R.string.myst_hotcue_color:
				toggleActive(position);
				break;

			case R.string.myst_slip_blink:
				toggleFirstFlag(position);
				break;

			case R.string.myst_auto_cue_level:
				slideInPanel(203);
				break;

			case R.string.myst_auto_cue_change:
				toggleOption(position);
				break;

			case R.string.myst_needle_lock_on:
				toggleDeviceMode(position);
				break;

			case R.string.myst_hotcue_autoload:
				slideInPanel(205);
				break;

			case R.string.myst_sync:
				toggleSecondFlag(position);
				break;

			case R.string.myst_jog_brightness:
				slideInPanel(206);
				break;

			case R.string.myst_eject_load_lock:
				toggleSharing(position);
				break;

			case R.string.myst_disc_slot_illumination:
				slideInPanel(207);
				break;

			case R.string.myst_language:
				slideInPanel(208);
				break;

			case R.string.myst_lcd_brightness:
				slideInPanel(209);
				break;

			case R.string.myst_time_mode:
				slideInPanel(210);
				break;

			case R.string.myst_phase_meter:
				slideInPanel(213);
				break;

			case R.string.myst_on_air_display:
				toggleCategory(position);
				break;

			case R.string.myst_pad_button_brightness:
				slideInPanel(219);
				break;

			case R.string.myst_jog_display_mode:
				slideInPanel(217);
				break;

			case R.string.myst_vinyl_speed_adjust:
				slideInPanel(218);
				break;

			case R.string.myst_jog_lcd_brightness:
				slideInPanel(220);
				break;
		}
	}

	private void skip(int n){}
	// Rows for 108: order carries the colour id, which bindView uses to pick the swatch, and the
	// title is the comment.
	private void buildColorItems() {
		items = new ArrayList<SettingsItem>();
		for (int index = 0; index < colorItems.size(); index++) {
			SettingsItem item = new SettingsItem(index);
			ColorEntry entry = colorItems.get(index);
			item.type = 108;
			item.order = entry.colorId;
			item.title = entry.comment;
			items.add(item);
		}
	}
	// Screen 112 tap. Position 0 is the header text, so the row before position is read. A spinner
	// that cannot be cancelled is shown, and AllTracksUpdateTask starts on a new thread with the
	// row's resource id and the dialog; nothing here closes the dialog.
	private void startDirectoryScan(int position) {
		if (adapter == null) {
			return;
		}

		SettingsItem item = adapter.getItemAt(position - 1);
		if (item == null) {
			return;
		}

		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(activity.getString(R.string.st_title));
		dialog.setCancelable(false);
		dialog.show();
		
		int dialogType = item.order;
		new Thread(new AllTracksUpdateTask(this, dialogType, dialog)).start();
	}
	// Rows for 107: a copy of each favourite row, then an unspecified row with order -1, selected
	// when no copy is. With 3 favourites and none selected there are 4 rows and the last is
	// checked.
	private void buildFavoriteItems() {
		items = new ArrayList<SettingsItem>();
		boolean allDeleted = true;
		
		SettingsItem localSettingsItem = null;
		int current = 0;
		while(true){
			if (current >= this.favoriteItems.size())
				{
				// Trailing "unspecified" entry, selected when no other entry is
				localSettingsItem = new SettingsItem(this.items.size());
				localSettingsItem.type = this.currentId;
				localSettingsItem.order = -1;
				localSettingsItem.title = this.activity.getString(R.string.st_unspecified);
				localSettingsItem.value = 0;
				localSettingsItem.setFlags(0);
				if (allDeleted)
					{
					localSettingsItem.setSelected(true);
					}
				this.items.add(localSettingsItem);
				return;
				}
			
			localSettingsItem = new SettingsItem(current);
			SettingsItem localSettingsItem2 = this.favoriteItems.get(current);
			localSettingsItem.type = this.currentId;
			localSettingsItem.order = localSettingsItem2.order;
			localSettingsItem.title = localSettingsItem2.title;
			localSettingsItem.value = localSettingsItem2.value;
			localSettingsItem.setFlags(localSettingsItem2.getFlags());
			if (localSettingsItem.isSelected()){
				allDeleted = false;
			}
			this.items.add(localSettingsItem);
			++current;
			}
	}
	// Rows for the edit screens from activeCategories and for the add screens from hiddenEntries.
	// Row ids run from 0 in list order, which moveItem and hideItem rely on.
	private void buildListItems() {
		items = new ArrayList<SettingsItem>();

		if (currentId == 105 || currentId == 106) {
			for (int i = 0; i < activeCategories.size(); i++) {
				SettingsItem item = new SettingsItem(i);
				SettingsItem from = activeCategories.get(i);
				item.type = currentId;
				item.order = from.order;
				item.title = from.title;
				item.value = from.value;
				item.setFlags(from.getFlags());
				items.add(item);
			}
		} else if (currentId == 200 || currentId == 201) {
			for (int i = 0; i < hiddenEntries.size(); i++) {
				SettingsItem item = new SettingsItem(i);
				SettingsItem from = hiddenEntries.get(i);
				item.type = currentId;
				item.order = from.order;
				item.title = from.title;
				item.value = from.value;
				item.setFlags(from.getFlags());
				items.add(item);
			}
		}
	}
	// Rows for 216: one writable storage directory, the database root if it differs, the app files
	// directory of each writable volume not already listed, and a last row that opens the folder
	// picker. Paths compare ignoring case, and order holds the path's hash code.
	private void buildPathItems() {
		items = new ArrayList<SettingsItem>();
		String externalPath = StorageHelper
				.getExternalStoragePath(activity);
		// The first writable choice wins; the third one is used without a check.
		if (!StorageHelper.isWritableDirectory(externalPath)) {
			externalPath = BaseActivity.getExternalStoragePath();
		}
		String dbRootPath = null;
		if (!StorageHelper.isWritableDirectory(externalPath)) {
			externalPath = BaseActivity.getDocumentDirectoryPath();
		}

		SettingsItem item = new SettingsItem(items.size());
		item.type = currentId;
		item.order = externalPath.hashCode();
		item.title = externalPath;
		items.add(item);

		dbRootPath = BaseActivity.getDbRootPath();
		if (!externalPath.equalsIgnoreCase(dbRootPath)) {
			item = new SettingsItem(items.size());
			item.type = currentId;
			item.order = dbRootPath.hashCode();
			item.title = dbRootPath;
			items.add(item);
		}

		Iterator<String> iter = StorageHelper.getVolumePaths(activity).iterator();
		while (iter.hasNext()) {
			String volumePath = iter.next();
			// Each volume root gets the app's files directory appended before the checks.
			volumePath = volumePath + "/Android/data/jp.selvedex.prosv.android.rbm/files";
			if (!StorageHelper.isWritableDirectory(volumePath)) {
				continue;
			}

			if (externalPath.equalsIgnoreCase(volumePath)) {
				continue;
			}

			if (!dbRootPath.equalsIgnoreCase(volumePath)) {
				item = new SettingsItem(items.size());
				item.type = currentId;
				item.order = volumePath.hashCode();
				item.title = volumePath;
				items.add(item);
			}
		}

		item = new SettingsItem(items.size());
		item.type = currentId;
		item.order = R.string.st_the_db_path_other;
		item.title = activity.getString(R.string.st_the_db_path_other);
		items.add(item);
	}
	// Builds an empty row: each child view is created hidden and only the container is attached;
	// bindView attaches what the row type needs. Returns null once the activity is gone.
	public View createItemView(int position) {

		if (activity == null || activity.isFinishing()) {
			return null;
		}

		LinearLayout layout = new LinearLayout(activity);
		ItemViewHolder holder = new ItemViewHolder();
		holder.container = new FrameLayout(activity);
		holder.divider = new View(activity);
		holder.divider.setBackgroundResource(R.drawable.listview_filter_selector);
		holder.divider.setVisibility(View.VISIBLE);
		holder.frame = new FrameLayout(activity);
		holder.row = new LinearLayout(activity);
		holder.row.setOrientation(LinearLayout.HORIZONTAL);
		holder.icon = new ImageView(activity);
		holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.label = new AutoResizeTextView(activity);
		holder.label.setTypeface(Typeface.DEFAULT_BOLD);
		holder.label.setAutoResize(true);
		holder.lowerImage = new AutoResizeTextView(activity);
		holder.lowerImage.setGravity(Gravity.RIGHT
				| Gravity.CENTER_VERTICAL);
		holder.lowerImage.setTextColor(highlightColor);
		holder.lowerImage.setAutoResize(true);
		holder.arrow = new ImageView(activity);
		holder.arrow.setScaleType(ImageView.ScaleType.CENTER);
		holder.arrow.setVisibility(View.GONE);
		holder.arrowMark = new ImageView(activity);
		holder.arrowMark.setScaleType(ImageView.ScaleType.CENTER);
		holder.badge = new ImageView(activity);
		holder.badge.setScaleType(ImageView.ScaleType.CENTER);
		holder.button = new SwitchToggle(activity, this.layoutHost);
		holder.actionButton = new AutoResizeButton(activity,
                R.drawable.selector_general_button_119x58_red);
		holder.actionButton.setText(R.string.rbms_inactive_button_label);
		holder.actionButton.setTypeface(Typeface.DEFAULT_BOLD);
		holder.actionButton.setAutoResize(true);
		holder.actionButton.setFocusable(false);
		holder.actionButton.setFocusableInTouchMode(false);
		holder.actionButton.setOnClickListener(new TaggedClickListener(this));
		holder.helper = new ToggleImageView(activity);
		holder.helper.setFocusable(false);
		holder.helper.setFocusableInTouchMode(false);
		holder.badge2 = new ImageView(activity);
		holder.badge2.setScaleType(ImageView.ScaleType.CENTER);
		holder.badge2.setFocusable(false);
		holder.badge2.setFocusableInTouchMode(false);
		holder.addIcon = new ImageView(activity);
		holder.addIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.icon.setVisibility(View.GONE);
		holder.label.setVisibility(View.GONE);
		holder.lowerImage.setVisibility(View.GONE);
		holder.arrow.setVisibility(View.GONE);
		holder.arrowMark.setVisibility(View.GONE);
		holder.badge.setVisibility(View.GONE);
		holder.button.setVisibility(View.GONE);
		holder.actionButton.setVisibility(View.GONE);
		holder.helper.setVisibility(View.GONE);
		holder.badge2.setVisibility(View.GONE);
		holder.addIcon.setVisibility(View.GONE);

		layout.addView(holder.container, new LinearLayout.LayoutParams(-1, -1));
		layout.setTag(holder);
		return layout;
	}

	public void refresh() {
		restoreListSelection();
	}


	// Fills a row made by createItemView. All children are detached and hidden first, so a reused
	// row keeps nothing from its previous type; the row type then picks which children are
	// attached.
	public void bindView(int position, View convertView) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (convertView == null) {
			return;
		}

		ItemViewHolder vh = (ItemViewHolder) convertView.getTag();

		if (adapter == null) {
			return;
		}
		SettingsItem item = adapter.getItemAt(position);
		if (item == null) {
			return;
		}

		vh.container.removeAllViews();
		vh.frame.removeAllViews();
		vh.row.removeAllViews();
		vh.arrow.setImageBitmap(null);
		vh.arrowMark.setImageBitmap(null);
		vh.badge.setImageBitmap(null);
		vh.helper.setBitmapArray(null);
		vh.badge2.setImageBitmap(null);
		vh.addIcon.setImageBitmap(null);
		vh.actionButton.setTag(Integer.valueOf(position));

		vh.icon.setVisibility(View.GONE);
		vh.label.setVisibility(View.GONE);
		vh.lowerImage.setVisibility(View.GONE);
		vh.arrow.setVisibility(View.GONE);
		vh.arrowMark.setVisibility(View.GONE);
		vh.badge.setVisibility(View.GONE);
		vh.button.setVisibility(View.GONE);
		vh.helper.setVisibility(View.GONE);
		vh.badge2.setVisibility(View.GONE);
		vh.addIcon.setVisibility(View.GONE);
		vh.actionButton.setVisibility(View.GONE);

		// The action button shows only on the row matching selectedItem by type and order.
		if (selectedItem != null && selectedItem.type == item.type
				&& selectedItem.order == item.order) {
			vh.actionButton.setVisibility(View.VISIBLE);
		}

		vh.label.setScaledTextSize(
				25.0F,
				layoutHost.getScaleRatio(activity.getResources()
						.getConfiguration().orientation));
		vh.lowerImage.setScaledTextSize(
				25.0F,
				layoutHost.getScaleRatio(activity.getResources()
						.getConfiguration().orientation));
		vh.actionButton.setScaledTextSize(
				20.0F,
				layoutHost.getScaleRatio(activity.getResources()
						.getConfiguration().orientation));

		vh.label.setSingleLine(true);
		vh.lowerImage.setSingleLine(true);
		vh.label.setMaxLines(1);
		vh.lowerImage.setMaxLines(1);

		// Disabled rows get dark grey text and, further down, a disabled background and divider.
		boolean selected = isEnabledFlag(item.type, position);
		if (selected) {
			vh.label.setTextColor(Color.WHITE);
		} else {
			vh.label.setTextColor(Color.DKGRAY);
		}

		switch (item.type) {
		case 105:
		case 106:
			vh.container.addView(
					vh.row,
					ViewUtils.createTopGravityParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			vh.container.addView(
					vh.frame,
					ViewUtils.createTopGravityParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

			// Entries that must stay listed get neither remove button nor toggle: isInNList codes
			// on 105, isInPList codes on 106.
			if ((item.type == 105 && isInNList(item.order))
					|| (item.type == 106 && isInPList(item.order))) {
				vh.actionButton.setVisibility(View.GONE);
				vh.helper.setVisibility(View.GONE);
			} else {
				FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
						adapter2.smallIcon.width, adapter2.smallIcon.height);
				// Right-aligned and vertically centred: in normal landscape x = 1136 - 119 = 1017
				// and y = (88 - 66) / 2 = 11.
				buttonParams.setMargins(
						adapter2.fullBar.width - adapter2.smallIcon.width,
						(adapter2.fullBar.height - adapter2.smallIcon.height) / 2,
						0,
						5);
				buttonParams.gravity = Gravity.TOP;
				vh.frame.addView(vh.actionButton, buttonParams);

				vh.helper.setBitmapArray(bitmaps);
				if (listView.isEditMode()) {
					vh.helper.setVisibility(View.VISIBLE);
					// The toggle is drawn vertical while its row's action button is shown.
					if (vh.actionButton.getVisibility() == View.VISIBLE) {
						vh.helper.setVertical(true);
					}
				} else {
					vh.helper.setVisibility(View.GONE);
				}

				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						adapter2.dot.width, adapter2.dot.height);
				imageParams.gravity = Gravity.CENTER;
				imageParams.weight = 0;
				vh.row.addView(vh.helper, imageParams);
			}

			vh.label.setText(" " + item.title);
			vh.label.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, adapter2.fullBar.height);
			l3.weight = 1;
			vh.row.addView(vh.label, l3);

			// Drag handle, shown only in edit mode.
			vh.badge2.setImageBitmap(accentBitmap);
			if (listView.isEditMode()) {
				vh.badge2.setVisibility(View.VISIBLE);
			} else {
				vh.badge2.setVisibility(View.GONE);
			}
			LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(
					adapter2.tick.width, LinearLayout.LayoutParams.MATCH_PARENT);
			l4.gravity = Gravity.CENTER;
			l4.weight = 0;
			l4.rightMargin = adapter2.tick.x;
			vh.row.addView(vh.badge2, l4);

			vh.divider.setVisibility(View.VISIBLE);
			vh.container.addView(
					vh.divider,
					LayoutParamsFactory.createFrameParamsFrom(adapter2.fullBar));

			break;
		// Add screens show the title and the add icon only.
		case 200:
		case 201:
			vh.container.addView(
					vh.row,
					ViewUtils.createTopGravityParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

			vh.label.setText(" " + item.title);
			vh.label.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, adapter2.fullBar.height);
			l5.weight = 1;
			vh.row.addView(vh.label, l5);

			ImageView addIcon = vh.addIcon;
			addIcon.setImageResource(R.drawable.listview_add_icon_selector);
			addIcon.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams l6 = new LinearLayout.LayoutParams(
					adapter2.sideButton.width, LinearLayout.LayoutParams.MATCH_PARENT);
			l6.gravity = Gravity.CENTER;
			l6.weight = 0;
			vh.row.addView(addIcon, l6);

			vh.divider.setVisibility(View.VISIBLE);
			vh.container.addView(
					vh.divider,
					LayoutParamsFactory.createFrameParamsFrom(adapter2.fullBar));

			break;
		case 112:
		case 114:
			vh.icon.setVisibility(View.VISIBLE);
			vh.icon.setImageResource(R.drawable.settings_item_alone_selector);
			vh.container.addView(vh.icon, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.rowB));
			vh.container.addView(vh.frame, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.fullBar));

			vh.label.setVisibility(View.VISIBLE);
			vh.label.setText(" " + item.title);
			vh.frame.addView(vh.label, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.leftLabel));

			vh.badge.setImageBitmap(badgeBitmap);
			vh.badge.setVisibility(View.VISIBLE);
			vh.frame.addView(vh.badge, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.arrowButton));
			switch (item.type) {
			case 112:
				vh.label.setScaledTextSize(
						20.0F,
						layoutHost
								.getScaleRatio(activity.getResources()
										.getConfiguration().orientation));
				vh.label.setSingleLine(false);
				vh.label.setMaxLines(3);
				// Checks the all-tracks row that matches callback.pending.
				if (callback.pending ? item.order != R.string.rbms_all_tracks_on
						: item.order != R.string.rbms_all_tracks_off) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			case 114:
				// Checks the copy row that matches callback.dirty.
				if (callback.dirty ? item.order != R.string.sc_copy_tracks_when_imported_on
						: item.order != R.string.sc_copy_tracks_when_imported_off) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			}

			vh.divider.setVisibility(View.VISIBLE);
			vh.container.addView(vh.divider, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.rowB));

			break;
		default:
			vh.icon.setVisibility(View.VISIBLE);
			// first, middle and last rows use their own backgrounds
			if (selected) {
				// Position in the group comes from item.id, not from position. Index 0 is
				// tested first, so a one-item list gets the header shape, not the footer.
				if (item.id == 0) {
					vh.icon.setImageResource(R.drawable.settings_item_header_selector);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.rowA));
				} else if (item.id != adapter.getCount() - 1) {
					vh.icon.setImageResource(R.drawable.settings_item_body_selector);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.rowB));
				} else {
					vh.icon.setImageResource(R.drawable.settings_item_footer_selector);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.rowC));
				}
			} else {
				if (item.id == 0) {
					vh.icon.setImageResource(R.drawable.settings_p_cell_header_normal);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.rowA));
				} else if (item.id != adapter.getCount() - 1) {
					vh.icon.setImageResource(R.drawable.settings_p_cell_body_normal);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.rowB));
				} else {
					vh.icon.setImageResource(R.drawable.settings_p_cell_footer_normal);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.rowC));
				}
			}
			vh.container.addView(
					vh.frame,
					ViewUtils.createTopGravityParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

			// set for rows whose title and value may wrap onto two lines
			boolean twoLines = false;

			// Content by screen type; twoLines switches both texts to a smaller two-line size at
			// the end.
			switch (item.type) {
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
				// Top list rows: value rows with subtitle and arrow, link rows with an arrow,
				// switch rows, and the device name row with its label only.
				switch (item.order) {
				case R.string.myst_play_mode:
				case R.string.rbms_auto_load_hot_cue_label:
				case R.string.rbms_select_device_label:
				case R.string.st_default_right_column:
				case R.string.st_metronome:
				case R.string.st_time_mode:
				case R.string.st_track_analysis_mode:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.labelRegion));

					vh.lowerImage.setVisibility(View.VISIBLE);
					vh.lowerImage.setText(" " + item.subtitle);
					vh.frame.addView(vh.lowerImage, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.valueSlot));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowIcon));

					// The hot cue row allows three lines at size 15 instead of the two-line
					// treatment.
					if (R.string.rbms_auto_load_hot_cue_label == item.order) {
						vh.label.setScaledTextSize(
								15.0F,
								layoutHost
										.getScaleRatio(activity.getResources()
												.getConfiguration().orientation));
						vh.lowerImage
								.setScaledTextSize(
										15.0F,
										layoutHost
												.getScaleRatio(activity
														.getResources()
														.getConfiguration().orientation));
						vh.label.setSingleLine(false);
						vh.lowerImage.setSingleLine(false);
						vh.label.setMaxLines(3);
						vh.lowerImage.setMaxLines(3);
					} else if (R.string.st_time_mode == item.order
							|| R.string.st_default_right_column == item.order) {
						twoLines = true;
					}
					break;
				case R.string.rbms_cdj_reorder_label:
				case R.string.st_active_categories:
				case R.string.st_active_sort:
				case R.string.st_color_comment:
				case R.string.st_copy_tracks_when_imported:
				case R.string.st_device_setting:
				case R.string.st_my_setting:
				case R.string.st_remove_unnecessary_files:
				case R.string.st_the_db_path:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.leftLabel));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowIcon));
					break;
				case R.string.st_detection_key:
				case R.string.st_load_lock:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.narrowLabel));

					boolean on2;
					// Load lock shows loopEnabled; detection key shows visibleFlag.
					if (item.order == R.string.st_load_lock) {
						on2 = callback.loopEnabled;
					} else {
						on2 = callback.visibleFlag;
					}

					vh.button.setVisibility(View.VISIBLE);
					vh.button.setState(on2);
					vh.frame.addView(vh.button, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.dropdown));
					break;
				case R.string.st_device_name_change:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.wideLabel));
					break;
				}
				break;
			// Single-choice rows with a check badge on the current choice.
			case 100:
			case 102:
			case 103:
			case 104:
			case 216: {
				vh.label.setVisibility(View.VISIBLE);
				vh.label.setText(" " + item.title);
				vh.frame.addView(vh.label, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.leftLabel));

				vh.badge.setImageBitmap(badgeBitmap);
				vh.badge.setVisibility(View.VISIBLE);
				vh.frame.addView(vh.badge, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.arrowButton));

				boolean checked;
				switch (item.type) {
				case 100:
					// the stored choice is 1-based
					checked = item.id == callback.beatSoundLevel - 1;
					break;
				case 104:
					checked = item.id == callback.volumeIndex;
					break;
				case 103:
					checked = callback.lockFlag ? item.order == R.string.myst_remaining
							: item.order == R.string.myst_elapsed;
					break;
				// Path rows may wrap and are checked by title.
				case 216:
					vh.label.setSingleLine(false);
					checked = item.title != null && item.title.equalsIgnoreCase(callback.dbPath);
					break;
				default:
					checked = item.id == callback.displayMode;
					break;
				}

				if (!checked) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 108:
				// textId holds a 1-based swatch number here
				if (1 <= item.order && item.order <= colorSwatches.length) {
					vh.arrow.setImageBitmap(colorSwatches[item.order - 1]);
					vh.arrow.setVisibility(View.VISIBLE);
				} else {
					vh.arrow.setImageBitmap(null);
					vh.arrow.setVisibility(View.GONE);
				}
				vh.frame.addView(vh.arrow, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.closeButton));

				vh.label.setVisibility(View.VISIBLE);
				vh.label.setText(" " + item.title);
				vh.frame.addView(vh.label, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.centerLabel));
				break;
			// Sub column rows show the badge on the selected one.
			case 107:
				vh.label.setVisibility(View.VISIBLE);
				vh.label.setText(" " + item.title);
				vh.frame.addView(vh.label, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.leftLabel));

				vh.badge.setImageBitmap(badgeBitmap);
				vh.frame.addView(vh.badge, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.arrowButton));

				if (!item.isSelected()) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			// Screen 110: switch rows read their flag from displaySettings, value rows show the
			// subtitle with an arrow.
			case 110:
				switch (item.order) {
				case R.string.myst_auto_cue_change:
				case R.string.myst_eject_load_lock:
				case R.string.myst_hotcue_color:
				case R.string.myst_jog_flashing:
				case R.string.myst_master_tempo:
				case R.string.myst_needle_lock_on:
				case R.string.myst_on_air_display:
				case R.string.myst_quantize:
				case R.string.myst_slip_blink:
				case R.string.myst_sync:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.narrowLabel));

					boolean on = false;
					vh.button.setVisibility(View.VISIBLE);

					switch (item.order) {
					case R.string.myst_auto_cue_change:
						on = callback.displaySettings.isHighlight();
						break;
					case R.string.myst_jog_flashing:
						on = callback.displaySettings.isShowTips();
						break;
					case R.string.myst_on_air_display:
						on = callback.displaySettings.isEnabled();
						break;
					case R.string.myst_eject_load_lock:
						on = callback.displaySettings.isSharing();
						break;
					case R.string.myst_slip_blink:
						on = callback.displaySettings.isLocked();
						break;
					case R.string.myst_master_tempo:
						on = callback.displaySettings.isMuted();
						break;
					case R.string.myst_sync:
						on = callback.displaySettings.isDebug();
						break;
					case R.string.myst_hotcue_color:
						on = callback.displaySettings.isActive();
						break;
					case R.string.myst_quantize:
						on = callback.displaySettings.isVerbose();
						break;
					// Needle lock is on when the mode is 1, matching toggleDeviceMode.
					case R.string.myst_needle_lock_on:
						on = callback.displaySettings.getMode() == 1;
						break;
					}

					vh.button.setState(on);
					vh.frame.addView(vh.button, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.dropdown));
					break;
				case R.string.myst_auto_cue_level:
				case R.string.myst_disc_slot_illumination:
				case R.string.myst_hotcue_autoload:
				case R.string.myst_jog_brightness:
				case R.string.myst_jog_display_mode:
				case R.string.myst_jog_lcd_brightness:
				case R.string.myst_jog_mode:
				case R.string.myst_language:
				case R.string.myst_lcd_brightness:
				case R.string.myst_pad_button_brightness:
				case R.string.myst_phase_meter:
				case R.string.myst_play_mode:
				case R.string.myst_quantize_beat_value:
				case R.string.myst_tempo_range:
				case R.string.myst_time_mode:
				case R.string.myst_vinyl_speed_adjust:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.labelRegion));

					vh.lowerImage.setVisibility(View.VISIBLE);
					vh.lowerImage.setText(" " + item.subtitle);
					vh.frame.addView(vh.lowerImage, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.valueSlot));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowIcon));

					// These two value rows need two lines.
					if (R.string.myst_disc_slot_illumination == item.order
							|| R.string.myst_pad_button_brightness == item.order) {
						twoLines = true;
					}
					break;
				}
				break;
			case 111:
				if (item.order == R.string.devst_waveform_color
						|| item.order == R.string.devst_waveform_overview_type) {
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.labelRegion));

					vh.lowerImage.setVisibility(View.VISIBLE);
					vh.lowerImage.setText(" " + item.subtitle);
					vh.frame.addView(vh.lowerImage, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.valueSlot));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowIcon));
				}
				break;
			// Picker rows check the id equal to the stored value. One-based values (208, 209, 219,
			// 220) compare with value - 1, and the waveform pickers map flag 1 to row 0 and flag 2
			// or 3 to row 1.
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
			case 214:
			case 215:
			case 217:
			case 218:
			case 219:
			case 220:
				vh.label.setVisibility(View.VISIBLE);
				vh.label.setText(" " + item.title);
				vh.frame.addView(vh.label, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.leftLabel));
				vh.badge.setImageBitmap(badgeBitmap);
				vh.badge.setVisibility(View.VISIBLE);
				vh.frame.addView(vh.badge, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.arrowButton));
				boolean nowSelected = false;
				switch (item.type) {
				case 202:
					nowSelected = item.id == callback.displaySettings.getOffset();
					break;
				case 203:
					nowSelected = item.id == callback.displaySettings.getLevel();
					break;
				case 204:
					nowSelected = item.id == callback.displaySettings.getDelay();
					break;
				case 205:
					nowSelected = item.id == callback.displaySettings.getDepth();
					break;
				case 206:
					nowSelected = item.id == callback.displaySettings.getSlot();
					break;
				case 207:
					nowSelected = item.id == callback.displaySettings.getWidth();
					break;
				case 208:
					nowSelected = item.id == callback.displaySettings.getChannel() - 1;
					break;
				case 209:
					nowSelected = item.id == callback.displaySettings.getRetryCount() - 1;
					break;
				case 210:
					nowSelected = item.id == callback.displaySettings.getScale();
					break;
				case 211:
					nowSelected = item.id == callback.displaySettings.getGain();
					break;
				case 212:
					nowSelected = item.id == callback.displaySettings.getPriority();
					break;
				case 213:
					nowSelected = item.id == callback.displaySettings.getIndex();
					break;
				case 214:
					nowSelected = callback.extraSettings.getFlagTwo() == 1 ? item.id == 0
							: callback.extraSettings.getFlagTwo() == 2 && item.id == 1;
					break;
				case 215:
					nowSelected = callback.extraSettings.getFlagThree() == 1 ? item.id == 0
							: callback.extraSettings.getFlagThree() == 3 && item.id == 1;
					break;
				case 217:
					nowSelected = item.id == callback.audioSettings.getJogDisplayMode();
					break;
				case 218:
					nowSelected = item.id == callback.audioSettings.getVinylSpeedAdjust();
					break;
				case 219:
					nowSelected = item.id == callback.audioSettings.getPadButtonBrightness() - 1;
					break;
				case 220:
					nowSelected = item.id == callback.audioSettings.getJogLcdBrightness() - 1;
					break;
				}

				if (!nowSelected) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			}

			if (twoLines) {
				vh.label.setScaledTextSize(
						20.0F,
						layoutHost.getScaleRatio(activity.getResources()
								.getConfiguration().orientation));
				vh.lowerImage.setScaledTextSize(
						20.0F,
						layoutHost.getScaleRatio(activity.getResources()
								.getConfiguration().orientation));
				vh.label.setSingleLine(false);
				vh.lowerImage.setSingleLine(false);
				vh.label.setMaxLines(2);
				vh.lowerImage.setMaxLines(2);
			}

			vh.divider.setVisibility(View.VISIBLE);
			if (selected) {
				vh.divider
						.setBackgroundResource(R.drawable.listview_filter_selector);
			} else {
				vh.divider
						.setBackgroundResource(R.color.listview_filter_settings_disabled);
			}

			// The divider uses the same first, middle and last shapes as the background.
			if (item.id == 0) {
				vh.container.addView(vh.divider,
						LayoutParamsFactory.createFrameParamsFrom(adapter2.rowA));
			} else if (item.id == adapter.getCount() - 1) {
				vh.container.addView(vh.divider,
						LayoutParamsFactory.createFrameParamsFrom(adapter2.rowC));
			} else {
				vh.container.addView(vh.divider,
						LayoutParamsFactory.createFrameParamsFrom(adapter2.rowB));
			}
			break;

		}

	}


    // Configuration changes rebuild the layout for the new orientation.
    public void applyConfiguration(Configuration newConfig) {
        relayout(newConfig.orientation);
    }

    // Only the reset confirmation dialog is handled here.
    public void onDialogResult(String tag) {
        if ("confirm_default_values".equals(tag)) {
            handleConfirm();
        }
    }

    // Keeps the link status for remote player views built later and passes it to the current one.
    public void setLinkStatus(LinkPlayerStatus status) {
        linkHandler = status;
        if (menu != null) {
            menu.updateLink(linkHandler, false);
        }
    }

    public void setExtraInfo(SettingsState info) {
        callback = info;
        switch (currentId) {
            case 111:
                populateLabels(111, SettingsConstants.waveformLabelIds);
                break;
            case 214:
                populateItems(214, SettingsConstants.waveformOverviewIds);
                break;
            case 215:
                populateItems(215, SettingsConstants.waveformColorIds);
                break;
            default:
                // Other screens keep the stored info but skip the rebuild and notifyChanged.
                return;
        }
        notifyChanged();
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setSettingsStore(SettingsStore store) {
        this.callback2 = store;
    }

    public void setNameListener(NameListener listener) {
        textListener = listener;
    }

    public void setActionCallback(ActionCallback listener) {
        actionListener = listener;
    }

    // Returns -1, not 0, before any rows have been built.
    public int getItemCount() {
        return items != null ? items.size() : -1;
    }

    // Positions outside items give null.
    public SettingsItem getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setInfo(SettingsState info) {
        callback = info;
        switch (currentId) {
            case 110:
                populateCategoryInfo(110, SettingsConstants.settingItemLabelIds);
                break;
            case 202:
                populateItems(202, SettingsConstants.playModeValueIds);
                break;
            case 203:
                populateItems(203, SettingsConstants.autoCueLevelIds);
                break;
            case 204:
                populateItems(204, SettingsConstants.quantizeBeatIds);
                break;
            case 205:
                populateItems(205, SettingsConstants.hotcueAutoloadIds);
                break;
            case 206:
                populateItems(206, SettingsConstants.brightnessIds);
                break;
            case 207:
                populateItems(207, SettingsConstants.ledBrightnessIds);
                break;
            case 208:
                populateItems(208, SettingsConstants.languageIds);
                break;
            case 209:
                populateItems(209, SettingsConstants.lcdBrightnessIds);
                break;
            case 210:
                populateItems(210, SettingsConstants.timeDisplayIds);
                break;
            case 211:
                populateItems(211, SettingsConstants.deckTypeIds);
                break;
            case 212:
                populateItems(212, SettingsConstants.tempoRangeIds);
                break;
            case 213:
                populateItems(213, SettingsConstants.phaseMeterIds);
                break;
            case 217:
                populateItems(217, SettingsConstants.jogDisplayModeIds);
                break;
            case 218:
                populateItems(218, SettingsConstants.vinylSpeedAdjustIds);
                break;
            case 219:
                populateItems(219, SettingsConstants.valueIds4);
                break;
            case 220:
                populateItems(220, SettingsConstants.valueIds5);
                break;
            default:
                // Unlisted screens return before notifyChanged, so their display is not refreshed by
                // new info.
                return;
        }
        notifyChanged();
    }

    // Shows the store's current name in the path editor on 113; nothing happens without a store,
    // an editor or a name.
    public void updatePath() {
        if (callback2 != null) {
            String path = callback2.getName();
            if (controlBar != null && path != null) {
                controlBar.setPath(path);
            }
        }
    }

    /**
     * Whether the item at the given position is also in the bottom list
     * (only on screens 200 and 201).
     */
    public boolean isBottomItem(int position) {
        if (adapter == null) {
            return false;
        }
        if (currentId == 200 || currentId == 201) {
            SettingsItem item = adapter.getItemAt(position);
            for (SettingsItem bottomItem : bottomItems) {
                if (item.order == bottomItem.order) {
                    return true;
                }
            }
        }
        return false;
    }

    // Drop handler for the edit screens: moves the row at focusPosition to selectedPosition,
    // clamped to the rows, then rebuilds and repaints. With 5 rows a drop at 7 becomes 4.
    public void restoreListSelection() {
        if (adapter == null) {
            return;
        }
        int focusPosition = adapter.focusPosition;
        int selectedPosition = adapter.selectedPosition;
        // 選択位置を範囲内に収める
        if (selectedPosition < 0) {
            selectedPosition = 0;
        } else if (selectedPosition > adapter.getCount() - 1) {
            selectedPosition = adapter.getCount() - 1;
        }
        moveItem(focusPosition, selectedPosition);
        buildListItems();
        notifyChanged();
    }

    /**
     * Moves the item at the given position from the active list to the hidden list.
     */
    protected void hideItem(int position) {
        // Only rows inside the active list can be hidden.
        if (position < activeCategories.size()) {
            if (adapter != null) {
                SettingsItem item = adapter.getItemAt(position);
                int index = item.id;
                int state = item.getFlags();
                SettingsItem hidden = new SettingsItem(position);
                hidden.order = item.order;
                hidden.title = item.title;
                hidden.value = item.value;
                hidden.id = 0;
                hidden.setFlags(state);
                hidden.setSelected(false);
                hiddenEntries.add(hidden);
                activeCategories.remove(position);
                // item.id is the 0-based row; while values are row plus one this closes the gap
                // left behind.
                shiftItemPositions(index);
                buildListItems();
                notifyChanged();
            }
        }
    }

    public void onPrepare() {
    }

    // Called after a row's toggle took a touch. In edit mode a vertical toggle makes the row
    // selected and shows its action button, unless the entry must stay listed; otherwise the
    // selection is dropped.
    protected void updateItemView(int order) {
        if (listView == null) return;

        // 編集モード時は移動ボタンを表示
        if (listView.isEditMode()) {
            // 編集＆移動
            View itemView = listView.getVisibleChild(order);
            if (itemView != null) {
                ItemViewHolder view = (ItemViewHolder) itemView.getTag();
                // セレクトボタンチェック
                if (view.helper.isVertical()) {
                    // 移動ボタン
                    if (adapter != null) {
                        selectedItem = adapter.getItemAt(order);
                        if (selectedItem.type == 105 && isInNList(selectedItem.order)) {
                            view.actionButton.setVisibility(View.GONE);
                            selectedItem = null;
                        } else if (selectedItem.type == 106 && isInPList(selectedItem.order)) {
                            view.actionButton.setVisibility(View.GONE);
                            selectedItem = null;
                        } else {
                            view.actionButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.actionButton.setVisibility(View.GONE);
                        selectedItem = null;
                    }
                } else {
                    view.actionButton.setVisibility(View.GONE);
                    selectedItem = null;
                }
                // 表示更新
                notifyChanged();
            }
        }
    }

    public void onEnter() {
    }

    /**
     * View配置
     * @param orientation {@link Configuration} orientation
     */
    public void relayout(int orientation) {
        // Specs come first, since loadBitmaps and the layout methods read adapter2.
        adapter2 = new LayoutSpecs(this.layoutHost);
        adapter2.applyOrientation(orientation);
        // Bitmap画像
        loadBitmaps(orientation);
        // With a page on show, its bar, list, header, footer and remote player bar are placed
        // again in that order.
        if (bodyLayout != null) {
            bodyLayout.removeAllViews();

            layoutButtonBar();
            layoutBody();
            layoutMiddleHeader();
            layoutTopHeader();
            layoutBottomBar();
        }
        layoutSwitcher();
        // ViewSwitcher
        layoutSwitcherFrame();

        if (listView != null) {
            listView.applyOrientation(orientation);
        }
        if (coverView != null) {
            coverView.applyStyle(orientation);
        }
        if (pendingView != null) {
            pendingView.setOrientation(orientation);
        }
        if (menu != null) {
            menu.setPlayerState(orientation);
        }
        if (controlBar != null) {
            controlBar.buildLayout(orientation);
        }
        if (analysisSwitch != null) {
            analysisSwitch.applyOrientation(orientation);
        }
    }

    public void onExit() {
    }

    // Changes screen without animation and without scroll restore; the first call shows the page.
    public void transitionTo(int next) {
        switchScreen(null, null, next, false);
    }

    public void onRelease() {
    }

    // Hides and releases the views, clears list state, releases the tool bar and frees the
    // bitmaps. dismiss runs it before restoring the earlier content view.
    public void clearViews() {
        if (container != null) {
            container.removeAllViews();
            container.clearAnimation();
            container = ViewUtils.clearLinearLayout(container);
        }
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
        headerView = ViewUtils.clearMultiTouchView(headerView);
        if (switcherFrame != null) {
            switcherFrame.setVisibility(View.GONE);
        }
        switcherFrame = ViewUtils.clearFrameLayout(switcherFrame);
        if (viewSwitcher != null) {
            // 表示なし
            viewSwitcher.setVisibility(View.GONE);
            viewSwitcher.clearAnimation();
        }
        viewSwitcher = ViewUtils.clearViewSwitcher(viewSwitcher);
        if (bodyLayout != null) {
            bodyLayout.setVisibility(View.GONE);
        }
        bodyLayout = ViewUtils.clearLinearLayout(bodyLayout);
        if (barFrame != null) {
            barFrame.setVisibility(View.GONE);
        }
        barFrame = ViewUtils.clearFrameLayout(barFrame);
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        backButton = ViewUtils.clearAutoResizeButton(backButton);
        if (centerButton != null) {
            centerButton.setVisibility(View.GONE);
        }
        centerButton = ViewUtils.clearTextView(centerButton);
        if (addButton != null) {
            addButton.setVisibility(View.GONE);
        }
        addButton = ViewUtils.clearAutoResizeButton(addButton);
        if (editButton != null) {
            editButton.setVisibility(View.GONE);
        }
        editButton = ViewUtils.clearAutoResizeButton(editButton);
        if (defaultButton != null) {
            defaultButton.setVisibility(View.GONE);
        }
        defaultButton = ViewUtils.clearAutoResizeButton(defaultButton);
        if (extraButton != null) {
            extraButton.setVisibility(View.GONE);
        }
        extraButton = ViewUtils.clearTextView(extraButton);
        // クリア
        listView = ViewUtils.clearSettingsItemBase(listView);
        if (adapter != null) {
            adapter = null;
        }
        if (selectedItem != null) {
            selectedItem = null;
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        bottomBar = ViewUtils.clearLinearLayout(bottomBar);
        if (descriptionView != null) {
            descriptionView.setVisibility(View.GONE);
        }
        descriptionView = ViewUtils.clearTextView(descriptionView);
        if (controlBar != null) {
            controlBar.setVisibility(View.GONE);
            controlBar.recycle();
        }
        controlBar = (DbPathEditView) ViewUtils.clearFrameLayout(controlBar);
        if (analysisSwitch != null) {
            analysisSwitch.setVisibility(View.GONE);
            analysisSwitch.release();
        }
        analysisSwitch = (SwitchButton) ViewUtils.clearFrameLayout(analysisSwitch);
        if (footerExtraLayout != null) {
            footerExtraLayout.setVisibility(View.GONE);
        }
        footerExtraLayout = ViewUtils.clearLinearLayout(footerExtraLayout);
        if (footerButton != null) {
            footerButton.setVisibility(View.GONE);
        }
        footerButton = ViewUtils.clearAutoResizeButton(footerButton);
        if (pendingView != null) {
            pendingView.setVisibility(View.GONE);
            pendingView.reset();
        }
        pendingView = (CdjPlayerDragLayout) ViewUtils.clearFrameLayout(pendingView);
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        bottomLayout = ViewUtils.clearLinearLayout(bottomLayout);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        closeButton = ViewUtils.clearAutoResizeButton(closeButton);
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
        ViewUtils.clearFrameLayout(menu);
        menu = null;
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        recycleAllBitmaps();
    }

    // Puts the database root path back into the path editor.
    public void resetPath() {
        if (controlBar != null) {
            controlBar.setPath(BaseActivity.getDbRootPath());
        }
    }


    // 静的なレイアウト仕様
    private static final class LayoutSpecs extends ScaledLayout {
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
         * Calls layoutAll once at construction; relayout then calls applyOrientation.
         */
        public LayoutSpecs(LayoutConfig scale) {
            super(scale);
            layoutAll();
        }

        /**
         * Rectangles for a landscape layout 1136 units wide. Row parts line up across one row:
         * label from 36, value slot 833 to 1053, check badge from 1056 and arrow from 1074.
         */
        @Override
        protected void layoutLandscapeNormal() {
            {
                background = boundsFactory.create(0, 0, 1136, 504);
                header = boundsFactory.create(0, 0, 1136, 96);
                footer = rectFactory.create(0, 0, 1136, 88);
                titleBar = rectFactory.create(0, 0, 1136, 176);
                backButton = rectFactory.create(10, 14, 100, 58);
                nextButton = rectFactory.create(996, 14, 119, 58);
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
                rowA = rectFactory.create(18, 0, 1100, 90);
                rowB = rectFactory.create(18, 0, 1100, 88);
                rowC = rectFactory.create(18, 0, 1100, 90);
                closeButton = rectFactory.create(30, 0, 88, 88);
                leftLabel = rectFactory.create(36, 0, 888, 88);
                wideLabel = rectFactory.create(36, 0, 976, 88);
                narrowLabel = rectFactory.create(36, 0, 856, 88);
                centerLabel = rectFactory.create(125, 0, 786, 88);
                labelRegion = rectFactory.create(36, 0, 786, 88);
                valueSlot = rectFactory.create(833, 0, 220, 88);
                arrowButton = rectFactory.create(1056, 0, 46, 88);
                arrowIcon = rectFactory.create(1074, 0, 24, 88);
                dropdown = rectFactory.create(933, 10, 170, 69);
                fullBar = rectFactory.create(0, 0, 1136, 88);
                smallIcon = rectFactory.create(0, 0, 119, 66);
                dot = rectFactory.create(0, 0, 62, 62);
                tick = rectFactory.create(10, 0, 38, 32);
                sideButton = rectFactory.create(1048, 0, 88, 88);
            }
        }

        /**
         * Same arrangement for a width of 960, with most widths and right-hand positions reduced
         * by 176.
         */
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
         * Specs 640 units wide with a page height of 1000 and a list top margin of 50 through
         * placeholder.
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

        /**
         * Like the wide specs but with a page height of 824 and a body panel of 686.
         */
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

    // List used for each page. It adds the scale setup and a touch router that hands a down event
    // to a hit child control and keeps sending that control the gesture.
    public class SettingsItemBase extends EditListView {

        /**
         * Child that accepted the last down event, or null.
         */
        private View touchTarget = null;

        public SettingsItemBase(Context c) {
            super(c);
        }

        /**
         * Applies the scale for the orientation and cancels any gesture a child is still tracking.
         */
        @SuppressLint("Recycle")
        public void cancelChildTouch(int i) {
            super.setScale(i, SettingsPresenter.this.layoutHost.getScaleRatio(i));
            // Send a cancel event to the child that is still tracking a gesture
            if (this.touchTarget != null) {
                MotionEvent e = MotionEvent.obtain(0L, 0L, 3, -1.0F, -1.0F, 0);
                this.touchTarget.onTouchEvent(e);
                this.touchTarget = null;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int[] childLocation = { 0, 0 };
            int[] selfLocation = { 0, 0 };
            getLocationOnScreen(selfLocation);
            // A child that accepted the down event keeps receiving the gesture
            if (this.touchTarget != null) {
                int[] targetLocation = { 0, 0 };
                this.touchTarget.getLocationOnScreen(targetLocation);
                // Converts list coordinates to the child's: list at screen x 0, child at 996,
                // touch at 1000 gives 4.
                int adjX = x + selfLocation[0] - targetLocation[0];
                int adjY = y + selfLocation[1] - targetLocation[1];
                ev.setLocation(adjX, adjY);
                if (this.touchTarget.onTouchEvent(ev)) {
                    // The target keeps the gesture while the action value is 2; any other accepted
                    // action ends forwarding.
                    if (action != 2) {
                        this.touchTarget = null;
                        return false;
                    }
                    return true;
                }
                this.touchTarget = null;
                return false;
            }
            // Only a down event picks a new target; other events go to the list.
            if (action != 0) {
                return super.onTouchEvent(ev);
            }
            int index = this.positionAt(x, y);
            View view = getVisibleChild(index);
            if (view == null) {
                return super.onTouchEvent(ev);
            }
            // Rows without an ItemViewHolder tag are header or footer views; their controls are
            // tried in a fixed order.
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder == null) {
                AutoResizeButton resizeButton = SettingsPresenter.this.footerButton;
                if (resizeButton != null) {
                    resizeButton.getLocationOnScreen(childLocation);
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
                CdjPlayerDragLayout pendingView = SettingsPresenter.this.pendingView;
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
                DbPathEditView controlBar = SettingsPresenter.this.controlBar;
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
                SwitchButton analysisSwitch = SettingsPresenter.this.analysisSwitch;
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
            // Row controls are tried in order: action button, then the toggle, which also updates
            // the selection, then the drag handle.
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
                // In edit mode a touch on the handle resets and moves the adapter's drag state,
                // calls onDragEnd on the drag listener, and starts dragging the row; the event
                // then still reaches the list.
                if (hit && SettingsPresenter.this.listView.isEditMode()) {
                    SettingsPresenter.this.selectedItem = null;
                    if (SettingsPresenter.this.adapter != null) {
                        SettingsPresenter.this.adapter.onDragReset(index);
                        SettingsPresenter.this.adapter.onDragMove(index);
                    }
                    OnDragListener listener = this.dragListener;
                    if (listener != null) {
                        listener.onDragEnd();
                    }
                    this.startDrag(x, y, index);
                }
            }
            return super.onTouchEvent(ev);
        }
    }

    // Operations through which the presenter sends setting changes. The presenter stores the value
    // each call returns, not the one it passed.
    public interface SettingsStore {
        int getGravity(int from);

        int getDefault(int from);

        SettingsState getSettings();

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

        SettingsState getDefaults();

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

        int getOffset(int from, boolean state);

        int getRowHeight(int from);

        int getX(int from);

        int getY(int from);

        int getPosition(int from);

        int getColumnCount(int from);
    }

    // Kept in actionListener by setActionCallback.
    public interface ActionCallback {
        void onAction();
    }

    // Receives edit_device_name from requestDeviceName.
    public interface NameListener {
        void onSelected(String message);
    }

    // Called from dismiss after the views are cleared.
    public interface DismissListener {
        void onDismiss();
    }

    // Child views of one row, created by createItemView and stored in the row's tag.
    public static class ItemViewHolder {
        public AutoResizeButton actionButton;
        public ImageView addIcon;
        public ImageView arrow;
        public ImageView arrowMark;
        public ImageView badge;
        public ImageView badge2;
        public FrameLayout container;
        public SwitchToggle button;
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
