package jp.selvedex.prosv.android.rbm.manual;

import android.annotation.SuppressLint;
import android.content.Context;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;
import jp.selvedex.prosv.android.rbm.menubar.ToolbarButton;

/**
 * ヘルプ:ビューワで表示するメニューバー。閉じる、戻る、進む、再読み込みのボタンを持つ。
 * Type 0 (opened from the help menu) shows the close button that returns to the help top, type 1
 * (context help from another screen) the plain close button.
 */
@SuppressLint("ViewConstructor")
class HelpViewerToolBar extends BaseToolBar {

	/** Button ids for setButtonDisabled; button i sits in slot i. */
	static final int BUTTON_CLOSE = 0;
	static final int BUTTON_BACK = 1;
	static final int BUTTON_FORWARD = 2;
	static final int BUTTON_RELOAD = 3;
	/** The plain close button of type 1, shown in slot 0 instead of BUTTON_CLOSE. */
	private static final int BUTTON_CLOSE_PLAIN = 4;

	private int type;

	HelpViewerToolBar(Context context, int type, LayoutConfig owner) {
		super(context, owner);
		// The super constructor has laid the buttons out before type was set.
		this.type = type;
		this.applyStyle(ViewUtils.getOrientation(this.getResources()));
	}

	// ボタンの生成
	@Override
	protected void createButtons(Context context) {
		this.buttons = new ToolbarButton[5];
		this.buttons[BUTTON_CLOSE] = createButton(context, BUTTON_CLOSE,
				R.drawable.help_viewer_toolbar_close_top_normal,
				R.drawable.help_viewer_toolbar_close_top_normal,
				R.drawable.help_viewer_toolbar_close_top_normal);
		this.buttons[BUTTON_BACK] = createButton(context, BUTTON_BACK,
				R.drawable.help_viewer_toolbar_back_normal,
				R.drawable.help_viewer_toolbar_back_pressed,
				R.drawable.help_viewer_toolbar_back_disabled);
		this.buttons[BUTTON_FORWARD] = createButton(context, BUTTON_FORWARD,
				R.drawable.help_viewer_toolbar_forward_normal,
				R.drawable.help_viewer_toolbar_forward_pressed,
				R.drawable.help_viewer_toolbar_forward_disabled);
		this.buttons[BUTTON_RELOAD] = createButton(context, BUTTON_RELOAD,
				R.drawable.help_viewer_toolbar_reload_normal,
				R.drawable.help_viewer_toolbar_reload_pressed,
				R.drawable.help_viewer_toolbar_reload_disabled);
		this.buttons[BUTTON_CLOSE_PLAIN] = createButton(context, BUTTON_CLOSE,
				R.drawable.help_viewer_toolbar_close_normal,
				R.drawable.help_viewer_toolbar_close_normal,
				R.drawable.help_viewer_toolbar_close_normal);
	}

	private ToolbarButton createButton(Context context, int id, int resIdle, int resPressed, int resDisabled) {
		ToolbarButton button = new ToolbarButton(context, resIdle, resPressed, resDisabled, null, this.owner);
		button.setOnConfirmClickListener(new HelpViewerButtonAdapter(this, id));
		return button;
	}

	/**
	 * ボタンの配置
	 */
	@Override
	public void layoutButtons() {
		this.addView(this.buttons[this.type == 0 ? BUTTON_CLOSE : BUTTON_CLOSE_PLAIN],
				LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
		for (int i = BUTTON_BACK; i <= BUTTON_RELOAD; i++) {
			this.addView(this.buttons[i], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[i]));
		}
	}

	/**
	 * Passes a confirmed press to the viewer's listener, read at click time; with none registered
	 * the click is dropped.
	 */
	final void notifyClick(int id) {
		if (this.helpViewerListener == null) return;
		switch (id) {
		case BUTTON_CLOSE:
			this.helpViewerListener.onHomeClick();
			break;
		case BUTTON_BACK:
			this.helpViewerListener.onBackClick();
			break;
		case BUTTON_FORWARD:
			this.helpViewerListener.onForwardClick();
			break;
		case BUTTON_RELOAD:
			this.helpViewerListener.onReloadClick();
			break;
		}
	}
}
