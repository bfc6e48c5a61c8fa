/*
 * Shows a dialog whose ListView lists color entries, each row with an optional star image, the
 * entry's comment and a check mark on the entry whose colorId equals selectedColor. newInstance
 * packs the layout config, entries and current color into the arguments bundle, then wraps the
 * caller's listener in a ColorHostFragment that becomes the target fragment and is added to the
 * FragmentManager under a generated tag. onCreateDialog reads those arguments back, loads scaled
 * bitmaps, and wires ColorListAdapter and ColorItemClickListener, which call createItemView,
 * bindItemView and selectedColor here. Cancelling forwards to the host, and dismissing recycles
 * the bitmaps and removes the host fragment.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import app.bitmap.BitmapUtils;
import app.dialog.DialogTheme;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.settings.ColorEntry;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;

public class ColorDialogFragment extends DialogFragment {

	private static final String TAG = "d";

	private static final String ARG_LETTERBOX = "letter_box";
	private static final String ARG_TAG = "tag";
	/**
	 * Despite its name, this key holds the ColorEntry list that the adapter shows.
	 */
	private static final String ARG_RATING = "rating";
	/**
	 * Package-private so ColorItemClickListener can write the accepted color back into the
	 * arguments under the same key.
	 */
	static final String ARG_COLOR = "color";

	public interface OnColorListener {
		/**
		 * Called when user picked a color.
		 *
		 * @param tag Dialog instance tag
		 * @param data The arguments passed to the dialog.
		 * @param entry Color which picked.
		 * @return Return true to accept the picked color as the selected one.
		 */
		boolean onColorPicked(String tag, Bundle data, ColorEntry entry);
		/**
		 * Called when user cancelled.
		 *
		 * @param tag Dialog instance tag
		 * @param data The arguments passed to the dialog.
		 */
		void onColorCancelled(String tag, Bundle data);
	}

	/**
	 * Carries the caller's listener as a retained fragment, so the same instance, and with it the
	 * listener reference, is kept when the activity is recreated for a configuration change.
	 */
	public static class ColorHostFragment extends Fragment implements OnColorListener {
		private OnColorListener listener = null;

		/**
		 * Returns null for a null listener, and attachTo ignores null, so such a dialog gets no
		 * target fragment and its picks and cancels reach no one.
		 */
		public static ColorHostFragment wrap(OnColorListener listener) {
			if (listener != null) {
				ColorHostFragment fragment = new ColorHostFragment();
				fragment.listener = listener;
				return fragment;
			} else {
				return null;
			}
		}

		@Override
		public boolean onColorPicked(String tag, Bundle data, ColorEntry entry) {
			if (listener != null) {
				return listener.onColorPicked(tag, data, entry);
			} else {
				// With no listener a pick is refused, so ColorItemClickListener leaves the
				// selection unchanged.
				return false;
			}
		}

		@Override
		public void onColorCancelled(String tag, Bundle data) {
			if (listener != null) {
				listener.onColorCancelled(tag, data);
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			super.setRetainInstance(true);
		}
	}

	/**
	 * Builds the dialog and attaches the host but does not show it; the caller still has to show
	 * it with the same FragmentManager.
	 */
	public static ColorDialogFragment newInstance(LayoutConfig letterboxLayout, ArrayList<ColorEntry> items, int currentColor, OnColorListener listener, FragmentManager fm) {
		ColorDialogFragment f = new ColorDialogFragment();

		Bundle data = new Bundle();
		data.putParcelable(ARG_LETTERBOX, letterboxLayout);
		data.putParcelableArrayList(ARG_RATING, items);
		data.putInt(ARG_COLOR, currentColor);
		f.setArguments(data);

		f.attachTo(ColorHostFragment.wrap(listener), fm);

		return f;
	}

	/**
	 * Adds the host fragment once, under a tag built from both classes' simple names and hex
	 * identity hash codes, such as "ColorDialogFragment@1a2b/ColorHostFragment@3c4d". Because
	 * commit only schedules the add, isAdded can still be false right after, so the tag stored
	 * under ARG_TAG also serves as a "done" mark that stops a second add.
	 */
	private void attachColorFragment(FragmentManager fm) {
		Fragment fragment = getTargetFragment();
		if ((fragment != null) && (fragment instanceof ColorHostFragment)) {
			Bundle data = getArguments();
			if ((fragment.isAdded()) || (data.getString(ARG_TAG) != null)) {
				return;
			}

			String fragTag = ColorDialogFragment.class.getSimpleName() + "@" + Integer.toHexString(hashCode())
					+ "/" + fragment.getClass().getSimpleName() + "@" + Integer.toHexString(fragment.hashCode());
			// If a fragment already exists under this tag nothing is added and ARG_TAG stays
			// unset.
			if (fm.findFragmentByTag(fragTag) == null) {
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(fragment, fragTag);
				ft.commit();
				data.putString(ARG_TAG, fragTag);
			}
		}
	}

	//----------------------------------------------------------
	// colors
	//----------------------------------------------------------

	int selectedColor = 0;

	/**
	 * Comes from the arguments and drives both the layout spec and the check mark scale in
	 * loadBitmaps.
	 */
	private LayoutConfig letterBox = null;
	private DialogLayoutSpec layoutSpec = null;
	private Bitmap[] bitmaps = null;
	private Bitmap checkmarkBitmap = null;

	/**
	 * Stored as the row view's tag so bindItemView can reach the child views without searching the
	 * hierarchy.
	 */
	private static class ItemViewHolder {
		public LinearLayout row = null;
		public ImageView starView = null;
		public AutoResizeTextView label = null;
		public ImageView checkView = null;
	}

	//--------------------------------------------------------------------------
	// Layout Specification.
	//--------------------------------------------------------------------------

	private static final class DialogLayoutSpec extends ScaledLayout {

		// Rating icon.
		public ScaledLayoutParams starSpec = null;

		// Color name text label.
		public ScaledLayoutParams textSpec = null;

		// Selected check mark indicator.
		public ScaledLayoutParams checkSpec = null;

		//------------------------------------------------------------

		public DialogLayoutSpec(LayoutConfig lc) {
			super(lc);
			layoutAll();
		}

		/**
		 * The portrait overrides assign nothing; the three spec fields are set only by
		 * layoutCommon, which only the four landscape overrides call.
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

		@Override
		protected void layoutLandscapeNormal() {
			layoutCommon();
		}

		@Override
		protected void layoutLandscapeAlt() {
			layoutCommon();
		}

		@Override
		protected void layoutLandscapeWide() {
			layoutCommon();
		}

		@Override
		protected void layoutLandscapeWideAlt() {
			layoutCommon();
		}

		//------------------------------------------------------------

		private void layoutCommon() {
			starSpec = secondaryBounds.scaledParams(20, 0, 36, 36);
			textSpec = secondaryBounds.scaledTextParams(20, 0, 0, 80, 25f);
			checkSpec = secondaryBounds.scaledParams(20, 0, 46, 50);
		}
	}

	/**
	 * Rebuilds the layout spec for the given orientation and decodes the eight star bitmaps and
	 * the check mark; onCreateDialog and onConfigurationChanged both call it.
	 */
	private void loadBitmaps(int orientation) {
		layoutSpec = new DialogLayoutSpec(letterBox);
		layoutSpec.applyOrientation(orientation);

		// Bitmap setup.
		bitmaps = new Bitmap[8];
		// The star is scaled so half its spec width maps to 18 source units; for example, a spec
		// width of 72 gives (72 / 2) / 18 = 2.0.
		float scale = (layoutSpec.starSpec.width / 2.0f) / 18.0f;
		for (int i = 0; i < bitmaps.length; ++i) {
			// Relies on the eight star drawables having consecutive resource ids starting at
			// rating_star_0_star, so index i picks the i-th one.
			bitmaps[i] = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.rating_star_0_star + i, scale);
		}

		// The check mark follows the letterbox scale ratio, not the star spec width.
		float markScale = letterBox.getScaleRatio(orientation);
		checkmarkBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.settings_checkmark, markScale);
	}

	/**
	 * Builds one row: a horizontal root whose weighted inner row takes the free width and holds
	 * the star and label, with the check mark added to the root at its right.
	 */
	View createItemView(int position) {
		LinearLayout rootView = new LinearLayout(getActivity());
		rootView.setOrientation(LinearLayout.HORIZONTAL);

		ItemViewHolder holder = new ItemViewHolder();

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		holder.row = new LinearLayout(getActivity());
		holder.row.setOrientation(LinearLayout.HORIZONTAL);
		rootView.addView(holder.row, rowParams);

		LinearLayout.LayoutParams starParams = LayoutParamsFactory.createLinearParamsDefault(layoutSpec.starSpec);
		starParams.gravity = Gravity.CENTER_VERTICAL;
		holder.starView = new ImageView(getActivity());
		holder.starView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		holder.row.addView(holder.starView, starParams);

		LinearLayout.LayoutParams textParams = LayoutParamsFactory.createLinearParamsDefault(layoutSpec.textSpec);
		// The width from the spec is replaced so the label takes the width of its text.
		textParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		holder.label = new AutoResizeTextView(getActivity());
		// The spec's scale is used as the text size in raw pixels.
		holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutSpec.textSpec.scale);
		holder.row.addView(holder.label, textParams);

		holder.checkView = new ImageView(getActivity());
		holder.checkView.setScaleType(ImageView.ScaleType.CENTER);
		holder.checkView.setImageBitmap(checkmarkBitmap);
		LinearLayout.LayoutParams markParams = LayoutParamsFactory.createLinearParamsDefault(layoutSpec.checkSpec);
		markParams.leftMargin = 0;
		// The check mark is inset from the right edge by the spec's x offset, with no gap on its
		// left.
		markParams.rightMargin = layoutSpec.checkSpec.x;
		markParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		rootView.addView(holder.checkView, markParams);
		rootView.setTag(holder);

		return rootView;
	}

	/**
	 * Does nothing when the entry or view is null or the view carries no ItemViewHolder tag, so
	 * only views from createItemView are bound.
	 */
	void bindItemView(ColorEntry entry, View container) {
		if ((entry != null) && (container != null)) {
			ItemViewHolder holder = (ItemViewHolder) container.getTag();
			if (holder == null) {
				return;
			}
			if (SettingsConstants.isInOneToEightRange(entry.colorId)) {
				// When the range check passes, colorId - 1 indexes the eight bitmaps; for example,
				// colorId 3 shows bitmaps[2]. Otherwise the star is GONE and the label moves into
				// its space.
				holder.starView.setImageBitmap(bitmaps[entry.colorId - 1]);	// Map to [#N -star] bitmap.
				holder.starView.setVisibility(View.VISIBLE);
			} else {
				holder.starView.setVisibility(View.GONE);
			}
			holder.label.setText(entry.comment);
			// Only the row whose colorId matches selectedColor shows the check mark, so a tap that
			// changes selectedColor and refreshes the list moves the mark.
			if (selectedColor == entry.colorId) {
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.GONE);
			}
		}
	}

	//----------------------------------------------------------
	// UI
	//----------------------------------------------------------

	private void detachColorFragment() {
		// Removes the host only if it is added, its tag equals (ignoring case) the one recorded in
		// ARG_TAG, the activity still exists and is not finishing, and the manager still finds it.
		// Clearing ARG_TAG afterwards lets a later attach add the host again.
		Fragment fragment = getTargetFragment();
		if ((fragment != null) && (fragment instanceof ColorHostFragment)) {
			Bundle data = getArguments();
			String fragTag = data.getString(ARG_TAG);
			if ((fragment.isAdded()) && (fragTag != null) && (fragTag.equalsIgnoreCase(fragment.getTag()))) {
				// Remove host fragment.
				FragmentActivity activity = getActivity();
				if ((activity != null) && (!activity.isFinishing())) {
					FragmentManager fm = activity.getSupportFragmentManager();
					if (fm.findFragmentByTag(fragTag) != null) {
						FragmentTransaction ft = fm.beginTransaction();
						ft.remove(fragment);
						ft.commit();
						data.putString(ARG_TAG, null);
					}
				}
			}
		}
	}

	/**
	 * Sets the host as target fragment with request code 0 and then adds it; a null host leaves
	 * the dialog without a listener.
	 */
	public void attachTo(ColorHostFragment fragment, FragmentManager fm) {
		if (fragment != null) {
			if ((fragment instanceof Fragment) == false) {
				throw new RuntimeException("OnColorListener must be Fragment.");
			}
			this.setTargetFragment(fragment, 0);
			attachColorFragment(fm);
		}
	}

	/**
	 * Returns the target only when it is a ColorHostFragment; the click and cancel handlers do
	 * nothing when this is null.
	 */
	public ColorHostFragment getColorListener() {
		Fragment fragment = getTargetFragment();
		if ((fragment != null) && (fragment instanceof ColorHostFragment)) {
			return (ColorHostFragment) fragment;
		} else {
			return null;
		}
	}

	//----------------------------------------------------------
	// Dialog
	//----------------------------------------------------------

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ArrayList ratingItems = null;

		// Each argument is read only when present; a missing color keeps selectedColor at 0, and a
		// missing list makes the adapter empty.
		Bundle data = getArguments();
		if ((data != null) && (data.containsKey(ARG_LETTERBOX))) {
			letterBox = (LayoutConfig) data.getParcelable(ARG_LETTERBOX);
		}
		if ((data != null) && (data.containsKey(ARG_RATING))) {
			ratingItems = data.getParcelableArrayList(ARG_RATING);
		}
		if ((data != null) && (data.containsKey(ARG_COLOR))) {
			selectedColor = data.getInt(ARG_COLOR);
		}

		// Bitmaps must be loaded before the adapter builds rows, because createItemView and
		// bindItemView read layoutSpec, bitmaps and checkmarkBitmap.
		loadBitmaps(ViewUtils.getOrientation(getActivity().getResources()));

		ColorListAdapter adapter = new ColorListAdapter(this, ratingItems);
		ListView listView = new ListView(getActivity());
		listView.setDivider(new ColorDrawable(0xff474747));
		listView.setDividerHeight(2);
		listView.setScrollingCacheEnabled(false);
		listView.setCacheColorHint(0x00000000);
		// The custom selector, drawn on top of rows, is applied only on Honeycomb or later.
		if (SystemUtils.isHoneycombOrLater()) {
			// Set up custom selector drawable.
			listView.setDrawSelectorOnTop(true);
			listView.setSelector(R.drawable.selector_dummy_holo_list_selector);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ColorItemClickListener(this, adapter));

		ContextThemeWrapper themeContext = new ContextThemeWrapper(getActivity(), DialogTheme.getDialogTheme());
		AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
		builder.setTitle(R.string.st_color);
		// A null button listener means the OK button only dismisses the dialog, which runs
		// onDismiss but not onCancel, so no cancel callback is sent.
		builder.setPositiveButton(R.string.rbms_ok_button_label, null);
		AlertDialog dialog = builder.create();
		dialog.setView(listView);

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs on back press or an outside touch and passes this dialog's tag and its arguments to
		// the host.
		ColorHostFragment listener = getColorListener();
		if (listener != null) {
			listener.onColorCancelled(getTag(), getArguments());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SystemUtils.Logger.debug(TAG, ColorDialogFragment.class.getSimpleName() + " onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
		// Rebuilds the spec and bitmaps for the new orientation so that rows bound later use the
		// new sizes.
		loadBitmaps(newConfig.orientation);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Bitmaps are released before the host is detached; the fields take whatever the helpers
		// return.
		bitmaps = ViewUtils.recycleBitmaps(bitmaps);
		checkmarkBitmap = ViewUtils.recycleBitmap(checkmarkBitmap);

		detachColorFragment();
	}
}
