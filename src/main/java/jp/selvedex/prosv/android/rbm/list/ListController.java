/*
 * Decides which context menu a tap on a list row opens, based on the kind of list the client
 * reports as current, and builds that menu from string resources and per-item flags. Each menu
 * puts the row index, and sometimes tagged and played flags, in a Bundle for showContextMenu,
 * together with a callback object that acts on the chosen entry. It also creates the playing
 * icons, the four-button menu bar and a bottom bar chosen by list type. After the adapter is
 * rebuilt, it carries drag state over.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.WiredLinkRow;
import jp.selvedex.prosv.android.rbm.menubar2.FourButtonMenuBar;

/**
 * リスト表示を担当するクラス。
 */
public class ListController extends BaseListFragment {
	
	/**
	 * コンストラクタ
	 * @param activity 親アクティビティのインスタンス
	 * @param layout レイアウト
	 * @param controller サーバのAPIラッパー
	 * @param dbClient クライアントのAPIラッパー
	 * @param pageItems
	 */
	public ListController(FragmentActivity activity,
			LayoutConfig layout,
			DbServerIo controller,
			DbClientIo dbClient,
			int pageItems) {
		
		super(activity, layout, controller, dbClient, pageItems);
	}
	
	/**
	 * 再生履歴形式の項目選択時に、再生中の履歴かどうかで
	 * 表示するメニューを切り替える。
	 * @param index ADAPTERインデックス。
	 */
	private void showHistoryEntryMenu(int index) {
		// The loaded-history menu is used only when the server's current history id is positive
		// and equals this list's title id. A zero or negative id always falls back to the
		// tagged-track menu.
		int current = serverIo.GetCurrentHistoryID();
		int selectedListId = getListTitleId();
		if (current > 0 && current == selectedListId) {
			// リスト内の再生中の項目
			showLoadedHistoryMenu(index);
		} else {
			// リスト内の再生中以外の項目
			showTaggedTrackMenu(index);
		}
	}
	
