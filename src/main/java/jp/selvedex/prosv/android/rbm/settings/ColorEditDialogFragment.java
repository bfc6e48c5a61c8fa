/*
 * Shows a dialog with a colour-ball image and a single-line text field for editing a colour
 * comment, and hands the result to a ColorEditCallback. The callback is wrapped in a retained,
 * view-less ColorEditHostFragment. attachTarget adds that host to the fragment manager under a
 * generated tag and sets it as this dialog's target, and getEditListener finds it again when a
 * result is due. Both buttons report onSaved with the pressed button id through
 * EditTextClickListener, a cancel reports onCancelled, and onDismiss removes the host fragment it
 * added.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialog.DialogTheme;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchLinear;

public class ColorEditDialogFragment extends DialogFragment {
	
	static public interface ColorEditCallback {
	    
		void onSaved(String tag, int result, int index, final String text);
		void onCancelled(String tag, int index);
	}
	
	/**
	 * Forwards both callbacks to the wrapped callback and does nothing when none is set.
	 */
	static public class ColorEditHostFragment extends Fragment implements ColorEditCallback {
		
		private ColorEditCallback callback = null;
		
		/**
		 * Returns null for a null callback; newInstance then attaches no target, and the dialog
		 * reports no result.
		 */
		public static ColorEditHostFragment of(ColorEditCallback callback) {
			
			ColorEditHostFragment fooFragment = null;
			
			if(callback != null) {
	    		fooFragment = new ColorEditHostFragment();
	    		fooFragment.callback = callback;
			}
    		
    		return fooFragment;
    	}

		@Override
		public void onSaved(String tag, int result, int index, String text) {
			if(this.callback != null) {
				this.callback.onSaved(tag, result, index, text);
			}
		}

		@Override
		public void onCancelled(String tag, int index) {
			if(this.callback != null) {
				this.callback.onCancelled(tag, index);
			}
		}

    	@Override
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		// Kept as the same instance across configuration changes, so the wrapped callback is
    		// not lost with the activity.
    		super.setRetainInstance(true);
    	}
    }
	
	/*
	 * コメント編集ダイアログを新規構築する
	 */
    public static ColorEditDialogFragment newInstance(final LayoutConfig letterBox, 
    		final int index, final String comment, final Bitmap colorBall, 
    		final ColorEditCallback callback, final FragmentManager fm) {

    	ColorEditDialogFragment df = new ColorEditDialogFragment();
        Bundle args = new Bundle();
        // Everything the dialog needs is kept in the arguments; attachTarget later adds the host's
        // tag to them.
        args.putParcelable("letter_box", letterBox);
        args.putInt("index", index);
        args.putString("default_text", comment);
        args.putParcelable("color_ball", colorBall);
        df.setArguments(args);
        df.setRetainInstance(true);
        df.attachTarget(ColorEditHostFragment.of(callback), fm);
        return df;
    }

    /**
     * Sets the host as target fragment. When the host is not yet added and no tag is stored, it
     * adds the host under a tag built from both class names and hex hash codes, e.g.
     * ColorEditDialogFragment@1f/ColorEditHostFragment@2a, and stores that tag in the arguments
     * for onDismiss.
     */
    private void attachTarget(ColorEditHostFragment parent, final FragmentManager fm) {
    	
    	if(parent == null)
    		return;

    	if(parent instanceof Fragment == false) {
    		throw new RuntimeException("OnEditColorListener must be Fragment.");
    	}

    	// capture target to parent
    	this.setTargetFragment(parent, 0);
    	
    	Bundle args = this.getArguments();
    	if(parent.isAdded() == false && args.getString("tag") == null) {
    		String myName = ColorEditDialogFragment.class.getSimpleName() + "@" + Integer.toHexString(this.hashCode());

			String parentName = parent.getClass().getSimpleName();
    		String tag = myName + "/" + parentName + "@" + Integer.toHexString(parent.hashCode());
			// If a fragment already holds that tag, nothing is added and no tag is stored.
			if(fm.findFragmentByTag(tag) == null) {
				FragmentTransaction ts = fm.beginTransaction();
				ts.add(parent, tag);
				ts.commit();
				args.putString("tag", tag);
			}
    	}
    }

    /**
     * Returns the target fragment only when it is a ColorEditHostFragment, otherwise null.
     */
    final ColorEditHostFragment getEditListener() {
    	final Fragment parent = this.getTargetFragment();
    	ColorEditHostFragment edit = null;
    	if(parent != null && parent instanceof ColorEditHostFragment) {
    		edit = (ColorEditHostFragment)parent;
    	}
    	return edit;
    }
    
	/*
	 * コメント編集ダイアログを構築する
	 */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
		Bundle args = this.getArguments();
		LayoutConfig letterBox = null;
		if(args != null) {
			if(args.containsKey("letter_box") == true) {
				letterBox = (LayoutConfig)args.getParcelable("letter_box");
			}
		}
    	LinearLayout viewLayout = new MultiTouchLinear(this.getActivity());
    	viewLayout.setOrientation(LinearLayout.VERTICAL);
    	viewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	
    	ImageView colorBall = new ImageView(this.getActivity());
    	colorBall.setScaleType(ImageView.ScaleType.CENTER);
    	colorBall.setImageBitmap((Bitmap)args.getParcelable("color_ball"));
		// The ball edge is 88 scaled by the letter-box ratio for the current orientation and
		// truncated, e.g. a ratio of 1.5 gives 132 px; without a letter box it stays 88.
		float scale = (letterBox != null ? letterBox.getScaleRatio(getResources().getConfiguration().orientation) : 1.0f);
    	int ballSize = (int)(scale * 88);
    	LinearLayout.LayoutParams ballParam = new LinearLayout.LayoutParams(ballSize, ballSize);
    	ballParam.gravity = Gravity.CENTER_HORIZONTAL;
    	viewLayout.addView(colorBall, ballParam);
    	
    	EditText commentText = new EditText(this.getActivity());
    	commentText.setSingleLine(true);
        commentText.setText(args.getString("default_text"));
        InputFilter[] filterArray = new InputFilter[1];
        // Limits the comment to 128 characters.
        filterArray[0] = new InputFilter.LengthFilter(128);
        commentText.setFilters(filterArray);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER_HORIZONTAL;
        viewLayout.addView(commentText, textParam);
        
		// One listener serves both buttons and passes the pressed button id on;
		// ColorEditCallbackAdapter saves only on the positive one.
		EditTextClickListener listener = new EditTextClickListener(this, commentText);
    	
        int theme = DialogTheme.getDialogTheme();
    	Context wrap = new ContextThemeWrapper(this.getActivity(), theme);
    	AlertDialog.Builder builder = new AlertDialog.Builder(wrap);
    	builder.setTitle(R.string.st_color_comment);
    	builder.setPositiveButton(R.string.rbms_ok_button_label, listener);
    	builder.setNegativeButton(R.string.rbms_cancel_button_label, listener);
    	AlertDialog dialog = builder.create();
    	dialog.setView(viewLayout);
    	return dialog;
    }
    
	/*
	 * 外部操作により、ダイアログを閉じたときのコールバック
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Reports the stored index with this dialog's tag; with no host attached nothing is
		// reported.
		ColorEditHostFragment parent = this.getEditListener();
		if(parent != null) {
			parent.onCancelled(this.getTag(), this.getArguments().getInt("index"));
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

    	// Removes the host only if it is still added under the tag stored by attachTarget
    	// (compared ignoring case), the activity is not finishing, and the manager still finds
    	// that tag; the stored tag is then cleared.
    	final Fragment parent = this.getTargetFragment();
		if(parent != null && parent instanceof ColorEditHostFragment) {
			Bundle args = this.getArguments();
			String childName = args.getString("tag");
			
			if(parent.isAdded() == true && childName != null && childName.equalsIgnoreCase(parent.getTag()) == true) {
				FragmentActivity activity = this.getActivity();
				
				if(activity != null && activity.isFinishing() == false) {
					FragmentManager fm = activity.getSupportFragmentManager();
					if(fm.findFragmentByTag(childName) != null) {
						FragmentTransaction ft = fm.beginTransaction();
						ft.remove(parent);
						ft.commit();
						args.putString("tag", null);
					}
				}
			}
		}
	}
}
