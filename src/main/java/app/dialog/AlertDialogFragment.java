/*
 * Builds and configures an alert dialog fragment through a fluent Builder, and routes its clicks
 * and cancellation to an optional listener. Builder.show packs every setting into the fragment's
 * arguments, storing a resource id in preference to the matching string. onCreateDialog rebuilds
 * the AlertDialog from those keys each time the dialog is created. A listener is wrapped in a
 * retained AlertListenerFragment, made the target fragment and added to the FragmentManager under
 * a generated tag kept in the arguments as "tag". getListener reads that target for the click
 * listeners and onCancel, and onDismiss removes the wrapper again.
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
import android.view.ContextThemeWrapper;

public class AlertDialogFragment extends DialogFragment {

	/**
	 * Callbacks get the dialog fragment's tag and the params bundle given to the Builder; which is
	 * the button constant or item index, and isChecked is false except for multi-choice toggles.
	 */
	public interface AlertListener {
		void onClick(String tag, Bundle params, int which, boolean isChecked);
		void onCancelled(String tag, Bundle params);
	} 

	/**
	 * Fragment wrapper that forwards the callbacks to the wrapped listener.
	 */
	public static class AlertListenerFragment extends Fragment implements AlertListener {

		private AlertListener listener = null;

		/**
		 * Returns null for a null listener, which the Builder treats as having no listener at all.
		 */
		public static AlertListenerFragment wrap(AlertListener listener) {
			if (listener != null) {
				AlertListenerFragment fragment =  new AlertListenerFragment();
				fragment.listener = listener;
				return fragment;
			}
			return null;
		}
		
		public void onClick(String tag, Bundle params, int which, boolean isChecked) {
			if (listener != null) {
				listener.onClick(tag, params, which, isChecked);
			}
		}

		public void onCancelled(String tag, Bundle params) {
			if (listener != null) {
				listener.onCancelled(tag, params);
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retaining the wrapper keeps the same instance, with its listener field, across
			// activity recreation, so the dialog's target still forwards to a live listener.
			super.setRetainInstance(true);
		}
	}
	
	public static class Builder {
		/**
		 * A value of -1 marks a resource id as unset; each string field is used only when its
		 * matching id is still -1.
		 */
		private int iconResId = -1;
		private int titleResId = -1;
		private String title = null;
		private int messageResId = -1;
		private String message = null;
		private int positiveTextResId = -1;
		private String positiveText = null;
		private int negativeTextResId = -1;
		private String negativeText = null;
		private int neutralTextResId = -1;
		private String neutralText = null;
		private int itemsResId = -1;
		private String[] items = null;
		private int checkedItemSingle = -1;
		private boolean[] checkedItemMulti = null;
		private Bundle params = null;
		private boolean cancelable = true;
		
		public Builder setIcon(int resId) {
			iconResId = resId;
			return this;
		}
		
		public Builder setParams(Bundle bundle) {
			// Copies the bundle's mappings, so later puts on the caller's bundle do not reach the
			// dialog arguments.
			params = new Bundle(bundle);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public Builder setItems(String[] items) {
			this.items = items;
			return this;
		}
		
		public Builder setTitleResId(int resId) {
			titleResId = resId;
			return this;
		}
		
		public Builder setMessageResId(int resId) {
			messageResId = resId;
			return this;
		}
		
		public Builder setPositiveTextResId(int resId) {
			positiveTextResId = resId;
			return this;
		}
		
		public Builder setNegativeTextResId(int resId) {
			negativeTextResId = resId;
			return this;
		}
		
		// Other names the callers use for the setters above.
		public Builder setTitle(int resId) { return setTitleResId(resId); }
		public Builder setMessage(int resId) { return setMessageResId(resId); }
		public Builder setMessageId(int resId) { return setMessageResId(resId); }
		public Builder setMessageRes(int resId) { return setMessageResId(resId); }
		public Builder setMessageText(String message) { return setMessage(message); }
		public Builder setPositiveButton(int resId) { return setPositiveTextResId(resId); }
		public Builder setPositiveButtonRes(int resId) { return setPositiveTextResId(resId); }
		public Builder setNegativeButton(int resId) { return setNegativeTextResId(resId); }
		public Builder setNegativeButtonRes(int resId) { return setNegativeTextResId(resId); }
		public Builder setExtras(Bundle bundle) { return setParams(bundle); }

		/** Same as show(AlertListener, FragmentManager). */
		public AlertDialogFragment build(AlertListener listener, FragmentManager manager) {
			return show(listener, manager);
		}

		/** Same as show(AlertListener, FragmentManager). */
		public AlertDialogFragment create(AlertListener listener, FragmentManager manager) {
			return show(listener, manager);
		}

		/**
		 * Displays nothing itself: it creates the fragment, fills its arguments, attaches the
		 * listener and returns the fragment for the caller to show. Example: after
		 * setTitleResId(r) and setTitle("Hi"), only "title_id" is stored, so the resource title is
		 * used.
		 */
		public AlertDialogFragment show(AlertListener listener, FragmentManager manager) {
			AlertDialogFragment dialog = new AlertDialogFragment();

			Bundle args = new Bundle();
			if (iconResId != -1) {
				args.putInt("icon", iconResId);
			}
			if (titleResId != -1) {
				args.putInt("title_id", titleResId);
			} else if (title != null) {
				args.putString("title", title);
			}
			if (messageResId != -1) {
				args.putInt("message_id", messageResId);
			} else if (message != null) {
				args.putString("message", message);
			}
			if (positiveTextResId != -1) {
				args.putInt("positive_text_id", positiveTextResId);
			} else if (positiveText != null) {
				args.putString("positive_text", positiveText);
			}
			if (negativeTextResId != -1) {
				args.putInt("negative_text_id", negativeTextResId);
			} else if (negativeText != null) {
				args.putString("negative_text", negativeText);
			}
			if (neutralTextResId != -1) {
				args.putInt("neutral_text_id", neutralTextResId);
			} else if (neutralText != null) {
				args.putString("neutral_text", neutralText);
			}
			if (itemsResId != -1) {
				args.putInt("items_id", itemsResId);
			} else if (items != null) {
				args.putStringArray("items", items);
			}
			// Only these two keys select a choice mode in onCreateDialog; a -1 index or a null
			// array leaves the items as a plain list.
			if (checkedItemSingle != -1) {
				args.putInt("checked_item_single", checkedItemSingle);
			}
			if (checkedItemMulti != null) {
				args.putBooleanArray("checked_item_multi", checkedItemMulti);
			}
			if (params != null) {
				args.putBundle("params", params);
			}
			
			dialog.setArguments(args);
			dialog.setCancelable(cancelable);
			if (listener != null) {
				dialog.addAlertListener(AlertListenerFragment.wrap(listener), manager);
			}
			return dialog;
		}
	} 
	
	public AlertDialogFragment() {
	}

	/**
	 * Sets the wrapper as the target fragment and adds it to the manager at most once for these
	 * dialog arguments.
	 */
	private void addAlertListener(AlertListenerFragment listener, FragmentManager manager) {
		if (listener != null) {
			if (!(listener instanceof Fragment)) {
				throw new RuntimeException("OnAlertListener must be Fragment.");
			}
			setTargetFragment((Fragment)listener, 0);
			Bundle bundle = getArguments();
			// Skips adding when the wrapper is already added or a tag is already recorded; the
			// recorded tag covers the window before the asynchronous commit makes isAdded true.
			if (listener.isAdded() || bundle.getString("tag") != null) {
				return;
			}
			// The tag combines both class names with their hash codes in hex, e.g.
			// AlertDialogFragment@1b6d3586/AlertListenerFragment@4554617c.
			String tag =
					AlertDialogFragment.class.getSimpleName()
					+ "@" + Integer.toHexString(this.hashCode())
					+ "/" + listener.getClass().getSimpleName()
					+ "@" + Integer.toHexString(listener.hashCode());
			if (manager.findFragmentByTag(tag) == null) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(listener, tag);
				ft.commit();
				// The tag is recorded only after the add is committed; onDismiss needs it to find
				// and remove the wrapper.
				bundle.putString("tag", tag);
			}
		}
	}

	/**
	 * Returns the wrapper only when the target is an AlertListenerFragment, otherwise null, which
	 * every caller treats as no listener.
	 */
	final AlertListenerFragment getListener() {
		Fragment listener = getTargetFragment();
		if (listener != null && listener instanceof AlertListenerFragment) {
			return (AlertListenerFragment)listener;
		}
		return null;
	}

	/**
	 * Removes the wrapper after the dialog closes, but only when it is still added under the
	 * recorded tag (compared ignoring case), the activity is present and not finishing, and the
	 * manager still finds the tag.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Fragment listener = getTargetFragment();
		if (listener == null || !(listener instanceof AlertListenerFragment)) {
			return;
		}
		Bundle bundle = getArguments();
		String tag = bundle.getString("tag");
		if (!listener.isAdded() || tag == null || !tag.equalsIgnoreCase(listener.getTag())) {
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		FragmentManager manager = activity.getSupportFragmentManager();
		if (manager.findFragmentByTag(tag) == null) {
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		ft.remove(listener);
		ft.commit();
		// Clearing the tag lets addAlertListener add a wrapper again if these arguments are
		// reused.
		bundle.putString("tag", null);
	}

	/**
	 * Reports cancellation with the dialog's own fragment tag and the params bundle, which is null
	 * when no params were set.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		AlertListenerFragment listener = getListener();
		if (listener != null) {
			listener.onCancelled(getTag(), getArguments().getBundle("params"));
		}
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Both listeners keep this fragment and call getListener on every click, so they use
    	// whatever target is set at that moment.
    	DialogClickListener clickListener = new DialogClickListener(AlertDialogFragment.this);
    	DialogMultiChoiceListener choiceListener = new DialogMultiChoiceListener(AlertDialogFragment.this);
		// The platform-dependent theme from DialogTheme is applied through a context wrapper
		// around the activity.
		int theme = DialogTheme.getDialogTheme();
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), theme);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);

		// Each key pair is read the way Builder.show wrote it: an id key wins over its string key.
		Bundle bundle = getArguments();
    	if (bundle.containsKey("icon")) {
    		builder.setIcon(bundle.getInt("icon"));
    	}
    	if (bundle.containsKey("title_id")) {
    		builder.setTitle(bundle.getInt("title_id"));
    	} else if (bundle.containsKey("title")) {
    		builder.setTitle(bundle.getString("title"));
    	}
    	if (bundle.containsKey("message_id")) {
    		builder.setMessage(bundle.getInt("message_id"));
    	} else if (bundle.containsKey("message")) {
    		builder.setMessage(bundle.getString("message"));
    	}
    	if (bundle.containsKey("positive_text_id")) {
    		builder.setPositiveButton(bundle.getInt("positive_text_id"), clickListener);
    	} else if (bundle.containsKey("positive_text")) {
    		builder.setPositiveButton(bundle.getString("positive_text"), clickListener);
    	}
    	if (bundle.containsKey("negative_text_id")) {
    		builder.setNegativeButton(bundle.getInt("negative_text_id"), clickListener);
    	} else if (bundle.containsKey("negative_text")) {
    		builder.setNegativeButton(bundle.getString("negative_text"), clickListener);
    	}
    	if (bundle.containsKey("neutral_text_id")) {
    		builder.setNeutralButton(bundle.getInt("neutral_text_id"), clickListener);
    	} else if (bundle.containsKey("neutral_text")) {
    		builder.setNeutralButton(bundle.getString("neutral_text"), clickListener);
    	}
    	// A multi-choice array takes priority over a single-choice index, and without either the
    	// items form a plain list; e.g. items {A, B} with checked_item_single 1 give a radio list
    	// with B selected, reporting clicks through clickListener with isChecked false.
    	if (bundle.containsKey("items_id")) {
    		if (bundle.containsKey("checked_item_multi")) {
        		builder.setMultiChoiceItems(bundle.getInt("items_id"), bundle.getBooleanArray("checked_item_multi"), choiceListener);
    		} else if (bundle.containsKey("checked_item_single")) {
    			builder.setSingleChoiceItems(bundle.getInt("items_id"), bundle.getInt("checked_item_single"), clickListener);
    		} else {
				builder.setItems(bundle.getInt("items_id"), clickListener);
    		}
    	} else if (bundle.containsKey("items")) {
    		if (bundle.containsKey("checked_item_multi")) {
        		builder.setMultiChoiceItems(bundle.getStringArray("items"), bundle.getBooleanArray("checked_item_multi"), choiceListener);
    		} else if (bundle.containsKey("checked_item_single")) {
    			builder.setSingleChoiceItems(bundle.getStringArray("items"), bundle.getInt("checked_item_single"), clickListener);
    		} else {
    			builder.setItems(bundle.getStringArray("items"), clickListener);
    		}
    	}
    	return builder.create();
    }
}
