package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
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
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

// Settings screens: builds the list and bar views, switches between pages and commits edits.
@SuppressLint("ClickableViewAccessibility")
public class SettingsPresenter
{
	/* ********************************************************************************************
	 * Inner Types
	 **********************************************************************************************/
	public interface ActionCallback
	{
		public void onAction();
	}

	public interface NameListener
	{
		public void onSelected(String name);
	}

	/**
	 * Holds the views of one settings row. A row uses only the fields its type needs.
	 */
	public static class ItemViewHolder
	{
		public FrameLayout container = null;
		public View divider = null;
		public FrameLayout frame = null;
		public LinearLayout row = null;
		public ImageView icon = null;
		public AutoResizeTextView label = null;
		public AutoResizeTextView subLabel = null;
		public ImageView addIcon = null;
		public ImageView arrow = null;
		public ImageView arrowMark = null;
		public SwitchToggle button = null;
		public AutoResizeButton actionButton = null;
		public ToggleImageView toggleImage = null;
		public ImageView badge = null;
		public ImageView badge2 = null;
	}

	/* ********************************************************************************************
	 * Constants
	 **********************************************************************************************/
	private static final int highlightColor = Color.argb(255, 55, 214, 254);

	/* ********************************************************************************************
	 * Member Variables
	 **********************************************************************************************/
	private int listType = -1;
	int currentId = -1;
	private ArrayList<SettingsItem> items = null;
	SettingsInfo callback = null;
	private ArrayList<SettingsItem> activeCategories = null;
	private ArrayList<SettingsItem> hiddenEntries = null;
	private ArrayList<SettingsItem> favoriteItems = null;
	private ArrayList<SettingsItem> bottomItems = null;
	private ArrayList<ColorEntry> colorItems = null;
	SettingsStore callback2 = null;
	NameListener textListener = null;
	private AnimationSet primaryInAnim = null;
	private LayoutConfig layoutHost = null;
	private LayoutSpecs adapter2 = null;
	android.support.v4.app.FragmentActivity activity = null;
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
	SettingsItemBase listView = null;
	private SettingsListAdapter adapter = null;
	private SettingsItem selectedItem = null;
	private SwitchButton analysisSwitch = null;
	private LinearLayout footerExtraLayout = null;
	private AutoResizeButton hintButton = null;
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

	/* ********************************************************************************************
	 * Methods
	 ********************************************************************************************* */
	private void refreshViews()
	{
		// Values are copied from the store only when it exists. The rows are re-synced and redrawn
		// either way.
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
		syncCategoryRows();
		syncSortRows();
		syncColorComments();
		resetSubColumn();

		populateColumnItems(currentId, SettingsConstants.settingLabelIds);

		notifyChanged();
	}

