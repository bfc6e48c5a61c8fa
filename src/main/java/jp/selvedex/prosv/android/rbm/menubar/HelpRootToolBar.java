/*
 * Help-root menu bar with a single unlabeled menu-icon button at index 0. Confirmed clicks reach
 * the help-root listener through HelpRootButtonAdapter.
 */
package jp.selvedex.prosv.android.rbm.menubar;

import android.annotation.SuppressLint;
import android.content.Context;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

/**
 * ヘルプ:ルートで表示するメニューバー
 */
@SuppressLint("ViewConstructor")
public class HelpRootToolBar extends BaseToolBar {

	/**
	 * コンストラクタ。
	 * ※コンストラクタで初期化を行う。
	 * @param context
	 * @param owner
	 */
	public HelpRootToolBar(Context context, LayoutConfig owner) {
		super(context, owner);

	}

	// ボタンの生成
	@Override
	protected void createButtons(Context context) {

		// This runs from the BaseToolBar constructor, after owner is set.
		this.buttons = new ToolbarButton[1];
		this.buttons[0] = new ToolbarButton(context,
				R.drawable.menubar_menu_unpressed,
				R.drawable.menubar_menu_pressed,
				R.drawable.menubar_menu_pressed,
				null, this.owner);
		this.buttons[0].setOnConfirmClickListener(new HelpRootButtonAdapter(this));

	}

	/**
	 * ボタンの配置
	 */
	@Override
	public void layoutButtons() {
		// Slot 0 is the first slot in every landscape layout. applyStyle has already removed all
		// views, so the button is not added twice.
		this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
	}
}
