/*
 * On focus loss, hides the soft keyboard from the view's window, using the owner's activity to get
 * the input service, and then calls the owner's onShown. Gaining focus is only logged.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.system.SystemUtils;

/**
 * キーボード設定処理
 */
class KeyboardFocusListener implements View.OnFocusChangeListener {
	/**
	 * コンストラクタ
	 * @param owner 内部トラックパネル
	 */
	KeyboardFocusListener(final TrackInfoPanel owner) {
		this.owner = owner;
	}

	/**
	 * 内部クラスオブジェクト
	 */
	final TrackInfoPanel owner;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			
			SystemUtils.Logger.debug("rekordbox", "onFocusChange has focus");
		} else {
			
			SystemUtils.Logger.debug("rekordbox", "onFocusChange does not have focus");

			InputMethodManager imm = (InputMethodManager) owner.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// HIDE_NOT_ALWAYS leaves a keyboard on screen if the user showed it explicitly.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			owner.onShown();
		}
	}
}