	/**
	 * Each apply/toggle method follows the same order: write the store's value into the settings,
	 * reset the store, then refresh and scroll to the row. Without a store, nothing happens.
	 */
	private void applyIndex(int position)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setIndex(callback2.getWidth(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	final void toggleEditMode()
	{
		if (currentId == 105 || currentId == 106)
		{
			// Edit mode can only be toggled when the list allows editing and the screen is 105 or
			// 106.
			if (listView.getEditEnable())
			{
				boolean isEditing = listView.isEditMode();
				listView.setEditMode(!isEditing);

				updateEditButtonLabel();

				// The selection is cleared so no item stays highlighted across the mode change.
				selectedItem = null;
				layoutEditBar();
				notifyChanged();

				// Changes are committed only when leaving edit mode, after the flag has flipped.
				if (!listView.isEditMode())
				{
					dispatchCommit();
				}
			}
		}
	}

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

		// Execute
		if (callback2 != null)
		{
			callback.settings = item.title;
			refreshAndScrollTo(index);
		}
	}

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

		// In edit mode the add button takes the left slot in place of back.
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

	private void applyScale(int position)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setScale(callback2.getY(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	private void recycleAllBitmaps()
	{
		bitmaps = ViewUtils.recycleBitmaps(bitmaps);
		bitmapA = ViewUtils.recycleBitmap(bitmapA);
		addIcons = ViewUtils.recycleBitmaps(addIcons);
		accentBitmap = ViewUtils.recycleBitmap(accentBitmap);
		badgeBitmap = ViewUtils.recycleBitmap(badgeBitmap);
	}

	private void applyDepth(int position)
	{
		if (callback2 != null)
		{
			callback.audioSettings.setDepth(callback2.getPadding(position));
			resetStore();
			refreshAndScrollTo(position);
		}
	}

	private void commitCategories()
	{
		int setId;

		// Active categories are sent with their current position and then their enabled state.
		// Every entry is sent, changed or not.
		for (SettingsItem info : activeCategories)
		{
			setId = info.id;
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
			setId = info.id;
			// Hidden entries are always sent with position 0, whatever value they hold.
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

	private void requestDeviceName(int id)
	{
		if (textListener != null)
		{
			textListener.onSelected("edit_device_name");
		}
	}

	private void commitColorComments()
	{
		for (ColorEntry item : colorItems)
		{
			DbServerIo.DevModifyColorComment(item.colorId, item.comment);
		}
	}

	private void toggleSharing(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setSharing(callback2.setVisible(!callback.displaySettings.isSharing()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	private void commitSubColumn()
	{
		// The sub column is cleared first. Only the first selected entry with a real id is then
		// set, so at most one is active. If none is selected, it stays cleared.
		DbServerIo.DevResetSubColumn();
		for (SettingsItem info : favoriteItems)
		{
			if (info.id != -1 && info.isSelected())
			{
				DbServerIo.DevSetSubColumn(info.id);
				break;
			}
		}
	}

	private void toggleActive(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setOffset(callback2.setChecked(!callback.displaySettings.isActive()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	private void commitPending()
	{
		if (callback2 != null)
		{
			callback2.refresh();
		}
	}

	private void toggleTips(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setDepth(callback2.isShowTips(!callback.displaySettings.isShowTips()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	private void dispatchCommit()
	{
		// Maps each screen ID to what it commits. 105 and 200 commit categories, 107 commits the
		// sub column, and 106 and 201 commit sort state. Any other screen commits nothing.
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
			applySortState();
			break;
		default:
			break;
		}
	}

	private void toggleLoop(int viewId)
	{
		if (callback2 != null)
		{
			// Unlike the other toggles, this one does not reset the store.
			callback.loopEnabled = callback2.setHidden(!callback.loopEnabled);
			refreshAndScrollTo(viewId);
		}
	}

	private void setDeviceName(int position, String text)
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

		// Longer text is cut to its first 255 characters. A 300-character name keeps characters
		// 0–254.
		if (text.length() > 255)
		{
			text = text.substring(0, 255);
		}

		// Execute
		ColorEntry info = colorItems.get(position);
		info.comment = text;
		applyColorComment(position);
		persistNames();
		refreshAndScrollTo(position);
	}

	private void populateItems(int type, int[] order)
	{
		// Create item list
		items = new ArrayList<SettingsItem>();
		SettingsItem info = null;
		// Each item's id is the string resource ID from order, and its position is the loop index.
		for (int i = 0; i < order.length; i++)
		{
			// Create item
			info = new SettingsItem(i);
			info.type = type;
			info.title = activity.getString(order[i]);
			info.id = order[i];
			items.add(info);
		}
	}

	private void buildSortedItems(SparseArray<SettingsItem> map)
	{
		favoriteItems = new ArrayList<SettingsItem>();

		SettingsItem info = null;
		// Order follows settingCodes. Codes with no entry in the map are skipped, so the result
		// can be shorter than settingCodes.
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

	/**
	 * Builds the page for screenId and swaps it in. On the first call, or if any part of the
	 * hierarchy is missing, it builds the whole view tree and sets it as the activity's content
	 * instead.
	 */
	private void switchScreen(Animation animIn, Animation animOut, int screenId, boolean resetScroll)
	{
		// Update ID
		final int oldId = currentId;
		// currentId changes before the new views are built. The previous ID is kept only for
		// buildListViews and applyPendingScroll.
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
		createTopBar();
		buildListViews(oldId);
		setupHeaderView();
		setupFooterView();
		updateRemotePlayer();

		// All four must exist to swap pages. Otherwise the full hierarchy is rebuilt from scratch.
		if (old0 != null && viewSwitcher != null && headerView != null && switcherFrame != null)
		{
			// Drop every page except the previous one
			View view;
			// Walks backwards because removeView shifts later children down. The previous page
			// stays so the out animation has a view to run on.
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
			// The list view keeps its place as a touch target, while the old bar buttons are
			// dropped. They are re-added by whichever code lays out the new bar.
			headerView.replaceChild(old5, listView);

			// Set animation and show view
			viewSwitcher.setInAnimation(animIn);
			viewSwitcher.setOutAnimation(animOut);
			viewSwitcher.showNext();
			viewSwitcher.clearAnimation();
		}
		else
		{
			// Create main layout
			viewSwitcher = new ViewSwitcher(activity);
			viewSwitcher.addView(bodyLayout, new FrameLayout.LayoutParams(-1, -1));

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
			applyPendingScroll(oldId);
		}
	}

	/**
	 * Looks up per-screen flag tables for screens 0–11. An index outside the table, or any other
	 * screen, counts as enabled.
	 */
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

	/**
	 * Tests a touch point against a view in screen coordinates. Hidden or disabled views never
	 * match.
	 */
	private boolean hitTest(int[] cachedScrollPos, int[] tempIntPair, int touchX, int touchY, View view)
	{
		final Rect hitRect = new Rect();

		if (view.getVisibility() != View.VISIBLE || view.isEnabled() == false)
		{
			return false;
		}
		view.getLocationOnScreen(tempIntPair);
		view.getHitRect(hitRect);
		// getHitRect is relative to the parent, so the rect is shifted until its top-left equals
		// the screen location. Example: left=10 and screen x=110 moves it right by 100.
		hitRect.offset(tempIntPair[0] - hitRect.left, tempIntPair[1] - hitRect.top);
		// The touch point is shifted by the cached scroll offset before the test.
		if (hitRect.contains(touchX + cachedScrollPos[0], touchY + cachedScrollPos[1]))
		{
			return true;
		}

		return false;
	}

	private void resetStore()
	{
		if (callback2 != null)
		{
			callback2.reset();
		}
	}

	private void toggleMuted(int id)
	{
		if (callback2 != null)
		{
			callback.displaySettings.setGain(callback2.setMuted(!callback.displaySettings.isMuted()));
			resetStore();
			refreshAndScrollTo(id);
		}
	}

	/**
	 * Reorders the category list by renumbering each entry's value, not by moving list elements.
	 * sortFirstItems then orders the list by the new values. Entries with value 0 are never
	 * renumbered.
	 */
	private void moveItem(int from, int to)
	{
		int setId = -1;
		SettingsItem info = null;

		// Moving up: every entry at or after the target's value shifts down one place, then the
		// moved entry takes the target's value. Example: values 1,2,3,4 with from=3, to=1 gives
		// setId=2. The entries become 1,3,4,5, and the moved one is then set to 2, giving 1,3,4,2.
		if (from > to)
		{
			setId = activeCategories.get(to).value;

			for (int i = 0; i < activeCategories.size(); i++)
			{
				info = activeCategories.get(i);

				// The "> 0" test keeps value 0 entries at 0, so they are never pulled into the
				// ordering.
				if(info.value >= setId && info.value > 0)
				{
					info.value++;
				}
			}
		}
		else if(from < to)
		{
			setId = activeCategories.get(to).value;

			for (int i = 0; i < activeCategories.size(); i++)
			{
				info = activeCategories.get(i);

				if(info.value <= setId && info.value > 0)
				{
					info.value--;
				}
			}
		}
		else
		{
			// The same index is a no-op, and the list is not re-sorted.
			return;
		}

		activeCategories.get(from).value = setId;
		sortFirstItems();
	}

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
			action.id = order[i];
			labelId = action.id;
			// A subtitle is set only for waveform colour 1 or 3 and overview type 1 or 2. Any
			// other value leaves the row without one.
			if (labelId == R.string.devst_waveform_color)
			{
				if (callback.waveform.getWaveformColor() == 1)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformColorIds[0]);
				}
				else if (callback.waveform.getWaveformColor() == 3)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformColorIds[1]);
				}
			}
			else if (labelId == R.string.devst_waveform_overview_type)
			{
				if (callback.waveform.getOverviewType() == 1)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformOverviewIds[0]);
				}
				else if (callback.waveform.getOverviewType() == 2)
				{
					action.subtitle = activity.getString(SettingsConstants.waveformOverviewIds[1]);
				}
			}
			items.add(action);
		}
	}

}
