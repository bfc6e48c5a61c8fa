/*
 * List screen for player lists, with every editing mode off. It sets up a five-button menu bar and
 * a title bar built with the DB client's root-list flag, sets the DB category on load, and decodes
 * playing icons when an item is selected. Tapping a row opens a three-entry context menu, and
 * ItemMenuCallback carries out the chosen entry. reloadData does nothing here.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.menubar2.FiveButtonMenuBarA;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;

/** プレイヤーリスト画面 */
public class PlayerListScreen extends BaseListFragment {

  public PlayerListScreen(
      android.support.v4.app.FragmentActivity activity, LayoutConfig dataSource,
      DbServerIo dbServer, DbClientIo dbClient, int itemType) {

    super(activity, dataSource, dbServer, dbClient, itemType);
  }

  @Override
  protected void onInit() {
    // リスト遷移メニューバー
    this.imageLoader = new FiveButtonMenuBarA(this.activity, this.dataSource);
    this.imageLoader.setOnMenuBarClickListener(new MenuActionListener(this));
  }

  @Override
  protected void onReset() {
    // The root-list flag is read each time onReset runs; the device and connection types are
    // fixed.
    boolean hasRoot = this.dbClient.isRootList();
    this.bottomBar = new SimpleTitleBarView(
        this.activity, this.dataSource, hasRoot,
        RbmLinkType.DeviceType.XDJ_AERO, RbmLinkType.ConnectionType.WIFI);
  }

  @Override
  protected void reloadData() {
    // なにもしない
  }

  @Override
  protected void onAdapterReady(ListModel adapter) {
    // 編集モードを全て無効にする
    this.listView.setDragModes(false, false, false, false);
    if (adapter != null) {
      adapter.setDragModes(false, false, false, false);
    }
  }

  @Override
  protected void onItemAction(int position) {
    // Taps during a drag are ignored.
    if (this.listView != null && this.listView.isDragging()) {
      // スクロール中は無視する
      return;
    }

    if (this.dbClient.isPlayListTrackSelectList()) {
      // プレイリストトラック選択リストでは、何もしない
      return;
    }

    boolean hasItem = false;
    // Track lists always open the menu; at the search root only a record with position 4 does.
    // Other list kinds never open it.
    if (this.dbClient.isTrackList()) {
      hasItem = true;
    } else if (this.dbClient.isSearchRoot()) {
      CacheItem record = this.adapter.getItemRecord(position);
      if (record != null && record.position == 4) {
        hasItem = true;
      }
    }
    if (!hasItem) {
      // 選択項目無し
      return;
    }

    // メニュー表示
    showItemMenu(position);
  }

  @Override
  protected void onItemSelected(int position) {
    // 再生中アイコン生成
    float scale = this.dataSource.getScaleRatio(position);
    // Three playing-icon frames are decoded at the row's scale ratio, and the fourth slot stays
    // null; the array is rebuilt on every selection.
    this.artworkFrames = new Bitmap[4];
    this.artworkFrames[0] = BitmapUtils.decodeResourceScaled(
        this.activity.getResources(), R.drawable.list_track_icon_playing_player1, scale);
    this.artworkFrames[1] = BitmapUtils.decodeResourceScaled(
        this.activity.getResources(), R.drawable.list_track_icon_playing_player2, scale);
    this.artworkFrames[2] = BitmapUtils.decodeResourceScaled(
        this.activity.getResources(), R.drawable.list_track_icon_playing_player12, scale);
    this.artworkFrames[3] = null;
  }

  @Override
  protected void onLoad() {
    // カテゴリＩＤを変更する
    if (this.dbClient != null) {
      this.dbClient.setCategory(18, false);
    }
  }

  // コンテキストメニュー表示
  private void showItemMenu(int position) {
    CacheItem record = this.adapter.getItemRecord(position);
    // A position with no record, or a failed string lookup, shows no menu.
    if (record == null) {
      return;
    }
    String title = record.title;

    String[] menu = SystemUtils.getStrings(this.activity, new int[]{
        R.string.rbms_load_label, R.string.rbms_menu_playing_info,
        R.string.rbms_menu_remote_control});
    if (menu == null) {
      return;
    }

    // メニュー表示
    Bundle params = new Bundle();
    // Only the position goes into the bundle; ItemMenuCallback reads it back and maps entries 0 to
    // 2 in the order of the three labels above.
    params.putInt("index", position);
    showContextMenu(title, menu, params, new ItemMenuCallback(this));
  }
}
