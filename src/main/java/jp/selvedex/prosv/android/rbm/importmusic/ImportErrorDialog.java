/*
 * Dialog fragment that lists the tracks that failed to import, with buttons to copy an error
 * summary to the clipboard and to close. The letter-box config and the error list travel in the
 * arguments bundle, so they are kept when the fragment is recreated. onCreateDialog restores them
 * before building anything, because the row adapter reads letterBox when it creates rows. The
 * layout is built in code: a weighted list on top, then two buttons at their natural height,
 * wrapped in an AlertDialog that supplies only the title.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import app.system.SystemUtils;
import app.dialog.DialogTheme;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchLinear;

public class ImportErrorDialog extends DialogFragment {

	/**
	 * ErrorListAdapter reads this when sizing row text, so it must be set before the list builds
	 * rows.
	 */
	LayoutConfig letterBox = null;
	
	/**
	 * ImportResult must be Parcelable for the list to fit in the arguments bundle.
	 */
	public static ImportErrorDialog newInstance(LayoutConfig config, ArrayList<ImportResult> errors) {
		ImportErrorDialog fragment = new ImportErrorDialog();
		
		Bundle args = new Bundle();
		args.putParcelable("letter_box", config);
		args.putParcelableArrayList("error_list", errors);
		
		fragment.setArguments(args);
		// The back key closes the dialog as well as the OK button.
		fragment.setCancelable(true);
		
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null && args.containsKey("letter_box")) {
			letterBox = args.getParcelable("letter_box");
		}
		
		ArrayList errors = null;
		if (args != null && args.containsKey("error_list")) {
			errors = args.getParcelableArrayList("error_list");
		}
		// The theme wrapper makes every view built below, and the AlertDialog, use the app's
		// dialog theme.
		int theme = DialogTheme.getDialogTheme();
		ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), theme);
		
		// トラック取り込みエラーのレイアウト
		LinearLayout baseLayout = new MultiTouchLinear(ctw);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		
		// トラック取り込みエラーのリスト
		ErrorListAdapter adapter = new ErrorListAdapter(this, errors);
		ListView listView = new ListView(ctw);
		// Opaque dark gray divider, 2 px high.
		listView.setDivider(new ColorDrawable(0xff474747));
		listView.setDividerHeight(2);
		// A transparent cache hint with the scrolling cache off keeps the default solid fill from
		// showing while the list scrolls.
		listView.setScrollingCacheEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// ハニカム以上の場合はセレクタを上にかぶせる
		if (SystemUtils.isHoneycombOrLater()) {
			listView.setDrawSelectorOnTop(true); 
			listView.setSelector(R.drawable.selector_dummy_holo_list_selector);
		}
		listView.setAdapter(adapter);
		// Height 0 with weight 1 lets the list take all the space left over by the two buttons.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParamsFactory.FILL, 0, 1.0f);
		lp.setMargins(8, 16, 8, 16);
		baseLayout.addView(listView, lp);
		
		// エラー概要テキスト
		String text = RbmImportActivity.buildErrorSummary(getActivity(), errors);
		
		// 「クリップボードにコピー」ボタン
		AutoResizeButton clipboardButton = new AutoResizeButton(ctw);
		clipboardButton.setBackgroundImage(
				getResources().getConfiguration().orientation,
				new int[] { R.drawable.selector_general_framed_button_604x92 });
		clipboardButton.setText(R.string.rbms_copy_to_clipboard);
		clipboardButton.setOnClickListener(new CopyToClipboardListener(this, text));
		// Weight 0 and wrap height keep each button at its natural height below the list.
		lp = new LinearLayout.LayoutParams(LayoutParamsFactory.FILL, -2, 0.0f);
		lp.setMargins(8, 0, 8, 16);
		baseLayout.addView(clipboardButton, lp);
		
		// 「OK」ボタン
		AutoResizeButton okButton = new AutoResizeButton(ctw);
		okButton.setBackgroundImage(
				getResources().getConfiguration().orientation,
				new int[] { R.drawable.selector_general_framed_button_604x92 });
		okButton.setText(R.string.rbms_ok_button_label);
		okButton.setOnClickListener(new DismissListener(this));
		lp = new LinearLayout.LayoutParams(LayoutParamsFactory.FILL, -2, 0.0f);
		lp.setMargins(8, 0, 8, 16);
		baseLayout.addView(okButton, lp);
		
		// ダイアログを生成
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		builder.setTitle(R.string.rbms_tracks_not_imported);
		// The layout is set on the created dialog rather than on the builder, leaving the
		// AlertDialog with a title and no built-in buttons.
		AlertDialog dialog = builder.create();
		dialog.setView(baseLayout);
		
		return dialog;
	}
	
	// エラーリスト用の行ビューのホルダー
	static class DialogRowHolder {
		public AutoResizeTextView primaryText    = null;
		public AutoResizeTextView secondaryText  = null;
	}
}
