package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;

@SuppressLint("ClickableViewAccessibility")
public class SettingsPresenter {
    /**
     * ハイライト色
     */
    private static final int highlightColor = Color.argb(255, 55, 214, 254);

    /** List type */
    private int listType = -1;

    /** Current ID */
    int currentId = -1;

    /** Item list */
    private ArrayList<SettingsItem> items = null;

    SettingsInfo callback = null;

    private ArrayList<SettingsItem> activeCategories = null;

    private ArrayList<SettingsItem> hiddenEntries = null;

    private ArrayList<SettingsItem> favoriteItems = null;

    private ArrayList<SettingsItem> bottomItems = null;

    /** Dismiss listener */
    private DismissListener dismissListener = null;

    SettingsStore callback2 = null;

    /** Text listener */
    NameListener textListener = null;

    /** Action listener */
    ActionCallback actionListener = null;

    /** Animation set */
    private AnimationSet animations = null;

    private LayoutConfig layoutHost = null;

    private LayoutSpecs adapter2 = null;

    /** View container */
    private LinearLayout container = null;

    private MultiTouchView headerView = null;

    /** Switcher frame */
    private FrameLayout switcherFrame = null;

    /** View switcher */
    private ViewSwitcher viewSwitcher = null;

    private LinearLayout bodyLayout = null;

    private FrameLayout barFrame = null;

    private AutoResizeButton backButton = null;
    private AutoResizeTextView centerButton = null;
    private AutoResizeButton addButton = null;
    private AutoResizeButton editButton = null;
    private AutoResizeButton defaultButton = null;
    private AutoResizeTextView extraButton = null;

    SettingsStateCreator listView = null;

    /** List adapter */
    private SettingsListAdapter adapter = null;
    /** Selected item */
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
    /** Bitmap images */
    private Bitmap[] bitmaps = null;

    /** Action */
    public interface ActionCallback {
        void onAction();
    }

    /** Dismiss */
    public interface DismissListener {
        void onDismiss();
    }

    public interface NameListener {
        void onSelected(String name);
    }

    /** Item view holder */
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

    public void applyConfiguration(Configuration newConfig) {
        // Only the orientation of the new configuration is used.
        relayout(newConfig.orientation);
    }

    public void onDialogResult(String tag) {
        // Only this dialog tag triggers the confirm handler. Other tags are ignored.
        if ("confirm_default_values".equals(tag)) {
            handleConfirm();
        }
    }

    public void setLinkStatus(LinkPlayerStatus status) {
        linkHandler = status;
        // The status is stored even when no menu exists yet, so a menu created later can read it.
        // False is passed as the second argument on every call from here.
        if (menu != null) {
            menu.setLinkStatus(linkHandler, false);
        }
    }

