package jp.selvedex.prosv.android.rbm.prepare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;

public class HybridPlayerActivity extends BaseActivity implements MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {

	class CueListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public CueListAdapter(Context context) {
			// One inflater from the given context serves every row.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is read from the activity on every call, so the list only reflects a
			// changed cue count after the adapter is notified.
			return HybridPlayerActivity.this.getCueCount();
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed; this always returns null, and row content comes from
			// bindCueRow by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself, so ids shift whenever cues before a row are added or
			// removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuse the row only when it already carries a cue row holder
			if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof HybridPlayerActivity.CueRowHolder)) {
				// Passing the parent with attachToRoot false gives the row its layout params while
				// leaving attachment to the list.
				convertView = inflater.inflate(jp.selvedex.prosv.android.rekordbox.R.layout.view_row_prepare_cue_edit, parent, false);
				convertView.setTag(new HybridPlayerActivity.CueRowHolder(convertView));
			}

			// This cast cannot fail because a row without a CueRowHolder tag was just replaced
			// above.
			HybridPlayerActivity.CueRowHolder viewHolder = (HybridPlayerActivity.CueRowHolder) convertView.getTag();
			HybridPlayerActivity.this.bindCueRow(position, viewHolder);

			return convertView;
		}
	}

	/**
	 * Forty-eight bounds slots, all null until assigned elsewhere; construction only hands the
	 * config to OrientationLayout.
	 */
	static final class CueSlots extends OrientationLayout {

		private ViewBounds firstBounds = null;
		public ViewBounds secondBounds = null;
		public ViewBounds thirdBounds = null;
		private ViewBounds fourthBounds = null;
		private ViewBounds fifthBounds = null;
		private ViewBounds sixthBounds = null;
		private ViewBounds seventhBounds = null;
		private ViewBounds eighthBounds = null;
		private ViewBounds ninthBounds = null;
		private ViewBounds tenthBounds = null;
		private ViewBounds eleventhBounds = null;
		private ViewBounds twelfthBounds = null;
		private ViewBounds thirteenthBounds = null;
		private ViewBounds fourteenthBounds = null;
		private ViewBounds fifteenthBounds = null;
		private ViewBounds sixteenthBounds = null;
		private ViewBounds seventeenthBounds = null;
		private ViewBounds eighteenthBounds = null;
		private ViewBounds nineteenthBounds = null;
		private ViewBounds twentiethBounds = null;
		private ViewBounds twentyFirstBounds = null;
		private ViewBounds twentySecondBounds = null;
		private ViewBounds twentyThirdBounds = null;
		private ViewBounds twentyFourthBounds = null;
		private ViewBounds twentyFifthBounds = null;
		private ViewBounds twentySixthBounds = null;
		private ViewBounds twentySeventhBounds = null;
		private ViewBounds twentyEighthBounds = null;
		private ViewBounds twentyNinthBounds = null;
		private ViewBounds thirtiethBounds = null;
		private ViewBounds thirtyFirstBounds = null;
		private ViewBounds thirtySecondBounds = null;
		private ViewBounds thirtyThirdBounds = null;
		private ViewBounds thirtyFourthBounds = null;
		private ViewBounds thirtyFifthBounds = null;
		private ViewBounds thirtySixthBounds = null;
		private ViewBounds thirtySeventhBounds = null;
		private ViewBounds thirtyEighthBounds = null;
		private ViewBounds thirtyNinthBounds = null;
		private ViewBounds fortiethBounds = null;
		private ViewBounds fortyFirstBounds = null;
		private ViewBounds fortySecondBounds = null;
		private ViewBounds fortyThirdBounds = null;
		private ViewBounds fortyFourthBounds = null;
		private ViewBounds fortyFifthBounds = null;
		private ViewBounds fortySixthBounds = null;
		private ViewBounds fortySeventhBounds = null;
		ViewBounds fortyEighthBounds = null;

		public CueSlots(LayoutConfig config) {
			super(config);
		}
	}

}
