/*
 * Shows a dialog holding a list of star-rating rows and reports the choice through a listener.
 * newInstance packs the layout config, current rating and colour into the arguments, and wraps the
 * listener in a retained RatingFragment. That fragment becomes the target fragment and is added to
 * the fragment manager under a generated tag. onCreateDialog reads the arguments back, loads
 * orientation-dependent bounds and the checkmark bitmap, and builds a ListView fed by
 * RatingListAdapter and clicked through RatingItemClickListener. createRow builds one row and
 * updateStars redraws it. A cancel is forwarded to the listener, and a dismiss releases the bitmap
 * and removes the helper fragment.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import app.dialog.DialogTheme;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * 星の評価ダイアログ
 */
public class RatingDialog extends DialogFragment {
	/**
	 * ログタグ
	 */
	private static final String logTag = "g";

	/**
	 * 設定されている評価(0-5)
	 */
	int selectedRating = -1;

	/**
	 * 現在設定されている色
	 */
	private int color = 0;

	/**
	 * チェックマークイメージ
	 */
	private Bitmap checkBitmap = null;

	/**
	 * 縦横切替再現レイアウト
	 */
	private LayoutConfig letterBox = null;

	/**
	 * 縦横レイアウト分離型星配置レイアウト
	 */
	private StarLayout starLayout = null;

	/**
	 * 星とチェックアイコンの配置レイアウト
	 */
	private static final class StarLayout extends ScaledLayout {
		/**
		 * 星描画領域
		 */
		public ScaledLayoutParams starBounds = null;

		/**
		 * チェックアイコン描画領域
		 */
		public ScaledLayoutParams checkBounds = null;

