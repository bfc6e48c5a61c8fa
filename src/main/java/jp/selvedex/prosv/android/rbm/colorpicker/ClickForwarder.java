/*
 * Dismisses the owning track info panel on any click of the view this listener is set on.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.view.View;

/**
 * クリック処理
 */
class ClickForwarder implements View.OnClickListener {
	/**
	 * コンストラクタ
	 * @param owner 内部トラックパネル
	 */
	ClickForwarder(final TrackInfoPanel owner) {
	    this.owner = owner;
	}

	/**
	 * 内部クラスオブジェクト
	 */
	final TrackInfoPanel owner;

	@Override
	public void onClick(View view) {
		owner.dismiss();
	}
}
