/*
 * Abstract base for the menu bars drawn on a 640x96 background: a FrameLayout that holds an array
 * of ToolbarButtons, places them at slot positions computed per orientation by the nested
 * ToolBarLayout, and keeps one optional listener for each kind of bar. The constructor stores
 * owner, lets the subclass build its buttons through createButtons, then calls applyStyle.
 * applyStyle rebuilds the layout, re-orients every button and asks the subclass to add its buttons
 * through layoutButtons. The button adapters in this package read the protected listener fields
 * directly. release recycles the buttons and drops the background.
 */
package jp.selvedex.prosv.android.rbm.menubar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * メニューバー実装。各フロアレイアウト（640x96）に適した配置へ変更する。
 */
public abstract class BaseToolBar extends FrameLayout {

	/**
	 * リスト用クリックリスナー。
	 */
	public interface ListToolBarClickListener {
		/** リスト:TOPボタンクリック時 */
		public void onTopClick();
		/** リスト:RBボタンクリック時 */
		public void onRbClick();
		/** リスト:USBボタンクリック時 */
		public void onUsbClick();
		/** リスト:インポートボタンクリック時 */
		public void onImportClick();
		/** リスト:設定ボタンクリック時 */
		public void onSettingsClick();
		/** リスト:ヘルプボタンクリック時 */
		public void onHelpClick();
	}
	/**
	 * Null until its setter runs. Every adapter that reads a listener field checks it for null
	 * first, so clicks made before registration are dropped.
	 */
	protected ListToolBarClickListener listListener = null;

	/**
	 * インポート用クリックリスナー。
	 */
	public interface ImportToolBarClickListener {
		/** インポート:アーチストボタンクリック時 */
		public void onArtistClick();
		/** インポート:トラックボタンクリック時 */
		public void onTrackClick();
		/** インポート:アルバムボタンクリック時 */
		public void onAlbumClick();
	}
	protected ImportToolBarClickListener importListener = null;

	/**
	 * ヘルプ:ルート用クリックリスナー。
	 */
	public interface HelpRootToolBarClickListener {
		/** ヘルプ:ルートボタンクリック時 */
		public void onClick();
	}
	protected HelpRootToolBarClickListener helpRootListener = null;

	/**
	 * ヘルプ:ビューワ用クリックリスナー。
	 */
	public interface HelpViewerToolBarClickListener {
		/** ヘルプ:ビューワ 閉じるボタンクリック時 */
		public void onHomeClick();
		/** ヘルプ:ビューワ 戻るボタンクリック時 */
		public void onBackClick();
		/** ヘルプ:ビューワ 進むボタンクリック時 */
		public void onForwardClick();
		/** ヘルプ:ビューワ 再読み込みボタンクリック時 */
		public void onReloadClick();
	}
	protected HelpViewerToolBarClickListener helpViewerListener = null;

	/**
	 * バージョン情報用クリックリスナー。
	 */
	public interface VersionInfoToolBarClickListener{
		/** バージョン情報:クリック時 */
		public void onVersionInfoClick();
	}
	protected VersionInfoToolBarClickListener versionInfoListener = null;

	/**
	 * リスト用のリスナーを登録する。
	 *
	 * @param l
	 */
	public void setOnRbmListToolBarClickListener(ListToolBarClickListener l) {
		// Replaces any earlier listener. Passing null stops the forwarding.
		this.listListener = l;
	}

	/**
	 * インポート用のリスナーを登録する。
	 *
	 * @param l
	 */
	public void setOnRbmImportToolBarClickListener(ImportToolBarClickListener l) {
		this.importListener = l;
	}

	/**
	 * ヘルプ:ルート用のリスナーを登録する。
	 *
	 * @param l
	 */
	public void setOnRbmHelpRootToolBarClickListener(HelpRootToolBarClickListener l) {
		this.helpRootListener = l;
	}

	/**
	 * ヘルプ:ビューワ用のリスナーを登録する。
	 *
	 * @param l
	 */
	public void setOnRbmHelpViewerToolBarClickListener(HelpViewerToolBarClickListener l) {
		this.helpViewerListener = l;
	}

	/**
	 * バージョン情報用のリスナーを登録する。
	 *
	 * @param l
	 */
	public void setOnRbmVersionInfoToolBarClickListener(
			VersionInfoToolBarClickListener l) {
		this.versionInfoListener = l;
	}

	/**
	 * メニューバーのボタン配置の座標情報
	 *
	 */
	protected static final class ToolBarLayout extends ScaledLayout {
		/**
		 * Assigned only by the landscape layout methods, each of which creates five entries
		 * indexed 0 to 4. The portrait methods assign nothing.
		 */
		public ScaledLayoutParams[] slots = null;

		public ToolBarLayout(LayoutConfig owner) {
			super(owner);
			// The slots are filled by the layoutLandscape overrides below, not directly in this
			// constructor.
			this.layoutAll();
		}

		@Override
		protected void layoutPortraitNormal() {
			// 縦はこの画面には存在しない。
		}

		@Override
		protected void layoutPortraitAlt() {
			// 縦はこの画面には存在しない。
		}

		@Override
		protected void layoutPortraitWide() {
			// 縦はこの画面には存在しない。
		}

		@Override
		protected void layoutPortraitWideAlt() {
			// 縦はこの画面には存在しない。
		}

