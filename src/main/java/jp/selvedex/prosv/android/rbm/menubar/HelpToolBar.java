/*
 * Help-viewer menu bar with one unlabeled help button. Its clicks go to the inherited list
 * listener's onHelpClick through HelpButtonAdapter.
 */
package jp.selvedex.prosv.android.rbm.menubar;

import android.annotation.SuppressLint;
import android.content.Context;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

/**
 * ヘルプ:ビューワ表示で表示するメニューバー
 */
@SuppressLint("ViewConstructor")
public class HelpToolBar extends BaseToolBar {

	/**
	 * コンストラクタ。
	 *
	 * @param context
	 * @param owner
	 */
	public HelpToolBar(Context context, LayoutConfig owner) {
		super(context, owner);
	}

	// ボタンの生成
	@Override
	protected void createButtons(Context context) {

		this.buttons = new ToolbarButton[1];
		this.buttons[0] = new ToolbarButton(context,
				R.drawable.menubar_help_unpressed,
				R.drawable.menubar_help_pressed,
				R.drawable.menubar_help_pressed,
				null, this.owner);
		this.buttons[0].setOnConfirmClickListener(new HelpButtonAdapter(this));

	}

	/**
	 * ボタンの配置
	 */
	@Override
	public void layoutButtons() {
		// Slot 4 is the last of the five slots, the same slot MenuToolBar uses for its help
		// button. Slots 0 to 3 stay empty.
		this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[4]));
	}
}
