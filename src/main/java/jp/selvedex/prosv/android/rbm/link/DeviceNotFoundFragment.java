/*
 * Dialog fragment shown when no device is found. It offers two guide links, a Wi-Fi line showing
 * the SSID, and Cancel and Retry buttons, and reports the button pressed as a slot number.
 * newInstance stores the letterbox config and the SSID in the arguments. It wraps the caller's
 * SelectionListener in a retained NoProductsFragment, sets that as the target fragment, and adds
 * it to the FragmentManager under a generated tag. The click listeners reach the caller through
 * getListener, and onDestroy removes the tagged relay again; the tag is kept in the argument
 * bundle so the add and the remove stay paired.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.system.SystemUtils;
import app.dialog.DialogTheme;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchLinear;

/**
 * PIONEER製品が見つからなかった時の接続ガイド表示。
 */
public class DeviceNotFoundFragment extends DialogFragment
{
    /**
     * Read back from the arguments in onCreateDialog. It stays null if the key is absent and is
     * passed unchecked to DialogLayout.
     */
    private LayoutConfig letterBox = null;
    /**
     * Also read from the arguments in onCreateDialog. If it is absent it stays null, and the Wi-Fi
     * line then shows the text "null" through String.valueOf.
     */
    private String ssid = null;

    /**
     * Slot codes that WifiLinkClickListener, CancelClickListener and RetryClickListener pass to
     * SelectionListener.onSelected.
     */
    public static final int SLOT_WIFILINK = 2;
    public static final int SLOT_CANCEL = 3;
    public static final int SLOT_RETRY = 4;

    /**
     * Callback that receives the chosen slot code. NoProductsFragment implements it to relay the
     * code to the caller's listener.
     */
    public static interface SelectionListener
    {
        public void onSelected(int slot);
    }

    /**
     * Builds the dialog and marks it not cancelable, so a back press or an outside tap does not
     * dismiss it; only the buttons end the choice. A null listener produces no wrapper and no
     * target fragment, so Cancel, Retry and Wi-Fi clicks are then ignored.
     */
    public static DeviceNotFoundFragment newInstance(
            LayoutConfig letterbox,
            String ssid,
            SelectionListener listener,
            FragmentManager manager)
    {
        DeviceNotFoundFragment fragment = new DeviceNotFoundFragment();
        Bundle args = new Bundle();
        args.putParcelable("letter_box", letterbox);
        args.putString("ssid", ssid);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        // This must come after setArguments, because addTaggedFragment reads and writes the tag
        // through getArguments and would fail on a missing bundle.
        fragment.attachListenerFragment(NoProductsFragment.wrap(listener), manager);
        return fragment;
    }

    /**
     * リスナーを中継するFragmentを、タグ付きでfragmentmanagerに登録する。
     *
     * @param manager   fragmentmanager
     */
    private void addTaggedFragment(FragmentManager manager)
    {
        Fragment target = getTargetFragment();
        if(target != null && target instanceof NoProductsFragment)
        {
            Bundle args = getArguments();
            // Two checks keep the relay from being added twice. isAdded covers an add that has
            // already been committed, and the stored tag covers one that is still pending, since
            // commit only schedules the transaction.
            if(!target.isAdded()
                    && (args.getString("tag") == null))
            {
                //各固有文字列をconcatして、この用途でtagの重複は起こらないとみなす。
                String tag = DeviceNotFoundFragment.class.getSimpleName()
                        + "@" + Integer.toHexString(this.hashCode())
                        + "/" + target.getClass().getSimpleName()
                        + "@" + Integer.toHexString(target.hashCode());
                // If another fragment already holds this tag, nothing is added and no tag is
                // stored. removeTaggedFragment then finds no tag and leaves everything alone.
                if(manager.findFragmentByTag(tag) == null)
                {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(target, tag);
                    transaction.commit();
                    // The recorded tag is what removeTaggedFragment compares with the target's tag
                    // before it removes anything.
                    args.putString("tag", tag);
                }
            }
        }
    }

    /**
     * Makes the relay the target fragment with request code 0 and registers it. A null relay
     * leaves no target, so getListener later returns null.
     */
    private void attachListenerFragment(NoProductsFragment fragment, FragmentManager manager)
    {
        if(fragment != null)
        {
            if(fragment instanceof Fragment)
            {
                setTargetFragment(fragment, 0);
                addTaggedFragment(manager);
            }
            else
            {
                throw new RuntimeException("OnNoPioneerProductsListener must be Fragment.");
            }
        }
    }

    /**
     * Returns the target fragment only when it is a NoProductsFragment, otherwise null. Each click
     * listener calls this on every click and skips the callback on null.
     */
    final NoProductsFragment getListener()
    {
        Fragment target = getTargetFragment();
        return (target != null && target instanceof NoProductsFragment) ? (NoProductsFragment)target : null;
    }

