/*
 * Shows a dialog with one text field and reports the outcome to a listener. The builder turns its
 * settings into the fragment's arguments, which onCreateDialog reads back to configure the field,
 * the buttons and input validation. The listener is wrapped in a retained HostFragment that
 * becomes the dialog's target fragment and is added to the FragmentManager under a generated tag
 * stored in the arguments. Button clicks and cancels reach it through the target, and onDismiss
 * removes it again. Listeners on the field enable the positive button only for acceptable text.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import app.system.SystemUtils;

public class InputDialogFragment extends DialogFragment {

    /**
     * Collects optional dialog settings; -1 and null mean unset, and for each text a resource id
     * wins over a literal string when both are set.
     */
    public static class InputDialogBuilder {

        private int iconRes = -1;
        private int titleId = -1;
        private String title = null;
        private int messageId = -1;
        private String message = null;
        private int positiveId = -1;
        private String positiveText = null;
        private int negativeId = -1;
        private String negativeText = null;
        private int neutralId = -1;
        private String neutralText = null;
        private boolean multiLines = false;
        private int defaultTextId = -1;
        private String defaultText = null;
        private int hintId = -1;
        private String hint = null;
        private int inputType = -1;
        private int maxLength = -1;
        /**
         * The range counts as unset unless max exceeds min and the factor is non-zero, which build
         * checks before storing it.
         */
        private float rangeMin = -1;
        private float rangeMax = -1;
        private float rangeFactor = 0;
        private Bundle params = null;
        private boolean cancelable = true;


        public InputDialogBuilder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public InputDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public InputDialogBuilder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public InputDialogBuilder setPositiveId(int posBtnId) {
            this.positiveId = posBtnId;
            return this;
        }

        public InputDialogBuilder setNegativeId(int negBtnId) {
            this.negativeId = negBtnId;
            return this;
        }

        public InputDialogBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public InputDialogBuilder setDefaultText(String defaultText) {
            this.defaultText = defaultText;
            return this;
        }

        public InputDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputDialogBuilder setParams(Bundle params) {
            // Stores a copy, so entries the caller puts into its own bundle afterwards do not
            // reach the dialog.
            this.params = new Bundle(params);
            return this;
        }

        public InputDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // Other names the callers use for the setters above.
        public InputDialogBuilder setText(String text) { return setDefaultText(text); }
        public InputDialogBuilder setPositiveButton(int resId) { return setPositiveId(resId); }
        public InputDialogBuilder setNegativeButton(int resId) { return setNegativeId(resId); }
        public InputDialogBuilder setExtras(Bundle params) { return setParams(params); }

        /**
         * Typed value times factor must lie in min..max inclusive; e.g. setRange(0, 100, 100)
         * accepts 0.5 because it scales to 50.
         */
        public InputDialogBuilder setRange(float min, float max, float factor) {
            rangeMin = min;
            rangeMax = max;
            rangeFactor = factor;
            return this;
        }


        /**
         * Writes only set values into the arguments, under the keys onCreateDialog looks up, then
         * applies cancelability and wraps and attaches a given listener. Arguments must be set
         * before attachListener, which reads and writes the tag in them.
         */
        public InputDialogFragment build(InputListener listener, FragmentManager fm) {

            InputDialogFragment fragment = new InputDialogFragment();

            Bundle args = new Bundle();
            if (iconRes != -1) {
                args.putInt("icon", iconRes);
            }

            if (titleId != -1) {
                args.putInt("title_id", titleId);
            } else if (title != null) {
                args.putString("title", title);
            }

            if (messageId != -1) {
                args.putInt("message_id", messageId);
            } else if (message != null) {
                args.putString("message", message);
            }

            if (positiveId != -1) {
                args.putInt("positive_text_id", positiveId);
            } else if (positiveText != null) {
                args.putString("positive_text", positiveText);
            }

            if (negativeId != -1) {
                args.putInt("negative_text_id", negativeId);
            } else if (negativeText != null) {
                args.putString("negative_text", negativeText);
            }

            if (neutralId != -1) {
                args.putInt("neutral_text_id", neutralId);
            } else if (neutralText != null) {
                args.putString("neutral_text", neutralText);
            }

            if (multiLines) {
                args.putBoolean("multi_lines", multiLines);
            }

            if (defaultTextId != -1) {
                args.putInt("default_text_id", defaultTextId);
            } else if (defaultText != null) {
                args.putString("default_text", defaultText);
            }

            if (hintId != -1) {
                args.putInt("hint_text_id", hintId);
            } else if (hint != null) {
                args.putString("hint_text", hint);
            }

            if (inputType != -1) {
                args.putInt("input_type", inputType);
            }

            if (maxLength != -1) {
                args.putInt("max_length", maxLength);
            }

            // The three range values are stored only together, which onCreateDialog needs in order
            // to pick the range validators; e.g. min 0 and max 0 store nothing.
            if (rangeMax > rangeMin && rangeFactor != 0) {
                args.putFloat("range_min", rangeMin);
                args.putFloat("range_max", rangeMax);
                args.putFloat("range_factor", rangeFactor);
            }

            if (params != null) {
                args.putBundle("params", params);
            }

            fragment.setArguments(args);

            fragment.setCancelable(cancelable);

            if (listener != null) {
                fragment.attachListener(HostFragment.wrap(listener), fm);
            }

            return fragment;
        }
    }

    /**
     * params is the bundle given to the builder, or null when none was given; id is the
     * DialogInterface constant of the pressed button.
     */
    public interface InputListener {
        void onInputConfirmed(String tag, Bundle params, int id, String result);
        void onInputCancelled(String tag, Bundle params);
    }

    /**
     * Fragment wrapper for an InputListener, retained across configuration changes so the plain
     * listener reference it holds survives. If the system recreates it without wrap, the field is
     * null and both callbacks do nothing.
     */
    public static class HostFragment extends Fragment implements InputListener {

        private InputListener listener = null;


        /**
         * Returns null for a null listener, which attachListener then ignores.
         */
        public static HostFragment wrap(InputListener listener) {
            if (listener != null) {
                HostFragment fragment = new HostFragment();
                fragment.listener = listener;

                return fragment;
            } else {
                return null;
            }
        }


        @Override
        public void onInputConfirmed(String tag, Bundle params, int id, String result) {

            if (listener != null) {
                listener.onInputConfirmed(tag, params, id, result);
            }
        }

        @Override
        public void onInputCancelled(String tag, Bundle params) {

            if (listener != null) {
                listener.onInputCancelled(tag, params);
            }
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            super.setRetainInstance(true);
        }
    }


    private static final String TAG = "k";

    /**
     * Created by onCreateDialog and read by the button and range listeners through this
     * package-visible field; null until the dialog is first built.
     */
    EditText inputView = null;


    /**
     * Runs when a cancelable dialog is cancelled; the dialog is then dismissed, so onDismiss
     * follows this notice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        HostFragment eventListener = this.getHostListener();
        if (eventListener != null) {
            eventListener.onInputCancelled(this.getTag(), this.getArguments().getBundle("params"));
        }
    }

    /**
     * Detaches the field from its parent view, then removes the host fragment only if it is added,
     * its tag matches the one stored by attachListener, the activity is not finishing and the
     * manager still finds that tag.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (this.inputView != null) {
            ViewParent parent = this.inputView.getParent();

            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(inputView);
            }
        }

        HostFragment eventListener = this.getHostListener();

        if (eventListener != null && eventListener.isAdded()) {
            Bundle bundle = this.getArguments();

            String tag = bundle.getString("tag");
            // The stored tag is null when this dialog never added the host itself, and such a host
            // is left in place.
            if (tag == null || !tag.equalsIgnoreCase(eventListener.getTag())) {
                return;
            }

            FragmentActivity host = this.getActivity();

            if (host != null && !host.isFinishing()) {
                FragmentManager fm = host.getSupportFragmentManager();

                if (fm.findFragmentByTag(tag) != null) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.remove(eventListener);
                    transaction.commit();

                    // Clearing the tag keeps a later dismiss from trying to remove the host again.
                    bundle.putString("tag", null);
                }
            }
        }
    }

    /**
     * Builds the field and dialog entirely from the arguments each time, so the settings survive
     * recreation through the arguments alone.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.getArguments();

        inputView = new EditText(this.getActivity());

        if (args.containsKey("multi_lines")) {
            inputView.setSingleLine(args.getBoolean("multi_lines"));
        }
        else {
            inputView.setSingleLine(true);
        }

        if (args.containsKey("default_text_id")) {
            inputView.setText(args.getInt("default_text_id"));
        }
        else if (args.containsKey("default_text")) {
            inputView.setText(args.getString("default_text"));
        }

        if (args.containsKey("hint_text_id")) {
            inputView.setHint(args.getInt("hint_text_id"));
        }
        else if (args.containsKey("hint_text")) {
            inputView.setHint(args.getString("hint_text"));
        }

        if (args.containsKey("input_type")) {
            inputView.setInputType(args.getInt("input_type"));
        }

        if (args.containsKey("max_length")) {
            int maxLength = args.getInt("max_length");

            // Lengths of zero or less leave the field unlimited; a positive length replaces the
            // field's input filters with one length filter.
            if (maxLength > 0) {
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                inputView.setFilters(filters);
            }
        }

        // Unless all three range values are present, the positive button only requires non-empty
        // text; with them, the text must parse into the range.
        if (!args.containsKey("range_min") || !args.containsKey("range_max") || !args.containsKey("range_factor")) {
            inputView.setOnFocusChangeListener(new ButtonFocusListener(this));
            inputView.addTextChangedListener(new ButtonTextWatcher(this));
        }
        else {
            float min = args.getFloat("range_min");
            float max = args.getFloat("range_max");
            float factor = args.getFloat("range_factor");

            inputView.setOnFocusChangeListener(new RangeFocusListener(this, min, max, factor));
            inputView.addTextChangedListener(new RangeTextWatcher(this, min, max, factor));
        }

        // One listener serves all three buttons; the button constant passed to it tells them
        // apart.
        ButtonClickListener clickListener = new ButtonClickListener(this);

        // The dialog is built on a context wrapped with the theme from DialogTheme.
        int colorStyle = DialogTheme.getDialogTheme();
        ContextThemeWrapper ctw = new ContextThemeWrapper(this.getActivity(), colorStyle);
        AlertDialog.Builder adb = new AlertDialog.Builder(ctw);

        if (args.containsKey("icon")) {
            adb.setIcon(args.getInt("icon"));
        }

        if (args.containsKey("title_id")) {
            adb.setTitle(args.getInt("title_id"));
        }
        else if (args.containsKey("title")) {
            adb.setTitle(args.getString("title"));
        }

        if (args.containsKey("message_id")) {
            adb.setMessage(args.getInt("message_id"));
        }
        else if (args.containsKey("message")) {
            adb.setMessage(args.getString("message"));
        }

        if (args.containsKey("positive_text_id")) {
            adb.setPositiveButton(args.getInt("positive_text_id"), clickListener);
        }
        else if (args.containsKey("positive_text")) {
            adb.setPositiveButton(args.getString("positive_text"), clickListener);
        }

        if (args.containsKey("negative_text_id")) {
            adb.setNegativeButton(args.getInt("negative_text_id"), clickListener);
        }
        else if (args.containsKey("negative_text")) {
            adb.setNegativeButton(args.getString("negative_text"), clickListener);
        }

        if (args.containsKey("neutral_text_id")) {
            adb.setNeutralButton(args.getInt("neutral_text_id"), clickListener);
        }
        else if (args.containsKey("neutral_text")) {
            adb.setNeutralButton(args.getString("neutral_text"), clickListener);
        }

        AlertDialog dialog = adb.create();
        dialog.setView(inputView);

        return dialog;
    }

    /**
     * Null before the dialog is created or if it is not an AlertDialog; the button helpers use it
     * to reach the positive button.
     */
    AlertDialog getInputDialog() {
        return (this.getDialog() != null && this.getDialog() instanceof AlertDialog ? (AlertDialog)this.getDialog() : null);
    }

    /**
     * The target fragment set by attachListener; null when no listener was given or the target is
     * another kind of fragment.
     */
    HostFragment getHostListener() {
        Fragment host = this.getTargetFragment();

        return (host != null && host instanceof HostFragment ? (HostFragment)host : null);
    }

    /**
     * Makes the host the target fragment, then adds it to the manager under a tag built from both
     * objects' simple class names and identity hash codes, and records that tag in the arguments.
     * Nothing is added when the host is already added or a tag is already recorded, so a repeated
     * call cannot add it twice. The transaction is committed, not run immediately.
     */
    private void attachListener(HostFragment listener, FragmentManager fm) {

        if (listener == null) {
            return;
        }

        if (!(listener instanceof Fragment)) {
            throw new RuntimeException("OnEditListener must be Fragment.");
        }

        // Register the listener as target fragment.
        this.setTargetFragment(listener, 0);

        Bundle args = this.getArguments();

        if (listener.isAdded() || args.getString("tag") != null) {
            return;
        }

        String tag = InputDialogFragment.class.getSimpleName() + "@" + Integer.toHexString(this.hashCode())
                + "/" + listener.getClass().getSimpleName() + "@" + Integer.toHexString(listener.hashCode());

        // If a fragment with this tag already exists, nothing is added and no tag is recorded, so
        // onDismiss will not remove anything.
        if (fm.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(listener, tag);
            transaction.commit();

            args.putString("tag", tag);
        }
    }

    /**
     * Enables the positive button only for text that parses as a number inside the range after
     * scaling. Commas become dots, so "2,5" reads as 2.5; with factor 10, min 0 and max 30 that
     * gives 25 and enables the button. Empty text, or text that fails to parse (logged with its
     * stack), disables it.
     */
    void validateInput(String value, float min, float max, float factor) {
        AlertDialog dialog = getInputDialog();
        if (dialog == null || dialog.getButton(AlertDialog.BUTTON_POSITIVE) == null) {
            return;
        }

        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (value.length() > 0) {
            try {
                float floatValue = Float.parseFloat(value.replaceAll(",", ".")) * factor;

                btn.setEnabled(min <= floatValue && floatValue <= max);

                return;
            }
            catch (NumberFormatException ex) {
                SystemUtils.Logger.errorWithStack(TAG, ex);
            }
        }

        btn.setEnabled(false);
    }
}