    public void setExtraInfo(SettingsInfo info) {
        callback = info;
        switch (currentId) {
            // Only screens 110-type and 200-series listed here rebuild on new info. The info is
            // stored first, so a later populate on any screen sees it.
            case 111:
                populateSubList(111, SettingsItemIds.ITEMS_111);
                break;
            case 214:
                populateList(214, SettingsItemIds.ITEMS_214);
                break;
            case 215:
                populateList(215, SettingsItemIds.ITEMS_215);
                break;
            default:
                // Other screens keep the stored info but skip the rebuild and updateViews.
                return;
        }
        updateViews();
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

    public int getItemCount() {
        // Returns -1 before any list is loaded, which keeps "not loaded" apart from an empty list
        // (0).
        return items != null ? items.size() : -1;
    }

    public SettingsItem getItem(int position) {
        // Out-of-range positions and an unloaded list both give null instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setInfo(SettingsInfo info) {
        callback = info;
        switch (currentId) {
            case 110:
                // Screen 110 builds value items rather than a plain list.
                populateValueItems(110, SettingsItemIds.ITEMS_110);
                break;
            case 202:
                populateList(202, SettingsItemIds.ITEMS_202);
                break;
            case 203:
                populateList(203, SettingsItemIds.ITEMS_203);
                break;
            case 204:
                populateList(204, SettingsItemIds.ITEMS_204);
                break;
            case 205:
                populateList(205, SettingsItemIds.ITEMS_205);
                break;
            case 206:
                populateList(206, SettingsItemIds.ITEMS_206);
                break;
            case 207:
                populateList(207, SettingsItemIds.ITEMS_207);
                break;
            case 208:
                populateList(208, SettingsItemIds.ITEMS_208);
                break;
            case 209:
                populateList(209, SettingsItemIds.ITEMS_209);
                break;
            case 210:
                populateList(210, SettingsItemIds.ITEMS_210);
                break;
            case 211:
                populateList(211, SettingsItemIds.ITEMS_211);
                break;
            case 212:
                populateList(212, SettingsItemIds.ITEMS_212);
                break;
            case 213:
                populateList(213, SettingsItemIds.ITEMS_213);
                break;
            case 217:
                populateList(217, SettingsItemIds.ITEMS_217);
                break;
            case 218:
                populateList(218, SettingsItemIds.ITEMS_218);
                break;
            case 219:
                populateList(219, SettingsItemIds.ITEMS_219);
                break;
            case 220:
                populateList(220, SettingsItemIds.ITEMS_220);
                break;
            default:
                // Unlisted screens return before updateViews, so their display is not refreshed by
                // new info.
                return;
        }
        updateViews();
    }

    public void updatePath() {
        if (callback2 != null) {
            String path = callback2.getPath();
            // A null path from the store leaves the path already shown unchanged.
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
        // The bottomItems list is iterated without a null check, so it must be filled whenever
        // currentId is 200 or 201. Items match by their order field, not by identity, so a copy
        // with the same order counts as a bottom item.
        if (currentId == 200 || currentId == 201) {
            // The position is read from the adapter, so it must be an adapter position. Any other
            // screen id skips the lookup and returns false.
            SettingsItem item = adapter.getItemAt(position);
            for (SettingsItem bottomItem : bottomItems) {
                if (item.order == bottomItem.order) {
                    return true;
                }
            }
        }
        return false;
    }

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
        // The focus position is passed through unclamped. Only the selected position is bounded.
        restoreSelection(focusPosition, selectedPosition);
        refreshSelection();
        updateViews();
    }

    /**
     * Moves the item at the given position from the active list to the hidden list.
     */
    protected void hideItem(int position) {
        // The bound is taken from activeCategories but the item is read from the adapter, so both
        // must list the same items at the same positions. A position past the end does nothing.
        if (position < activeCategories.size()) {
            if (adapter != null) {
                SettingsItem item = adapter.getItemAt(position);
                // The index is captured before the removal because shiftItemPositions needs the
                // removed item's old index.
                int index = item.index;
                int state = item.getState();
                // The hidden copy keeps order, value and state but starts at index 0 and
                // unselected, so it never carries a selection into the hidden list.
                SettingsItem hidden = new SettingsItem(position);
                hidden.order = item.order;
                hidden.value = item.value;
                hidden.index = 0;
                hidden.setState(state);
                hidden.setSelected(false);
                hiddenEntries.add(hidden);
                activeCategories.remove(position);
                shiftItemPositions(index);
                refreshSelection();
                updateViews();
            }
        }
    }

    public void onPrepare() {
    }

    protected void updateItemView(int order) {
        if (listView == null) return;

        // 編集モード時は移動ボタンを表示
        if (listView.isEditMode()) {
            // 編集＆移動
            View itemView = listView.getVisibleChild(order);
            if (itemView != null) {
                // The row's tag must be an ItemViewHolder whose helper and actionButton are set,
                // since both are used without null checks.
                ItemViewHolder view = (ItemViewHolder) itemView.getTag();
                // セレクトボタンチェック
                if (view.helper.isChecked()) {
                    // 移動ボタン
                    if (adapter != null) {
                        // selectedItem stays set only while the move button is visible. Every
                        // branch that hides the button also clears it.
                        selectedItem = adapter.getItemAt(order);
                        // A checked type 105 item already in the N list, or a type 106 item
                        // already in the P list, gets no move button and no selection.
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
                updateViews();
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
        // Layout specs are rebuilt from the host on every call so sizes follow the new orientation
        // before bitmaps and views use them.
        adapter2 = new LayoutSpecs(this.layoutHost);
        adapter2.applyOrientation(orientation);
        // Bitmap画像
        loadBitmaps(orientation);
        if (bodyLayout != null) {
            // The body is emptied first so the layout calls below start from no children. Calling
            // relayout twice does not stack duplicate views.
            bodyLayout.removeAllViews();

            layoutButtonBar();
            layoutBody();
            layoutMiddleHeader();
            layoutTopHeader();
            layoutBottomBar();
        }
        // The switcher and its frame are laid out even when there is no body layout.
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
            pendingView.getLayoutTypeFor(orientation);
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

    public void transitionTo(int next) {
        // Starts the transition with no views and false for the last flag.
        startTransition(null, null, next, false);
    }

    public void onRelease() {
    }

    public void clearViews() {
        // Each view is hidden before its reference is released. The cleared result from ViewUtils
        // is stored back into the field.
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
        backButton = ViewUtils.clearButton(backButton);
        if (centerButton != null) {
            centerButton.setVisibility(View.GONE);
        }
        centerButton = ViewUtils.clearTextView(centerButton);
        if (addButton != null) {
            addButton.setVisibility(View.GONE);
        }
        addButton = ViewUtils.clearButton(addButton);
        if (editButton != null) {
            editButton.setVisibility(View.GONE);
        }
        editButton = ViewUtils.clearButton(editButton);
        if (defaultButton != null) {
            defaultButton.setVisibility(View.GONE);
        }
        defaultButton = ViewUtils.clearButton(defaultButton);
        if (extraButton != null) {
            extraButton.setVisibility(View.GONE);
        }
        extraButton = ViewUtils.clearTextView(extraButton);
        // クリア
        listView = ViewUtils.clearEditListView(listView);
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
            // The path view and the switch release their own resources before their containers are
            // cleared.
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
        footerButton = ViewUtils.clearButton(footerButton);
        if (pendingView != null) {
            pendingView.setVisibility(View.GONE);
            pendingView.getLayoutType();
        }
        pendingView = (CdjPlayerDragLayout) ViewUtils.clearFrameLayout(pendingView);
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        bottomLayout = ViewUtils.clearLinearLayout(bottomLayout);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        closeButton = ViewUtils.clearButton(closeButton);
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
        // The return value is not kept here. The field is nulled directly on the next line.
        ViewUtils.clearFrameLayout(menu);
        menu = null;
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        // Runs last, after every field above is released.
        resetViews();
    }

    public void resetPath() {
        if (controlBar != null) {
            // Resets to the database root path, not to the store's path.
            controlBar.setPath(BaseActivity.getDbRootPath());
        }
    }

}
