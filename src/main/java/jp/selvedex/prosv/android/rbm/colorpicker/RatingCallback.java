/*
 * Applies the star count chosen in the rating dialog to the owner panel and always reports it as
 * handled; dismissal needs no action.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.os.Bundle;

class RatingCallback implements RatingDialog.RatingListener {
	/**
	 * コンストラクタ
	 * @param owner 内部トラックパネル
	 */
	RatingCallback(final TrackInfoPanel owner) {
	    this.owner = owner;
	}
	
	/** 
	 * 内部クラスオブジェクト
	 */
	final TrackInfoPanel owner;

	
	@Override
	public boolean onRatingSelected(String tag, Bundle args, int stars) {
		owner.setRating(stars);
		return true;
	}

	
	@Override
	public void onRatingDismissed(String tag, Bundle args) {

	}
}
