/*
 * Feeds the failed-import results to the error dialog's list, one two-line row per result. Rows
 * are built in code on first use: a bold, single-line, end-ellipsized title above a smaller gray
 * format name. Both texts are sized by the dialog's letter-box scale for the current orientation.
 * Their views are kept in a holder set as the row's tag. getView reuses a recycled row when one is
 * given and rebinds it each time, and bindRow reads the holder back from the tag.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.importmusic.ImportErrorDialog.DialogRowHolder;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

class ErrorListAdapter extends BaseAdapter {
	/**
	 * getCount calls size on this list directly, so it must be non-null, while getItem also
	 * tolerates null.
	 */
	final ArrayList items;
	final ImportErrorDialog dialog;
	
	ErrorListAdapter(ImportErrorDialog dialog, ArrayList errors) {
		this.dialog = dialog;
		this.items = errors;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			// Out-of-range positions yield null, which bindRow treats as nothing to show.
			if (position >= 0 && position < items.size()) {
				return (ImportResult) items.get(position);
			}
		}
		
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// All rows share id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// ビューが存在しない場合は生成
		if (v == null) {
			v = createRow(position);
		}
		
		// ビューが生成されなかったら終わり
		if (v == null) {
			return v;
		}

		// ビューにデータをセット
		bindRow(v, position);

		return v;
	}

	// 行のレイアウトを生成
	private View createRow(int position) {
		LinearLayout layout = new LinearLayout(dialog.getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// ビューのホルダー生成
		final DialogRowHolder holder = new DialogRowHolder();
		holder.primaryText = new AutoResizeTextView(dialog.getActivity());
		holder.primaryText.setTextColor(Color.WHITE);
		holder.primaryText.setTypeface(Typeface.DEFAULT_BOLD);
		holder.primaryText.setSingleLine(true);
		holder.primaryText.setEllipsize(TextUtils.TruncateAt.END);
		// 32 is the base text size, scaled by the letter-box ratio for the current orientation;
		// letterBox must already be set by onCreateDialog.
		holder.primaryText.setScaledTextSize(32.0f, dialog.letterBox.getScaleRatio(dialog.getResources().getConfiguration().orientation));
		// -2 is WRAP_CONTENT, so each text takes only its own height.
		layout.addView(holder.primaryText,
				LayoutParamsFactory.FILL, -2);
		
		holder.secondaryText = new AutoResizeTextView(dialog.getActivity());
		holder.secondaryText.setTextColor(Color.LTGRAY);
		holder.secondaryText.setScaledTextSize(20.0f, dialog.letterBox.getScaleRatio(dialog.getResources().getConfiguration().orientation));
		layout.addView(holder.secondaryText,
				LayoutParamsFactory.FILL, -2);
		
		layout.setTag(holder);
		
		return layout;
	}
	
	// ビューにデータをバインド
	private void bindRow(View row, int position) {
		ImportResult data = (ImportResult) getItem(position);
		if (data == null) {
			return;
		}
		
		DialogRowHolder holder = (DialogRowHolder) row.getTag();
		if (holder == null) {
			return;
		}

		// Leading spaces indent the title, and indent the format name one space further below it.
		holder.primaryText.setText(" " + data.title);
		holder.secondaryText.setText("  " + RbmImportActivity.getFormatName(dialog.getActivity(), data.index));
	}
}
