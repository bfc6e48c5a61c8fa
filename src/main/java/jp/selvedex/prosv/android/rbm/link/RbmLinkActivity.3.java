package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.panel.LinkController;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;

/**
 * Linkメイン画面Activity
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity
        implements
        RbmLinkIo.OnLinkApiCallbackListener,
        NetworkStatusObserver.StatusListener,
        View.OnTouchListener,
        RbmWiredLinkIo.OnWiredLinkCallbackListener,
        DbServerIo.OnDBServerListener,
        DbClientIo.OnDBClientErrorHandler,
        BeatAnalyzerIo.OnWaveProgressListener
{

    /**
     * 接続種別
     */
    RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;


    /**
     * RekordboxPMDeviceType
     */
    RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;

    
    /**
     * Link IO
     */
    RbmLinkIo linkIo = null;

    /**
     * dbClient
     */
    DbClientIo dbClientIo = null;

    /**
     * 本体画像：XDJ-AERO
     */
    private BitmapImageView aeroIcon = null;
    /**
     * ProgressBar：XDJ-AERO
     */
    ProgressBar [] channelBars = null;
    /**
     * プレイ・キューボタン状態画像：XDJ-AERO
     */
    StateImageView[] aeroPadButtons = null;
    /**
     * 再生状態用スタンプ画像：XDJ-AERO
     */
    VisibleStateView[] aeroPadIndicators = null;
    /**
     * ProgressBar：CDJ
     */
    ProgressBar[] deviceProgressBars = null;
    /**
     * 再生状態ボタン画像：CDJ
     */
    StateImageView[] cdjPadButtons = null;
    /**
     * 再生状態スタンプ画像：CDJ
     */
    VisibleStateView[] cdjPadIndicators = null;
    /**
     * 本体画像：XDJ-XZ
     */
    private BitmapImageView bottomBar = null;
    /**
     * ProgressBar：XDJ-XZ
     */
    ProgressBar[] channelBarsC = null;
    /**
     * 再生状態ボタン画像：XDJ-XZ
     */
    StateImageView[] altRowItems = null;
    /**
     * 再生状態スタンプ画像：XDJ-XZ
     */
    VisibleStateView[] channelLabelsC = null;
    /**
     * 本体画像：XDJ-RX/RX2/RR
     */
    private BitmapImageView panelG = null;
    /**
     * ProgressBar：XDJ-RX/RX2/RR
     */
    ProgressBar[] altProgressBars = null;
    /**
     * プレイ・キューボタン状態画像：XDJ-RX/RX2/RR
     */
    StateImageView[] bottomGauges = null;
    /**
     * 再生状態スタンプ画像：XDJ-RX/RX2/RR
     */
    VisibleStateView[] bottomPadOverlays = null;
    /**
     * バナー画像(SYNC情報)
     */
    BitmapImageView[] bannerViews = null;
    /**
     * マスター情報表示
     */
    MasterIndicatorView[] channelItems = null;
    /**
     * ロードヒント背景画像
     */
    BitmapImageView[] bannerViews2 = null;
    /**
     * ヒントテキスト
     */
    AutoResizeTextView[] bottomHints = null;
    /**
     * コネクションパネル
     */
    LinkController connectionManager = null;
    

    /**
     * view部品初期化
     */
    final void initDeviceViews() {

        // デバイス種別ごとの初期化を行う
        // 本体画像、活動表示、マスター表示の順
        int i, k;
        // viewCount stays 0 for any device type the switch does not list. The sync, master and
        // hint arrays below are then created empty and their loops do nothing.
        int viewCount = 0;
        // Each case creates only its own device's arrays. The arrays for other device types keep
        // what they already held, which is null until a case assigns them.
        switch (deviceType) {
            // Only XDJ_AERO builds the connection panel here, after its player views.
            // connectionManager is used right after initConnectionPanel, and linkIo must already
            // be non-null because its remote status is read.
            case XDJ_AERO:
                viewCount = 2;
                // Both entries of the base image array are the same image.
                aeroIcon = new BitmapImageView(this, new int[]{R.drawable.link_player_sdp_player_base, R.drawable.link_player_sdp_player_base}, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                channelBars = new ProgressBar[viewCount];
                aeroPadButtons = new StateImageView[viewCount];
                aeroPadIndicators = new VisibleStateView[viewCount];

                // Every value in the button table moves by i * 6 per player. Player 0 starts at
                // 2131034246, 2131034242, 2131034244 and player 1 at 2131034252, 2131034248,
                // 2131034250. Each second-row value is one above the first-row value in the same
                // column, for example 2131034246 and 2131034247.
                for (i = 0; i < viewCount; i++)
                {
                    // Progress bars start hidden (GONE), so they take no layout space until shown.
                    channelBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    channelBars[i].setVisibility(View.GONE);

                    //リソースを配列にセット
                    aeroPadButtons[i] = new StateImageView(this, new int[][]
                            {
                                    //index1..3
                                    {
                                        2131034246 + i * 6,
                                        2131034242 + i * 6,
                                        2131034244 + i * 6,
                                    },
                                    //index4..6
                                    {
                                        2131034247 + i * 6,
                                        2131034243 + i * 6,
                                        2131034245 + i * 6,
                                    }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    aeroPadButtons[i].setOnTouchListener(this);

                    // Every player uses the same indicator table. Row 0 holds the normal images
                    // and row 1 the pressed images, both in play, pause, cue, end order, so the
                    // columns must stay aligned between the rows.
                    aeroPadIndicators[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {
                                            R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {
                                            R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                    // Buttons and indicators all send touches to this activity, so onTouch has to
                    // tell them apart by the view it receives.
                    aeroPadIndicators[i].setOnTouchListener(this);
                }

                // コネクションパネルの生成
                initConnectionPanel();
                // 画面の向きに合わせて表示を設定
                connectionManager.setDisplayMode(getResources().getConfiguration().orientation);
                // リモート状態を反映
                connectionManager.updateStatus(linkIo.getRemoteStatus());
                break;

            // XDJ_RX has its own button table. Here each second-row value is one below the
            // first-row value, for example 2131034420 and 2131034419, and player 1 is again
            // shifted by 6.
            case XDJ_RX:
                viewCount = 2;
                panelG = new BitmapImageView(this, new int[]{R.drawable.load_player_xdj_rx_player_base, R.drawable.load_player_xdj_rx_player_base}, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                altProgressBars = new ProgressBar[viewCount];
                bottomGauges = new StateImageView[viewCount];
                bottomPadOverlays = new VisibleStateView[viewCount];

                for (i = 0; i < viewCount; i++)
                {
                    // Progress bars start hidden, as in the other cases.
                    altProgressBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    altProgressBars[i].setVisibility(View.GONE);

                    //リソースを配列にセット
                    bottomGauges[i] = new StateImageView(this, new int[][]
                            {
                                    //index1..3
                                    {
                                            2131034420 + i * 6,
                                            2131034416 + i * 6,
                                            2131034418 + i * 6,
                                    },
                                    //index4..6
                                    {
                                            2131034419 + i * 6,
                                            2131034415 + i * 6,
                                            2131034417 + i * 6,
                                    }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    bottomGauges[i].setOnTouchListener(this);

                    bottomPadOverlays[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {
                                            R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {
                                            R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                    bottomPadOverlays[i].setOnTouchListener(this);
                }
                break;

            // XDJ_RR and XDJ_RX2 share the base image and the same arrays. Only these two types
            // reach this case, so one of the inner branches always assigns bottomGauges[i] before
            // its touch listener is set.
            case XDJ_RR:
            case XDJ_RX2:
                viewCount = 2;
                panelG = new BitmapImageView(this, new int[]{R.drawable.load_player_xdj_rx2_player_base, R.drawable.load_player_xdj_rx2_player_base}, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                altProgressBars = new ProgressBar[viewCount];
                bottomGauges = new StateImageView[viewCount];
                bottomPadOverlays = new VisibleStateView[viewCount];

                for (i = 0; i < viewCount; i++) {
                    altProgressBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    altProgressBars[i].setVisibility(View.GONE);

                    //リソースを配列にセット
                    //RX2/RR用
                    if (this.deviceType == RbmLinkType.DeviceType.XDJ_RX2) {
                        // XDJ_RX2 table. Player 0 starts at 2131034407 and player 1 at 2131034413.
                        bottomGauges[i] = new StateImageView(this, new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034407 + i * 6,
                                                2131034403 + i * 6,
                                                2131034405 + i * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034406 + i * 6,
                                                2131034402 + i * 6,
                                                2131034404 + i * 6,
                                        }

                                }, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                    } else if (this.deviceType == RbmLinkType.DeviceType.XDJ_RR) {
                        // XDJ_RR table. Player 0 starts at 2131034393 and player 1 at 2131034399.
                        bottomGauges[i] = new StateImageView(this, new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034393 + i * 6,
                                                2131034389 + i * 6,
                                                2131034391 + i * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034392 + i * 6,
                                                2131034388 + i * 6,
                                                2131034390 + i * 6,
                                        }

                                }, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                    }


                    //タッチイベントリスナをセット
                    bottomGauges[i].setOnTouchListener(this);

                    // The indicator table is the same for every device type. Only the array it
                    // goes into differs.
                    bottomPadOverlays[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                    bottomPadOverlays[i].setOnTouchListener(this);
                }

                break;
                
            // XDJ_XZ shows four slots, and the sync, master and hint loops below also run four
            // times.
            case XDJ_XZ:
                viewCount = 4;
                bottomBar = new BitmapImageView(this, new int[]{R.drawable.load_player_xdj_rr_player_base_4ch, R.drawable.load_player_xdj_rr_player_base_4ch}, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                channelBarsC = new ProgressBar[viewCount];
                altRowItems = new StateImageView[viewCount];
                channelLabelsC = new VisibleStateView[viewCount];


                for (i = 0; i < viewCount; i++) {
                    // The button table and its offset come from k, the value getDeviceStatus
                    // returns for the slot, not from the slot index i.
                    k = getDeviceStatus(i);

                    channelBarsC[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    channelBarsC[i].setVisibility(View.GONE);

                    int[][] btnImgArray;

                    // A k of 1 or 2 uses the same table as XDJ_RX2, shifted by (k - 1) * 6, so k =
                    // 2 starts at 2131034413. Any other k uses the CDJ table, where k = 3 adds 12
                    // and k = 4 adds 18.
                    if(0 < k && k < 3)
                    {
                        btnImgArray = new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034407 + (k - 1) * 6,
                                                2131034403 + (k - 1) * 6,
                                                2131034405 + (k - 1) * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034406 + (k - 1) * 6,
                                                2131034402 + (k - 1) * 6,
                                                2131034404 + (k - 1) * 6,
                                        }

                                };
                    }
                    else
                    {
                        btnImgArray = new int[][]
                                {
                                        //index1..3
                                        {
                                                2131034214 + (k - 1) * 6,
                                                2131034210 + (k - 1) * 6,
                                                2131034212 + (k - 1) * 6,
                                        },
                                        //index4..6
                                        {
                                                2131034215 + (k - 1) * 6,
                                                2131034211 + (k - 1) * 6,
                                                2131034213 + (k - 1) * 6,
                                        }

                                };
                    }

                    // The table chosen above is applied here, so both branches must fill every row
                    // and column that StateImageView expects.
                    altRowItems[i] = new StateImageView(this, btnImgArray, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    altRowItems[i].setOnTouchListener(this);

                    channelLabelsC[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    {R.drawable.link_player_playstate_play_normal,
                                            R.drawable.link_player_playstate_pause_normal,
                                            R.drawable.link_player_playstate_cue_normal,
                                            R.drawable.link_player_playstate_end_normal,
                                    },
                                    //index5..8
                                    {R.drawable.link_player_playstate_play_pressed,
                                            R.drawable.link_player_playstate_pause_pressed,
                                            R.drawable.link_player_playstate_cue_pressed,
                                            R.drawable.link_player_playstate_end_pressed,
                                    }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                    channelLabelsC[i].setOnTouchListener(this);
                }

                break;

            // CDJ_2000NXS has no base image of its own in this method. It only gets four progress
            // bars, buttons and indicators.
            case CDJ_2000NXS:
                viewCount = 4;
                deviceProgressBars = new ProgressBar[viewCount];
            
                cdjPadButtons = new StateImageView[viewCount];
                cdjPadIndicators = new VisibleStateView[viewCount];

                for (i = 0; i < viewCount; i++) {
                    // As with XDJ_XZ, k picks the offset. k = 1 uses the table as written,
                    // starting at 2131034214, and k = 2 starts at 2131034220.
                    k = getDeviceStatus(i);

                    deviceProgressBars[i] = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                    deviceProgressBars[i].setVisibility(View.GONE);

                    cdjPadButtons[i] = new StateImageView(this, new int[][]
                            {
                                    //index1..3
                                    {
                                        2131034214 + (k - 1) * 6,
                                        2131034210 + (k - 1) * 6,
                                        2131034212 + (k - 1) * 6,
                                    },
                                    //index4..6
                                    {
                                        2131034215 + (k - 1) * 6,
                                        2131034211 + (k - 1) * 6,
                                        2131034213 + (k - 1) * 6,
                                    }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                    //タッチイベントリスナをセット
                    cdjPadButtons[i].setOnTouchListener(this);
                                    
                    cdjPadIndicators[i] = new VisibleStateView(this, new int[][]
                            {
                                    //index1..4
                                    { R.drawable.link_player_playstate_play_normal, 
                                      R.drawable.link_player_playstate_pause_normal,
                                      R.drawable.link_player_playstate_cue_normal, 
                                      R.drawable.link_player_playstate_end_normal },
                                    //index5..8
                                    { R.drawable.link_player_playstate_play_pressed, 
                                      R.drawable.link_player_playstate_pause_pressed,
                                      R.drawable.link_player_playstate_cue_pressed, 
                                      R.drawable.link_player_playstate_end_pressed  }

                            }, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                    cdjPadIndicators[i].setOnTouchListener(this);
                }

                break;


            // Unlisted types create no player views and leave viewCount at 0.
            default:
                break;
        }

        // SYNC表示・マスター表示の初期化（XDJ-AERO以外）
        if (deviceType == RbmLinkType.DeviceType.CDJ_2000NXS || this.deviceType == RbmLinkType.DeviceType.XDJ_XZ
            || this.deviceType == RbmLinkType.DeviceType.XDJ_RX || this.deviceType == RbmLinkType.DeviceType.XDJ_RX2
            || this.deviceType == RbmLinkType.DeviceType.XDJ_RR)
        {
            // Sync banners and master indicators are built only for the five non-AERO types, with
            // 2 or 4 slots. XDJ_AERO leaves bannerViews and channelItems untouched.
            // updateButtonStates runs only after these arrays are filled, and only for these
            // types.
            bannerViews = new BitmapImageView[viewCount];
            channelItems = new MasterIndicatorView[viewCount];
            for (int ii = 0; ii < viewCount; ii++) {
                //リソースを配列にセット
                bannerViews[ii] = new BitmapImageView(this, new int[]{R.drawable.link_sync_label, R.drawable.link_sync_label}, preferences.getDisplayScale(getResources().getConfiguration().orientation));
                // The banner is made clickable and focusable as well as getting a touch listener,
                // but it starts hidden (GONE).
                bannerViews[ii].setClickable(true);
                bannerViews[ii].setFocusable(true);
                //タッチイベントリスナをセット
                bannerViews[ii].setOnTouchListener(this);
                bannerViews[ii].setVisibility(View.GONE);

                // Both rows of the master indicator table hold the same two images, analyzed first
                // and not analyzed second.
                channelItems[ii] = new MasterIndicatorView(this, new int[][]
                        {
                                //index 1
                                {
                                        R.drawable.link_master_analyzed,
                                        R.drawable.link_master_not_analyzed,
                                }
                                ,
                                //index 2
                                {
                                        R.drawable.link_master_analyzed,
                                        R.drawable.link_master_not_analyzed,
                                }

                        }, preferences.getDisplayScale(getResources().getConfiguration().orientation));

                //タッチイベントリスナをセット
                channelItems[ii].setOnTouchListener(this);
                // Master indicators also start hidden.
                channelItems[ii].setVisibility(View.GONE);
            }

            //status更新
            updateButtonStates();
        }
        
        // viewCount個のLoading-Hintを作成
        bannerViews2 = new BitmapImageView[viewCount];
        // Hint arrays are built for every device type, including XDJ_AERO, and always hold
        // viewCount entries whatever the hint setting is.
        bottomHints = new AutoResizeTextView[viewCount];
        for (int ii = 0; ii < viewCount; ii++)
        {
            //リソースを配列にセット
            bannerViews2[ii] = new BitmapImageView(this, new int[]{ R.drawable.load_load_hint_pop_window, R.drawable.load_load_hint_pop_window }, preferences.getDisplayScale(getResources().getConfiguration().orientation));

            bottomHints[ii] = new AutoResizeTextView(this);

            // If app is null or load hints are disabled, the hint views are still created but
            // hidden, and they get no touch listener. Code that indexes these arrays can rely on
            // the entries existing, but not on them being visible or receiving touches.
            if (app != null && app.isLoadHintEnabled())
            {
                bannerViews2[ii].setClickable(true);
                bannerViews2[ii].setFocusable(true);
                bannerViews2[ii].setOnTouchListener(this);

                bottomHints[ii].setClickable(true);
                bottomHints[ii].setFocusable(true);
                // Centered multi-line white text lets the tap hint wrap inside the resized text
                // view rather than being cut to one line.
                bottomHints[ii].setGravity(Gravity.CENTER);
                bottomHints[ii].setSingleLine(false);
                bottomHints[ii].setTextColor(Color.WHITE);
                bottomHints[ii].setText(R.string.rbms_load_tap);
                bottomHints[ii].setOnTouchListener(this);

            } else {
                bannerViews2[ii].setVisibility(View.GONE);
                bottomHints[ii].setVisibility(View.GONE);
            }
        }
    }

}
