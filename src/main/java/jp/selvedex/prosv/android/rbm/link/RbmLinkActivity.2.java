package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.common.StatusNotifier.StatusListener;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.WaveformView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.menubar.MenuToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.ConnectionType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.DeviceType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * 「LINK」画面用アクティビティ.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener,
		StatusListener, View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener,
		DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {
	/** 接続種別. */
	ConnectionType connectionType = ConnectionType.NONE;
	/** 接続中のデバイスタイプ. */
	DeviceType deviceType = DeviceType.ANDROID;
	/** Wired Link通信を行うネイティブAPIのオブジェクト. */
	RbmWiredLinkIo wiredLinkIo = null;
	/** DBサーバのネイティブAPIのオブジェクト. */
	DbServerIo dbServerIo = null;
	/** DBクライアントのネイティブAPIのオブジェクト. */
	DbClientIo dbClientIo = null;
	DbClientIo dbClientAlt = null;
	BeatAnalyzerIo beatAnalyzerIo = null;

	/** デバイスの接続状態. */
	LinkPlayerStatus linkState = null;
	/** コンテンツリストフラグメント. */
	BaseListFragment listFragment = null;
	int currentMode = 1;
	TrackInfo trackInfo = null;

	private LayoutRects layoutRects = null;
	BaseTitleBarView devicePanel = null;
	private WaveformView waveformView = null;
	private BitmapImageView aeroIcon = null;
	private BitmapImageView bottomBar = null;
	ProgressBar[] channelBarsC = null;
	StateImageView[] altRowItems = null;
	private FrameLayout blackOverlay = null;
	private TrackInfoView[] bottomIcons = null;
	private MenuToolBar analyzerController = null;

	private Thread workerThread = null;

	private void refreshWaveform() {
		// The listener is detached and the content ID reset to 0 first, so the previous track
		// stops reporting progress here even when this method returns early.
		if (beatAnalyzerIo != null) {
			beatAnalyzerIo.setOnWaveProgressListener(null);
			beatAnalyzerIo.setContentID(0);
			waveformView.clearWaveform();

			// With no track, or with the track marked selected, the waveform stays cleared and no
			// progress listener remains attached.
			if (trackInfo == null || trackInfo.selected) {
				return;
			}

			if (trackInfo.loaded) {
				if (isLinkReady()) {
					final int[] wave = new int[400];
					final int[] peak = new int[400];
					// The waveform is drawn only when exactly 400 samples come back and the
					// analyzer accepts them. Any other count leaves the view empty.
					if (dbClientAlt.getLoudWaveFromContentID(trackInfo.slotNumber, wave, peak) == 400
							&& beatAnalyzerIo.updateContentLoud(trackInfo.slotNumber, wave, peak)) {
						onLoud(trackInfo.slotNumber, 0, 400, wave, peak);
					}
				}
			} else {
				if (beatAnalyzerIo.isContentAnalyzed(trackInfo.slotNumber)) {
					if (dbClientIo != null) {
						final int[] wave = new int[400];
						final int[] peak = new int[400];
						if (dbClientIo.getLoudWaveFromContentID(trackInfo.slotNumber, wave, peak) == 400
								&& beatAnalyzerIo.updateContentLoud(trackInfo.slotNumber, wave, peak)) {
							onLoud(trackInfo.slotNumber, 0, 400, wave, peak);
						}
					}
				} else {
					// The track has no analysis yet, so this activity listens for progress on its
					// slot number instead of drawing now.
					beatAnalyzerIo.setOnWaveProgressListener(this);
					beatAnalyzerIo.setContentID(trackInfo.slotNumber);
				}
			}
		}
	}

	final void applyDeviceConnection() {
		switch (deviceType) {
			case CDJ_2000NXS:
				if (ConnectionType.WIRED.equals(connectionType)) {
					devicePanel.setDeviceConnectionType(DeviceType.CDJ_2000NXS, ConnectionType.WIRED, true);
					return;
				} else {
					devicePanel.setDeviceConnectionType(DeviceType.CDJ_2000NXS, ConnectionType.WIFI, true);
					return;
				}
			case XDJ_XZ:
				if (ConnectionType.WIRED.equals(connectionType)) {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_XZ, ConnectionType.WIRED, true);
					return;
				} else {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_XZ, ConnectionType.WIFI, true);
					return;
				}
			// AERO is always shown as Wi-Fi regardless of connectionType, and only AERO gets the
			// extra click listener on the Wi-Fi view.
			case XDJ_AERO:
				devicePanel.setDeviceConnectionType(DeviceType.XDJ_AERO, ConnectionType.WIFI, true);
				devicePanel.wifiView.setOnClickListener(new SecondaryClickListener(this));
				return;
			case XDJ_RX:
			case XDJ_RX2:
			case XDJ_RR:
				// RX系はすべてXDJ_RXとして表示する
				if (ConnectionType.WIRED.equals(connectionType)) {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_RX, ConnectionType.WIRED, true);
					return;
				} else {
					devicePanel.setDeviceConnectionType(DeviceType.XDJ_RX, ConnectionType.WIFI, true);
					return;
				}
			// Other device types leave the panel unchanged.
			default:
				return;
		}
	}

	/**
	 * デバイスとの接続状態によりプレイヤー表示を作り直す.
	 */
	final void rebuildDeviceViews2() {
		if (blackOverlay == null) {
			return;
		}
		// Old views are removed and released before the linkState check, so a null linkState
		// leaves the overlay empty.
		blackOverlay.removeAllViews();
		if (bottomIcons != null) {
			for (int i = 0; i < bottomIcons.length; i++) {
				if (bottomIcons[i] != null) {
					bottomIcons[i].release();
					bottomIcons[i] = null;
				}
			}
			bottomIcons = null;
		}
		if (linkState == null) {
			return;
		}
		switch (deviceType) {
			case CDJ_2000NXS:
			case XDJ_XZ:
				int i2 = linkState.playerNum;
				// More than two players uses the four-slot layout. getCdjCount() must not exceed 4
				// here, or the array index overflows.
				if (i2 > 2) {
					bottomIcons = new TrackInfoView[4];
					for (int i3 = 0; i3 < linkState.getCdjCount(); i3++) {
						bottomIcons[i3] = new TrackInfoView(this, linkState.getCdj(getDeviceStatus(i3)), 4, preferences);
						blackOverlay.addView(bottomIcons[i3],
								LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayBA[i3]));
					}
					return;
				} else if (i2 == 2) {
					bottomIcons = new TrackInfoView[2];
					// Only connected players get a slot, packed from slot 0. If the players at
					// indexes 1 and 3 are connected, they fill slots 0 and 1.
					int emptyIndex = 0;
					for (int i4 = 0; i4 < linkState.getCdjCount(); i4++) {
						if (linkState.getCdj(getDeviceStatus(i4)).connected) {
							bottomIcons[emptyIndex] = new TrackInfoView(this, linkState.getCdj(getDeviceStatus(i4)), 2,
									preferences);
							blackOverlay.addView(bottomIcons[emptyIndex],
									LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[emptyIndex]));
							emptyIndex++;
							if (emptyIndex >= 2) {
								return;
							}
						}
					}
					return;
				} else if (i2 == 1) {
					// 接続中のプレイヤーを先頭に、空き枠をその次に置く
					int emptyIndex2 = 0;
					bottomIcons = new TrackInfoView[2];
					int i5 = 0;
					while (true) {
						if (i5 >= linkState.getCdjCount()) {
							break;
						} else if (linkState.getCdj(getDeviceStatus(i5)).connected) {
							bottomIcons[0] = new TrackInfoView(this, linkState.getCdj(getDeviceStatus(i5)), 2,
									preferences);
							blackOverlay.addView(bottomIcons[0],
									LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[0]));
							emptyIndex2 = 1;
							break;
						} else {
							i5++;
						}
					}
					// The slot after the connected player gets an empty placeholder. If no player
					// is connected, the placeholder takes slot 0 and slot 1 stays null.
					bottomIcons[emptyIndex2] = new TrackInfoView(this, new PlayerStatus(-1), 2, preferences);
					blackOverlay.addView(bottomIcons[emptyIndex2],
							LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[emptyIndex2]));
					return;
				} else {
					// A playerNum of 0 or less leaves bottomIcons null and the overlay empty.
					return;
				}
			case XDJ_AERO:
			case XDJ_RX:
			case XDJ_RR:
			case XDJ_RX2:
				bottomIcons = new TrackInfoView[2];
				// xdjs must hold at most 2 entries to fit the two-slot array.
				for (int i6 = 0; i6 < linkState.xdjs.length; i6++) {
					bottomIcons[i6] = new TrackInfoView(this, linkState.xdjs[i6], 2, preferences);
					blackOverlay.addView(bottomIcons[i6],
							LayoutParamsFactory.createFrameParamsFrom(layoutRects.viewArrayAA[i6]));
				}
				return;
			default:
				return;
		}
	}

	/**
	 * ツールバーを作成する.
	 */
	private void createToolBar() {
		analyzerController = new MenuToolBar(this, preferences);
		analyzerController.setOnRbmListToolBarClickListener(new PlaybackEventListener(this));
		// This is applied right away so a new toolbar reflects currentMode.
		updateToolBarButtons();
	}

	/**
	 * ツールバーのボタン状態を更新する.
	 */
	final void updateToolBarButtons() {
		// This does nothing when called before createToolBar has run.
		if (analyzerController == null) {
			return;
		}
		switch (currentMode) {
			case 1:
				analyzerController.setLinkToolBarButtons(1);
				return;
			case 2:
				analyzerController.setLinkToolBarButtons(2);
				return;
			case 3:
				analyzerController.setLinkToolBarButtons(3);
				// Only mode 3 changes the disabled state of button 1. Other modes leave it as it
				// was.
				if (isLinkReady()) {
					analyzerController.setButtonDisabled(1, false);
					return;
				} else {
					analyzerController.setButtonDisabled(1, true);
					return;
				}
			case 4:
				analyzerController.setLinkToolBarButtons(4);
				return;
			case 5:
				analyzerController.setLinkToolBarButtons(5);
				return;
			case 6:
				analyzerController.setLinkToolBarButtons(6);
				return;
			default:
				return;
		}
	}

}
