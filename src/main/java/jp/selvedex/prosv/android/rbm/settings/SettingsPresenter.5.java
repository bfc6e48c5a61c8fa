package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

@SuppressLint({"ClickableViewAccessibility"})
public class SettingsPresenter {
    // Fully opaque, with alpha 255.
    private static final int BUTTON_HIGHLIGHT_COLOR = Color.argb(255, 55, 214, 254);

    private int mListType = -1;
    int mCurrentId = -1;
    SettingsInfo mDataInfo = null;
    private ArrayList<SettingsItem> mAllTracksList = null;
    private ArrayList<SettingsItem> mFavoritesList = null;
    private ArrayList<SettingsItem> mSubColumnList = null;
    private ArrayList<SettingsItem> mCheckedItems = null;
    private ArrayList<ColorItem> mColorItems = null;
    private DismissListener mDismissListener = null;
    SettingsStore mServerEngine = null;
    NameListener mNameListener = null;
    ActionCallback mActionCallback = null;
    private AnimationSet mSlideInAnim = null;
    private AnimationSet mSlideOutAnim = null;
    private AnimationSet mFadeInAnim = null;
    private AnimationSet mAnimations = null;
    private LayoutConfig mLayoutConfig = null;
    private LayoutSpecs mLayoutSpecs = null;
    FragmentActivity mActivity = null;
    private View mOldContentView = null;
    private LinearLayout mMainContainer = null;
    private MultiTouchView mContentPanel = null;
    private FrameLayout mButtonBarContainer = null;
    private FrameLayout mTopBarContainer = null;
    private AutoResizeButton mBackButton = null;
    private AutoResizeTextView mTitleLabel = null;
    private AutoResizeButton mAddButton = null;
    private AutoResizeButton mEditButton = null;
    private AutoResizeButton mCancelButton = null;
    private AutoResizeTextView mTitleLabel2 = null;
    private SettingsArrayAdapter mListAdapter = null;
    private AutoResizeButton mActionButton = null;
    private SettingsPanelView mPanelView = null;
    private LinearLayout mBottomBarContent = null;
    AutoResizeButton mRemoteButton = null;
    AbstractPlayerView mPlayerView = null;
    private LinkPlayerStatus mPlayerStatus = null;
    private HelpToolBar mHelpToolbar = null;
    private Bitmap[] deleteBitmaps = null;
    private Bitmap scrollBarBitmap = null;
    private Bitmap[] addButtonBitmaps = null;
    private Bitmap arrowBitmap = null;
    private Bitmap checkmarkBitmap = null;
    private Bitmap[] colorSwatchBitmaps = null;

    public static interface DismissListener {
        void onDismiss();
    }

    private void loadBitmaps(int scaleType) {
        deleteBitmaps = new Bitmap[2];
        deleteBitmaps[0] = BitmapUtils.decodeResourceScaled(mActivity.getResources(),
                R.drawable.list_delete_icon,
                mLayoutConfig.getScaleRatio(scaleType));
        // The rotated icon is made from the decoded one, so the decode must come first.
        deleteBitmaps[1] = BitmapUtils.rotateBitmap(deleteBitmaps[0], 90.0f);
        scrollBarBitmap = BitmapUtils.decodeResourceScaled(
                mActivity.getResources(),
                R.drawable.list_drag_knob,
                mLayoutConfig.getScaleRatio(scaleType));
        addButtonBitmaps = new Bitmap[2];
        // Index 0 holds the normal image and index 1 the pressed image.
        addButtonBitmaps[0] = BitmapUtils.decodeResourceScaled(
                mActivity.getResources(), R.drawable.list_add_normal,
                mLayoutConfig.getScaleRatio(scaleType));
        addButtonBitmaps[1] = BitmapUtils.decodeResourceScaled(
                mActivity.getResources(),
                R.drawable.list_add_pressed,
                mLayoutConfig.getScaleRatio(scaleType));
        arrowBitmap = BitmapUtils.decodeResourceScaled(mActivity.getResources(),
                R.drawable.settings_arrow, mLayoutConfig.getScaleRatio(scaleType));
        checkmarkBitmap = BitmapUtils.decodeResourceScaled(mActivity.getResources(),
                R.drawable.settings_checkmark, mLayoutConfig.getScaleRatio(scaleType));

        colorSwatchBitmaps = new Bitmap[8];
        // Float math gives a scale of half the row height over 18, so a 72 px row gives 72 / 2 /
        // 18 = 2.0. The swatches follow the row height, not scaleType.
        float f = mLayoutSpecs.rowSpec.height / 2.0F / 18.0F;
        // The color swatch drawables have consecutive resource ids.
        for (int i = 0; i < colorSwatchBitmaps.length; i++) {
            colorSwatchBitmaps[i] = BitmapUtils.decodeResourceScaled(
                    mActivity.getResources(), i + 2131034112, f);
        }
    }

