package jp.selvedex.prosv.android.rbm.prepare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.common.MultiTouchDetector;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;

public class HybridPlayerActivity
		extends BaseActivity
		implements MultiTouchDetector.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener {

	private FrameLayout frameLayout = null;

	static private class CueRowHolder {
		public View sectionLayer = null;
		public TextView sectionText = null;
		public View dummyLayer = null;
		public View backLayer = null;
		public Button moreButton = null;
		public Button deleteButton = null;
		public View frontLayer = null;
		public TextView hotCueText = null;
		public ImageView loopIcon = null;
		public TextView timeText = null;
		public TextView commentText = null;
		public ImageView colorIcon = null;
		public View selector = null;
		/**
		 * Looks each view up once per inflated row. Every id must exist in the row layout with the
		 * cast type, or this throws.
		 */
		public CueRowHolder(View view) {
			sectionLayer = view.findViewById(R.id.view_row_prepare_cue_edit_section_layer);
			sectionText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_section_text);
			dummyLayer = view.findViewById(R.id.view_row_prepare_cue_edit_dummy_layer);
			backLayer = view.findViewById(R.id.view_row_prepare_cue_edit_back_layer);
			moreButton = (Button) view.findViewById(R.id.view_row_prepare_cue_edit_more_button);
			deleteButton = (Button) view.findViewById(R.id.view_row_prepare_cue_edit_delete_button);
			frontLayer = view.findViewById(R.id.view_row_prepare_cue_edit_front_layer);
			hotCueText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_hot_cue_text);
			loopIcon = (ImageView) view.findViewById(R.id.view_row_prepare_cue_edit_loop_icon);
			timeText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_time_text);
			commentText = (TextView) view.findViewById(R.id.view_row_prepare_cue_edit_comment_text);
			colorIcon = (ImageView) view.findViewById(R.id.view_row_prepare_cue_edit_color_icon);
			selector = view.findViewById(R.id.view_row_prepare_cue_edit_selector);
		}
		/**
		 * Resets every part of the row to hidden, empty and unpressed, and drops click listeners,
		 * so a recycled row keeps nothing from the cue it last showed. Callers must make visible
		 * only what the new row needs.
		 */
		public void hideAll() {
			sectionLayer.setVisibility(View.GONE);
			sectionText.setText("");
			sectionText.setVisibility(View.GONE);
			dummyLayer.setVisibility(View.GONE);
			backLayer.setVisibility(View.GONE);
			moreButton.setOnClickListener(null);
			moreButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(null);
			deleteButton.setVisibility(View.GONE);
			frontLayer.setVisibility(View.GONE);
			frontLayer.setPressed(false);
			hotCueText.setText("");
			hotCueText.setVisibility(View.GONE);
			loopIcon.setVisibility(View.GONE);
			timeText.setText("");
			timeText.setVisibility(View.GONE);
			commentText.setText("");
			commentText.setVisibility(View.GONE);
			colorIcon.setVisibility(View.GONE);
			selector.setVisibility(View.GONE);
			selector.setPressed(false);

			// Before Honeycomb a view animation stays on the view after it is recycled, so the
			// front layer is cleared here; later versions skip this call.
			if (!SystemUtils.isHoneycombOrLater()) {
				frontLayer.clearAnimation();
			}
		}
	}

	/**
	 * Not static, so it can reach the activity's getCueCount and bindCueRow.
	 */
	class CueListAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public CueListAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return getCueCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuse the row only when it already carries a cue row holder
			if (convertView == null ||
					convertView.getTag() == null ||
					!(convertView.getTag() instanceof CueRowHolder)) {
				// Passing the parent with attach false gives the row the list's layout params,
				// while the list itself adds the row.
				convertView = inflater.inflate(R.layout.view_row_prepare_cue_edit, parent, false);
				convertView.setTag(new CueRowHolder(convertView));
			}
			CueRowHolder holder = (CueRowHolder) convertView.getTag();
			// Binding runs on every call, fresh or recycled, so each row shows only its own cue.
			bindCueRow(position, holder);
			return convertView;
		}
	}
}
