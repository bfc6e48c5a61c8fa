package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.PathUtils;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

// This file shows one part of the class SettingsPresenter: the list and panel setup, the item
// dispatch, the sorting helpers and the animation creation. Members used here but declared in
// other parts:
// private void layoutBody()
// private void layoutTopHeader()
// private void layoutMiddleHeader()
// private void enterEditMode()
// private void addIcons()
// private void onItemSelected2(int i1)
// private void showSearchOption(int i1)
// private void showSortOption(int i1)
// private void showPhaseOption(int i1)
// private void clearColorSelection(int i1)
// private void showDisplayOption(int i1)
// private void selectSubColumn(int i1)
// private void showColorEditor(int i1)
// private void showPlayModeOption(int i1)
// private void showWaveformOption(int i1)
// private void showSyncOption(int i1)
// private void setCopyOption(int i1)
// private void showRootList(int i1)
// private void refreshListAt(int i1)
// private void refreshListFrom(int i1)
// private void onToggleItem(int i1)
// private void onItemSelected(int i1)
// private void onResetItem(int i1)
// private void onRemoveItem(int i1)
// private void onEditItem(int i1)
// private void onSelectAll(int i1)
// private void onCopyItem(int i1)
// private void onSortItem(int i1)
// private void onToggleFavorite(int i1)
// private void onMoveUp(int i1)
// private void onReorderItem(int i1)
// private void onOptionCleared(int i1)
// private void onNextSelected(int i1)
// private void onPrevSelected(int i1)
// private void onSwapItem(int i1)
// private void onShowDetail(int i1)
// private void onCloseItem(int i1)
// private void onFilterItem(int i1)
// private void onMoveDown(int i1)
@SuppressLint("ClickableViewAccessibility")
public class SettingsPresenter {