    final void slideInPanel(int id) {
        // Slide-in uses the slide animation pair, while slideOutPanel uses the fade pair. The last
        // argument also differs between the two.
        runSlideAnimation(mSlideInAnim, mSlideOutAnim, id, false);
    }

    private void updateRemotePlayer() {
        // Only these list/item combinations offer the remote player configuration.
        if (((mListType != 2 && mListType != 3) || mCurrentId != 110)
                && ((mListType != 2) || (mCurrentId != 111))
                && ((mListType != 8) || (mCurrentId != 110))
                && ((mListType != 9) || (mCurrentId != 110))
                && (((mListType != 10)
                    && (mListType != 11)) || (mCurrentId != 110))
                && ((mListType != 10) || (mCurrentId != 111))) {
            mBottomBarContent = ViewUtils.clearLinearLayout(mBottomBarContent);
            if (mRemoteButton != null) {
                if (mContentPanel != null) {
                    // The button is removed from the content panel before being cleared so the
                    // panel does not keep a child that has been released.
                    mContentPanel.removeChild(mRemoteButton);
                }
                mRemoteButton = ViewUtils.clearButton(mRemoteButton);
            }
            if (mPlayerView != null) {
                View[] playerView;

                if (mContentPanel != null) {
                    playerView = mPlayerView.getPlayerView();
                    if (playerView != null) {
                        // Each view returned by the player view was added to the panel on its own,
                        // so each one is removed on its own as well.
                        for (int i = 0; i < playerView.length; i++) {
                            mContentPanel.removeChild(playerView[i]);
                        }
                    }
                }
                ViewUtils.clearView(mPlayerView);
                mPlayerView = null;
            }
            return;
        }

        mBottomBarContent = new LinearLayout(mActivity);
        mBottomBarContent.setOrientation(LinearLayout.VERTICAL);
        mBottomBarContent.setBackgroundResource(R.drawable.general_bar_640x88);
        mRemoteButton = new AutoResizeButton(mActivity,
            R.drawable.settings_item_alone_selector);
        mRemoteButton.setText(R.string.myst_remote_configuration);
        mRemoteButton.setOnClickListener(new ToggleViewClickListener(this));
        if (mContentPanel != null) {
            mContentPanel.addChild(mRemoteButton);
        }
        // List 8 gives player layout mode 1 and list 9 gives mode 2. Lists 10 and 11 get a
        // SettingsLayoutView, and the other matching lists (2 and 3) get a LinkSettingsView.
        if (8 == mListType) {
            mPlayerView = new PlayerLayoutView(mActivity, mPlayerStatus, mLayoutConfig, 1);
        } else if (9 == mListType) {
            mPlayerView = new PlayerLayoutView(mActivity, mPlayerStatus, mLayoutConfig, 2);
        } else if ((10 != mListType)
            && (11 != mListType)) {
            mPlayerView = new LinkSettingsView(mActivity, mPlayerStatus, mLayoutConfig);
        } else {
            mPlayerView = new SettingsLayoutView(mActivity, mPlayerStatus, mLayoutConfig);
        }
        mPlayerView.setOnRemotePlayerListener(new ModeDispatchListener(this));
        // The player view starts hidden. Only the remote configuration button is visible at first.
        mPlayerView.setVisibility(View.GONE);
        if (mContentPanel != null) {
            View[] playerView = mPlayerView.getPlayerView();
            if (playerView != null) {
                for (int i = 0; i < playerView.length; i++) {
                    mContentPanel.addChild(playerView[i]);
                }
            }
        }
        layoutBottomBar();
    }

