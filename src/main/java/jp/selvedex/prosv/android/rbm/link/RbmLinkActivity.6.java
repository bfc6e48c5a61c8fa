package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import app.system.SystemUtils;
import app.dialog.AlertDialogFragment;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.CheckImageView;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.quad.MusicId;

/**
 * Receives link, network, wired-link, DB server/client and waveform callbacks. Touches are handled
 * in onTouch without performClick, hence the suppression.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
		implements RbmLinkIo.OnLinkApiCallbackListener, NetworkStatusObserver.StatusListener,
			View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener,
			DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler,
			BeatAnalyzerIo.OnWaveProgressListener {
	/**
	 * These tags double as the state message strings matched in handleStateMessage.
	 */
	private static final String PANEL_AIRPLANE_MODE = "recommend_airplane_mode";
	private static final String PANEL_CDJ_CONNECTING = "connecting_to_cdj";
	private static final String PANEL_CONFIRM_DISCONNECT = "confirm_disconnect";
	private static final String PANEL_CONNECTING = "connecting";
	private static final String PANEL_CONNECTION_FAIL = "connection_fail";
	private static final String PANEL_CONNECTION_MAX = "connection_max";
	private static final String PANEL_DISCONNECTED = "disconnected";
	private static final String PANEL_DISCONNECTING = "disconnecting";
	private static final String PANEL_ENTERED_MIDI_MODE = "xdj_aero_entered_midi_mode";
	private static final String PANEL_ERROR_FILE_NOT_FOUND = "error_file_not_found";
	private static final String PANEL_ERROR_FILE_UNKNOWN_FORMAT = "error_file_unknown_format";
	private static final String PANEL_LOAD_LOCK_ON_PLAYER = "load_lock_on_player";
	private static final String PANEL_LOAD_LOCK_ON_RBM = "load_lock_on_rbm";
	private static final String PANEL_NEED_UPDATE_XDJ_AERO = "xdj_aero_need_updated";
	private static final String PANEL_NO_PRODUCTS_DETECTED = "no_pioneer_products_detected";
	private static final String PANEL_NO_WIFI_DETECTED = "no_wifi_detected";
	private static final String PANEL_QUANTIZE_UNAVAILABLE = "cannot_use_quantize_sync";
	private static final String PANEL_SEARCH = "searching";
	private static final String PANEL_UNEXPECTED_DISCONNECT = "unexpected_disconnect_error";
	private static final String PANEL_WAITING_AUTHENTICATION = "waiting_authentication";
	private static final String PANEL_XDJ_CONNECTING = "connecting_to_xdj";
	private static final String PANEL_XDJ_USB_DISCONNECTED = "xdj_usb_disconnected";
	/**
	 * Panels are keyed by the PANEL_ tags and held weakly. A cleared reference counts as no panel.
	 */
	HashMap<String, WeakReference<android.support.v4.app.j>> fragmentCache;
	RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;
	DbClientIo dbClientIo = null;
	DbClientIo dbClientAlt = null;
	BeatAnalyzerIo beatAnalyzerIo = null;
	NetworkStatusObserver linkApiClient = null;
	int playerId = 0;
	BaseListFragment listFragment = null;
	private LayoutRects layoutRects = null;
	private FrameLayout overlayLayout = null;
	private FrameLayout overlayFrame = null;
	private BitmapImageView deviceIconView = null;
	private AutoResizeTextView buttonA = null;
	private BitmapImageView albumIconView = null;
	private AutoResizeTextView albumText = null;
	private AutoResizeTextView bpmLabelView = null;
	private AutoResizeTextView bpmText = null;
	private AutoResizeTextView bpmUnitView = null;
	private RatingStarView[] centerArtwork = null;
	private AutoResizeTextView buttonG = null;
	private AutoResizeTextView bottomPanel = null;
	private ImageView artworkView = null;
	private ImageView colorArtView = null;
	private AutoResizeTextView buttonI = null;
	private AutoResizeTextView buttonJ = null;
	private AutoResizeTextView buttonK = null;
	private ScrollView scrollView = null;
	private TextView messageText = null;
	private CheckImageView autoLoadCheckBox = null;
	private BitmapImageView bottomPanel2 = null;
	private FrameLayout contentContainer = null;
	private BitmapImageView aeroIcon = null;
	ProgressBar[] channelBars = null;
	StateImageView[] aeroPadButtons = null;
	VisibleStateView[] aeroPadIndicators = null;
	ProgressBar[] deviceProgressBars = null;
	StateImageView[] cdjPadButtons = null;
	VisibleStateView[] cdjPadIndicators = null;
	ProgressBar[] channelBarsC = null;
	StateImageView[] altRowItems = null;
	VisibleStateView[] channelLabelsC = null;
	ProgressBar[] altProgressBars = null;
	StateImageView[] bottomGauges = null;
	VisibleStateView[] bottomPadOverlays = null;
	BitmapImageView[] bannerViews = null;
	MasterIndicatorView[] channelItems = null;
	BitmapImageView[] bannerViews2 = null;
	AutoResizeTextView[] bottomHints = null;
	private TrackInfoView[] bottomIcons = null;
	LinkController connectionManager = null;
	private ImageView dragImage = null;
	private WindowManager.LayoutParams windowParams = null;
	private Point screenSize = null;
	/**
	 * -1 means no device is waiting to connect.
	 */
	private int pendingDeviceId = -1;

	/**
	 * musicId must be non-null because it is read for logging before any check. The switch
	 * compares musicId.playerNo with playerId, while the cell lookup uses the playerNo argument.
	 */
	private void updateTrackInfo(int playerNo, MusicId musicId) {
		SystemUtils.Logger.debug("rekordbox", "updatePlayStateTrackInfo musicid.playerNo:" + String.valueOf(musicId.playerNo)
			+ " rbmPlayerId:" + String.valueOf(playerId)
			+ " contentsId:" + musicId.contentsId + " browseKind:" + musicId.browseKind
			+ " deviceKind:" + musicId.deviceKind + " rsv:" + musicId.rsv);

		// bottomIconsがnullの場合は処理を抜ける
		if (bottomIcons == null) {
			return;
		}

		// Bottom-row cells (cell type 2) keep this layout. The first matching cell with any other
		// type switches to the upper layout.
		ScaledLayoutParams upperC = layoutRects.trackCellRect;

		// 下段以外のセルに表示する場合は上段用のレイアウトを使用する
		for (int i = 0; i < bottomIcons.length; i++) {
			if ((bottomIcons[i] != null) && (bottomIcons[i].getPlayerNo() == playerNo)) {
				if (bottomIcons[i].getCellType() != 2) {
					upperC = layoutRects.upperTrackCellRect;
					break;
				}
			}
		}

		// Device types outside the switch keep this bare TrackInfo built only from contentsId.
		TrackInfo track = new TrackInfo(musicId.contentsId);

		switch (deviceType) {
			case CDJ_2000NXS:
			case XDJ_XZ:
			case XDJ_RX:
			case XDJ_RX2:
			case XDJ_RR: {
				if (musicId.playerNo == playerId) {
					track = createTrackInfo(dbClientIo, musicId.contentsId, false, upperC);

					track.loaded = false;
					track.selected = false;
				} else {
					// For another player's track the cell receives null, which clears it.
					track.release();
					track = null;
				}
				break;
			}

			case XDJ_AERO: {
				if (musicId.playerNo == playerId) {
					track = createTrackInfo(dbClientIo, musicId.contentsId, false, upperC);

					track.loaded = false;
					track.selected = false;
				} else {
					// Another player's track is shown only for player 9 with deviceKind 3 and link
					// support. It is read through dbClientAlt instead of dbClientIo.
					if (musicId.playerNo != 9 || musicId.deviceKind != 3
						|| !isLinkSupported()) {
						track.release();
						track = null;
						break;
					}

					track = createTrackInfo(dbClientAlt, musicId.contentsId, musicId.browseKind == 2, upperC);

					track.loaded = true;
					// Such a track counts as loaded, and as selected only when browseKind is 2.
					track.selected = musicId.browseKind == 2;
				}
				break;
			}

			default: break;
		}

		// Only the first cell bound to playerNo is updated.
		for (int i = 0; i < bottomIcons.length; i++) {
			if ((bottomIcons[i] != null) && (bottomIcons[i].getPlayerNo() == playerNo)) {
				bottomIcons[i].setTrackInfo(track);
				break;
			}
		}
	}

	private void showAirplaneModeDialog(Bundle info) {
		// This is only a hint. A dismissed panel held just by its weak reference may then be
		// cleared, so the check below can pass again.
		System.gc();
		WeakReference<android.support.v4.app.j> oldPanel = fragmentCache.get(PANEL_AIRPLANE_MODE);
		// A new panel is built only when none is cached or the old one has been collected.
		// Repeated airplane-mode messages therefore don't stack dialogs.
		if ((oldPanel == null) || (oldPanel.get() == null)) {
			showWiredConnectPanel(false);
			clearNoticeStates();

			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessageResId(R.string.rbms_playing_airplane_mode_label);
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			builder.setNegativeTextResId(R.string.rbms_setup_button_label);
			// Not cancelable, so the user must pick OK or setup.
			builder.setCancelable(false);
			builder.setParams(info);
			android.support.v4.app.f panel = builder.show(new AirplaneModeListener(this), c());
			// A weak reference, so the cache never keeps a dismissed panel alive.
			fragmentCache.put(PANEL_AIRPLANE_MODE, new WeakReference<>(panel));
			panel.a(c(), PANEL_AIRPLANE_MODE);
		}
	}

	private void moveDragView(MotionEvent inEvent) {
		// A no-op unless startDragView has set up the drag image, window params and offset.
		if ((dragImage == null) || (windowParams == null) || (screenSize == null)) {
			return;
		}
		windowParams.x = screenSize.x + (int) inEvent.getX();
		windowParams.y = screenSize.y + (int) inEvent.getY();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(dragImage, windowParams);
	}

	private void handleStateMessage(String stateMsg, Bundle wifiInfo) {
		// No dialog is started once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		// A null or unknown message matches no constant and is ignored. Listeners are released
		// only for states that end the link, not for progress, lock or notice states.
		if (PANEL_NO_WIFI_DETECTED.equals(stateMsg)) {
			releaseListeners();
			showNoWifiDialog();
		} else if (PANEL_SEARCH.equals(stateMsg)) {
			showSearchingDialog();
		} else if (PANEL_AIRPLANE_MODE.equals(stateMsg)) {
			showAirplaneModeDialog(wifiInfo);
		} else if (PANEL_NO_PRODUCTS_DETECTED.equals(stateMsg)) {
			String wifiTitle = getString(R.string.rbms_disconnect_label);
			// The SSID is used as the title only while Wi-Fi is enabled and connected. Otherwise
			// the disconnect label stays.
			if ((linkApiClient != null) && linkApiClient.isWifiEnabled() && linkApiClient.isWifiConnected()) {
				wifiTitle = linkApiClient.getSsid();
			}
			releaseListeners();
			showNoProductsDialog(wifiTitle);
		} else if (PANEL_CONNECTION_MAX.equals(stateMsg)) {
			releaseListeners();
			showConnectionMaxDialog();
		} else if (PANEL_CONNECTION_FAIL.equals(stateMsg)) {
			releaseListeners();
			showConnectionFailDialog();
		} else if (PANEL_DISCONNECTED.equals(stateMsg)) {
			releaseListeners();
			showDisconnectedDialog();
		} else if (PANEL_CONFIRM_DISCONNECT.equals(stateMsg)) {
			showConfirmDisconnectDialog();
		} else if (PANEL_UNEXPECTED_DISCONNECT.equals(stateMsg)) {
			releaseListeners();
			showUnexpectedDisconnectDialog();
		} else if (PANEL_LOAD_LOCK_ON_PLAYER.equals(stateMsg)) {
			showLoadLockOnPlayerDialog();
		} else if (PANEL_LOAD_LOCK_ON_RBM.equals(stateMsg)) {
			showLoadLockOnRbmDialog();
		} else if (PANEL_DISCONNECTING.equals(stateMsg)) {
			releaseListeners();
			showDisconnectingDialog();
		} else if (PANEL_QUANTIZE_UNAVAILABLE.equals(stateMsg)) {
			showQuantizeUnavailableDialog();
		} else if (PANEL_CONNECTING.equals(stateMsg)) {
			showConnectingProgress();
		} else if (PANEL_CDJ_CONNECTING.equals(stateMsg) || PANEL_XDJ_CONNECTING.equals(stateMsg)) {
			showConnectingDialog(stateMsg);
		} else if (PANEL_WAITING_AUTHENTICATION.equals(stateMsg)) {
			showWaitingAuthenticationDialog();
		} else if (PANEL_XDJ_USB_DISCONNECTED.equals(stateMsg)) {
			showXdjUsbDisconnectedDialog();
		} else if (PANEL_ERROR_FILE_NOT_FOUND.equals(stateMsg) || PANEL_ERROR_FILE_UNKNOWN_FORMAT.equals(stateMsg)) {
			showErrorDialog(stateMsg);
		} else if (PANEL_NEED_UPDATE_XDJ_AERO.equals(stateMsg)) {
			showXdjAeroUpdateDialog();
		} else if (PANEL_ENTERED_MIDI_MODE.equals(stateMsg)) {
			showMidiModeDialog();
		}
	}

	/**
	 * Both edges are inclusive, so a point on the right or bottom border counts as inside. A null
	 * view or event always gives false.
	 */
	private static boolean isPointInView(View inView, MotionEvent inEvent) {
		boolean isInside = false;

		if ((inView != null) && (inEvent != null)) {
			int[] location = {0, 0};
			inView.getLocationOnScreen(location);
			int width = inView.getWidth();
			int height = inView.getHeight();
			float x = inEvent.getX();
			float y = inEvent.getY();
			if ((location[0] <= x) && (x <= (location[0] + width))) {
				if ((location[1] <= y) && (y <= (location[1] + height))) {
					isInside = true;
				}
			}
		}

		return isInside;
	}

	/**
	 * Acts only while the overlay is visible. Otherwise the current screen is left as it is.
	 */
	final void hideMenu() {
		if ((overlayFrame != null) && (overlayFrame.getVisibility() == View.VISIBLE)) {
			hideAllPanels();
			showWiredLinkScreen();
		}
	}

	/**
	 * Posted through runOnUiThread so link callbacks may call this from any thread. On the UI
	 * thread it runs at once.
	 */
	private void postPlayerValue(int playerNo, int i) {
		runOnUiThread(new PlayerValueRunnable(this, playerNo, i));
	}

	/**
	 * Each array is optional, but when non-null it must have an entry at i. Views added later draw
	 * above earlier ones, so the add order sets the z-order.
	 */
	private void addLayoutViews(int i, ScaledLayoutParams slp, ScaledLayoutParams cc, ScaledLayoutParams artwork,
		ScaledLayoutParams eventView, ScaledLayoutParams progressBar, ScaledLayoutParams eventText, ScaledLayoutParams labelPlayCase) {
		if (altRowItems != null) {
			contentContainer.addView(altRowItems[i], LayoutParamsFactory.createFrameParamsFrom(slp));
		}
		if (channelLabelsC != null) {
			contentContainer.addView(channelLabelsC[i], LayoutParamsFactory.createFrameParamsFrom(cc));
		}
		if (channelBarsC != null) {
			contentContainer.addView(channelBarsC[i], LayoutParamsFactory.createFrameParamsFrom(artwork));
		}
		if (bannerViews != null) {
			contentContainer.addView(bannerViews[i], LayoutParamsFactory.createFrameParamsFrom(eventView));
		}
		if (channelItems != null) {
			contentContainer.addView(channelItems[i], LayoutParamsFactory.createFrameParamsFrom(progressBar));
		}
		if (bannerViews2 != null) {
			contentContainer.addView(bannerViews2[i], LayoutParamsFactory.createFrameParamsFrom(eventText));
		}
		if (bottomHints != null) {
			// The hint is configured for the current orientation before it is added.
			bottomHints[i].configure(layoutRects.radius, DeckUpdateTask.forOrientation(getResources().getConfiguration().orientation));
			contentContainer.addView(bottomHints[i], LayoutParamsFactory.createFrameParamsFrom(labelPlayCase));
		}
	}

	private void postPlayerFlag(int i, boolean flag) {
		runOnUiThread(new ViewVisibilityTask(this, i, flag));
	}

	private void handleTouchPress(MotionEvent mEvent) {
		int action = mEvent.getAction();

		// The touch coordinates are shifted by artworkView's screen origin. isPointInView compares
		// raw x/y against on-screen bounds, so both must be in the same space.
		int[] location = {0, 0};
		artworkView.getLocationOnScreen(location);
		MotionEvent event = MotionEvent.obtain(
				mEvent.getDownTime(), mEvent.getEventTime(),
				action, mEvent.getX() + location[0], mEvent.getY() + location[1],
				mEvent.getMetaState());

		// Masking drops the pointer-index bits. Secondary-pointer actions therefore fall to
		// default and are ignored.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP: {
				switch (deviceType) {
					case CDJ_2000NXS: {
						for (int i = 0; i < 4; i++) {
							if ((deviceProgressBars != null) && isPointInView(cdjPadButtons[i], event)) {
								// A pad starts a connection only while its progress bar is GONE.
								// If several pads contain the point, the last accepted one wins
								// pendingDeviceId.
								if (deviceProgressBars[i].getVisibility() == View.GONE) {
									int playerNo = getDeviceStatus(i);
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					case XDJ_XZ: {
						for (int i = 0; i < 4; i++) {
							if ((channelBarsC != null) && isPointInView(altRowItems[i], event)) {
								if (channelBarsC[i].getVisibility() == View.GONE) {
									int playerNo = getDeviceStatus(i);
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					case XDJ_AERO: {
						resetPressStates();

						for (int i = 0; i < 2; i++) {
							if ((aeroPadButtons != null) && isPointInView(aeroPadButtons[i], event)) {
								if ((channelBars != null) && (channelBars[i].getVisibility() == View.GONE)) {
									// The two XDJ_AERO pads map to player numbers 9 and 10.
									int playerNo = i + 9;
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					case XDJ_RX: {
						for (int i = 0; i < 2; i++) {
							if ((bottomGauges != null) && isPointInView(bottomGauges[i], event)) {
								if ((altProgressBars != null) && (altProgressBars[i].getVisibility() == View.GONE)) {
									// The two XDJ_RX pads map to player numbers 11 and 12.
									int playerNo = i + 11;
									if (checkTrackAndConnect(playerNo)) {
										pendingDeviceId = playerNo;
									}
								}
							}
						}
						break;
					}

					default: break;
				}
				resetPressStates();
				if (event != null) {
					event.recycle();
				}
				break;
			}

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {
				switch (deviceType) {
					case CDJ_2000NXS: {
						if (cdjPadButtons != null) {
							for (int i = 0; i < 4; i++) {
								boolean isPressed = isPointInView(cdjPadButtons[i], event);
								if ((cdjPadButtons != null) && (cdjPadButtons[i] != null)) {
									cdjPadButtons[i].setPressState(isPressed);
								}
								if ((cdjPadIndicators != null) && (cdjPadIndicators[i] != null)) {
									cdjPadIndicators[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					case XDJ_XZ: {
						if (altRowItems != null) {
							for (int i = 0; i < 4; i++) {
								boolean isPressed = isPointInView(altRowItems[i], event);
								if ((altRowItems != null) && (altRowItems[i] != null)) {
									altRowItems[i].setPressState(isPressed);
								}
								if ((channelLabelsC != null) && (channelLabelsC[i] != null)) {
									channelLabelsC[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					case XDJ_AERO: {
						if (aeroPadButtons != null) {
							for (int i = 0; i < 2; i++) {
								boolean isPressed = isPointInView(aeroPadButtons[i], event);
								if ((aeroPadButtons != null) && (aeroPadButtons[i] != null)) {
									aeroPadButtons[i].setPressState(isPressed);
								}
								if ((aeroPadIndicators != null) && (aeroPadIndicators[i] != null)) {
									aeroPadIndicators[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					case XDJ_RX:
					case XDJ_RX2:
					case XDJ_RR: {
						if (bottomGauges != null) {
							for (int i = 0; i < 2; i++) {
								boolean isPressed = isPointInView(bottomGauges[i], event);
								if ((bottomGauges != null) && (bottomGauges[i] != null)) {
									bottomGauges[i].setPressState(isPressed);
								}
								if ((bottomPadOverlays != null) && (bottomPadOverlays[i] != null)) {
									bottomPadOverlays[i].setPressState(isPressed);
								}
							}
						}
						break;
					}

					default: break;
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				resetPressStates();
				break;
			}

			default: break;
		}
	}

	final void showScreenButtons() {
		// Switches to the remote controller only when a manager exists and is inactive.
		if ((connectionManager != null) && !connectionManager.isActive()) {
			hideAllPanels();
			showRemoteController();
		}
	}

	private void postPlayerState(int playerNo, int i) {
		runOnUiThread(new PlayStateRunnable(this, playerNo, i));
	}

	private void setPlayerFlag(int playerNo, boolean isVisible) {
		// bottomIconsがnullの場合は処理を抜ける
		if (bottomIcons == null) {
			return;
		}

		for (int i = 0; i < bottomIcons.length; i++) {
			if ((bottomIcons[i] != null) && (bottomIcons[i].getPlayerNo() == playerNo)) {
				bottomIcons[i].setSyncVisible(isVisible);
				break;
			}
		}
	}

	private void startDragView(MotionEvent inEvent) {
		removeOverlay();

		// ドラッグイメージの作成
		if ((artworkView != null) && (artworkView.getVisibility() == View.VISIBLE)) {
			// Bitmap.createBitmap rejects a zero width or height, so the artwork must already be
			// laid out.
			Bitmap bm = Bitmap.createBitmap(artworkView.getWidth(), artworkView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bm);
			artworkView.draw(canvas);

			// 再生アートワークが表示されている左上の座標を取得
			int[] location = {0, 0};
			artworkView.getLocationOnScreen(location);

			// ドラッグビューの矩形位置(左上の座標)を取得
			Rect localRect = new Rect();
			artworkView.getWindowVisibleDisplayFrame(localRect);

			// ドラッグイメージのビューを作成
			dragImage = new ImageView(this);
			dragImage.setBackgroundColor(Color.TRANSPARENT);
			dragImage.setImageBitmap(bm);
			// 204 of 255 draws the drag image at about 80% opacity.
			dragImage.setAlpha(204);
			//パラメータの設定
			windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Without FLAG_NOT_TOUCHABLE the drag window would take the touches that move it.
			// LAYOUT_NO_LIMITS lets the image run past the screen edge.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;
			windowParams.x = 0;
			windowParams.y = 0;

			// ドラッグするオブジェクトの左上座標とタッチ位置の差分
			screenSize = new Point();
			// The offset is the artwork's top-left corner in window coordinates minus the touch
			// point. With the artwork at (100, 300) on screen, a touch at (40, 20) and a visible
			// frame at (0, 50), the offset is (60, 230), so the window starts at (100, 250).
			// moveDragView adds each new touch to the same offset, so the grabbed point stays
			// under the finger.
			screenSize.x = location[0] - (int) inEvent.getX() - localRect.left;
			screenSize.y = location[1] - (int) inEvent.getY() - localRect.top;

			windowParams.x = screenSize.x + (int) inEvent.getX();
			windowParams.y = screenSize.y + (int) inEvent.getY();

			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(dragImage, windowParams);
		}
	}
}
