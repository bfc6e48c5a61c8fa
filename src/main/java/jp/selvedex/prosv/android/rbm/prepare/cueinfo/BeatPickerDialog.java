/*
 * Shows a themed alert dialog that lists three click-sound choices and puts a checkmark on the one
 * equal to the application's current metronome value. newInstance puts the letterbox configuration
 * in the arguments. It wraps the caller's listener in a retained BeatPickerHost fragment, which
 * becomes the dialog's target and is added to the fragment manager under a generated tag kept in
 * the arguments. onCreateDialog reads the letterbox, builds the layout spec and checkmark bitmap,
 * then creates a ListView backed by a BeatAdapter. createItemView and bindItem build and fill one
 * row each. Cancelling reports to the host, and dismissing recycles the bitmap and removes the
 * host again.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import app.dialog.DialogTheme;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;

public class BeatPickerDialog extends DialogFragment
{
    private static final String LOG_TAG = "n";

    /** アプリケーション */
    private RbmApplication app = null;

    /** チェックアイコン */
    private Bitmap checkmark = null;
    /** レターボックス */
    private LayoutConfig letterBox = null;
    /** レイアウト仕様 */
    private LayoutSpec layoutSpec = null;

	/**
	 * Callback passed to newInstance; the dialog never holds it directly but reaches it through a
	 * BeatPickerHost.
	 */
	public static interface BeatPickerListener
	{
        void onSelected(String tag, Bundle args, int which);
        /**
         * Called from onCancel with the dialog's fragment tag and its arguments bundle.
         */
        void onDialogClosed(String tag, Bundle args);
	}

	/**
	 * Fragment added without a container that holds the listener and forwards each callback to it,
	 * doing nothing when it has none.
	 */
	public static class BeatPickerHost extends Fragment implements BeatPickerListener
	{
        private BeatPickerListener listener = null;

        /**
         * Returns null for a null listener; attachHost then returns at once, so the dialog gets no
         * target and onCancel reports nothing.
         */
        public static BeatPickerHost newInstance(BeatPickerListener listener) {
            if (listener != null) {
                final BeatPickerHost host = new BeatPickerHost();
                host.listener = listener;

                return host;
            } else {
                return null;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // A retained instance keeps the listener reference across activity re-creation such as
            // rotation, so the dialog's target survives too.
            super.setRetainInstance(true);
        }

        @Override
        public void onSelected(String tag, Bundle args, int which) {
            if (listener != null) {
                listener.onSelected(tag, args, which);
            }
        }

        @Override
        public void onDialogClosed(String tag, Bundle args) {
            if (listener != null) {
                listener.onDialogClosed(tag, args);
            }
        }
	}

	/**
	 * Arguments must be set before attachHost, which reads and writes the same bundle to record
	 * the host's tag.
	 */
	public static BeatPickerDialog newInstance(LayoutConfig letterBox, BeatPickerListener listener, FragmentManager fm) {
		final BeatPickerDialog dialog = new BeatPickerDialog();

		final Bundle args = new Bundle();
		args.putParcelable("letter_box", letterBox);
		dialog.setArguments(args);

        BeatPickerHost host = BeatPickerHost.newInstance(listener);
        dialog.attachHost(host, fm);

		return dialog;
	}

    /**
     * Positions outside 0 to 2, a null view, or a view without an ItemHolder tag are ignored. For
     * position 1 the label is clickSoundLabelIds[1], and the checkmark shows only when
     * app.getMetronome() returns 1; app is set in onCreateDialog, so binding must come after it.
     */
    void bindItem(int position, View itemView) {
        if (position < 0 || 2 < position) {
            return;
        }

        if (itemView == null) {
            return;
        }
        final ItemHolder holder = (ItemHolder) itemView.getTag();
        if (holder == null) {
            return;
        }

        holder.titleView.setText(SettingsConstants.clickSoundLabelIds[position]);

        if (position == app.getMetronome()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the host the target. It adds the host only when the host is not yet added and
     * the arguments hold no "tag"; a stored tag means an earlier attach already did so.
     */
    private void attachHost(BeatPickerHost host, FragmentManager fm) {
        if (host == null) {
            return;
        } else if (!(host instanceof Fragment)) {
            throw new RuntimeException("OnBeatListener must be Fragment.");
        }

        setTargetFragment(host, 0);

        final Bundle args = getArguments();

        if (!host.isAdded()) {
            if (args.getString("tag") != null) {
                return;
            }

            // Tag joins the simple name, '@' and hex hash code of the dialog, then '/' and the
            // same for the host, for example BeatPickerDialog@1a2b3c/BeatPickerHost@4d5e6f, so
            // each dialog-host pair gets its own tag.
            final StringBuilder builder = new StringBuilder();
            builder.append(BeatPickerDialog.class.getSimpleName()).append('@');
            builder.append(Integer.toHexString(BeatPickerDialog.this.hashCode()));
            builder.append('/');
            builder.append(host.getClass().getSimpleName()).append('@');
            builder.append(Integer.toHexString(host.hashCode()));

            final String tag = builder.toString();

            // The tag is stored only when the host is added here, so onDismiss removes only hosts
            // this method added.
            if (fm.findFragmentByTag(tag) == null) {
                final FragmentTransaction ft = fm.beginTransaction();
                ft.add(host, tag);
                ft.commit();

                args.putString("tag", tag);
            }
        }
    }

	/**
	 * Builds one horizontal row. The title has zero width and weight 1, so it takes all leftover
	 * width, and the checkmark sits at the right. loadLayout must have run first because
	 * layoutSpec and checkmark come from it.
	 */
	View createItemView(int position) {
		final LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.HORIZONTAL);

		final ItemHolder holder = new ItemHolder();

		holder.titleView = new AutoResizeTextView(getActivity());
		holder.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		holder.titleView.setTextColor(Color.WHITE);
		holder.titleView.setTextSizeInPX(layoutSpec.textSpec.scale);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		lp.height = layoutSpec.textSpec.height;
		lp.leftMargin = layoutSpec.textSpec.x;
		container.addView(holder.titleView, lp);

		holder.checkView = new ImageView(getActivity());
		holder.checkView.setScaleType(ImageView.ScaleType.CENTER);
		// Every row shows the same bitmap object held in the checkmark field.
		holder.checkView.setImageBitmap(checkmark);

		lp = LayoutParamsFactory.createLinearParamsDefault(layoutSpec.imageSpec);
		// The left margin is cleared so only imageSpec's x, as right margin, spaces the icon from
		// the row's edge.
		lp.leftMargin = 0;
		lp.rightMargin = layoutSpec.imageSpec.x;
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		container.addView(holder.checkView, lp);

		container.setTag(holder);

		return container;
	}

    /**
     * Builds a new spec and re-decodes the checkmark at the letterbox's scale ratio for that
     * orientation; letterBox must already be set. Rows created earlier keep their old sizes and
     * bitmap.
     */
    private void loadLayout(int orientation) {
        layoutSpec = new LayoutSpec(letterBox);
        layoutSpec.applyOrientation(orientation);

        checkmark = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.settings_checkmark, letterBox.getScaleRatio(orientation));
    }

	/**
	 * Returns null unless the target fragment is a BeatPickerHost.
	 */
	final BeatPickerHost getBeatPickerHost() {
		final Fragment parentFragment = getTargetFragment();
		if (parentFragment == null || !(parentFragment instanceof BeatPickerHost)) {
			return null;
		}

		return (BeatPickerHost) parentFragment;
	}

	/**
	 * Order matters: app and letterBox are set before loadLayout, which in turn fills the fields
	 * that row building reads.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // アプリケーション
        app = (RbmApplication) getActivity().getApplication();

		final Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("letter_box")) {
				letterBox = args.getParcelable("letter_box");
			}
		}

        loadLayout(getActivity().getResources().getConfiguration().orientation);

        final BeatAdapter adapter = new BeatAdapter(this);

        final ListView contentView = new ListView(getActivity());
        contentView.setDivider(new ColorDrawable(0xFF474747));
        contentView.setDividerHeight(2);
        contentView.setScrollingCacheEnabled(false);
        // The holo selector is set only from Honeycomb on; older systems keep
        // the ListView default.
        if (SystemUtils.isHoneycombOrLater()) {
            contentView.setDrawSelectorOnTop(true);
            contentView.setSelector(R.drawable.selector_dummy_holo_list_selector);
        }
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new ItemClickHandler(this, adapter));

		final int dialogTheme = DialogTheme.getDialogTheme();

    	final Context context = new ContextThemeWrapper(getActivity(), dialogTheme);
    	final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(R.string.st_metronome);
    	// A null listener makes OK just dismiss, which runs onDismiss but not onCancel, so the
    	// host is not notified then.
    	builder.setPositiveButton(R.string.rbms_ok_button_label, null);

    	final AlertDialog dlg = builder.create();
        dlg.setView(contentView);

		return dlg;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        final BeatPickerHost host = getBeatPickerHost();
        if (host != null) {
        	host.onDialogClosed(getTag(), getArguments());
        }
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        SystemUtils.Logger.debug(LOG_TAG, BeatPickerDialog.class.getSimpleName() + " onConfigurationChanged");

    	super.onConfigurationChanged(newConfig);

    	final int orientation = newConfig.orientation;

        loadLayout(orientation);
    }

	/**
	 * Recycles the checkmark. It removes the host only if the host is still added, its tag equals
	 * the stored tag ignoring case, the activity is alive and not finishing, and the manager still
	 * finds the tag. It then clears the stored tag so a later attachHost can add a host again.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

        // リソース解放
        checkmark = BitmapUtils.recycleBitmap(checkmark);

		final Fragment parentFragment = getTargetFragment();
		if (parentFragment == null || !(parentFragment instanceof BeatPickerHost)) {
			return;
		}

		final Bundle args = getArguments();
		final String tag = args.getString("tag");
		if (parentFragment.isAdded() && tag != null && tag.equalsIgnoreCase(parentFragment.getTag())) {
			final FragmentActivity activity = getActivity();
			if (activity == null || activity.isFinishing()) {
				return;
			}

			final FragmentManager fm = activity.getSupportFragmentManager();
			if (fm.findFragmentByTag(tag) != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(parentFragment);
                ft.commit();

				args.putString("tag", null);
			}
		}
	}

    /** レイアウト仕様クラス */
    private static final class LayoutSpec extends ScaledLayout
    {
        /** タイトルテキスト */
        public ScaledLayoutParams textSpec = null;
        /** チェックアイコン */
        public ScaledLayoutParams imageSpec = null;

        public LayoutSpec(LayoutConfig config) {
            super(config);
        }

        /**
         * The portrait variants assign neither spec, so on the fresh instance loadLayout creates,
         * both stay null.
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
         * All four landscape variants set identical title and icon specs.
         */
        @Override
        protected void layoutLandscapeNormal() {
            // タイトル
            textSpec = paramsFactory.createTextParams(20, 0, 0, 80, 25.0f);
            // チェックアイコン
            imageSpec = paramsFactory.createParams(20, 0, 46, 50);
        }

        @Override
        protected void layoutLandscapeAlt() {
            // タイトル
            textSpec = paramsFactory.createTextParams(20, 0, 0, 80, 25.0f);
            // チェックアイコン
            imageSpec = paramsFactory.createParams(20, 0, 46, 50);
        }

        @Override
        protected void layoutLandscapeWide() {
            // タイトル
            textSpec = paramsFactory.createTextParams(20, 0, 0, 80, 25.0f);
            // チェックアイコン
            imageSpec = paramsFactory.createParams(20, 0, 46, 50);
        }

        @Override
        protected void layoutLandscapeWideAlt() {
            // タイトル
            textSpec = paramsFactory.createTextParams(20, 0, 0, 80, 25.0f);
            // チェックアイコン
            imageSpec = paramsFactory.createParams(20, 0, 46, 50);
        }
    }

	/**
	 * Views of one row, stored as the row's tag by createItemView and read back by bindItem.
	 */
	private static class ItemHolder
	{
		public AutoResizeTextView titleView = null;
		public ImageView checkView = null;
	}
}