    private void toggleOption(int count) {
        if (mServerEngine != null) {
            // The flag sent is the opposite of the current highlight, and the highlight then takes
            // whatever the server returns. mDataInfo must be set whenever mServerEngine is set.
            mDataInfo.displaySettings.setHighlight(
                    mServerEngine.setFocusable(!mDataInfo.displaySettings.isHighlight()));
            // Icons are rebuilt before the refresh so the refreshed rows show the new state.
            addIcons();
            refreshAndScrollTo(count);
        }
    }

    private void slideOutPanel(int id) {
        runSlideAnimation(mFadeInAnim, mAnimations, id, true);
    }

    private void createToolBar() {
        mHelpToolbar = new HelpToolBar(mActivity, mLayoutConfig);
        mHelpToolbar.setOnRbmListToolBarClickListener(new ToolBarClickListener(this));
    }

    private void showColorEditor(int index) {
        ColorItem item;

        if ((index >= 0) && (mColorItems.size() > index)) {
            item = mColorItems.get(index);
            if (item == null) {
                return;
            }
            // colorIndex is 1-based. colorIndex 1 uses swatch 0, and the last allowed value, 8,
            // uses swatch 7. The tag lookup stops a second editor from opening while one is
            // already showing.
            if ((item.colorIndex >= 1) && (colorSwatchBitmaps.length >= item.colorIndex) && (mActivity != null)
                    && (null == mActivity.getSupportFragmentManager().findFragmentByTag("edit_color_comment"))) {
                ColorEditDialogFragment dialog =
                        ColorEditDialogFragment
                                .newInstance(mLayoutConfig,
                                        index,
                                        item.comment,
                                        colorSwatchBitmaps[(item.colorIndex - 1)],
                                        new ColorEditCallbackAdapter(this),
                                        mActivity.getSupportFragmentManager());
                dialog.show(mActivity.getSupportFragmentManager(), "edit_color_comment");
            }
        }
    }