	/**
	 * 再生中の履歴の項目選択時に条件別の選択メニューを表示する
	 * @param index ADAPTERインデックス
	 */
	private void showLoadedHistoryMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		// Show item menu 
		String title = item.title;
		// The third and fourth labels flip with the item's selected and locked flags. The same
		// flags go into the Bundle so the receiver can tell which action each entry stands for.
		String[] items = SystemUtils.getStrings(activity, new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist,
				item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history});
		
		if (null == items)
			return;
		
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putBoolean("tagged", item.selected);
		args.putBoolean("played", item.locked);
		
		showContextMenu(title, items, args, new TrackMenuActionReceiver(this));
	}
	
	/**
	 * 読込済みTagをトラック表示時の選択メニューを作成する
	 * @param index 選択されたインデックス
	 */
	private void showTaggedTrackMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		// Show item menu 
		String title = item.title;
		String[] items = SystemUtils.getStrings(activity, new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist});
		
		if (null == items)
			return;
		
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putBoolean("tagged", item.selected);
		
		// No played flag is stored, since this three-entry menu has no history entry.
		showContextMenu(title, items, args, new TagMenuReceiver(this));
	}
	
	/**
	 * ROOTリスト内の項目選択時に設定されたメニューを選択する
	 * @param index ADAPTERインデックス。
	 */
	private void showRootEntryMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		// タグリスト項目
		if (40 == item.slot) {
			
			if (dbClient.isTagListToPlayList()) {
				// Show item menu 
				showTagListPlaylistMenu(index);
			} else {
				// Show clear menu
				showTagListClearMenu(index);
			}
		} else if (13 == item.slot){
			
			playTrack2(index);
		}
	}
	
	/**
	 * ROOT階層の選択項目を処理する
	 * @param index ADAPTERインデックス
	 */
	private void playTrack2(int index) {
		showStockYearDialog(index);
	}
	
	/**
	 * タグリストの選択項目メニューを作成する
	 * @param index 選択されたインデックス
	 */
	private void showTagListPlaylistMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		// Repeats the slot-40 check, so a direct call with any other row shows nothing.
		if (40 != item.slot)
			return;
		
		// Show item menu 
		String title = item.title;
		
		// This menu is offered when tag-list-to-playlist is on. Otherwise showTagListClearMenu
		// shows the clear entry alone.
		String[] items = SystemUtils.getStrings(activity, new int[] {
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_clear_taglist});
		
		if (null == items)
			return;
		
		Bundle args = new Bundle();
		args.putInt("index", index);
		
		showContextMenu(title, items, args, new TrackListMenuReceiver(this));
	}
	
	/**
	 * タグリストのクリアメニューを作成する
	 * @param index 選択されたインデックス
	 */
	private void showTagListClearMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		if (40 != item.slot)
			return;
		
		// Show item menu 
		String title = item.title;
		// There is a single label, so ClearTagListCallback acts only on which 0.
		String[] items = SystemUtils.getStrings(activity, new int[] {
				R.string.rbms_menu_clear_taglist});
		
		if (null == items)
			return;
		
		Bundle args = new Bundle();
		args.putInt("index", index);
		
		showContextMenu(title, items, args, new ClearTagListCallback(this));
	}
	
	/**
	 * タグリストメイン用選択項目メニューの作成
	 * @param index ADAPTERインデックス
	 */
	private void showTagListMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		// Show item menu 
		String title = item.title;
		// The six labels follow the order of TagListMenuCallback's cases 0 to 5. The
		// remove-from-tag-list label is fixed because that callback always passes tagged as true,
		// and only the played flag is stored.
		String[] items = SystemUtils.getStrings(activity, new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				R.string.rbms_menu_remove_from_taglist,
				item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history,
				R.string.rbms_menu_save_playlist,
				R.string.rbms_menu_clear_taglist});
		
		if (null == items)
			return;
		
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putBoolean("played", item.locked);
		
		showContextMenu(title, items, args, new TagListMenuCallback(this));
	}
	
	/**
	 * トラック（アルバムまたはタグリスト）表示時にメニュー表示する
	 * @param index 選択されたインデックス
	 */
	private void showTrackMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		// Show item menu 
		String title = item.title;
		// These are the same four labels as the loaded-history menu. TrackMenuCallback answers
		// them, passing the tagged flag to startLoadThread and using the played flag to choose the
		// history action.
		String[] items = SystemUtils.getStrings(activity, new int[] {
				R.string.rbms_load_label,
				R.string.rbms_menu_playing_info,
				item.selected ? R.string.rbms_menu_remove_from_taglist : R.string.rbms_menu_add_taglist,
				item.locked ? R.string.rbms_menu_remove_from_history : R.string.rbms_menu_add_history});
		
		if (null == items)
			return;
		
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putBoolean("tagged", item.selected);
		args.putBoolean("played", item.locked);
		
		showContextMenu(title, items, args, new TrackMenuCallback(this));
	}
	
	/* (non-Javadoc)
	 * リスト内項目のクリック時に呼び出される。
	 * @see jp.selvedex.prosv.android.rbm.list.BaseListFragment#onItemAction(int)
	 */
	@Override
	protected void onItemAction(int index) {
		
		if (listView != null && listView.isEditMode())
			return;
		
		// In a playlist track-select list, only slot-13 rows at the root react, by opening the
		// year dialog. Every other tap in that mode does nothing.
		if (dbClient.isPlayListTrackSelectList()) {
			
			if (dbClient.isRootList()) {
				
				// ROOT階層の場合のみ
				CacheItem item = adapter.getItemRecord(index);
				if (item == null)
					return;
				
				if (13 == item.slot) {
					
					playTrack2(index);
				}
			}
			
		} else {
			// The first true check wins. For example, a history root never reaches the
			// history-track branch, and a history track list reaches showHistoryEntryMenu before
			// the plain track-list branch. If nothing matches, the tap is ignored.
			if (dbClient.isRootList()) {
				// ROOTリスト内の選択
				showRootEntryMenu(index);
			} else if (dbClient.isTagList()) {
				// TAGリスト内では設定アラートを使用する。
				showTagListMenu(index);
			} else if (dbClient.isHistoryRoot()){
				// Historyリスト内では設定アラートを使用する。
				showHistoryMenu(index);
			} else if (dbClient.isHistory() && dbClient.isTrackList()){
				// 再生中の履歴かどうかでメニューを切り替える
				showHistoryEntryMenu(index);
			} else if (dbClient.isTrackList()) {
				// 選択種類に関係なくリスト内の項目メニューを使用する
				showTrackMenu(index);
			} else if (dbClient.isSearchRoot()) {
				// サーチ結果のトラック項目のみ
				
				CacheItem item = adapter.getItemRecord(index);
				if (item == null)
					return;
				
				// In search results, only rows whose position is 4 get the track menu.
				if (4 == item.position) {
					
					showTrackMenu(index);
				}
				
			}
		}
		
	}
	
	/**
	 * 履歴リスト表示時の項目選択時のメニュー表示。
	 * @param index ADAPTORインデックス
	 */
	private void showHistoryMenu(int index) {
		CacheItem item = adapter.getItemRecord(index);
		if (null == item)
			return;
		
		String title = item.title;
		// There is one entry, handled by TrackSelectionReceiver.
		int[] ids = {
				R.string.rbms_menu_delete_history, // 履歴の消去
		};
		
		String[] items = SystemUtils.getStrings(activity, ids);
		if (null == items)
			return;
		
		Bundle args = new Bundle();
		args.putInt("index", index);
		
		showContextMenu(title, items, args, new TrackSelectionReceiver(this));
	}
	
	/**
	 * このメソッドは、このクラスでは使用されない
	 */
	@Override
	protected void reloadData() {
		// Do nothing
	}
	
	/**
	 * このメソッドは、このクラスでは使用されない
	 */
	@Override
	protected void onLoad() {
		// Do nothing
	}
	
	/**
	 * 再生中アイコンを作成する
	 */
	@Override
	protected void onItemSelected(int index) {
		// Decodes three icons scaled by the data source's ratio for this index and leaves the
		// fourth slot null. artworkFrames is replaced on every call.
		float scale = dataSource.getScaleRatio(index);
		artworkFrames = new Bitmap[4];
		int id1 = R.drawable.list_track_icon_playing_player1;
		int id2 = R.drawable.list_track_icon_playing_player2;
		int id3 = R.drawable.list_track_icon_playing_player12;
		artworkFrames[0] = BitmapUtils.decodeResourceScaled(activity.getResources(), id1, scale);
		artworkFrames[1] = BitmapUtils.decodeResourceScaled(activity.getResources(), id2, scale);
		artworkFrames[2] = BitmapUtils.decodeResourceScaled(activity.getResources(), id3, scale);
		artworkFrames[3] = null;
	}
	
	/**
	 * アダプターの構築後に呼び出される
	 * @param adapterClone 
	 */
	@Override
	protected void onAdapterReady(ListModel adapterClone) {
		// Only the fourth drag flag is turned on. State is copied from the previous adapter only
		// in a playlist that is not a track-select list, and only when that adapter was both
		// editing and dragging.
		listView.setDragModes(false, false, false, true);
		if (dbClient.isPlayList()
				&& !dbClient.isPlayListTrackSelectList()
				&& adapterClone != null
				&& adapterClone.isEditMode() && adapterClone.isDragging()) {
			listView.copyStateFrom(adapterClone, 0, 0);
		}
		
		// This runs after the copy, so copyStateFrom reads the previous adapter before its drag
		// modes are reset.
		if (adapterClone != null) {
			// 判定テーブルの初期化
			adapterClone.setDragModes(false, false, false, false);
		}
		
		// 編集状態をボトムバーに反映
		if (bottomBar != null)
			bottomBar.setEdit(listView.isEditMode());
	}
	
	/**
	 * メニューバーを生成する
	 */
	@Override
	protected void onInit() {
		// The menu bar is kept in imageLoader, and its clicks go to MenuSelectionBridge.
		imageLoader = new FourButtonMenuBar(activity, dataSource);
		imageLoader.setOnMenuBarClickListener(new MenuSelectionBridge(this));
	}
	
	/**
	 * ボトムバーを生成する。
	 */
	@Override
	protected void onReset() {
		// home is true at the root list. A playlist folder gets a WiredLinkRow and any other list
		// a SimpleTitleBarView, both with the same device and wired connection type.
		boolean home = dbClient.isRootList();
		if (dbClient.isPlayListFolder()) {
			bottomBar = new WiredLinkRow(activity, dataSource, home, RbmLinkType.DeviceType.XDJ_RX,
					RbmLinkType.ConnectionType.WIRED);
		} else {
			bottomBar = new SimpleTitleBarView(activity, dataSource, home, RbmLinkType.DeviceType.XDJ_RX,
					RbmLinkType.ConnectionType.WIRED);
		}
	}
}
