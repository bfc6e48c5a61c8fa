/*
 * Import menu bar with three labeled buttons for artist, track and album, placed left to right in
 * the first three slots. Confirmed clicks reach the import listener through one adapter per
 * button. The button's index in the array is the id used by setButtonDisabled and
 * setButtonVisible.
 */
package jp.selvedex.prosv.android.rbm.menubar;

import android.annotation.SuppressLint;
import android.content.Context;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

/**
 * インポート アーティスト/アルバム/トラックで表示するメニューバー
 */
@SuppressLint("ViewConstructor")
public class ImportToolBar extends BaseToolBar {

	/**
	 * コンストラクタ。
	 * ※コンストラクタで初期化を行う。
	 * @param context
	 * @param owner
	 */
	public ImportToolBar(Context context, LayoutConfig owner) {
		super(context, owner);
	}

	// ボタンの生成
	@Override
	protected void createButtons(Context context) {

		// Array order fixes the ids: artist is 0, track is 1 and album is 2. Unlike the other
		// bars, each button gets a text label from string resources.
		this.buttons = new ToolbarButton[3];
		this.buttons[0] = new ToolbarButton(context,
				R.drawable.menubar_import_artist_unpressed,
				R.drawable.menubar_import_artist_pressed,
				R.drawable.menubar_import_artist_pressed,
				context.getString(R.string.rbms_submenu_artist_label), this.owner);
		this.buttons[0].setOnConfirmClickListener(new ImportArtistButtonAdapter(this));

		this.buttons[1] = new ToolbarButton(context,
				R.drawable.menubar_import_track_unpressed,
				R.drawable.menubar_import_track_pressed,
				R.drawable.menubar_import_track_pressed,
				context.getString(R.string.rbms_submenu_music_label), this.owner);
		this.buttons[1].setOnConfirmClickListener(new ImportTrackButtonAdapter(this));

		this.buttons[2] = new ToolbarButton(context,
				R.drawable.menubar_import_album_unpressed,
				R.drawable.menubar_import_album_pressed,
				R.drawable.menubar_import_album_pressed,
				context.getString(R.string.rbms_submenu_album_label), this.owner);
		this.buttons[2].setOnConfirmClickListener(new ImportAlbumButtonAdapter(this));

	}

	/**
	 * ボタン配置を行う
	 */
	@Override
	public void layoutButtons() {
		// Clearing the views here as well lets layoutButtons be called on its own without addView
		// failing on buttons that are already children.
		removeAllViews();
		// Button i goes to slot i, so slots 3 and 4 stay empty. There are only five slots, so this
		// works for at most five buttons.
		for (int i = 0; i < buttons.length; i++)
			addView(buttons[i], LayoutParamsFactory.createFrameParamsFrom(this.layout.slots[i]));
	}
}