    private void toggleCategory2(int index) {
        SettingsItem settingsItem;

        if (mListAdapter == null) {
            return;
        }
        SettingsItem item = mListAdapter.getItemAt(index);
        int id = item.getFlags();
        ArrayList<SettingsItem> list;
        if (isExcluded(index)) {
            // The loop stops right after the removal, so the iterator is never advanced after the
            // list changes.
            for (SettingsItem i : mCheckedItems) {
                if (item.order == i.order) {
                    mCheckedItems.remove(item);
                    break;
                }
            }
            // An excluded item goes back to favorites as a disabled copy with value 0. Its entry
            // with the same order is then taken out of all tracks.
            SettingsItem i = new SettingsItem(item.order, item.title, 0, id);
            i.setEnabled(false);
            mFavoritesList.add(i);
            Iterator<SettingsItem> iter = mAllTracksList.iterator();
            do {
                // If all tracks has no entry with this order, only the view is refreshed and
                // nothing is removed.
                if (!iter.hasNext()) {
                    refreshList();
                    return;
                }
                settingsItem = iter.next();
            } while (settingsItem.order != i.order);
            list = mAllTracksList;
        } else {
            item.setEnabled(true);
            // The item is placed after the current last position, so with 4 items in all tracks it
            // gets value 5. The copy added below carries the same value.
            item.value = (mAllTracksList.size() + 1);
            mCheckedItems.add(item);
            SettingsItem settingsItemX =
                    new SettingsItem(item.order, item.title, item.value, item.getFlags());
            mAllTracksList.add(settingsItemX);
            Iterator<SettingsItem> iter = mFavoritesList.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    refreshList();
                    return;
                }
                settingsItem = iter.next();
                // Only the first favorite with a matching order is removed. If there is none, the
                // item still stays added to all tracks.
                if (settingsItem.order == settingsItemX.order) {
                    list = mFavoritesList;
                    break;
                }
            }
        }
        list.remove(settingsItem);
        refreshList();
    }

    private void createTopBar() {
        mTopBarContainer = new FrameLayout(mActivity);
        // Item ids 1 to 11 are top-level screens and get a "Done" button. Every other id,
        // including -1, gets a back-arrow button with no text.
        if (((mCurrentId == 1) || (mCurrentId == 2) || (mCurrentId == 3)
            || (mCurrentId == 4) || (mCurrentId == 5) || (mCurrentId == 6)
            || (mCurrentId == 7) || (mCurrentId == 8) || (mCurrentId == 9)
            || (mCurrentId == 10)) || (mCurrentId == 11)) {
            mBackButton = new AutoResizeButton(mActivity,
                R.drawable.list_topbar_commonbutton1_selector);
            mBackButton.setText(R.string.rbms_done_button_label);
        } else {
            mBackButton = new AutoResizeButton(mActivity,
                R.drawable.list_topbar_backbutton_selector);
        }
        mBackButton.setOnClickListener(new ActionClickListener(this));

        mTitleLabel = new AutoResizeTextView(mActivity);
        // 17 is Gravity.CENTER, which centres the text both horizontally and vertically.
        mTitleLabel.setGravity(17);
        mTitleLabel.setText(getTitleText());

        mAddButton = new AutoResizeButton(mActivity,
                R.drawable.list_topbar_add_track_to_playlist_start_selector);
        mAddButton.setOnClickListener(new ActionJListener(this));

        mEditButton = new AutoResizeButton(mActivity,
                R.drawable.list_topbar_commonbutton1_selector);
        mEditButton.setOnClickListener(new ActionQListener(this));
        updateEditButtonLabel();

        mCancelButton = new AutoResizeButton(mActivity,
                R.drawable.list_topbar_commonbutton1_selector);
        mCancelButton.setText(mActivity.getString(R.string.rbms_done_button_label));
        mCancelButton.setOnClickListener(new ActionKListener(this));
        mTitleLabel2 = new AutoResizeTextView(mActivity);
        mTitleLabel2.setGravity(17);
        // The second title has text only for ids 200 and 201. For any other id it stays empty.
        if (mCurrentId == 200) {
            mTitleLabel2.setText(mActivity.getString(R.string.rbms_categories_to_show));
        } else if (mCurrentId == 201) {
            mTitleLabel2.setText(mActivity.getString(R.string.rbms_categories_to_sort));
        }
        layoutButtonBar();
    }

    private void setCopyOption(int count) {
        if (mListAdapter == null) {
            return;
        }
        // count is a 1-based row position, so row 1 reads adapter index 0.
        SettingsItem item = mListAdapter.getItemAt(count - 1);
        if (item == null) {
            return;
        }
        int flags = item.order;
        boolean enabled = false;
        switch (flags) {
            case R.string.sc_copy_tracks_when_imported_on:
                // Only the "copy when imported: on" entry enables the option. Any other row passes
                // false.
                enabled = true;
                break;
            default:
                break;
        }
        if (mServerEngine != null) {
            // The value returned by the server replaces the dirty state. The whole update,
            // including the refresh, is skipped when there is no server engine.
            mDataInfo.dirty = (mServerEngine.toggleFlag(enabled));
            refreshAndScrollTo(count);
        }
    }

    private void dismiss() {
        // Resources are released before the listener is told, so the listener never sees
        // half-released views.
        releaseAll();
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        if (mOldContentView != null) {
            // mActivity is cleared only after this call, because restoring the earlier content
            // view still needs it.
            mActivity.setContentView(mOldContentView);
        }
        mOldContentView = null;
        mActivity = null;
    }

    private void selectSubColumn(int index) {
        if (mListAdapter == null) {
            return;
        }
        SettingsItem item = mListAdapter.getItemAt(index);
        if (item == null) {
            return;
        }
        // The sub column is always reset and every selection mark is cleared first. An order of -1
        // therefore leaves no sub column selected.
        DbServerIo.DevResetSubColumn();
        for (SettingsItem i : mSubColumnList) {
            i.setSelected(false);
        }
        if (-1 != item.order) {
            int result = DbServerIo.DevSetSubColumn(item.order);
            // The selection is marked only when the native call returns 0. On any other result
            // every row stays unselected.
            if (result == 0) {
                for (SettingsItem i : mSubColumnList) {
                    if (i.order == item.order) {
                        i.setSelected(true);
                    }
                }
            }
        }
        refreshSelection();
        refreshAndScrollTo(index);
    }

    private void loadCategories() {
        mAllTracksList = new ArrayList<>();
        mFavoritesList = new ArrayList<>();
        DbServerIo.DevOpenCategoryDataStream();

        while (true) {
            // New one-element out arrays are made for each row, so no value carries over from the
            // row before.
            int[] outIds = {0};
            String[] outTitles = {null};
            int[] outValues = {0};
            int[] outFlags = {0};

            // A non-zero return ends the stream. A stream with no rows leaves both lists empty.
            if (DbServerIo.DevFetchNextCategoryRow(
                    outIds, outTitles, outValues, outFlags) != 0) {
                break;
            }
            SettingsItem item = new SettingsItem(outIds[0], outTitles[0], outValues[0],
                    outFlags[0]);
            // Disabled rows start in favorites and enabled rows start in all tracks. The passes
            // below then move or drop rows by order.
            if (!item.isEnabled()) {
                mFavoritesList.add(item);
            } else {
                mAllTracksList.add(item);
            }
        }
        int index;
        if ((mFavoritesList != null) && (mFavoritesList.size() > 0)) {
            ArrayList<SettingsItem> list = new ArrayList<>();
            for (index = 0; index < mFavoritesList.size(); index++) {
                SettingsItem i = mFavoritesList.get(index);
                if (isInNList(i.order)) {
                    // The size is read before addAll below, so it stays the same during this loop.
                    // With 5 items in all tracks, the favorite at index 2 gets value 7.
                    i.value = (mAllTracksList.size() + index);
                    list.add(i);
                }
            }
            if (list.size() > 0) {
                mFavoritesList.removeAll(list);
                mAllTracksList.addAll(list);
            }
        }
        if ((mAllTracksList != null) && (mAllTracksList.size() > 0)) {
            ArrayList<SettingsItem> list = new ArrayList<>();
            for (index = 0; index < mAllTracksList.size(); index++)
            {
                SettingsItem i = mAllTracksList.get(index);
                // Items whose order is in the O list are dropped from both lists. Here they are
                // dropped from all tracks, and the next block drops them from favorites.
                if (isInOList(i.order)) {
                    list.add(i);
                }
            }
            if (list.size() > 0) {
                mAllTracksList.removeAll(list);
            }
        }
        if ((mFavoritesList != null) && (mFavoritesList.size() > 0)) {
            ArrayList<SettingsItem> list = new ArrayList<>();
            for (index = 0; index < mFavoritesList.size(); index++) {
                SettingsItem i = mFavoritesList.get(index);
                if (isInOList(i.order)) {
                    list.add(i);
                }
            }
            if (list.size() > 0) {
                mFavoritesList.removeAll(list);
            }
        }
        // Sorting comes last so that it sees the final contents of both lists.
        sortFirstItems();
        sortThirdItems();
    }

    private void showWaveformOption(int count) {
        int id;

        if (mListAdapter == null) {
            return;
        }
        SettingsItem item = mListAdapter.getItemAt(count);
        if (item == null) {
            return;
        }
        switch (item.order) {
            case R.string.devst_waveform_color:
                // These panel ids match the cases in applyItemSettings: 215 fills waveform colour
                // and 214 fills overview type. Other rows do not open a panel.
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

    private void loadColors() {
        mColorItems = new ArrayList<>();
        DbServerIo.DevOpenColorDataStream();
        while (true) {
            int[] outA = {0};
            int[] outValues = {0};
            int[] outFlags = {0};
            String[] outTitles = {null};
            if (DbServerIo.DevFetchNextColorRow(outA, outValues, outFlags, outTitles) != 0) {
                break;
            }
            // Only the first value and the title of each row are kept in the ColorItem.
            ColorItem item = new ColorItem(outA[0], outTitles[0]);
            mColorItems.add(item);
        }
        sortColorItems();
    }

    private void clearColorSelection(int index) {

    }

    private void applyItemSettings() {
        switch (mCurrentId) {
            case 0:
                // Ids 0 to 11 all use the same label set. Each passes its own id as the column.
                populateColumnItems(0, SettingsData.settingLabelIds);
                break;
            case 1:
                populateColumnItems(1, SettingsData.settingLabelIds);
                break;
            case 2:
                populateColumnItems(2, SettingsData.settingLabelIds);
                break;
            case 3:
                populateColumnItems(3, SettingsData.settingLabelIds);
                break;
            case 4:
                populateColumnItems(4, SettingsData.settingLabelIds);
                break;
            case 5:
                populateColumnItems(5, SettingsData.settingLabelIds);
                break;
            case 6:
                populateColumnItems(6, SettingsData.settingLabelIds);
                break;
            case 7:
                populateColumnItems(7, SettingsData.settingLabelIds);
                break;
            case 8:
                populateColumnItems(8, SettingsData.settingLabelIds);
                break;
            case 9:
                populateColumnItems(9, SettingsData.settingLabelIds);
                break;
            case 10:
                populateColumnItems(10, SettingsData.settingLabelIds);
                break;
            case 11:
                populateColumnItems(11, SettingsData.settingLabelIds);
                break;
            case 100:
                populateCategoryItems(100, SettingsData.analysisModeLabelIds);
                break;
            case 102:
                populateCategoryItems(102, SettingsData.playModeLabelIds);
                break;
            case 103:
                populateCategoryItems(103, SettingsData.elapsedRemainingLabelIds);
                break;
            case 104:
                populateCategoryItems(104, SettingsData.clickSoundLabelIds);
                break;
            case 105:
            case 106:
                clearSelection();
                break;
            case 107:
                refreshSelection();
                break;
            case 108:
                buildPlayerViews();
                break;
            case 109:
            case 113:
            case 115:
                buildSlotViews();
                break;
            case 110:
                populatePlayerItems(110, SettingsData.playerLinkLabelIds);
                break;
            case 111:
                populateSortItems(111, SettingsData.waveformLabelIds);
                break;
            case 112:
                populateCategoryItems(112, SettingsData.allTracksLabelIds);
                break;
            case 114:
                populateCategoryItems(114, SettingsData.copyTracksLabelIds);
                break;
            case 200:
            case 201:
                clearSelection();
                break;
            case 202:
                populateCategoryItems(202, SettingsData.playModeValueIds);
                break;
            case 203:
                populateCategoryItems(203, SettingsData.autoCueLevelIds);
                break;
            case 204:
                populateCategoryItems(204, SettingsData.quantizeBeatIds);
                break;
            case 205:
                populateCategoryItems(205, SettingsData.hotcueAutoloadIds);
                break;
            case 206:
                populateCategoryItems(206, SettingsData.brightnessIds);
                break;
            case 207:
                populateCategoryItems(207, SettingsData.ledBrightnessIds);
                break;
            case 208:
                populateCategoryItems(208, SettingsData.languageIds);
                break;
            case 209:
                populateCategoryItems(209, SettingsData.lcdBrightnessIds);
                break;
            case 210:
                populateCategoryItems(210, SettingsData.timeDisplayIds);
                break;
            case 211:
                populateCategoryItems(211, SettingsData.deckTypeIds);
                break;
            case 212:
                populateCategoryItems(212, SettingsData.tempoRangeIds);
                break;
            case 213:
                populateCategoryItems(213, SettingsData.phaseMeterIds);
                break;
            case 214:
                populateCategoryItems(214, SettingsData.waveformOverviewIds);
                break;
            case 215:
                populateCategoryItems(215, SettingsData.waveformColorIds);
                break;
            case 216:
                buildFooterViews();
                break;
            case 217:
                populateCategoryItems(217, SettingsData.jogDisplayModeIds);
                break;
            case 218:
                populateCategoryItems(218, SettingsData.vinylSpeedAdjustIds);
                break;
            case 219:
                populateCategoryItems(219, SettingsData.valueIds4);
                break;
            case 220:
                populateCategoryItems(220, SettingsData.valueIds5);
                break;
            // Unknown ids leave the list unchanged.
            default:
                break;
        }
    }

    public static abstract interface NameListener {
        public abstract void onSelected(String name);
    }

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

}
