package jp.selvedex.prosv.android.rbm.menubar;

import android.annotation.SuppressLint;
import android.content.Context;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

/**
 * バージョン情報で表示するメニューバー（閉じるボタンのみ）
 */
@SuppressLint("ViewConstructor")
public class VersionInfoToolBar extends BaseToolBar {

	public VersionInfoToolBar(Context context, LayoutConfig conf) {
		super(context, conf);
	}

	@Override
	protected void createButtons(Context context) {
		
		// A single close button. One drawable serves idle, pressed and disabled, so only the
		// overlay shows the press. With no label it uses the full-size rects.
		buttons = new ToolbarButton[1];
		
		buttons[0] = new ToolbarButton(
				context,
				R.drawable.help_viewer_toolbar_close_top_normal,
				R.drawable.help_viewer_toolbar_close_top_normal,
				R.drawable.help_viewer_toolbar_close_top_normal,
				null,
				owner);
			
		
		buttons[0].setOnConfirmClickListener(new ConfirmForwarder(this));
	}

	@Override
	public void layoutButtons() {
		// createButtons must have run first, since this reads buttons[0].
		addView(buttons[0], LayoutParamsFactory.createFrameParamsFrom(layout.slots[0]));
	}

	
}
