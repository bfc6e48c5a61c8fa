package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.menubar.HelpToolBar;
import jp.selvedex.prosv.android.rbm.storage.StorageHelper;

@SuppressLint("ClickableViewAccessibility")
public class SettingsPresenter {

	/**
	 * Fully opaque highlight colour used for the right-aligned value text.
	 */
	private static final int highlightColor = Color.argb(255, 55, 214, 254);

	// =========================================================================
	// State fields
	// =========================================================================

	int currentId = -1;

	private ArrayList<SettingsItem> items = null;
	SettingValues callback = null;
	private ArrayList<SettingsItem> appListItems = null;
	private ArrayList<SettingsItem> deviceListItems = null;
	private ArrayList<SettingsItem> favoriteItems = null;
	private ArrayList<ColorEntry> colorItems = null;
	SettingsCallback callback2 = null;
	EventListener eventListener = null;
	private AnimationSet animationSet = null;
	private LayoutConfig layoutHost = null;
	private LayoutHandler layoutHandler = null;
	private View rootView = null;
	private LinearLayout listContainer = null;
	private MultiTouchView multiTouchView = null;
	private FrameLayout contentFrame = null;
	private SettingsListAdapter adapter = null;
	private SettingsItem currentItem = null;
	private LinkPlayerStatus linkPlayerStatus = null;
	private HelpToolBar helpToolBar = null;
	private Bitmap[] iconBitmaps = null;
	private Bitmap[] markBitmaps = null;
	private Bitmap arrowBitmap = null;
	private Bitmap badgeBitmap = null;
	private Bitmap[] buttonBitmaps = null;
	// =========================================================================
	// Public interfaces / types
	// =========================================================================

	public interface ActionCallback {
		public void onAction();
	}

	/**
	 * Holds one row's child views so they are built once per row.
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

	private void resetItems() {
		items = new ArrayList<SettingsItem>();
	}

	/**
	 * Maps the current screen id to its title. Ids 0 to 11 share the main title; 102/202 and
	 * 113/216 are pairs that share one title, and any unlisted id, including the initial -1, falls
	 * to the default.
	 */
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

	android.support.v4.app.FragmentActivity activity = null;