	/**
	 * Holds one row's views; every field stays null until the row is built.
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

	int currentId = -1;
	private int pendingScrollPos = -1;
	SettingsInfo callback = null;
	private ArrayList<SettingsItem> activeCategories = null;
	private ArrayList<SettingsItem> hiddenEntries = null;
	private ArrayList<SettingsItem> favoriteItems = null;
	private ArrayList<SettingsItem> bottomItems = null;
	private ArrayList<ColorEntry> colorItems = null;
	SettingsStore callback2 = null;
	NameListener textListener = null;
	ActionCallback actionListener = null;
	private AnimationSet primaryInAnim = null;
	private AnimationSet hideAnimation = null;
	private AnimationSet fadeInAnim = null;
	private AnimationSet animations = null;
	private LayoutConfig layoutHost = null;
	private LayoutSpecs adapter2 = null;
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
	private AutoResizeButton aloneButton = null;
	private CdjPlayerDragLayout pendingView = null;
	private LinearLayout bottomLayout = null;
	AutoResizeButton closeButton = null;
	private Bitmap[] bitmaps = null;
	private Bitmap bitmapA = null;
	private Bitmap[] bitmapsB = null;
	private Bitmap accentBitmap = null;

	final void dispatchItemAction(int position) {
        // Taps are ignored in edit mode. The tapped position is saved first so applyPendingScroll
        // can return to it.
        if (listView == null || !listView.isEditMode()) {
			pendingScrollPos = position;
			// currentId picks the handler. Ids 0 to 11 share one handler, and ids with no case,
			// such as 109, 113 and 115, still save the position.
			switch (currentId) {
				case 100:
					showRootList(position);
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
					showSortOption(position);
					break;
				case 103:
					showColorEditor(position);
					break;
				case 104:
					showDisplayOption(position);
					break;
				case 105:
					selectSubColumn(position);
					break;
				case 106:
					showSearchOption(position);
					break;
				case 107:
					showPhaseOption(position);
					break;
				case 108:
					showPlayModeOption(position);
					break;
				case 110:
					showWaveformOption(position);
					break;
				case 111:
					showSyncOption(position);
					break;
				case 112:
					clearColorSelection(position);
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
					onResetItem(position);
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
					onToggleFavorite(position);
					break;
				case 211:
					onMoveUp(position);
					break;
				case 212:
					onReorderItem(position);
					break;
				case 213:
					onOptionCleared(position);
					break;
				case 214:
					onNextSelected(position);
					break;
				case 215:
					onPrevSelected(position);
					break;
				case 216:
					onSwapItem(position);
					break;
				case 217:
					onShowDetail(position);
					break;
				case 218:
					onCloseItem(position);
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

	private void sortFirstItems() {
		Collections.sort(activeCategories, new ItemFComparator(this));
	}

	private void toggleFirstFlag(int position) {
		if (callback2 != null) {
			// The stored flag is whatever setHighlighted returns for the inverted value, not
			// simply the inverse. Nothing happens while callback2 is null.
			callback.displaySettings.setLocked(callback2.setHighlighted(!callback.displaySettings.isLocked()));
			addIcons();
			refreshAndScrollTo(position);
		}
	}

	/**
	 * リスト位置復元
	 */
	private void applyPendingScroll(int currentId) {
		if (currentId == 200 || currentId == 201) {
			return;
		}
		// The parameter currentId hides the field of the same name. Ids 200 and 201 return above
		// and keep pendingScrollPos unchanged.
		int pendingPos = pendingScrollPos;
		// A negative position becomes 0, and one at or past the adapter's count becomes the count:
		// with 5 rows a pending 9 becomes 5.
		if (pendingPos < 0) {
			pendingPos = 0;
		} else if (adapter != null && adapter.getCount() <= pendingPos) {
			pendingPos = adapter.getCount();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listView != null) {
			// Scrolling waits for the next global layout because rows have no positions until the
			// refreshed list is laid out.
			listView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToPositionListener(this, pendingPos));
		}
		// Cleared so a later restore without a new tap starts from the top.
		pendingScrollPos = -1;
	}

	private void sortColorItems() {
		Collections.sort(colorItems, new EntryAComparator(this));
	}


	private void toggleSecondFlag(int position) {
		if (callback2 != null) {
			// As above, the stored debug flag is the result of setLocked, not just the negation.
			callback.displaySettings.setDebug(callback2.setLocked(!callback.displaySettings.isDebug()));
			addIcons();
			refreshAndScrollTo(position);
		}
	}

	@TargetApi(9)
	private void buildListViews(int position) {
		adapter = new SettingsListAdapter(this);
		listView = new SettingsItemBase(this.activity);
		// Screens with a header get a fresh bottomBar, non-selectable because of the false flag,
		// and free the header views they don't use. Other screens free them all.
		switch (this.currentId) {
			case 100:
			case 113:
				this.bottomBar = new LinearLayout(this.activity);
				this.bottomBar.setOrientation(LinearLayout.VERTICAL);
				this.listView.addHeaderView(this.bottomBar, null, false);
				this.descriptionView = ViewUtils.clearTextView(this.descriptionView);
				break;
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
				this.controlBar = (DbPathEditView) ViewUtils.clearView(this.controlBar);
				if (this.analysisSwitch != null) {
					this.analysisSwitch.release();
				}
				this.analysisSwitch = (SwitchButton) ViewUtils.clearView(this.analysisSwitch);
				break;
			default:
				this.bottomBar = ViewUtils.clearLinearLayout(this.bottomBar);
				this.descriptionView = ViewUtils.clearTextView(this.descriptionView);
				if (this.controlBar != null) {
					this.controlBar.recycle();
				}
				this.controlBar = (DbPathEditView) ViewUtils.clearView(this.controlBar);
				if (this.analysisSwitch != null) {
					this.analysisSwitch.release();
				}
				this.analysisSwitch = (SwitchButton) ViewUtils.clearView(this.analysisSwitch);
				break;
		}
		// Footer screens add footerExtraLayout as a selectable row and free the view they don't
		// use. Other screens free every footer view.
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
					this.pendingView.getLayoutType();
				}
				this.pendingView = (CdjPlayerDragLayout) ViewUtils.clearView(this.pendingView);
				break;
			case 109:
				this.footerExtraLayout = new LinearLayout(this.activity);
				this.footerExtraLayout.setOrientation(LinearLayout.VERTICAL);
				this.listView.addFooterView(this.footerExtraLayout, null, true);
				this.aloneButton = ViewUtils.clearButton(this.aloneButton);
				break;
			default:
				this.footerExtraLayout = ViewUtils.clearLinearLayout(this.footerExtraLayout);
				this.aloneButton = ViewUtils.clearButton(this.aloneButton);
				if (this.pendingView != null) {
					this.pendingView.getLayoutType();
				}
				this.pendingView = (CdjPlayerDragLayout) ViewUtils.clearView(this.pendingView);
				break;
		}
		// Header and footer views are added above, before the adapter is set here; keep that
		// order.
		this.listView.setAdapter(this.adapter);
		this.listView.setClickable(true);
		this.listView.setDivider(null);
		this.listView.setDividerHeight(0);
		this.listView.setFadingEdgeLength(0);
		this.listView.setSelector(R.drawable.listview_no_filter_selector);
		this.listView.requestFocus();

		if(this.currentId == 105 || this.currentId == 106){
			this.listView.configureEditing(true, false, false, true);
			this.listView.setOnDragListener(new ActionCallbackAdapter(this));
			// Here position carries a screen id. Coming from 200 or 201 reopens 105 or 106
			// directly in edit mode, which is also why applyPendingScroll skips those ids.
			if(position == 200 || position == 201){
				this.listView.setEditMode(true);
				this.enterEditMode();
				this.updateEditButtonLabel();
			}
		}

		this.listView.setOnItemClickListener(new ItemClickListener(this));
        // setOverScrollMode exists only from API level 9, hence the version check and
        // @TargetApi(9).
        if (SystemUtils.isGingerbreadOrLater()) {
            this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        this.listView.cancelChildTouch(ViewUtils.getOrientation(this.activity.getResources()));
        if (this.pendingView != null) {
            this.pendingView.getLayoutTypeFor(ViewUtils.getOrientation(this.activity.getResources()));
        }
		layoutBody();
	}


	private void sortThirdItems() {
		Collections.sort(hiddenEntries, new ItemDComparator(this));
	}


	private void toggleDisplayFlag(int position) {
		if (callback2 != null) {
			// visibleFlag takes the combined result of the inverted flag, not the inverted flag
			// alone.
			callback.visibleFlag = callback2.combineFlags(!callback.visibleFlag, true);
			refreshAndScrollTo(position);
		}
	}

	/**
	 * Linear scan of analysisModeCodes; an empty array gives false.
	 */
	private boolean isInNList(int code) {
		for (int i = 0; i < SettingsConstants.analysisModeCodes.length; i++) {
			if (code == SettingsConstants.analysisModeCodes[i]) {
				return true;
			}
		}
		return false;
	}

	private void updateEditButtonLabel() {
		if (this.listView != null && this.editButton != null) {
			// Shows the done label while the list is in edit mode and the edit label otherwise.
			// Nothing is set if either view is null.
			this.editButton.setText(this.listView.isEditMode() ? 
					this.activity.getResources().getString(R.string.rbms_done_button_label) : 
					this.activity.getResources().getString(R.string.rbms_edit_button_label));
		}
	}

	private void shiftItemPositions(int removed) {
		
		// Sorts first so the loop walks activeCategories in comparator order. Every value above
		// the removed one drops by one and values never go below 0: removing 2 from 0,1,3,4 gives
		// 0,1,2,3.
		sortFirstItems();

		for (int i = 0; i < this.activeCategories.size(); i++) {
			final SettingsItem cur = this.activeCategories.get(i);
			if (cur.value > removed && cur.value > 0) {
				cur.value--;
			}
		}
	}

	/**
	 * Each set runs 300 ms with one shared interpolator and shifts 100 px sideways. The sets pair
	 * as in from the right with out to the left, and in from the left with out to the right.
	 */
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

	/**
	 * Linear scan of binaryCodes; an empty array gives false.
	 */
	private boolean isInPList(int code) {
		for (int i = 0; i < SettingsConstants.binaryCodes.length; i++) {
			if (code == SettingsConstants.binaryCodes[i]) {
				return true;
			}
		}
		return false;
	}
	private void refreshAndScrollTo(int position) {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		// Scrolls only when the row lies outside the visible range. The offset puts it about half
		// the list height below the list top: top 0 and height 800 give 400 px.
		if (this.listView != null && position >= 0 && (this.listView.getFirstVisiblePosition() > position || this.listView.getLastVisiblePosition() < position)) {
			this.listView.setSelectionFromTop(position, this.listView.getTop() + this.listView.getHeight() / 2);
		}
	}


	/**
	 * Screen 115 gets a remove-files button; the other listed ids get a reset button that asks for
	 * confirmation. Screen 109 gets the player drag layout instead. Unlisted ids return before
	 * layoutTopHeader.
	 */
	private void setupFooterView() {
		switch (this.currentId) {
			case 0:
			case 1:
			case 110:
			case 111:
			case 113:
			case 115:
				this.aloneButton = new AutoResizeButton(this.activity, R.drawable.settings_item_alone_selector);
				this.aloneButton.setFocusable(false);
				this.aloneButton.setFocusableInTouchMode(false);
				if (this.currentId == 115) {
					this.aloneButton.setText(R.string.sc_remove_unnecessary_files_button);
					this.aloneButton.setOnClickListener(new RemoveFilesClickListener(this));
				} else {
					this.aloneButton.setText(R.string.st_reset);
					this.aloneButton.setOnClickListener(new ConfirmDefaultsClickListener(this));
				}
				break;
			case 109:
				this.pendingView = new CdjPlayerDragLayout(this.activity, this.callback.indexTable, this.layoutHost);
				this.pendingView.setOnRbmCdjPlayerNoChangeListener(new SettingsOrderMapper(this));
				break;
			default:
				return;
		}
		layoutTopHeader();
	}

	/**
	 * Linear scan of secondaryCodes; an empty array gives false.
	 */
	private boolean isInOList(int code) {
		for (int i = 0; i < SettingsConstants.secondaryCodes.length; i++) {
			if (code == SettingsConstants.secondaryCodes[i]) {
				return true;
			}
		}
		return false;
	}

	private void applyColorComment(int index) {
		// A null list or an index out of range sends nothing.
		if (this.colorItems != null && index >= 0 && index < this.colorItems.size()) {
			ColorEntry e = this.colorItems.get(index);
			DbServerIo.DevModifyColorComment(e.colorId, e.comment);
		}
	}

	/**
	 * Only ids 100 and 102 to 115 in this list get a description header; the inner switch decides
	 * what fills it.
	 */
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
						// Screen 100 also builds the analysis switch, starting from
						// callback.autoNextEnabled.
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
						// Removes one leading slash so the path reads as relative: "/Music/x"
						// becomes "Music/x".
						c4 = (c4.indexOf("/") == 0) ? c4.substring(1) : c4;
						// replaceAll reads c3 as a regular expression and c4 as a replacement
						// string, so '$' and '\' in either are special.
						this.descriptionView.setText(c2.replaceAll(c3, c4));
						break;
					case 115:
						// The two description strings are joined with one blank line between them.
						String c = this.activity.getString(R.string.sc_remove_unnecessary_files_description1) + "\r\n" + "\r\n";
						c += this.activity.getString(R.string.sc_remove_unnecessary_files_description2);
						this.descriptionView.setText(c);
						break;
				}
				layoutMiddleHeader();
				break;
		}
	}
	
}
