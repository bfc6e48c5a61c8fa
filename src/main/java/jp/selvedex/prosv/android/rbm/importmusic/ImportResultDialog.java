/*
 * Shows text derived from an ImportResult's index in a themed alert dialog. newInstance packs the
 * layout config and the ImportResult into the fragment arguments. onCreateDialog reads them back,
 * builds a scaled, scrollable multi-line text view from the index and uses the result's title as
 * the dialog title. The OK button has no listener, so it only dismisses the dialog.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import app.dialog.DialogTheme;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchLinear;

public class ImportResultDialog extends DialogFragment
{
	private LayoutConfig letterBox = null;
	
	/**
	 * Both values are stored as Parcelable arguments rather than fields so they come back when the
	 * system recreates the fragment; the dialog can be dismissed with back or an outside touch.
	 */
	public static ImportResultDialog newInstance(LayoutConfig letterBox, ImportResult importResult)
	{
    	ImportResultDialog fragment = new ImportResultDialog();
        Bundle args = new Bundle();
        args.putParcelable("letter_box", letterBox);
        args.putParcelable("import_result", importResult);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        return fragment;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		Bundle args;
        // Both lookups run before any view is built, since letterBox is needed for text scaling
        // and importResult for the text and title.
        if (((args = getArguments()) != null) && (args.containsKey("letter_box")))
        	letterBox = ((LayoutConfig)args.getParcelable("letter_box"));
        
        ImportResult importResult = null;
        if (((args = getArguments()) != null) && (args.containsKey("import_result")))
        	importResult = ((ImportResult)args.getParcelable("import_result"));
        
        int dialogTheme = DialogTheme.getDialogTheme();
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), dialogTheme);
        
        MultiTouchLinear framelayout = new MultiTouchLinear(wrapper);
        framelayout.setOrientation(LinearLayout.VERTICAL);
        
        String trackInfo = RbmImportActivity.getImportFailureText(getActivity(), importResult.index);
        AutoResizeTextView autoResizeTextView = new AutoResizeTextView(wrapper);
        autoResizeTextView.setSingleLine(false);
        autoResizeTextView.setVerticalScrollBarEnabled(true);
        autoResizeTextView.setHorizontalScrollBarEnabled(false);
        autoResizeTextView.setEllipsize(null);
        autoResizeTextView.setTextSizeScaled(32.0f, letterBox.getScaleRatio(getResources().getConfiguration().orientation));
        autoResizeTextView.setText(trackInfo);
        
        // Zero height with weight 1 lets the text take all the vertical space the layout is given.
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParamsFactory.FILL, 0, 1.0f);
        textParam.setMargins(8, 8, 8, 8);
        framelayout.addView(autoResizeTextView, textParam);
     
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
 		builder.setTitle(importResult.title);
 		builder.setPositiveButton(R.string.rbms_ok_button_label, null);
    
		AlertDialog dialog = builder.create();
		// setView puts the custom layout in the content area between the title and the button.
		dialog.setView(framelayout);
		
		return dialog;
	}

}
