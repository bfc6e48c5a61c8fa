package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.CheckStateImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.editlist.status.StatusObserver;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType.ConnectionType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import app.system.SystemUtils;

/**
 * RBMリンクのアクティビティ
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
    implements RbmLinkIo.OnLinkApiCallbackListener,
    StatusObserver.OnStatusListener, View.OnTouchListener,
    RbmWiredLinkIo.OnWiredLinkCallbackListener, DbServerIo.OnDBServerListener,
    DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {
  /** 接続種別 */
  ConnectionType connectionType = ConnectionType.NONE;

  /** DBクライアントクラス */
  DbClientIo dbClientIo = null;

  /** DBクライアントクラス */
  DbClientIo dbClientAlt = null;

  int playerId = 0;

  BaseListFragment listFragment = null;

  TrackInfo trackInfo = null;

  BaseTitleBarView devicePanel = null;

  private ImageView artworkView = null;
  private CheckStateImageView autoLoadCheckBox = null;

  /**
   * Indexed 0..1 like aeroPadButtons. A pad at index i responds only while channelBars[i] is GONE.
   */
  ProgressBar[] channelBars = null;

  /** プレイヤーを選択するための見た目用のボタン */
  StateImageView[] aeroPadButtons = null;

  /** プレイヤーを選択するための見た目用のインジケータ */
  VisibleStateView[] aeroPadIndicators = null;

  /**
   * Indexed 0..3 like cdjPadButtons. A pad at index i responds only while deviceProgressBars[i] is
   * GONE.
   */
  ProgressBar[] deviceProgressBars = null;

  /** プレイヤーを選択するための見た目用のボタン */
  StateImageView[] cdjPadButtons = null;

  /** プレイヤーを選択するための見た目用のインジケータ */
  VisibleStateView[] cdjPadIndicators = null;

  /**
   * Indexed 0..3 like altRowItems. A pad at index i responds only while channelBarsC[i] is GONE.
   */
  ProgressBar[] channelBarsC = null;

  /** プレイヤーを選択するための見た目用のボタン */
  StateImageView[] altRowItems = null;

  /** プレイヤーを選択するための見た目用のインジケータ */
  VisibleStateView[] channelLabelsC = null;

  /**
   * Indexed 0..1 like bottomGauges. A pad at index i responds only while altProgressBars[i] is
   * GONE.
   */
  ProgressBar[] altProgressBars = null;

  /** プレイヤーを選択するための見た目用のボタン */
  StateImageView[] bottomGauges = null;

  /** プレイヤーを選択するための見た目用のインジケータ */
  VisibleStateView[] bottomPadOverlays = null;

  BitmapImageView[] bannerViews = null;

  /** タッチ解除時に選択した番号 */
  private int pendingDeviceId = -1;

  /**
   * While true, rcvBeatSyncDisplayInfo skips refreshing the beat display.
   */
  boolean hubVisible = false;

  /**
   * Each pad is a button and an indicator at the same array index. Touching either one drives the
   * pressed look of both. The cdjPad branches are tested before the altRow, aeroPad and bottom
   * ones, so the first match wins.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    final int action = event.getAction();
    // Every touch event on any view hides all panels first, including events this method later
    // ignores and returns false for.
    hideAllPanels();

    if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[0] || v == cdjPadIndicators[0])) {
      // Returning true on ACTION_DOWN makes Android deliver the following MOVE and UP events of
      // this gesture to this listener.
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[0].setPressState(true);
        cdjPadIndicators[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        // The pressed look is cleared before anything else. A release outside the view then just
        // ends the press and picks nothing.
        cdjPadButtons[0].setPressState(false);
        cdjPadIndicators[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          // A pad acts only when its progress bar is GONE. While the bar shows, or the bar array
          // is null, the release is swallowed and no device is picked. The same rule holds for
          // every pad below, each checked against its own bar array at the same index.
          if (deviceProgressBars == null
              || deviceProgressBars[0].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(0);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          // The value from getDeviceStatus is stored as the picked number only after
          // checkTrackAndConnect accepts it. On refusal, pendingDeviceId keeps its old value (-1
          // if nothing was picked yet).
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        // While the finger moves, the pressed look follows whether it is still inside the view, so
        // sliding off and back on restores it.
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[0].setPressState(false);
          cdjPadIndicators[0].setPressState(false);
          return true;
        }
        cdjPadButtons[0].setPressState(true);
        cdjPadIndicators[0].setPressState(true);
        return true;
      }
    } else if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[1] || v == cdjPadIndicators[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[1].setPressState(true);
        cdjPadIndicators[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        cdjPadButtons[1].setPressState(false);
        cdjPadIndicators[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (deviceProgressBars == null
              || deviceProgressBars[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(1);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[1].setPressState(false);
          cdjPadIndicators[1].setPressState(false);
          return true;
        }
        cdjPadButtons[1].setPressState(true);
        cdjPadIndicators[1].setPressState(true);
        return true;
      }
    } else if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[2] || v == cdjPadIndicators[2])) {
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[2].setPressState(true);
        cdjPadIndicators[2].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        cdjPadButtons[2].setPressState(false);
        cdjPadIndicators[2].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (deviceProgressBars == null
              || deviceProgressBars[2].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(2);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[2].setPressState(false);
          cdjPadIndicators[2].setPressState(false);
          return true;
        }
        cdjPadButtons[2].setPressState(true);
        cdjPadIndicators[2].setPressState(true);
        return true;
      }
    } else if (cdjPadButtons != null && cdjPadIndicators != null
        && (v == cdjPadButtons[3] || v == cdjPadIndicators[3])) {
      if (action == MotionEvent.ACTION_DOWN) {
        cdjPadButtons[3].setPressState(true);
        cdjPadIndicators[3].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        cdjPadButtons[3].setPressState(false);
        cdjPadIndicators[3].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (deviceProgressBars == null
              || deviceProgressBars[3].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(3);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          cdjPadButtons[3].setPressState(false);
          cdjPadIndicators[3].setPressState(false);
          return true;
        }
        cdjPadButtons[3].setPressState(true);
        cdjPadIndicators[3].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[0] || v == channelLabelsC[0])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[0].setPressState(true);
        channelLabelsC[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[0].setPressState(false);
        channelLabelsC[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[0].getVisibility() != View.GONE) {
            return true;
          }
          // This row reads getDeviceStatus with the same indices 0..3 as the cdjPad row, but it is
          // gated by channelBarsC instead of deviceProgressBars.
          final int deviceStatus = getDeviceStatus(0);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[0].setPressState(false);
          channelLabelsC[0].setPressState(false);
          return true;
        }
        altRowItems[0].setPressState(true);
        channelLabelsC[0].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[1] || v == channelLabelsC[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[1].setPressState(true);
        channelLabelsC[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[1].setPressState(false);
        channelLabelsC[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(1);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[1].setPressState(false);
          channelLabelsC[1].setPressState(false);
          return true;
        }
        altRowItems[1].setPressState(true);
        channelLabelsC[1].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[2] || v == channelLabelsC[2])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[2].setPressState(true);
        channelLabelsC[2].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[2].setPressState(false);
        channelLabelsC[2].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[2].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(2);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[2].setPressState(false);
          channelLabelsC[2].setPressState(false);
          return true;
        }
        altRowItems[2].setPressState(true);
        channelLabelsC[2].setPressState(true);
        return true;
      }
    } else if (altRowItems != null && channelLabelsC != null
        && (v == altRowItems[3] || v == channelLabelsC[3])) {
      if (action == MotionEvent.ACTION_DOWN) {
        altRowItems[3].setPressState(true);
        channelLabelsC[3].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        altRowItems[3].setPressState(false);
        channelLabelsC[3].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBarsC == null
              || channelBarsC[3].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = getDeviceStatus(3);
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          altRowItems[3].setPressState(false);
          channelLabelsC[3].setPressState(false);
          return true;
        }
        altRowItems[3].setPressState(true);
        channelLabelsC[3].setPressState(true);
        return true;
      }
    } else if (aeroPadButtons != null && aeroPadIndicators != null
        && (v == aeroPadButtons[0] || v == aeroPadIndicators[0])) {
      if (action == MotionEvent.ACTION_DOWN) {
        aeroPadButtons[0].setPressState(true);
        aeroPadIndicators[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        aeroPadButtons[0].setPressState(false);
        aeroPadIndicators[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBars == null
              || channelBars[0].getVisibility() != View.GONE) {
            return true;
          }
          // These two pads use fixed numbers (9 and 10) instead of getDeviceStatus, and they are
          // gated by channelBars.
          final int deviceStatus = 9;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          aeroPadButtons[0].setPressState(false);
          aeroPadIndicators[0].setPressState(false);
          return true;
        }
        aeroPadButtons[0].setPressState(true);
        aeroPadIndicators[0].setPressState(true);
        return true;
      }
    } else if (aeroPadButtons != null && aeroPadIndicators != null
        && (v == aeroPadButtons[1] || v == aeroPadIndicators[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        aeroPadButtons[1].setPressState(true);
        aeroPadIndicators[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        aeroPadButtons[1].setPressState(false);
        aeroPadIndicators[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (channelBars[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = 10;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          aeroPadButtons[1].setPressState(false);
          aeroPadIndicators[1].setPressState(false);
          return true;
        }
        aeroPadButtons[1].setPressState(true);
        aeroPadIndicators[1].setPressState(true);
        return true;
      }
    } else if (bottomGauges != null && bottomPadOverlays != null
        && (v == bottomGauges[0] || v == bottomPadOverlays[0])) {
      if (action == MotionEvent.ACTION_DOWN) {
        bottomGauges[0].setPressState(true);
        bottomPadOverlays[0].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        bottomGauges[0].setPressState(false);
        bottomPadOverlays[0].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (altProgressBars == null
              || altProgressBars[0].getVisibility() != View.GONE) {
            return true;
          }
          // These two pads use fixed numbers (11 and 12) and are gated by altProgressBars.
          final int deviceStatus = 11;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          bottomGauges[0].setPressState(false);
          bottomPadOverlays[0].setPressState(false);
          return true;
        }
        bottomGauges[0].setPressState(true);
        bottomPadOverlays[0].setPressState(true);
        return true;
      }
    } else if (bottomGauges != null && bottomPadOverlays != null
        && (v == bottomGauges[1] || v == bottomPadOverlays[1])) {
      if (action == MotionEvent.ACTION_DOWN) {
        bottomGauges[1].setPressState(true);
        bottomPadOverlays[1].setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        bottomGauges[1].setPressState(false);
        bottomPadOverlays[1].setPressState(false);
        if (ViewUtils.isTouchInside(v, event)) {
          if (altProgressBars == null
              || altProgressBars[1].getVisibility() != View.GONE) {
            return true;
          }
          final int deviceStatus = 12;
          if (!checkTrackAndConnect(deviceStatus)) {
            return true;
          }
          pendingDeviceId = deviceStatus;
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event) == false) {
          bottomGauges[1].setPressState(false);
          bottomPadOverlays[1].setPressState(false);
          return true;
        }
        bottomGauges[1].setPressState(true);
        bottomPadOverlays[1].setPressState(true);
        return true;
      }
    } else if (autoLoadCheckBox != null && v == autoLoadCheckBox) {
      // The box shows pressed on DOWN. The setting changes only on UP inside the box, and only
      // when a track is shown.
      if (action == MotionEvent.ACTION_DOWN) {
        autoLoadCheckBox.setPressState(true);
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        autoLoadCheckBox.setPressState(false);
        // With no trackInfo, a release inside the box does nothing but clear the pressed look.
        if (ViewUtils.isTouchInside(v, event) && trackInfo != null) {
          // 自動ロード設定を反転して反映する
          final boolean autoLoad = !trackInfo.autoLoad;
          // The database write is tried first. Only when it reports success are trackInfo and the
          // check mark flipped, so on failure both keep the old value.
          if (dbClientIo.setTrackAutoLoadFromContentID(trackInfo.contentId, autoLoad)) {
            trackInfo.autoLoad = autoLoad;
            autoLoadCheckBox.setCheckState(trackInfo.autoLoad);
            return true;
          }
          // The logged on/off value is the one the track still has, since the write did not take.
          SystemUtils.Logger.error("rekordbox",
              "setTrackAutoLoadFromContentID failed. contentsId:"
                  + String.valueOf(trackInfo.contentId)
                  + " on/off:" + String.valueOf(!autoLoad));
        }
        return true;
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (ViewUtils.isTouchInside(v, event)) {
          autoLoadCheckBox.setPressState(true);
          return true;
        }
        autoLoadCheckBox.setPressState(false);
        return true;
      }
    } else if (v == artworkView) {
      // Every handled action also goes to dispatchArtworkGesture after its own press, drag or
      // release step.
      if (action == MotionEvent.ACTION_DOWN) {
        onArtworkPress(event);
      } else if (action == MotionEvent.ACTION_UP) {
        onArtworkRelease();
      } else if (action == MotionEvent.ACTION_MOVE) {
        onArtworkDrag(event);
      } else if (action == MotionEvent.ACTION_CANCEL) {
        // A cancelled gesture is ended the same way as a lift, so the artwork never stays in a
        // pressed state.
        onArtworkRelease();
      } else {
        // Actions other than these four are neither handled nor dispatched, and return false.
        return false;
      }
      dispatchArtworkGesture(event);
      return true;
    }
    // Views that match no branch, and pad actions other than DOWN, UP and MOVE, reach here and are
    // not consumed.
    return false;
  }

  @Override
  public void onUpdateMySetting() {
  }

  @Override
  public void onUpdateTagList(int[] path) {
    SystemUtils.Logger.debug("rekordbox",
        "RbmLinkActivity.onUpdateTagList Called.");

    // Only a wired link reacts to tag list updates. Writing WIRED.equals keeps a null
    // connectionType from throwing.
    if (ConnectionType.WIRED.equals(connectionType)) {
      // The connecting state is posted to the UI thread. The reload check below runs on the
      // calling thread without waiting for it.
      runOnUiThread(new ConnectingStateRunnable(RbmLinkActivity.this));
      // The list is reloaded only when its fragment is on screen and the client is in a track list
      // or at the search root.
      if (listFragment != null && listFragment.isVisible()
          && (dbClientIo.isTrackList() || dbClientIo.isSearchRoot())) {
        listFragment.startLoading();
      }
    }
  }

  @Override
  public void rcvBeatSyncDisplayInfo(final int playerid, int mode, int status) {
    SystemUtils.Logger.debug(
        "rekordbox",
        "rcvBeatSyncDisplayInfo playerid:" + String.valueOf(playerid)
            + " mode:" + String.valueOf(mode) + " status:"
            + String.valueOf(status));
    // While the hub is shown, beat sync updates are dropped. The player id, mode and status are
    // only logged and do not reach refreshBeatDisplay.
    if (hubVisible) {
      return;
    }
    refreshBeatDisplay();
  }
}
