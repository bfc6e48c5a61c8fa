/*
 * Dialog for editing a cue's comment and, for memory cues only, its color. All editable state
 * lives in the fragment's argument Bundle: the getters read it, the save methods write to it, and
 * the OK and cancel handlers report it to a listener. The listener is wrapped in a retained
 * ListenerFragment that is set as the target fragment. It is added to the FragmentManager under a
 * generated tag and removed again on dismiss, so the callback can be found after the dialog is
 * recreated. Callers must create the dialog through newInstance, which sets up the arguments and
 * registers the listener.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.dialog.DialogTheme;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.settings.ColorEntry;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;

public class CueInfoEditDialogFragment extends DialogFragment {

	/**
	 * Caches the three child views of one color row, so getView looks them up only when it
	 * inflates a new row.
	 */
	private static class ColorRowViewHolder {
		public View rowView = null;
		public ImageView colorIcon = null;
		public TextView commentText = null;
		public ImageView checkIcon = null;

		public ColorRowViewHolder(View rowView) {
			this.rowView = rowView;
			this.colorIcon = (ImageView) rowView.findViewById(R.id.view_row_cue_info_edit_color_icon);
			this.commentText = (TextView) rowView.findViewById(R.id.view_row_cue_info_edit_color_comment);
			this.checkIcon = (ImageView) rowView.findViewById(R.id.view_row_cue_info_edit_check_icon);
		}
	}
	
	/**
	 * Feeds the color rows to the list and marks the row whose colorId equals selectedColor with a
	 * check icon.
	 */
	static class ColorListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<ColorEntry> items = null;
		/**
		 * The chosen color id. It is compared with ColorEntry.colorId, not with a row position.
		 */
		private int selectedColor = 0;

		public ColorListAdapter(Context context, ArrayList<ColorEntry> items, int colorId) {
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.selectedColor = colorId;
		}

		public void setSelectedColor(int colorId) {
			selectedColor = colorId;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int count = 0;
			if (this.items != null) {
				count = this.items.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			if (0 <= position && position < items.size()) {
				object = items.get(position);
			}
			return object;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// A recycled row is reused only if it carries this holder as its tag; any other view
			// is discarded and a new row is inflated.
			if (rowView == null || rowView.getTag() == null || ((rowView.getTag() instanceof ColorRowViewHolder) == false)) {
				rowView = inflater.inflate(R.layout.view_row_cue_info_edit, parent, false);
				rowView.setTag(new ColorRowViewHolder(rowView));
			}
			ColorRowViewHolder holder = (ColorRowViewHolder) rowView.getTag();
			ColorEntry item = (ColorEntry) getItem(position);
			if (holder != null && item != null) {
				// Ids 1..8 each get their own icon. Any other id hides the icon with INVISIBLE
				// rather than GONE, so the row keeps the icon's space and the comments stay
				// aligned.
				switch (item.colorId) {
				case 1:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color1_pink);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color2_red);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				case 3:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color3_orange);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color4_yellow);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				case 5:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color5_green);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				case 6:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color6_aqua);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				case 7:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color7_blue);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				case 8:
					holder.colorIcon.setImageResource(R.drawable.prepare_cue_list_icon_color8_purple);
					holder.colorIcon.setVisibility(View.VISIBLE);
					break;
				default:
					holder.colorIcon.setVisibility(View.INVISIBLE);
					break;
				}
				holder.commentText.setText(item.comment);
				if (item.colorId == selectedColor) {
					holder.checkIcon.setVisibility(View.VISIBLE);
				} else {
					holder.checkIcon.setVisibility(View.INVISIBLE);
				}
			}
			return rowView;
		}
	}

	/**
	 * Headless fragment that forwards both callbacks to the wrapped listener. Because it retains
	 * its instance, the listener reference survives activity recreation while the dialog finds it
	 * again through getTargetFragment.
	 */
	public static class ListenerFragment extends Fragment implements CueInfoEditListener {

		private CueInfoEditListener listener = null;

		/**
		 * Returns null for a null listener. setListener then skips registration, and every
		 * callback in the dialog is skipped.
		 */
		public static ListenerFragment newInstance(CueInfoEditListener listener) {
			ListenerFragment fragment = null;
			if (listener != null) {
				fragment = new ListenerFragment();
				fragment.listener = listener;
			}
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			super.setRetainInstance(true);
		}

		@Override
		public void onCueInfoEdited(int result, int cueIndex, boolean isHotCue, String comment, int colorId) {
			if (listener != null) {
				listener.onCueInfoEdited(result, cueIndex, isHotCue, comment, colorId);
			}
		}
		
		@Override
		public void onCueInfoCanceled() {
			if (listener != null) {
				listener.onCueInfoCanceled();
			}
		}
	}

	public interface CueInfoEditListener {
		public void onCueInfoEdited(int result, int cueIndex, boolean isHotCue, String comment, int colorId);
		public void onCueInfoCanceled();
	}

	/**
	 * The Bundle doubles as the editing state. Edits made later through saveComment and
	 * saveColorId go into this same Bundle and are restored with the fragment.
	 */
	public static CueInfoEditDialogFragment newInstance(int cueIndex, boolean isHotCue, String comment, int colorId,
			ArrayList<ColorEntry> colorItems, CueInfoEditListener listener, FragmentManager manager) {
		CueInfoEditDialogFragment fragment = new CueInfoEditDialogFragment();
		Bundle args = new Bundle();
		// The key is stored with a null value on purpose. registerListener treats a null tag as
		// "not yet registered", and the save and get methods rely on containsKey being true.
		args.putString("listener_tag", null);
		args.putInt("cue_index", cueIndex);
		args.putBoolean("hot_cue", isHotCue);
		args.putString("comment", comment);
		args.putInt("color_id", colorId);
		args.putParcelableArrayList("color_items", colorItems);
		fragment.setArguments(args);
		fragment.setCancelable(true);
		// Registration commits a transaction on the caller's manager here, before the dialog
		// itself is shown.
		fragment.setListener(ListenerFragment.newInstance(listener), manager);
		return fragment;
	}

	private void setListener(ListenerFragment listener, FragmentManager manager) {
		if (listener != null) {
			if ((listener instanceof Fragment) == false) {
				throw new RuntimeException("CueInfoEditDialogListener must be Fragment.");
			}
			// The target link is what getListener, onCancel and both button handlers use to find
			// the wrapper later.
			setTargetFragment(listener, 0);
			registerListener(manager);
		}
	}

	/**
	 * Adds the listener wrapper to the manager, once. It skips the add if the wrapper is already
	 * added, a tag was already recorded, or a fragment already holds the generated tag.
	 */
	private void registerListener(FragmentManager manager) {
		Fragment owner = getTargetFragment();
		if (owner != null && (owner instanceof ListenerFragment)) {
			Bundle bundle = getArguments();
			if (!owner.isAdded() && bundle.getString("listener_tag") == null) {
				// The tag joins the class names and identity hashes of this dialog and its
				// wrapper, so separate dialog and wrapper pairs get separate tags.
				String tag = CueInfoEditDialogFragment.class.getSimpleName() + "@" + Integer.toHexString(hashCode()) + "/"
						+ owner.getClass().getSimpleName() + "@" + Integer.toHexString(owner.hashCode());
				if (manager.findFragmentByTag(tag) == null) {
					FragmentTransaction beginTransaction = manager.beginTransaction();
					beginTransaction.add(owner, tag);
					beginTransaction.commit();
					// Recording the tag in the arguments lets unregisterListener check later that
					// it removes the same wrapper it added.
					bundle.putString("listener_tag", tag);
				}
			}
		}
	}

	/**
	 * Removes the wrapper only if it is still added under the recorded tag and the activity is not
	 * finishing. It then clears the tag so a second dismiss does nothing.
	 */
	private void unregisterListener() {
		Fragment owner = getTargetFragment();
		if (owner != null && (owner instanceof ListenerFragment)) {
			Bundle bundle = getArguments();
			String tag = bundle.getString("listener_tag");
			if (owner.isAdded() && tag != null && tag.equalsIgnoreCase(owner.getTag())) {
				Activity activity = getActivity();
				if (activity != null && activity.isFinishing() == false) {
					FragmentManager manager = getActivity().getSupportFragmentManager();
					if (manager.findFragmentByTag(tag) != null) {
						FragmentTransaction beginTransaction = manager.beginTransaction();
						beginTransaction.remove(owner);
						// A state-loss commit does not throw if dismiss happens after the activity
						// has saved its state.
						beginTransaction.commitAllowingStateLoss();
						bundle.putString("listener_tag", null);
					}
				}
			}
		}
	}

	/**
	 * Returns an empty list when no items were given. It can also return null if null was passed
	 * to newInstance, because the key is then present with a null value.
	 */
	private ArrayList<ColorEntry> getColorItems() {
		ArrayList<ColorEntry> items = new ArrayList<>();
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("color_items")) {
			items = bundle.getParcelableArrayList("color_items");
		}
		return items;
	}

	/**
	 * Writes only when the key exists. newInstance always creates it, so a fragment built some
	 * other way ignores edits.
	 */
	void saveComment(String comment) {
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("comment")) {
			bundle.putString("comment", comment);
		}
	}

	void saveColorId(int colorId) {
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("color_id")) {
			bundle.putInt("color_id", colorId);
		}
	}

	/**
	 * Returns -1 when the arguments or the key are missing.
	 */
	final int getCueIndex() {
		int cueIndex = -1;
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("cue_index")) {
			cueIndex = bundle.getInt("cue_index", -1);
		}
		return cueIndex;
	}

	/**
	 * Returns "" only when the key is missing. A null comment given to newInstance comes back as
	 * null.
	 */
	final String getComment() {
		String comment = "";
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("comment")) {
			comment = bundle.getString("comment");
		}
		return comment;
	}

	final int getColorId() {
		int colorId = 0;
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("color_id")) {
			colorId = bundle.getInt("color_id", 0);
		}
		return colorId;
	}

	final boolean isHotCue() {
		boolean isHotCue = false;
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("hot_cue")) {
			isHotCue = bundle.getBoolean("hot_cue", false);
		}
		return isHotCue;
	}

	final ListenerFragment getListener() {
		ListenerFragment listener = null;
		Fragment owner = getTargetFragment();
		if (owner != null && (owner instanceof ListenerFragment)) {
			listener = (ListenerFragment) owner;
		}
		return listener;
	}

	/**
	 * Masks out the screen-size bits of screenLayout. Large and extra-large screens return true,
	 * while normal and small screens return false.
	 */
	public static boolean isLargeScreen(Context context) {
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	public void onDestroyView() {
		// When the instance is retained, the dismiss message is cleared so that tearing down the
		// view does not report a dismiss, which would run onDismiss and unregister the listener.
		if (getRetainInstance()) {
			Dialog dialog = getDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.setDismissMessage(null);
			}
		}
		super.onDestroyView();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(8)
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int theme = DialogTheme.getDialogTheme();
		// The dialog is built on a context wrapped with the app's dialog theme, so its views
		// inflate with that theme.
		Context context = new ContextThemeWrapper(getActivity(), theme);
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Window features must be requested before setContentView. Moving this line below it makes
		// Android throw.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Large screens get their own layout. Both layouts must contain every id looked up below,
		// or the setter calls that follow fail.
		dialog.setContentView(isLargeScreen(getActivity()) ? R.layout.dialog_cue_info_edit_large : R.layout.dialog_cue_info_edit);
		TextView commentTitleText = (TextView) dialog.findViewById(R.id.dialog_cue_info_edit_comment_title);
		EditText commentEditText = (EditText) dialog.findViewById(R.id.dialog_cue_info_edit_comment_edit);
		Button commentEditDeleteButton = (Button) dialog.findViewById(R.id.dialog_cue_info_edit_comment_edit_delete);
		TextView colorTitleText = (TextView) dialog.findViewById(R.id.dialog_cue_info_edit_color_title);
		ListView colorListView = (ListView) dialog.findViewById(R.id.dialog_cue_info_edit_color_list);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_cue_info_edit_ok_button);
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cue_info_edit_cancel_button);

		// comment
		commentTitleText.setText(isHotCue() ? "HOT CUE COMMENT" : "MEMORY CUE COMMENT");
		commentEditText.setText(getComment());
		commentEditText.addTextChangedListener(new CommentTextWatcher(this));
		commentEditDeleteButton.setOnClickListener(new CommentClearListener(this, commentEditText));
		// color list
		if (isHotCue()) {
			colorTitleText.setVisibility(View.GONE);
			colorListView.setVisibility(View.GONE);
		} else {
			int colorId = getColorId();
			colorTitleText.setText("MEMORY CUE COLOR");
			colorTitleText.setVisibility(View.VISIBLE);
			colorListView.setVisibility(View.VISIBLE);
			if (SystemUtils.isHoneycombOrLater()) {
				colorListView.setDrawSelectorOnTop(true);
				colorListView.setSelector(R.drawable.selector_dummy_holo_list_selector);
			}
			ColorListAdapter adapter = new ColorListAdapter(getActivity(),
					getColorItems(), colorId);
			colorListView.setAdapter(adapter);
			colorListView.setOnItemClickListener(new ColorItemClickListener(this, adapter));
			// Scrolls the list to the selected color's row. For example, id 5 scrolls to row 4,
			// and id 0 scrolls to row 8, the row that ColorItemClickListener turns back into 0.
			if (SettingsConstants.isInOneToEightRange(colorId)) {
				colorListView.setSelection(colorId - 1);
			} else {
				colorListView.setSelection(8);
			}
		}
		// ok button
		okButton.setOnClickListener(new OkClickListener(this));
		// cancel button
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// layout
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		SystemUtils.isFroyoOrLater();
		// Full width overrides the dialog's default wrap-content width, while the height still
		// follows the content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only when the dialog itself is canceled, which setCancelable(true) allows. The
		// buttons call dismiss, which does not reach here.
		super.onCancel(dialog);
		ListenerFragment listener = getListener();
		if (listener != null) {
			listener.onCueInfoCanceled();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs after every dismissal, whether from a button or a cancel, so the listener wrapper
		// never stays in the manager after the dialog closes.
		unregisterListener();
	}
}