		@Override
		protected void layoutLandscapeNormal() {
			// The first argument advances by 244 per slot, giving 32, 276, 520, 764 and 1008. The
			// other three arguments are the same for every slot.
			this.slots = new ScaledLayoutParams[5];
			for (int i = 0; i < this.slots.length; i++) {
				//Vertical Centre
				this.slots[i] = this.secondaryBounds.createParams(
						32 + 244 * i, 0, 112, 96);
			}
		}
		@Override
		protected void layoutLandscapeAlt() {
			// The step here is 196 instead of 244, giving 32, 228, 424, 620 and 816.
			this.slots = new ScaledLayoutParams[5];
			for (int i = 0; i < this.slots.length; i++) {
				//Vertical Centre
				this.slots[i] = this.secondaryBounds.createParams(
						32 + 196 * i, 0, 112, 96);
			}
		}
		@Override
		protected void layoutLandscapeWide() {
			// A smaller start and step, giving 12, 138, 264, 390 and 516.
			this.slots = new ScaledLayoutParams[5];
			for (int i = 0; i < this.slots.length; i++) {
				//Vertical Centre
				this.slots[i] = this.secondaryBounds.createParams(
						12 + 126 * i, 0, 112, 96);
			}
		}
		@Override
		protected void layoutLandscapeWideAlt() {
			// The values are identical to layoutLandscapeWide.
			this.slots = new ScaledLayoutParams[5];
			for (int i = 0; i < this.slots.length; i++) {
				//Vertical Centre
				this.slots[i] = this.secondaryBounds.createParams(
						12 + 126 * i, 0, 112, 96);
			}
		}
	}

	/**
	 * ボタンの配列
	 */
	protected ToolbarButton[] buttons = null;
	/**
	 * 設定値の共通設定
	 */
	protected LayoutConfig owner = null;
	/**
	 * メニューバーのレイアウト
	 */
	protected ToolBarLayout layout = null;

	/**
	 * コンストラクタ。
	 * ※コンストラクタで初期化を行う。
	 * @param context
	 * @param owner
	 */
	public BaseToolBar(Context context, LayoutConfig owner) {
		super(context);
		// This must be set before createButtons, because subclasses pass this.owner to every
		// ToolbarButton they build. createButtons runs inside this super constructor, before any
		// subclass field initializers.
		this.owner = owner;

		// バックグランドの設定
		this.setBackgroundResource(R.drawable.general_bar_640x96);

		// ボタンの生成
		this.createButtons(context);

		// 画面配置レイアウトの生成
		this.applyStyle(ViewUtils.getOrientation(this.getResources()));
	}

	/**
	 * 解放
	 */
	public void release(){

		// ToolBarボタンを解放
		if(this.buttons != null){
			for(int i = 0 ; i < this.buttons.length ; i++){
				if(this.buttons[i] != null){
					// Each element is nulled as soon as it is recycled, so a second release call
					// skips it.
					this.buttons[i].recycle();
					this.buttons[i] = null;
				}
			}
			// With the array null, setButtonDisabled, setButtonVisible and setButtonVisibility all
			// return without doing anything afterwards.
			this.buttons = null;
		}
		// メニューバー背景を破棄
		this.setBackgroundDrawable(null);
		// 描画キャッシュ破棄
		this.destroyDrawingCache();
	}

	// レイアウトの様式を設定。
	public void applyStyle(int orientation) {
		// A new ToolBarLayout is built on every call and oriented before any button is re-added,
		// so the slots always match the orientation passed here. All child views are detached
		// first so that layoutButtons can add them again; addView rejects a child that already has
		// a parent.
		this.layout = new ToolBarLayout(this.owner);

		// 画面の向きに応じてレイアウトを計算
		this.layout.applyOrientation(orientation);
		// 子Viewを一旦取り外し
		this.removeAllViews();

		// ボタンにレイアウトを適用
		if (this.buttons != null) {
			// Null entries are skipped, as in release.
			for (int i = 0; i < this.buttons.length; i++) {
				if (this.buttons[i] != null) {
					this.buttons[i].applyOrientation(orientation);
				}
			}
		}
		// ボタンを再配置
		this.layoutButtons();
	}

	/**
	 * ボタンを配置する。
	 */
	public abstract void layoutButtons();

	/**
	 * ボタンを生成する。
	 * @param context コンテキスト
	 */
	protected abstract void createButtons(Context context);

	/**
	 * ツールバーボタンの無効状態を設定する。
	 * @param id ボタンID
	 * @param disabled true：押下を無効にする / false：押下を無効にしない
	 */
	public void setButtonDisabled(int id, boolean disabled){
		// Ids are indexes into buttons in the order the subclass created them. For example, id 1
		// is the USB button in MenuToolBar.
		if(this.buttons!= null && id < this.buttons.length)
			this.buttons[id].setDisabled(disabled);
	}

	/**
	 * 指定されたボタンの表示/非表示を設定する。
	 * @param buttonId ボタンID
	 * @param visible true：表示・false：非表示
	 */
	public void setButtonVisible(int buttonId, boolean visible){
		// ボタンが配置されている
		if(buttons == null)return;
		// Out-of-range ids are ignored, for example id 3 on ImportToolBar's three buttons. GONE,
		// unlike INVISIBLE, also takes the button out of layout.
		if(buttonId < 0 || buttons.length <= buttonId)return;
		// ボタンが生成されている
		if(buttons[buttonId] == null)return;

		// ボタンの表示/非表示を設定
		buttons[buttonId].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 全てのボタンの表示/非表示を設定する。
	 * @param visible true：表示・false：非表示
	 */
	public void setButtonVisibility(boolean visible){
		// ボタンが配置されている
		if(buttons == null)return;

		// 全てのボタンに同一設定を適用
		for(int i = 0 ; i < buttons.length ; i++){
			// This goes through setButtonVisible, so null entries and bounds are handled the same
			// way.
			this.setButtonVisible(i, visible);
		}
	}
}