		/**
		 * コンストラクタ
		 * @param letterBox 縦横切替再現レイアウト
		 */
		public StarLayout(LayoutConfig letterBox) {
			super(letterBox);
			// Runs once per object; loadResources builds a new StarLayout on each orientation
			// change rather than reusing the old one.
			layoutAll();
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitNormal()
		@Override
		protected void layoutPortraitNormal() {
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitAlt()
		@Override
		protected void layoutPortraitAlt() {
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitWide()
		@Override
		protected void layoutPortraitWide() {
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitWideAlt()
		@Override
		protected void layoutPortraitWideAlt() {
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeNormal()
		@Override
		protected void layoutLandscapeNormal() {
			// Only the landscape variants set bounds, all four with the same values: the star box
			// evaluates to (5, 0, 50, 50) and the check box to (20, 0, 46, 50). The portrait
			// variants leave both fields unchanged.
			starBounds = BoundsFactory.create(5, 0, 5*10, 50);
			checkBounds = BoundsFactory.create(40/2, 0, 46, 50);
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeAlt()
		@Override
		protected void layoutLandscapeAlt() {
			starBounds = BoundsFactory.create(5, 0, 5*10, 50);
			checkBounds = BoundsFactory.create(40/2, 0, 46, 50);
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeWide()
		@Override
		protected void layoutLandscapeWide() {
			starBounds = BoundsFactory.create(5, 0, 5*10, 50);
			checkBounds = BoundsFactory.create(40/2, 0, 46, 50);
		}

		// (非 Javadoc)
		// @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeWideAlt()
		@Override
		protected void layoutLandscapeWideAlt() {
			starBounds = BoundsFactory.create(5, 0, 5*10, 50);
			checkBounds = BoundsFactory.create(40/2, 0, 46, 50);
		}
	} // StarLayout

	/**
	 * 評価情報保持オブジェクト
	 */
	private static class RatingRowHolder {
		/**
		 * 水平レイアウト親
		 */
		public LinearLayout row = null;

		/**
		 * 星ビューコレクション
		 */
		public RatingStarView[] stars = null;

		/**
		 * チェックマークイメージビュー
		 */
		public ImageView check = null;
	} // RatingRowHolder

	/**
	 * ファクトリ
	 * @param letterBox 縦横切替再現レイアウト

	 * @param rating 評価 @link{RatingStarView}
	 * @param color 設定する色 @link{RatingStarView}
	 * @param listener リスナー
	 * @param manager マネージャ
	 * @return 星の評価ダイアログの新たなインスタンス
	 */
	public static RatingDialog newInstance(LayoutConfig letterBox, int rating,
			int color, RatingListener listener, FragmentManager manager) {
		RatingDialog f = new RatingDialog();
		Bundle args = new Bundle();
		args.putParcelable("letter_box", letterBox);
		args.putInt("rating", rating);
		args.putInt("color", color);
		f.setArguments(args);
		// setArguments must come first, because attachFragment reads and writes the "tag" entry of
		// these arguments. A null listener yields a null RatingFragment, which attachListener
		// skips, so the dialog has no target.
		f.attachListener(RatingFragment.newInstance(listener), manager);
		return f;
	}

	/**
	 * 星ビューの表示を更新する。
	 * @param rating 選択された評価
	 * @param row 評価行ビュー
	 */
	void updateStars(int rating, View row) {
		// Views without a RatingRowHolder tag, i.e. not made by createRow, are left untouched.
		if(row == null) return;
		RatingRowHolder holder = (RatingRowHolder)row.getTag();
		if(holder == null) return;
		// Fills the first rating stars and empties the rest, e.g. rating 3 fills indexes 0 to 2
		// and empties 3 and 4; rating 0 empties all five.
		for(int i = 0; i < holder.stars.length; ++i) {
			if(i < rating) {
				holder.stars[i].setFilling(true);
			} else {
				holder.stars[i].setFilling(false);
			}
		}
		// The check mark shows only on the row whose rating equals the preselected one; with the
		// default -1 no row shows it.
		if(rating == this.selectedRating) {
			holder.check.setVisibility(View.VISIBLE);
		}else {
			holder.check.setVisibility(View.GONE);
		}
	}

	/**
	 * 評価ダイアログのfragmentにリスニングFragmentをアタッチする
	 * @param fragmentManager フラグメントマネージャ
	 */
	private void attachFragment(FragmentManager fragmentManager) {
		// Adds the helper only once: it returns early when there is no RatingFragment target, when
		// that fragment is already added, or when a tag is already stored in the arguments.
		Fragment f = getTargetFragment();
		if(f == null) return;
		if(!(f instanceof RatingFragment)) return;
		Bundle args = getArguments();
		if(f.isAdded()) return;
		if(args.getString("tag") != null) return;
		// The tag joins both class names and hex hash codes, e.g.
		// "RatingDialog@1b2c3d/RatingFragment@4e5f60", so the pair can be looked up again.
		String tag = RatingDialog.class.getSimpleName() + "@" + Integer.toHexString(this.hashCode()) + "/" +
				f.getClass().getSimpleName() + "@" + Integer.toHexString(f.hashCode());
		// An existing fragment under the same tag prevents a second add.
		if(fragmentManager.findFragmentByTag(tag) != null) return;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(f, tag);
		ft.commit();
		// The stored tag lets detachFragment find the helper and stops later calls from adding it
		// again.
		args.putString("tag", tag);
		return;
	}

	/**
	 * リスナーのアタッチ
	 * @param listener リスナー
	 * @param fragmentManager 親のマネージャ
	 */
	private void attachListener(RatingFragment listener, FragmentManager fragmentManager) {
		if(listener != null) {
			if(!(listener instanceof Fragment)) {
				throw new RuntimeException(
						"OnRatingListener must be Fragment.");
			}
			// The target link is what attachFragment, detachFragment and getRatingListener read
			// back.
			setTargetFragment(listener, 0);
			attachFragment(fragmentManager);
		}
	}

	/**
	 * リストアイテムの作成
	 * @param position アイテム位置
	 * @return 生成されたアイテム
	 */
	View createRow(int position) {
		// Orientation picks the scale ratio used for every star in the row.
		int orientation = getActivity().getResources().getConfiguration().orientation;
		LinearLayout horizontal = new LinearLayout(this.getActivity());
		horizontal.setOrientation(LinearLayout.HORIZONTAL);
		RatingRowHolder holder = new RatingRowHolder();

		// Width 0 with weight 1 gives the star strip all width left beside the check icon; the 4px
		// top and bottom margins separate rows.
		LinearLayout.LayoutParams paramsHorizontal = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		paramsHorizontal.topMargin = 4;
		paramsHorizontal.bottomMargin = 4;
		holder.row = new LinearLayout(this.getActivity());
		holder.row.setOrientation(LinearLayout.HORIZONTAL);
		horizontal.addView(holder.row, paramsHorizontal);

		// One params object, built from the star bounds, is shared by all five stars.
		LinearLayout.LayoutParams params = LayoutParamsFactory.createLinearParamsDefault(starLayout.starBounds);
		holder.stars = new RatingStarView[5];
		for(int i = 0; i < holder.stars.length; ++i) {
			holder.stars[i] = new RatingStarView(this.getActivity(), letterBox.getScaleRatio(orientation));
			holder.stars[i].setColor(this.color, letterBox.getScaleRatio(orientation));
			holder.row.addView(holder.stars[i], params);
		}

		holder.check = new ImageView(this.getActivity());
		holder.check.setScaleType(ImageView.ScaleType.CENTER);
		holder.check.setImageBitmap(this.checkBitmap);
		LinearLayout.LayoutParams checkParams = LayoutParamsFactory
				.createLinearParamsDefault(starLayout.checkBounds);
		// The icon sits at the right, centred vertically, and its right margin copies the x value
		// of the check bounds.
		checkParams.leftMargin = 0;
		checkParams.rightMargin = starLayout.checkBounds.x;
		checkParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		horizontal.addView(holder.check, checkParams);

		// The holder is stored as the outer row's tag so updateStars can reach its stars and check
		// icon.
		horizontal.setTag(holder);
		return horizontal;
	}

	/**
	 * 画面の向きに合わせてリソースを読み込む
	 * @param orientation 画面の向き
	 */
	private void loadResources(int orientation) {
		// Called from onCreateDialog and onConfigurationChanged; it rebuilds the bounds and
		// re-decodes the checkmark scaled for the given orientation.
		this.starLayout = new StarLayout(letterBox);
		this.starLayout.applyOrientation(orientation);

		this.checkBitmap = BitmapUtils.decodeResourceScaled(this.getResources(),
				R.drawable.settings_checkmark,
				letterBox.getScaleRatio(orientation));
	}

	/**
	 * リスナーの取得
	 * @return リスナーを実装した親Fragment
	 */
	final RatingFragment getRatingListener() {
		// Returns null when no target is set or the target is not a RatingFragment, so callers
		// must check.
		Fragment f = getTargetFragment();
		if(f != null && (f instanceof RatingFragment)) {
			return (RatingFragment) f;
		}
		return null;
	}

	/**
	 * リスナーの取り外し
	 */
	private void detachFragment() {
		// Removes the helper only if it is added under the tag stored in the arguments (compared
		// ignoring case), the activity exists and is not finishing, and the manager still finds
		// that tag.
		Fragment f = getTargetFragment();
		if(f == null) return;
		if(!(f instanceof RatingFragment)) return;
		Bundle args = getArguments();
		String tag = args.getString("tag");
		if(!f.isAdded() || tag == null || !tag.equalsIgnoreCase(f.getTag())) return;
		FragmentActivity activity = getActivity();
		if(activity == null || activity.isFinishing()) return;
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		if(fragmentManager.findFragmentByTag(tag) == null) return;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.remove(f);
		ft.commit();
		// Clearing the tag lets a later attachFragment add a helper again.
		args.putString("tag", null);
	}

	/**
	 * ダイアログ情報の作成
	 * @param savedInstanceState
	 * @return 生成されたダイアログ
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Each value is read only if present, so missing keys keep the defaults -1 for rating and
		// 0 for colour; newInstance always sets all three.
		Bundle args = this.getArguments();
		if(args != null) {
			if(args.containsKey("letter_box")) {
				this.letterBox = (LayoutConfig) args.getParcelable("letter_box");
			}
			if(args.containsKey("rating")) {
				this.selectedRating = args.getInt("rating");
			}
			if(args.containsKey("color")) {
				this.color = args.getInt("color");
			}
		}
		// Resources must be loaded before any row is built, since createRow reads starLayout,
		// letterBox and checkBitmap.
		loadResources(ViewUtils.getOrientation(this.getActivity().getResources()));
		RatingListAdapter adapter = new RatingListAdapter(this);
		ListView listView = new ListView(this.getActivity());
		listView.setDivider(new ColorDrawable(0xFF474747));
		listView.setDividerHeight(2);
		listView.setScrollingCacheEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The selector and draw-on-top setting are applied only on Honeycomb or later.
		if (SystemUtils.isHoneycombOrLater()) {
			listView.setDrawSelectorOnTop(true);
			listView.setSelector(R.drawable.selector_dummy_holo_list_selector);
		} // if
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RatingItemClickListener(this, adapter));
		int theme = DialogTheme.getDialogTheme();
		ContextThemeWrapper wrappers = new ContextThemeWrapper(this.getActivity(), theme);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrappers);
		builder.setTitle(R.string.rbms_rating_label);
		// The OK button has no handler of its own; clicking it just dismisses the dialog, which
		// runs onDismiss but not onCancel.
		builder.setPositiveButton(R.string.rbms_ok_button_label, null);
		final AlertDialog alertDialog = builder.create();

		alertDialog.setView(listView);
		return alertDialog;
	}

	// (非 Javadoc)
	// @see android.support.v4.app.DialogFragment#onCancel(android.content.DialogInterface)
	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel comes from the back key or an outside touch; the listener, if attached, gets
		// this dialog's tag and arguments.
		RatingFragment listener = this.getRatingListener();
		if(listener != null) {
			listener.onRatingDismissed(this.getTag(), this.getArguments());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SystemUtils.Logger.debug(logTag, RatingDialog.class.getSimpleName() + " onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		// After the superclass handles the change, bounds and checkmark are rebuilt for the new
		// orientation.
		this.loadResources(newConfig.orientation);
	}

	// (非 Javadoc)
	// @see android.support.v4.app.DialogFragment#onDismiss(android.content.DialogInterface)
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The checkmark bitmap is passed to ViewUtils.recycleBitmap and the field takes its
		// result; then the helper fragment is removed from the manager.
		super.onDismiss(dialog);
		this.checkBitmap = ViewUtils.recycleBitmap(this.checkBitmap);
		this.detachFragment();
	}

	/**
	 * 星をクリックされた通知を返すリスナー
	 */
	public interface RatingListener {
		/**
		 * 評価が選択された通知を受け取る。
		 */
		boolean onRatingSelected(String tag, Bundle args, int stars);

		/**
		 * 他の領域がタッチされて消失した通知を受け取る。
		 */
		void onRatingDismissed(String tag, Bundle args);
	} // RatingListener

	/**
	 * SubFragment
	 */
	public static class RatingFragment extends Fragment implements RatingListener {
		/**
		 * The parent listener both callbacks forward to; newInstance only creates a fragment when
		 * it is non-null.
		 */
		private RatingListener listener = null;
		/**
		 * ファクトリメソッド
		 * @param listener リスナー(親)
		 * @return 生成されたFragment
		 */
		public static RatingFragment newInstance(RatingListener listener) {
			if(listener != null) {
				RatingFragment fragment = new RatingFragment();
				fragment.listener = listener;
				return fragment;
			}
			return null;
		}
		/* (非 Javadoc)
		 * @see android.support.v4.app.Fragment#c(android.os.Bundle)
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retaining the instance keeps this fragment, and with it the listener reference,
			// across activity recreation.
			super.setRetainInstance(true);
		}
		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.colorpicker.RatingDialog.RatingListener#onRatingSelected(java.lang.String, android.os.Bundle, int)
		 */
		@Override
		public boolean onRatingSelected(String tag, Bundle args,
				int starNumber) {
			// Returns false when no listener is held, meaning the selection was not handled.
			return listener != null ? listener.onRatingSelected(tag, args, starNumber) : false;
		}
		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.colorpicker.RatingDialog.RatingListener#onRatingDismissed(java.lang.String, android.os.Bundle)
		 */
		@Override
		public void onRatingDismissed(String tag, Bundle args) {
			if(listener != null) listener.onRatingDismissed(tag, args);
		}
	};
} // RatingDialog
