package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutHost;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.widget.ItemPanel;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class SettingsPresenter {

	private static final int ACCENT_COLOR = Color.argb(255, 55, 214, 254);
	int currentPosition = -1;
	SettingsState settings = null;
	private ArrayList<SettingsItem> primaryItems = null;
	private ArrayList<SettingsItem> secondaryItems = null;
	private LayoutHost layoutHost = null;
	private LayoutMetrics adapter2 = null;
	android.support.v4.app.FragmentActivity activity = null;
	private ItemPanel itemPanel = null;
	EditCallback callback = null;
	private SettingsAdapter adapter = null;
	private SettingsItem selectedItem = null;
	private Bitmap[] bitmaps = null;
	private Bitmap bitmapB = null;
	private Bitmap bitmapA = null;
	private Bitmap badgeBitmap = null;

	public static class ItemViewHolder {
		public FrameLayout container = null;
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
		public View divider = null;
	}

	/**
	 * Fills a recycled row for the item at position, rebuilding its layout from scratch each time.
	 * It returns without touching the row when the activity is gone or finishing, or when there is
	 * no row, adapter or item.
	 */
	public void bindView(int position, View convertView) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (convertView == null) {
			return;
		}

		// The row must already carry an ItemViewHolder as its tag. A row without one fails here
		// with a cast or null-pointer error.
		ItemViewHolder vh = (ItemViewHolder) convertView.getTag();

		if (adapter == null) {
			return;
		}
		SettingsItem item = adapter.getItemAt(position);
		if (item == null) {
			return;
		}

		// A View can have only one parent, so every holder view is detached from the previous
		// binding before any branch below re-adds it. Skipping this makes addView throw on the
		// second bind of a recycled row.
		vh.container.removeAllViews();
		vh.frame.removeAllViews();
		vh.row.removeAllViews();
		vh.arrow.setImageBitmap(null);
		vh.arrowMark.setImageBitmap(null);
		vh.badge.setImageBitmap(null);
		vh.helper.setBitmapArray(null);
		vh.badge2.setImageBitmap(null);
		vh.addIcon.setImageBitmap(null);
		// The action button's tag carries the current position, so a click on a recycled row
		// reports the row now shown.
		vh.actionButton.setTag(Integer.valueOf(position));

		// Everything starts hidden, and each branch below turns on only what its item type uses.
		// Otherwise views from the row's previous item would stay visible.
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

		// The selected item is matched by type and textId, not by identity, so an equal item in a
		// rebuilt list still counts as selected.
		if (selectedItem != null && selectedItem.type == item.type
				&& selectedItem.textId == item.textId) {
			vh.actionButton.setVisibility(View.VISIBLE);
		}

		// These are base sizes scaled for the current orientation. The twoLines step and some
		// branches below set them again.
		vh.label.setTextSizeForOrientation(
				25.0F,
				layoutHost.getScaleRatio(activity.getResources()
						.getConfiguration().orientation));
		vh.lowerImage.setTextSizeForOrientation(
				25.0F,
				layoutHost.getScaleRatio(activity.getResources()
						.getConfiguration().orientation));
		vh.actionButton.setTextSizeForOrientation(
				20.0F,
				layoutHost.getScaleRatio(activity.getResources()
						.getConfiguration().orientation));

		vh.label.setSingleLine(true);
		vh.lowerImage.setSingleLine(true);
		vh.label.setMaxLines(1);
		vh.lowerImage.setMaxLines(1);

		// This flag picks the white or dark gray label colour and, in the default branch, the
		// selected or normal backgrounds and divider.
		boolean selected = isSelectedItem(item.type, position);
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

			// Type 105 entries found in the N list and type 106 entries found in the P list get no
			// action button or helper. This overrides the selection check above.
			if ((item.type == 105 && isInNList(item.textId))
					|| (item.type == 106 && isInPList(item.textId))) {
				vh.actionButton.setVisibility(View.GONE);
				vh.helper.setVisibility(View.GONE);
			} else {
				FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
						adapter2.actionButtonRect.width, adapter2.actionButtonRect.height);
				// The margins put the button at the right edge and centre it vertically. For a
				// 600x80 row and a 120x40 button, left = 600 - 120 = 480 and top = (80 - 40) / 2 =
				// 20.
				buttonParams.setMargins(
						adapter2.rowRect.width - adapter2.actionButtonRect.width,
						(adapter2.rowRect.height - adapter2.actionButtonRect.height) / 2,
						0,
						5);
				buttonParams.gravity = Gravity.TOP;
				vh.frame.addView(vh.actionButton, buttonParams);

				vh.helper.setBitmapArray(bitmaps);
				// In this branch callback must be set. The helper is shown only while editing.
				if (callback.isEditing()) {
					vh.helper.setVisibility(View.VISIBLE);
					// The helper is made vertical only when the selected row's action button is
					// showing. Nothing here sets it back.
					if (vh.actionButton.getVisibility() == View.VISIBLE) {
						vh.helper.setVertical(true);
					}
				} else {
					vh.helper.setVisibility(View.GONE);
				}

				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						adapter2.handleRect.width, adapter2.handleRect.height);
				imageParams.gravity = Gravity.CENTER;
				imageParams.weight = 0;
				vh.row.addView(vh.helper, imageParams);
			}

			// Every title and value set below is prefixed with one space.
			vh.label.setText(" " + item.title);
			vh.label.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, adapter2.rowRect.height);
			l3.weight = 1;
			vh.row.addView(vh.label, l3);

			// The edit icon keeps its width slot in the row even when hidden, because it is always
			// added with a fixed width.
			vh.badge2.setImageBitmap(bitmapB);
			if (callback.isEditing()) {
				vh.badge2.setVisibility(View.VISIBLE);
			} else {
				vh.badge2.setVisibility(View.GONE);
			}
			LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(
					adapter2.editIconRect.width, LinearLayout.LayoutParams.MATCH_PARENT);
			l4.gravity = Gravity.CENTER;
			l4.weight = 0;
			l4.rightMargin = adapter2.editIconRect.margin;
			vh.row.addView(vh.badge2, l4);

			vh.divider.setVisibility(View.VISIBLE);
			vh.container.addView(
					vh.divider,
					LayoutParamsFactory.createFrameParamsFrom(adapter2.rowRect));

			break;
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
					LinearLayout.LayoutParams.MATCH_PARENT, adapter2.rowRect.height);
			l5.weight = 1;
			vh.row.addView(vh.label, l5);

			ImageView addIcon = vh.addIcon;
			addIcon.setImageResource(R.drawable.listview_add_icon_selector);
			addIcon.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams l6 = new LinearLayout.LayoutParams(
					adapter2.addIconRect.width, LinearLayout.LayoutParams.MATCH_PARENT);
			l6.gravity = Gravity.CENTER;
			l6.weight = 0;
			vh.row.addView(addIcon, l6);

			vh.divider.setVisibility(View.VISIBLE);
			vh.container.addView(
					vh.divider,
					LayoutParamsFactory.createFrameParamsFrom(adapter2.rowRect));

			break;
		case 112:
		case 114:
			vh.icon.setVisibility(View.VISIBLE);
			vh.icon.setImageResource(R.drawable.settings_item_alone_selector);
			vh.container.addView(vh.icon, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.aloneCellRect));
			vh.container.addView(vh.frame, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.aloneContentRect));

			vh.label.setVisibility(View.VISIBLE);
			vh.label.setText(" " + item.title);
			vh.frame.addView(vh.label, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.labelRect));

			vh.badge.setImageBitmap(badgeBitmap);
			vh.badge.setVisibility(View.VISIBLE);
			vh.frame.addView(vh.badge, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.badgeRect));
			// Only type 112 drops to a 20 size with up to three lines. Type 114 keeps the 25
			// single-line setting from above.
			switch (item.type) {
			case 112:
				vh.label.setTextSizeForOrientation(
						20.0F,
						layoutHost
								.getScaleRatio(activity.getResources()
										.getConfiguration().orientation));
				vh.label.setSingleLine(false);
				vh.label.setMaxLines(3);
				// The badge marks the option that matches the stored flag. With allTracks true,
				// only the all-tracks-on row shows it. With allTracks false, only the
				// all-tracks-off row shows it.
				if (settings.allTracks ? item.textId != R.string.rbms_all_tracks_on
						: item.textId != R.string.rbms_all_tracks_off) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			case 114:
				// Same rule as type 112: the on row is badged when copyTracksWhenImported is true,
				// and the off row when it is false.
				if (settings.copyTracksWhenImported ? item.textId != R.string.sc_copy_tracks_when_imported_on
						: item.textId != R.string.sc_copy_tracks_when_imported_off) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			}

			vh.divider.setVisibility(View.VISIBLE);
			vh.container.addView(vh.divider, LayoutParamsFactory
					.createFrameParamsFrom(adapter2.aloneCellRect));

			break;
		default:
			vh.icon.setVisibility(View.VISIBLE);
			// first, middle and last rows use their own backgrounds
			if (selected) {
				// Position in the group comes from item.index, not from position. Index 0 is
				// tested first, so a one-item list gets the header shape, not the footer.
				if (item.index == 0) {
					vh.icon.setImageResource(R.drawable.settings_item_header_selector);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.headerRect));
				} else if (item.index != adapter.getCount() - 1) {
					vh.icon.setImageResource(R.drawable.settings_item_body_selector);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.bodyRect));
				} else {
					vh.icon.setImageResource(R.drawable.settings_item_footer_selector);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.footerRect));
				}
			} else {
				if (item.index == 0) {
					vh.icon.setImageResource(R.drawable.settings_p_cell_header_normal);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.headerRect));
				} else if (item.index != adapter.getCount() - 1) {
					vh.icon.setImageResource(R.drawable.settings_p_cell_body_normal);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.bodyRect));
				} else {
					vh.icon.setImageResource(R.drawable.settings_p_cell_footer_normal);
					vh.container.addView(vh.icon, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.footerRect));
				}
			}
			vh.container.addView(
					vh.frame,
					ViewUtils.createTopGravityParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

			// set for rows whose title and value may wrap onto two lines
			boolean twoLines = false;

			// The textId switch below has no default. A type 0 to 11 item whose textId is not
			// listed gets only its background and divider.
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
				switch (item.textId) {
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
							.createFrameParamsFrom(adapter2.titleRect));

					vh.lowerImage.setVisibility(View.VISIBLE);
					vh.lowerImage.setText(" " + item.value);
					vh.frame.addView(vh.lowerImage, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.valueRect));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowRect));

					// This row gets a smaller 15 size and up to three lines for both title and
					// value. The later twoLines step does not apply to it.
					if (R.string.rbms_auto_load_hot_cue_label == item.textId) {
						vh.label.setTextSizeForOrientation(
								15.0F,
								layoutHost
										.getScaleRatio(activity.getResources()
												.getConfiguration().orientation));
						vh.lowerImage
								.setTextSizeForOrientation(
										15.0F,
										layoutHost
												.getScaleRatio(activity
														.getResources()
														.getConfiguration().orientation));
						// Multi-line text needs setSingleLine(false) before setMaxLines. Otherwise
						// the earlier single-line setting keeps the text on one line.
						vh.label.setSingleLine(false);
						vh.lowerImage.setSingleLine(false);
						vh.label.setMaxLines(3);
						vh.lowerImage.setMaxLines(3);
					} else if (R.string.st_time_mode == item.textId
							|| R.string.st_default_right_column == item.textId) {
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
							.createFrameParamsFrom(adapter2.labelRect));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowRect));
					break;
				case R.string.st_detection_key:
				case R.string.st_load_lock:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.switchLabelRect));

					// Only load lock reads its own flag. The one other textId in this case,
					// detection key, reads detectionKey.
					boolean on2;
					if (item.textId == R.string.st_load_lock) {
						on2 = settings.loadLock;
					} else {
						on2 = settings.detectionKey;
					}

					vh.button.setVisibility(View.VISIBLE);
					vh.button.setState(on2);
					vh.frame.addView(vh.button, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.switchRect));
					break;
				case R.string.st_device_name_change:
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.nameLabelRect));
					break;
				}
				break;
			case 100:
			case 102:
			case 103:
			case 104:
			case 216: {
				vh.label.setVisibility(View.VISIBLE);
				vh.label.setText(" " + item.title);
				vh.frame.addView(vh.label, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.labelRect));

				vh.badge.setImageBitmap(badgeBitmap);
				vh.badge.setVisibility(View.VISIBLE);
				vh.frame.addView(vh.badge, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.badgeRect));

				// Each type keeps its choice in a different form. 100 is 1-based, 104 and 102
				// compare index directly, 103 compares textId, and 216 compares title.
				boolean checked;
				switch (item.type) {
				case 100:
					// the stored choice is 1-based
					checked = item.index == settings.type100Choice - 1;
					break;
				case 104:
					checked = item.index == settings.type104Choice;
					break;
				case 103:
					checked = settings.showRemainingTime ? item.textId == R.string.myst_remaining
							: item.textId == R.string.myst_elapsed;
					break;
				case 216:
					vh.label.setSingleLine(false);
					// The title comparison ignores case. A null title is never checked, whatever
					// selectedTitle holds.
					checked = item.title != null && item.title.equalsIgnoreCase(settings.selectedTitle);
					break;
				default:
					checked = item.index == settings.type102Choice;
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
				if (1 <= item.textId && item.textId <= colorSwatches.length) {
					vh.arrow.setImageBitmap(colorSwatches[item.textId - 1]);
					vh.arrow.setVisibility(View.VISIBLE);
				} else {
					vh.arrow.setImageBitmap(null);
					vh.arrow.setVisibility(View.GONE);
				}
				vh.frame.addView(vh.arrow, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.swatchRect));

				vh.label.setVisibility(View.VISIBLE);
				vh.label.setText(" " + item.title);
				vh.frame.addView(vh.label, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.swatchLabelRect));
				break;
			case 107:
				vh.label.setVisibility(View.VISIBLE);
				vh.label.setText(" " + item.title);
				vh.frame.addView(vh.label, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.labelRect));

				vh.badge.setImageBitmap(badgeBitmap);
				vh.frame.addView(vh.badge, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.badgeRect));

				// The badge is added either way and then hidden or shown from the item's own
				// checked flag, not from settings.
				if (!item.isChecked()) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			case 110:
				switch (item.textId) {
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
							.createFrameParamsFrom(adapter2.switchLabelRect));

					boolean on = false;
					vh.button.setVisibility(View.VISIBLE);

					// Every textId listed in the outer case needs a branch here. A missing one
					// leaves the switch drawn as off.
					switch (item.textId) {
					case R.string.myst_auto_cue_change:
						on = settings.playerSettings.isAutoCueChange();
						break;
					case R.string.myst_jog_flashing:
						on = settings.playerSettings.isJogFlashing();
						break;
					case R.string.myst_on_air_display:
						on = settings.playerSettings.isOnAirDisplay();
						break;
					case R.string.myst_eject_load_lock:
						on = settings.playerSettings.isEjectLoadLock();
						break;
					case R.string.myst_slip_blink:
						on = settings.playerSettings.isSlipBlink();
						break;
					case R.string.myst_master_tempo:
						on = settings.playerSettings.isMasterTempo();
						break;
					case R.string.myst_sync:
						on = settings.playerSettings.isSync();
						break;
					case R.string.myst_hotcue_color:
						on = settings.playerSettings.isHotcueColor();
						break;
					case R.string.myst_quantize:
						on = settings.playerSettings.isQuantize();
						break;
					case R.string.myst_needle_lock_on:
						// Needle lock is stored as a number, and only the value 1 counts as on.
						on = settings.playerSettings.getNeedleLockOn() == 1;
						break;
					}

					vh.button.setState(on);
					vh.frame.addView(vh.button, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.switchRect));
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
							.createFrameParamsFrom(adapter2.titleRect));

					vh.lowerImage.setVisibility(View.VISIBLE);
					vh.lowerImage.setText(" " + item.value);
					vh.frame.addView(vh.lowerImage, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.valueRect));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowRect));

					// These two rows may wrap, so they go through the 20-size two-line step after
					// the switch.
					if (R.string.myst_disc_slot_illumination == item.textId
							|| R.string.myst_pad_button_brightness == item.textId) {
						twoLines = true;
					}
					break;
				}
				break;
			case 111:
				// Other type 111 textIds get no label or value, only the background and divider.
				if (item.textId == R.string.devst_waveform_color
						|| item.textId == R.string.devst_waveform_overview_type) {
					vh.label.setVisibility(View.VISIBLE);
					vh.label.setText(" " + item.title);
					vh.frame.addView(vh.label, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.titleRect));

					vh.lowerImage.setVisibility(View.VISIBLE);
					vh.lowerImage.setText(" " + item.value);
					vh.frame.addView(vh.lowerImage, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.valueRect));

					vh.arrowMark.setImageBitmap(bitmapA);
					vh.arrowMark.setVisibility(View.VISIBLE);
					vh.frame.addView(vh.arrowMark, LayoutParamsFactory
							.createFrameParamsFrom(adapter2.arrowRect));
				}
				break;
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
						.createFrameParamsFrom(adapter2.labelRect));
				vh.badge.setImageBitmap(badgeBitmap);
				vh.badge.setVisibility(View.VISIBLE);
				vh.frame.addView(vh.badge, LayoutParamsFactory
						.createFrameParamsFrom(adapter2.badgeRect));
				// Rows with no branch here, or with a stored value that matches no index, show no
				// badge.
				boolean nowSelected = false;
				switch (item.type) {
				case 202:
					nowSelected = item.index == settings.playerSettings.getType202Choice();
					break;
				case 203:
					nowSelected = item.index == settings.playerSettings.getType203Choice();
					break;
				case 204:
					nowSelected = item.index == settings.playerSettings.getType204Choice();
					break;
				case 205:
					nowSelected = item.index == settings.playerSettings.getType205Choice();
					break;
				case 206:
					nowSelected = item.index == settings.playerSettings.getType206Choice();
					break;
				case 207:
					nowSelected = item.index == settings.playerSettings.getType207Choice();
					break;
				case 208:
					// Types 208, 209, 219 and 220 store 1-based numbers. A stored 3 badges the
					// item with index 2.
					nowSelected = item.index == settings.playerSettings.getType208Number() - 1;
					break;
				case 209:
					nowSelected = item.index == settings.playerSettings.getType209Number() - 1;
					break;
				case 210:
					nowSelected = item.index == settings.playerSettings.getType210Choice();
					break;
				case 211:
					nowSelected = item.index == settings.playerSettings.getType211Choice();
					break;
				case 212:
					nowSelected = item.index == settings.playerSettings.getType212Choice();
					break;
				case 213:
					nowSelected = item.index == settings.playerSettings.getType213Choice();
					break;
				case 214:
					// Mode 1 badges index 0 and mode 2 badges index 1. Any other mode badges
					// neither row.
					nowSelected = settings.modeSettings.getType214Mode() == 1 ? item.index == 0
							: settings.modeSettings.getType214Mode() == 2 && item.index == 1;
					break;
				case 215:
					// Unlike 214, mode 3, not 2, badges index 1. Mode 1 still badges index 0.
					nowSelected = settings.modeSettings.getType215Mode() == 1 ? item.index == 0
							: settings.modeSettings.getType215Mode() == 3 && item.index == 1;
					break;
				case 217:
					nowSelected = item.index == settings.extraSettings.getType217Choice();
					break;
				case 218:
					nowSelected = item.index == settings.extraSettings.getType218Choice();
					break;
				case 219:
					nowSelected = item.index == settings.extraSettings.getType219Number() - 1;
					break;
				case 220:
					nowSelected = item.index == settings.extraSettings.getType220Number() - 1;
					break;
				}

				if (!nowSelected) {
					vh.badge.setVisibility(View.GONE);
				} else {
					vh.badge.setVisibility(View.VISIBLE);
				}
				break;
			}

			// This runs after the switch so it overrides the 25 size set at the top. Title and
			// value both become 20 with up to two lines.
			if (twoLines) {
				vh.label.setTextSizeForOrientation(
						20.0F,
						layoutHost.getScaleRatio(activity.getResources()
								.getConfiguration().orientation));
				vh.lowerImage.setTextSizeForOrientation(
						20.0F,
						layoutHost.getScaleRatio(activity.getResources()
								.getConfiguration().orientation));
				vh.label.setSingleLine(false);
				vh.lowerImage.setSingleLine(false);
				vh.label.setMaxLines(2);
				vh.lowerImage.setMaxLines(2);
			}

			vh.divider.setVisibility(View.VISIBLE);
			// The divider uses the selector drawable only on the selected row. Every other row
			// gets the disabled colour.
			if (selected) {
				vh.divider
						.setBackgroundResource(R.drawable.listview_filter_selector);
			} else {
				vh.divider
						.setBackgroundResource(R.color.listview_filter_settings_disabled);
			}

			// The divider's shape follows the background choice above: header for index 0, footer
			// for the last index, body otherwise. Index 0 is tested first, so a one-item list uses
			// the header here too.
			if (item.index == 0) {
				vh.container.addView(vh.divider,
						LayoutParamsFactory.createFrameParamsFrom(adapter2.headerRect));
			} else if (item.index == adapter.getCount() - 1) {
				vh.container.addView(vh.divider,
						LayoutParamsFactory.createFrameParamsFrom(adapter2.footerRect));
			} else {
				vh.container.addView(vh.divider,
						LayoutParamsFactory.createFrameParamsFrom(adapter2.bodyRect));
			}
			break;

		}

	}

	private Bitmap[] colorSwatches = null;


}