	private void applyCategory(int position) {
		// Only a changed position is sent. The stored volume index is whatever selectVolume
		// returns, which may differ from the requested position.
		if (callback2 != null && callback.volumeIndex != position) {
			callback.volumeIndex = callback2.selectVolume(position);
			refreshAndScrollTo(position);
		}
	}
	/**
	 * The list position is one ahead of the option index, so position 3 selects option 2. Only a
	 * changed index is sent, and the value kept is the one selectOption returns.
	 */
	private void applyOptionIndex(int position) {
		if (callback2 != null) {
			int index = position - 1;
			if (callback.optionIndex != index) {
				callback.optionIndex = callback2.selectOption(index);
				refreshAndScrollTo(position);
			}
		}
	}
	private void applyBeatSoundLevel(int position) {
		if (callback2 != null && callback.beatSoundLevel != position) {
			callback.beatSoundLevel = callback2.setBeatSoundLevel(position, true);
			refreshAndScrollTo(position);
		}
	}
	private void toggleLock(int position) {
		if (callback2 != null) {
			// Flips the lock flag and keeps the state returned by setEnabledState, not the
			// requested one.
			callback.lockFlag = callback2.setEnabledState(!callback.lockFlag);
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
				// Panel ids match the ids getTitle uses, so 211 opens a screen titled with the jog
				// mode label.
				slideInPanel(211);
				break;

			case R.string.myst_tempo_range:
				slideInPanel(212);
				break;

			case R.string.myst_master_tempo:
				toggleMasterTempo(position);
				break;

			case R.string.myst_play_mode:
				slideInPanel(202);
				break;

			case R.string.myst_jog_flashing:
				toggleJogFlashing(position);
				break;

			case R.string.myst_quantize:
				toggleSort(position);
				break;

			case R.string.myst_quantize_beat_value:
				slideInPanel(204);
				break;

			case R.string.myst_hotcue_color:
				toggleHotcueColor(position);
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
				cycleSortOption(position);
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
				toggleEjectLock(position);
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
	private void buildColorItems() {
		// Replaces the current list; type 108 is the id getTitle uses for the colour comment
		// screen.
		items = new ArrayList<SettingsItem>();
		for (int index = 0; index < colorItems.size(); index++) {
			SettingsItem item = new SettingsItem(index);
			ColorEntry entry = colorItems.get(index);
			item.type = 108;
			item.order = entry.id;
			item.title = entry.comment;
			items.add(item);
		}
	}
	private void startDirectoryScan(int position) {
		if (adapter == null) {
			return;
		}

		// Uses the same one-row offset as applyOptionIndex: position 3 reads the adapter item at
		// 2.
		SettingsItem item = adapter.getItemAt(position - 1);
		if (item == null) {
			return;
		}

		// The dialog cannot be cancelled by the user and is shown before the thread starts, so it
		// is already up while the task runs off the UI thread.
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(activity.getString(R.string.st_title));
		dialog.setCancelable(false);
		dialog.show();
		
		// The item's order is passed to the task as its dialog type.
		int dialogType = item.order;
		new Thread(new AllTracksUpdateTask(this, dialogType, dialog)).start();
	}
	/**
	 * Builds fresh items from favoriteItems, numbered by position, and then one extra entry.
	 */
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
	/**
	 * Ids 105/106 copy the app list and 200/201 the device list into fresh items numbered by
	 * position. Any other id leaves the list empty.
	 */
	private void buildListItems() {
		items = new ArrayList<SettingsItem>();

		if (currentId == 105 || currentId == 106) {
			for (int i = 0; i < appListItems.size(); i++) {
				SettingsItem item = new SettingsItem(i);
				SettingsItem from = appListItems.get(i);
				item.type = currentId;
				item.order = from.order;
				item.title = from.title;
				item.value = from.value;
				item.setFlags(from.getFlags());
				items.add(item);
			}
		} else if (currentId == 200 || currentId == 201) {
			for (int i = 0; i < deviceListItems.size(); i++) {
				SettingsItem item = new SettingsItem(i);
				SettingsItem from = deviceListItems.get(i);
				item.type = currentId;
				item.order = from.order;
				item.title = from.title;
				item.value = from.value;
				item.setFlags(from.getFlags());
				items.add(item);
			}
		}
	}
	/**
	 * The first entry is always the chosen base path: external storage, else the external files
	 * path, else the internal files path, each tried only if the one before is not a writable
	 * directory.
	 */
	private void buildPathItems() {
		items = new ArrayList<SettingsItem>();
		String externalPath = StorageHelper
				.getExternalStoragePath(activity);
		if (!StorageHelper.isWritableDirectory(externalPath)) {
			externalPath = BaseActivity.getExternalFilesPath();
		}
		String dbRootPath = null;
		if (!StorageHelper.isWritableDirectory(externalPath)) {
			externalPath = BaseActivity.getInternalFilesPath();
		}

		SettingsItem item = new SettingsItem(items.size());
		item.type = currentId;
		// Order is the path's hashCode, so the same path string always gets the same order.
		item.order = externalPath.hashCode();
		item.title = externalPath;
		items.add(item);

		dbRootPath = BaseActivity.getDbRootPath();
		// The database root is listed only when it differs from the base path, ignoring case.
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
			// Each volume contributes its app files directory, and only if it is writable and
			// matches neither the base path nor the database root, ignoring case. Ids follow list
			// positions.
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
	}
	/**
	 * Returns null when there is no activity or it is finishing; callers must handle a null view.
	 */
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
		// The button is kept non-focusable so the list row itself still receives item clicks.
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
		// Every child starts hidden; later binding decides what each row shows.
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

		// Only the container is attached here, filling the row (-1 is MATCH_PARENT). The other
		// holder views are created but not added to the layout in this method.
		layout.addView(holder.container, new LinearLayout.LayoutParams(-1, -1));
		// The holder is kept as the row's tag so binding can reach the child views without looking
		// them up.
		layout.setTag(holder);
		return layout;
	}

	public void refresh() {
		reloadList();
	}
}
