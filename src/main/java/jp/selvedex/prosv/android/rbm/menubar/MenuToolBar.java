/*
 * Main menu bar that creates six buttons but adds none of them in layoutButtons. The bar therefore
 * stays empty after construction and after every applyStyle call, until setLinkToolBarButtons
 * picks a pattern. Callers must call setLinkToolBarButtons again after each orientation change to
 * bring the buttons back. Each pattern places a subset of the buttons into fixed slots of the
 * current layout. Clicks reach the list listener through one Browse adapter per button.
 */
package jp.selvedex.prosv.android.rbm.menubar;

import android.annotation.SuppressLint;
import android.content.Context;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

/**
 * メインメニューリストで表示するメニューバー
 *
 */
@SuppressLint("ViewConstructor")
public class MenuToolBar extends BaseToolBar {

	/**
	 * コンストラクタ。
	 * ※コンストラクタで初期化を行う。
	 * @param context
	 * @param owner
	 */
	public MenuToolBar(Context context, LayoutConfig owner) {
		super(context, owner);

	}

	// ボタンの生成
	@Override
	protected void createButtons(Context context) {

		// The index map used by the patterns and by the button ids is 0 top, 1 USB, 2 RB, 3
		// import, 4 settings and 5 help.
		this.buttons = new ToolbarButton[6];
		this.buttons[0] = new ToolbarButton(context,
				R.drawable.menubar_browse_top_unpressed,
				R.drawable.menubar_browse_top_pressed,
				R.drawable.menubar_browse_top_pressed,
				null, this.owner);
		this.buttons[0].setOnConfirmClickListener(new BrowseTopButtonAdapter(this));

		// Buttons 1 and 2 are the only ones given a third drawable that differs from the pressed
		// one.
		this.buttons[1] = new ToolbarButton(context,
				R.drawable.menubar_browse_usb_unpressed,
				R.drawable.menubar_browse_usb_pressed,
				R.drawable.menubar_browse_usb_disabled,
				null, this.owner);
		this.buttons[1].setOnConfirmClickListener(new BrowseUsbButtonAdapter(this));

		this.buttons[2] = new ToolbarButton(context,
				R.drawable.menubar_browse_rb_unpressed,
				R.drawable.menubar_browse_rb_pressed,
				R.drawable.menubar_browse_rb_disabled,
				null, this.owner);
		this.buttons[2].setOnConfirmClickListener(new BrowseRbButtonAdapter(this));

		this.buttons[3] = new ToolbarButton(context,
				R.drawable.menubar_import_unpressed,
				R.drawable.menubar_import_pressed,
				R.drawable.menubar_import_pressed,
				null, this.owner);
		this.buttons[3].setOnConfirmClickListener(new BrowseImportButtonAdapter(this));

		this.buttons[4] = new ToolbarButton(context,
				R.drawable.menubar_settings_unpressed,
				R.drawable.menubar_settings_pressed,
				R.drawable.menubar_settings_pressed,
				null, this.owner);
		this.buttons[4].setOnConfirmClickListener(new BrowseSettingsButtonAdapter(this));

		this.buttons[5] = new ToolbarButton(context,
				R.drawable.menubar_help_unpressed,
				R.drawable.menubar_help_pressed,
				R.drawable.menubar_help_pressed,
				null, this.owner);
		this.buttons[5].setOnConfirmClickListener(new BrowseHelpButtonAdapter(this));

	}

	// なにもなし
	@Override
	public void layoutButtons() {
	}

	/**
	 * リンク遷移用メニューバーの表示切替
	 * @param alternative 表示パターン(1〜6)。それ以外ではボタンを取り外すのみ
	 */
	public void setLinkToolBarButtons(int alternative){

		// Views are cleared first so that switching patterns leaves no earlier buttons and avoids
		// addView rejecting a child that is already attached. Any value outside 1 to 6 ends with
		// the bar empty.
		this.removeAllViews();

		// Patterns 1 and 5 are identical: top, import, settings and help in slots 0, 2, 3 and 4,
		// with slot 1 empty.
		if(alternative == 1){
			this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
			this.addView(this.buttons[3], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[2]));
			this.addView(this.buttons[4], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[3]));
			this.addView(this.buttons[5], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[4]));
		}else if(alternative == 2){
			// Patterns 2 and 6 are identical: top, settings and help only, leaving slots 1 and 2
			// empty.
			this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
			this.addView(this.buttons[4], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[3]));
			this.addView(this.buttons[5], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[4]));
		}else if(alternative == 3){	// USBボタンあり
			// This is the only pattern that fills all five slots, with USB in slot 1.
			this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
			this.addView(this.buttons[1], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[1]));
			this.addView(this.buttons[3], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[2]));
			this.addView(this.buttons[4], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[3]));
			this.addView(this.buttons[5], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[4]));
		}else if(alternative == 4){	// RBボタンあり
			// RB takes slot 1, and import is left out, so slot 2 stays empty.
			this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
			this.addView(this.buttons[2], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[1]));
			this.addView(this.buttons[4], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[3]));
			this.addView(this.buttons[5], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[4]));
		}else if(alternative == 5){
			// Same placement as pattern 1.
			this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
			this.addView(this.buttons[3], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[2]));
			this.addView(this.buttons[4], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[3]));
			this.addView(this.buttons[5], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[4]));
		}else if(alternative == 6){
			// Same placement as pattern 2.
			this.addView(this.buttons[0], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[0]));
			this.addView(this.buttons[4], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[3]));
			this.addView(this.buttons[5], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[4]));
		}
	}
}