    /**
     * Removes the relay only if all of these hold: it is added, its tag equals the recorded tag
     * ignoring case, the activity is present and not finishing, and the manager still finds that
     * tag. The recorded tag is then cleared. If any check fails, the relay stays registered.
     */
    private void removeTaggedFragment()
    {
        Fragment target = getTargetFragment();
        if(target != null && target instanceof NoProductsFragment)
        {
            Bundle args = getArguments();
            String tag = args.getString("tag");
            if(target.isAdded()
                    && tag != null && tag.equalsIgnoreCase(target.getTag()))
            {
                FragmentActivity activity = getActivity();
                // Without a live activity there is no support FragmentManager to remove through,
                // so the relay is left in place.
                if(activity != null && !activity.isFinishing())
                {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    if(manager.findFragmentByTag(tag) != null)
                    {
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(target);
                        transaction.commit();
                        args.putString("tag", null);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removal runs after super.onDestroy and ties the relay's lifetime to this dialog
        // instance.
        removeTaggedFragment();
    }

    /** 画面レイアウトの変形時に必要となるようなパラメータを記憶 */
    private static class DialogLayout extends OrientationLayout
    {
        /**
         * These bounds are filled by whichever layout pass applyOrientation runs and are null
         * until then. onCreateDialog reads all three.
         */
        public ViewBounds labelLayout = null;
        public ViewBounds guideLayout = null;
        public ViewBounds buttonLayout = null;

        public DialogLayout(LayoutConfig letterBox)
        {
            super(letterBox);
        }

        @Override
        protected void layoutLandscapeFirst()
        {
            // The label row passes 184 where the guide and button rows pass 92. The label has no
            // background drawable (null), and the other arguments are the same for all three rows.
            labelLayout = calculator.createBounds(null,
                    8, 0, LayoutParamsFactory.FILL, 184, 8, 16, 30.0f);
            guideLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button_604x92},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
            buttonLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
        }

        @Override
        protected void layoutPortraitFirst()
        {
            // This pass uses the same values as layoutLandscapeFirst, and so do the two second
            // passes below, so the dialog is laid out the same in every orientation.
            labelLayout = calculator.createBounds(null,
                    8, 0, LayoutParamsFactory.FILL, 184, 8, 16, 30.0f);
            guideLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button_604x92},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
            buttonLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
        }

        @Override
        protected void layoutLandscapeSecond()
        {
            labelLayout = calculator.createBounds(null,
                    8, 0, LayoutParamsFactory.FILL, 184, 8, 16, 30.0f);
            guideLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button_604x92},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
            buttonLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
        }

        @Override
        protected void layoutPortraitSecond()
        {
            labelLayout = calculator.createBounds(null,
                    8, 0, LayoutParamsFactory.FILL, 184, 8, 16, 30.0f);
            guideLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button_604x92},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
            buttonLayout = calculator.createBounds(
                    new int[]{R.drawable.selector_general_framed_button},
                    8, 0, LayoutParamsFactory.FILL, 92, 8, 16, 30.0f);
        }
    }
    /**
     * Rebuilt in every onCreateDialog call from the current letterbox and orientation.
     */
    private DialogLayout layoutSizes = null;

    /**
     * A UI-less fragment that holds the caller's listener so the dialog can reach it through the
     * target-fragment link. It is retained, and onSelected forwards only when a listener is set.
     */
    public static class NoProductsFragment extends Fragment implements SelectionListener
    {
        /**
         * Set only by wrap. An instance built with the public constructor alone has no listener,
         * so its onSelected does nothing.
         */
        private SelectionListener listener = null;
        public NoProductsFragment()
        {
            super();
        }

        /**
         * Returns null for a null listener, which attachListenerFragment treats as having no
         * relay.
         */
        public static NoProductsFragment wrap(SelectionListener l)
        {
            NoProductsFragment created = null;
            if(l != null)
            {
                created = new NoProductsFragment();
                created.listener = l;
            }
            return created;
        }

        @Override
        public void onSelected(int slot)
        {
            if(listener != null) listener.onSelected(slot);
        }

        @Override
        public void onCreate(Bundle outState)
        {
            super.onCreate(outState);
            // Retaining the instance keeps the listener reference across configuration changes,
            // since the reference is not saved in any bundle.
            super.setRetainInstance(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The arguments are read on every dialog creation. A missing key leaves the field as it
        // was, which is null the first time.
        Bundle args = getArguments();
        if(args != null && args.containsKey("letter_box"))
        {
            letterBox = args.getParcelable("letter_box");
        }

        if(args != null && args.containsKey("ssid"))
        {
            ssid = args.getString("ssid");
        }

        // The orientation decides which DialogLayout pass runs. applyOrientation must run before
        // the bounds below are read, or they are still null.
        int orientation = getResources().getConfiguration().orientation;
        layoutSizes = new DialogLayout(letterBox);
        layoutSizes.applyOrientation(orientation);

        // All rows sit inside a ScrollView, so the dialog can scroll when the rows do not fit on
        // screen.
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout content = new MultiTouchLinear(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        AlertDialog dialog;

        AutoResizeTextView label = new AutoResizeTextView(getActivity());
        label.setSingleLine(false);
        label.setGravity(Gravity.CENTER);
        label.setText(R.string.rbms_dj_device_not_found_label);
        label.setTextSizeInPX(layoutSizes.labelLayout.layout.scale);
        content.addView(label, LayoutParamsFactory.createLinearParamsWeighted(
                layoutSizes.labelLayout.layout, Gravity.CENTER));

        AutoResizeButton button = new AutoResizeButton(getActivity());
        button.getPaint().setUnderlineText(true);
        button.setTextColor(RbmLinkActivity.accentColor);
        button.setText(R.string.rbms_connection_guide_xdj_aero);
        button.setTextSizeInPX(layoutSizes.guideLayout.layout.scale);
        // Both guide links share the guide bounds, text size and background. Only their text and
        // their click listeners differ.
        button.setBackgroundImage(orientation, layoutSizes.guideLayout.values);
        button.setOnClickListener(new FirstSlotClickListener(this));
        content.addView(button, LayoutParamsFactory.createLinearParamsWeighted(
                layoutSizes.guideLayout.layout, Gravity.CENTER));

        button = new AutoResizeButton(getActivity());
        button.getPaint().setUnderlineText(true);
        button.setTextColor(RbmLinkActivity.accentColor);
        button.setText(R.string.rbms_connection_guide_cdj_2000);
        button.setTextSizeInPX(layoutSizes.guideLayout.layout.scale);
        button.setBackgroundImage(orientation, layoutSizes.guideLayout.values);
        button.setOnClickListener(new SecondSlotClickListener(this));
        content.addView(button, LayoutParamsFactory.createLinearParamsWeighted(
                layoutSizes.guideLayout.layout, Gravity.CENTER));

        AutoResizeButton command = new AutoResizeButton(getActivity());
        command.setGravity(Gravity.CENTER);
        // The SSID is HTML-escaped before it goes into the markup, so a network name containing <
        // or & shows literally instead of breaking the parsed text.
        String wifiLabel = getString(R.string.rbms_wifi_label) + " : ";
        command.setText(Html.fromHtml(wifiLabel + "<font color=\"#37D6FE\"><u>"
                + TextUtils.htmlEncode(String.valueOf(ssid)) + "</u></font>"));
        command.setTextSizeInPX(layoutSizes.guideLayout.layout.scale);
        command.setBackgroundImage(orientation, layoutSizes.guideLayout.values);
        command.setOnClickListener(new WifiLinkClickListener(this));
        content.addView(command, LayoutParamsFactory.createLinearParamsWeighted(
                            layoutSizes.guideLayout.layout, Gravity.CENTER));

        // Horizontal row for Cancel and Retry. Each button gets width 0 and weight 1, so the two
        // split the row equally.
        LinearLayout buttonContainer = new MultiTouchLinear(getActivity());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(buttonContainer, LayoutParamsFactory.createLinearParamsWeighted(
                layoutSizes.guideLayout.layout, Gravity.CENTER));
        AutoResizeButton cancel = new AutoResizeButton(getActivity());
        cancel.setText(R.string.rbms_cancel_button_label);
        cancel.setTextSizeInPX(layoutSizes.guideLayout.layout.scale);
        cancel.setBackgroundImage(orientation, layoutSizes.buttonLayout.values);
        cancel.setOnClickListener(new CancelClickListener(this));
        AutoResizeButton resume = new AutoResizeButton(getActivity());
        resume.setText(R.string.rbms_discover_cdj_retry);
        resume.setTextSizeInPX(layoutSizes.guideLayout.layout.scale);
        resume.setBackgroundImage(orientation, layoutSizes.buttonLayout.values);
        resume.setOnClickListener(new RetryClickListener(this));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParamsFactory.FILL, 1.0f);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParamsFactory.FILL, 1.0f);
        // Half of buttonLayout's marginLeft goes on the inner side of each button, so the gap
        // between them is about one margin. For example, 8 gives 4 + 4, while 7 gives 3 + 3
        // because of integer division.
        params1.rightMargin = layoutSizes.buttonLayout.layout.marginLeft / 2;
        params2.leftMargin = layoutSizes.buttonLayout.layout.marginLeft / 2;
        // On Honeycomb or later, Cancel is on the left and Retry on the right; older versions swap
        // them. params1, which carries the right margin, always goes to the left button.
        if (SystemUtils.isHoneycombOrLater())
        {
            buttonContainer.addView(cancel, params1);
            buttonContainer.addView(resume, params2);
        }
        else
        {
            buttonContainer.addView(resume, params1);
            buttonContainer.addView(cancel, params2);
        }

        int theme = DialogTheme.getDialogTheme();
        Context wrapper = new ContextThemeWrapper(getActivity(), theme);
        // The builder gets a context wrapped with DialogTheme's theme so the dialog is drawn with
        // that theme. The content view is set on the created dialog rather than through the
        // builder.
        dialog = new AlertDialog.Builder(wrapper).create();
        dialog.setView(scroll);
        return dialog;
    }
}
