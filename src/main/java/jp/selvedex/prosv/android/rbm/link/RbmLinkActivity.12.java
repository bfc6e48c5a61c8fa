package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ImageButtonView;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.panel.ChannelState;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.list.ListKind;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.quad.DevicePropData;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * Receives link, network, wired-link, database and wave-progress callbacks. Nearly every callback
 * returns at once while hubVisible is true. UI changes are posted through runOnUiThread rather
 * than done inside the callback.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity
	extends BaseActivity
	implements
		RbmLinkIo.OnLinkApiCallbackListener,
		NetworkStatusObserver.StatusListener,
		View.OnTouchListener,
		RbmWiredLinkIo.OnWiredLinkCallbackListener,
		DbServerIo.OnDBServerListener,
		DbClientIo.OnDBClientErrorHandler,
		BeatAnalyzerIo.OnWaveProgressListener
{

	RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;
	RbmLinkIo linkIo = null;
	RbmWiredLinkIo wiredLinkIo = null;
	DbClientIo dbClientIo = null;
	int playerId = 0;
	BaseListFragment listFragment = null;
	/**
	 * Starts at 1, the same mode used for XDJ_XZ and CDJ_2000NXS.
	 */
	int currentMode=1;
	private FrameLayout overlayEnterButton = null;
	BaseTitleBarView devicePanel = null;
	private FrameLayout overlayFrame = null;
	private BitmapImageView artistIconView = null;
	private AutoResizeTextView bpmLabelView = null;
	private AutoResizeTextView bpmText = null;
	private AutoResizeTextView bpmUnitView = null;
	private RatingStarView[] ratingStarViews = null;
	private AutoResizeTextView titleText = null;
	private ImageView coverImageView = null;
	private ImageView statusImageView = null;
	private AutoResizeTextView artistText = null;
	private AutoResizeTextView albumText = null;
	private AutoResizeTextView commentText = null;
	private ScrollView logScrollView = null;
	private TextView logTextView = null;
	private ImageButtonView imageButton = null;
	private BitmapImageView previewImageView = null;
	private FrameLayout popupFrame = null;
	StateImageView[] playerButtons = null;
	VisibleStateView[] playerIndicators = null;
	ProgressBar[] playerProgressBars = null;
	StateImageView[] deckButtons = null;
	VisibleStateView[] deckIndicators = null;
	private BitmapImageView deckImageView = null;
	ProgressBar[] hubViews = null;
	StateImageView[] items = null;
	boolean hubVisible = false;
	boolean dialogShown = false;
	
	
	@Override
	public void rcvDevicePropReq( final int bgro, final int changePlayerNo) {
		SystemUtils.Logger.debug("rekordbox","rcvDevicePropReq playerno:" + bgro + " srcip:" + formatAddress(changePlayerNo));
		
		
		if (hubVisible)
			return;
		
		// Track and playlist counts come from DbServerIo. The other DevicePropData fields are
		// fixed values.
		String pObserver = DbServerIo.DevGetPropertyInfo();
		int problemVersion = DbServerIo.DevGetNumberOfTracks();
		int pProblemMsg = DbServerIo.DevGetNumberOfPlaylists();

		
		DevicePropData data = new DevicePropData(bgro, changePlayerNo,
				pObserver,
				 new short[]{1,2,3,4,5},
				 new short[]{6,7,8,9,0},
				problemVersion,0,0,1,1,pProblemMsg,0,789,0,0) ;

		linkIo.sndDevicePropRes(data);
	}
	
	
	@Override
	public void rcvDeviceSearchReq( final int a, final int b, final int c, final int d) {
		
		
	}
	@Override
	public void rcvDevsettingReadreq( final int a, final int b) {
		
		
	}
	@Override
	public void rcvDevsettingWritereq( final int a, final int b, final int c, final int[] d) {
		
		
	}
	
	@Override
	public void rcvDisplayRenew( final int invertRenderFlag) {
		SystemUtils.Logger.debug("rekordbox","rcvDisplayRenew renewid:" + invertRenderFlag);
		
		if (hubVisible) {
			return;
		}
		
		// The field is copied to a local so the null check, the visibility check and the use all
		// see the same reference.
		BaseListFragment fragment = listFragment;
		if ((fragment!=null) && (fragment.isVisible()) && (ListKind.isKind4(currentMode))) {

		    // The track list is refreshed on a new background thread, and only while the list is
		    // visible in a kind-4 mode.
		    new Thread(new RefreshTrackListRunnable(this)).start();
			
		}
	}
	
	@Override
	public void rcvFileTransferStatus( final int state) {
		
		
	}
	@Override
	public void rcvGetCueInfoReq( final String a) {
		
		
	}
	@Override
	public void rcvGetnamereq( final int changePlayerNo, final int client, final int setting, final int bgro, final int problemVersion) {
		SystemUtils.Logger.debug("rekordbox","rcvGetnamereq srcid:" + changePlayerNo + " srcip:" + client + "." + setting + "." + bgro +"." + problemVersion);		
		
		if (hubVisible)
			return;
		
		// The four address parts are passed in the order they arrived.
		int[] adapter = {client,setting,bgro,problemVersion};
		String pObserver = DbServerIo.DevGetPropertyInfo();
		
		// The language number comes from the language_no string resource, so it follows the
		// current locale's resources.
		int fn = RbmLinkIo.getLangNo(getString(R.string.language_no));
		
		linkIo.sndGetNameRes(changePlayerNo,adapter, pObserver,fn);
		
	}
	@Override
	public void rcvHidBackStatus( final int bgro, final int button) {
		SystemUtils.Logger.debug("rekordbox","rcvHidBackStatus playerid:" + bgro + " val:" + button);
		
		
		if (hubVisible)
			return;
		
		// Only player ids 9 and 10 are handled. Every other id is ignored.
		final boolean isPadSub = ((bgro==9)||(bgro==10));

		if (isPadSub) {
			if (button==1) {
				this.runOnUiThread(new ConnectionCheckTask(this));

			} else if (button==0) {
				// Set by rcvHidLongPushVal on press and cleared on release, so a back release that
				// ends a long push does nothing.
				if (!hasPendingUpdate) {
					BaseListFragment fColorPicker = this.listFragment;
					// With no visible list the session is reset. Otherwise the devices are
					// refreshed.
					if ((fColorPicker==null) || (!fColorPicker.isVisible()))
						this.runOnUiThread(new ResetSessionTask(this));
					
					else
						this.runOnUiThread(new RefreshDevicesTask(this));
					
				}
			}//	end if button
		}//	end if
		
		
	}
	private boolean hasPendingUpdate = false;
	/**
	 * Opaque dark grey: argb(255, 32, 32, 32) is 0xFF202020.
	 */
	private static final int backgroundColor = Color.argb(255, 32, 32, 32);


	@Override
	public void rcvHidLongPushVal( final int bgro, final int button) {
		SystemUtils.Logger.debug("rekordbox","rcvHidLongPushVal playerid:" + bgro + " val:" + button);
		
		
		if (hubVisible) return;
		
		final boolean isPadSub = ((bgro==9)||(bgro==10));

		if (isPadSub) {
			if (button==1) {
				// While this flag is true, a back release (button 0) in rcvHidBackStatus is
				// ignored.
				hasPendingUpdate = true;
			
				if (listFragment!=null)
				   this.runOnUiThread(new SessionCheckTask(this));
			    
				
			} else {
				hasPendingUpdate = false;
			
			}//	end if button
		}//	end if
	}
	
	@Override
	public void rcvHidRotarySelectorVal( final int bgro, final int button) {
		SystemUtils.Logger.debug("rekordbox","rcvHidRotarySelectorVal playerid:" + bgro + " val:" + button);
		
		
		if (hubVisible)
			return;

	    final boolean isPadSub = ((bgro==9)||(bgro==10));

		if (isPadSub) {
            // A selector value of 0 is ignored. Any other value is passed to SelectSlotTask
            // unchanged.
            if (button==0)
                return;
			
			BaseListFragment fColorPicker = this.listFragment;
			if ((fColorPicker==null) || (!fColorPicker.isVisible()))
				return;
			
			this.runOnUiThread(new SelectSlotTask(this,button));
			
        }//	end if
		
	}//	end method
	@Override
	public void rcvHidRotaryStatus( final int a, final int b) {
		SystemUtils.Logger.debug("rekordbox","rcvHidRotaryStatus playerid:" + a + " val:" + b);
		
		if (hubVisible)
			return;

		final int bgro = a;
		final boolean isPadSub = ((bgro==9)||(bgro==10));
		
		if (isPadSub) {
		
			// Only value 1 acts. Other values are ignored.
			if (b==1) {
			
				Runnable runnable = null;
				
				BaseListFragment fragment = listFragment;
				// With no visible list, slot selection requires the overlay frame to be visible.
				// With a visible list, the status toggles instead.
				if ((fragment==null) || (fragment.isVisible()==false)) {

					FrameLayout fr = overlayFrame;
					if ((fr==null) || (fr.getVisibility()!=View.VISIBLE))
						return;
					
					runnable = new SlotSelectTask(this,bgro);
					
				} else
					runnable = new ToggleTask(this,bgro);
					
				this.runOnUiThread(	runnable );

				
			}//	end if
			
		}//	end if
		
	}
	 
	@Override
	public void rcvHotcuebankRes( final int a, final int b) {
		
		
	}
	
	@Override
	public void rcvLinkFail( final int reasonCode, final boolean res) {
		
        SystemUtils.Logger.debug("rekordbox","rcvLinkFail reasonCode:" + reasonCode + " isCdjLink:" + res);
		
		
		if (hubVisible)
			return;
		
		// Only reason codes 0 and 1 are handled. The isCdjLink flag is logged but never affects
		// the outcome.
		switch (reasonCode) {
			case 0:
				
				this.runOnUiThread(new ConnectionMaxRunnable(this));
				break;
				
			case 1:
                this.runOnUiThread(new NoProductsCheckTask(this));
				break;

			default:
				break;
		
		}//	end switch
	}
	
	
	@Override
	public void rcvLinkMemberStatus( final int progress, final int max, final boolean b) {
		SystemUtils.Logger.debug("rekordbox","rcvLinkMemberStatus memid:" + progress + " systemManager:" + max + " connection:" + b);
		
		
		if (hubVisible) return;
		
		
		if ( b) {
			
			
			if ( (progress == 1) || (progress == 2) ) {
				// deviceType is only re-read from linkIo when the current type is CDJ_2000NXS and
				// the member id is 1 or 2.
				if ( RbmLinkType.DeviceType.CDJ_2000NXS.equals(deviceType) ) {
					
					if ( linkIo != null ) {
						
						deviceType = linkIo.getDeviceType();
						
						this.runOnUiThread(new ReleaseResourcesRunnable(this));
						
					}//	end if
					
				}//	end if
				
			}//	end if progress
			
		} else {
            // The disconnect runs on its own thread named "SERVER_DISCONNECT", not on the UI
            // thread.
            new Thread(new DisconnectRunnable(this,progress),"SERVER_DISCONNECT").start();
			
		}//	end if
		
		// Runs for both connect and disconnect member events.
		this.refreshStatus();
		
	}
	
	@Override
	public void rcvMusicDragdropRes( final int bgro, final int description) {
		SystemUtils.Logger.debug("rekordbox","rcvMusicDragdropRes playerno:" + bgro + " loadStatus:" + description);
		
		
		if (hubVisible)
			return;

       // refreshStatus runs for every result. The lock task runs only when loadStatus is 0.
       this.refreshStatus();
		
		if (description==0) {
			this.runOnUiThread(new LoadLockOnPlayerTask(this));
			
		}//	end if
		
	}
			
	@Override
	public void rcvMySystemStatus( final int pDirectory, final boolean netCon, final boolean isNetwork) {
		SystemUtils.Logger.debug("rekordbox","rcvMySystemStatus srcid:" + pDirectory + " connection:" + netCon + " isCdjNetwork:" + isNetwork);
		
		
		if (hubVisible)
			return;
		
		Runnable runnable = null;
		if (netCon) {
			
			// Requires linkIo and dbClientIo to be set when the connection comes up.
			playerId = linkIo.getRBMPlayerID();
		
            // Picks currentMode from the device type. Types not listed keep the previous mode.
            switch (deviceType) {
                case XDJ_AERO:
                    currentMode=3;
                    
                    break;
                    
                case XDJ_RX:
                case XDJ_RX2:
                case XDJ_RR:
                    currentMode=5;
                    break;

                    
                case XDJ_XZ:
                case CDJ_2000NXS:
                    currentMode=1;
                    
                    break;
                    
                default:
                    break;
            
            }//	end switch

			// The server and client are restarted first. The root list and the restarted flag are
			// set only after that.
			nativeIoBox.restartServerAndClient(playerId,app.getServerParam());
			
			
			dbClientIo.setRootList();
			linkIo.setServerClientRestarted();
			
			runnable = new ConnectedRunnable(this);
			
		} else {
            runnable = new DisconnectedRunnable(this);
        }
		
		this.runOnUiThread(runnable);
		
		
	}
	
	@Override
	public void rcvMysettingReadreq( final int a, final int b) {
		
		
	}
	@Override
	public void rcvMysettingWritereq( final int a, final int b, final int c, final int[] d, final boolean[] e, final int[] f, final boolean[] g) {
		
		
	}
	
	@Override
	public void rcvPlayMusicChg( final int a, final int b, final int c) {
      	SystemUtils.Logger.debug("rekordbox","rcvPlayMusicChg srcplayer:" + a + " contentsplayer:" + b + " contentsid:" + c);
		
		if (hubVisible) return;
		
       this.refreshStatus();
	
	    
	}//	end method
	
	@Override
	public void rcvPlayState( final int bgro, final int description) {
	   SystemUtils.Logger.debug("rekordbox","rcvPlayState playerno:" + bgro + " playState:" + description);
		
		if (hubVisible)
			return;

	   this.refreshStatus();
	    
	}
	
	@Override
	public void rcvRBMAuthentication() {
		SystemUtils.Logger.debug("rekordbox","rcvRBMAuthentication");
		
		if (hubVisible) return;

		
		// Notice states are cleared only when linkIo reports the RBM as not authenticated.
		if (linkIo.getRBMAuthenticated()==false) {
			
			this.clearNoticeStates();
			 
		}//	end if
		
	}//	end m
	
	@Override
	public void rcvRekordboxConnected( final boolean progress, final int max) {
		
		
	}
	
	@Override
	public void rcvRekordboxConnecting( final String isCompliant, final boolean isDownloaded) {
		
		
	}
	
	@Override
	public void rcvRemoteRes( final int a, final int description, final int problemVersion) {
		
		
		SystemUtils.Logger.debug("rekordbox","rcvRemoteRes - srcid:" + a + " type:"  + description  + " code:" + problemVersion);
		
	       	// Unlike the other callbacks, this one has no hubVisible check. Type 1 clears, type 0
	       	// with code 1 checks, and any other pair posts nothing.
	       	Runnable runnable  = null;

	  		if (1 == description) {
				runnable  = new MidiModeClearRunnable(this);
				
			} else if ( 0 == description) {
	 			
	 		 if ( 1 == problemVersion) {
	 			runnable  = new MidiModeCheckRunnable(this);
					
	 		}//	end if
	 			
			}//	end if
			
			if (runnable!=null)
				this.runOnUiThread( runnable );
				
	}
	
	@Override
	public void rcvRemoteStatus( final int a, final int b, final int c, final ChannelState d) {
		
		
		if (hubVisible) return;

		
		this.runOnUiThread(new DeviceStatusRunnable(this,d));
			
	}
	
	@Override
	public void rcvSreachResult( final int description) {
		
		SystemUtils.Logger.debug("rekordbox","rcvSreachResult result:" + description);
		
		if (hubVisible) return;
		
		
		boolean isNetwork = false;
           // isNetwork can only become true on SDK 11 or later. Below that, results 0 to 2 always
           // call startWifiLink and result 3 always notifies that no products were found.
           if (android.os.Build.VERSION.SDK_INT  >=11)
   	      isNetwork = wiredLinkIo.isConnectedWithProDJLink();
		
		deviceType = linkIo.getDeviceType();
		
		Runnable runnable = null;
		switch (description) {
			case 0:

		  		if (isNetwork) {
		  			runnable = new RetryConnectRunnable(this);
		  			
		  		} else {

		  			// Called directly in the callback, not posted to the UI thread. The same holds
		  			// for the other startWifiLink calls in this switch.
		  			startWifiLink();
				  			
				}//	end
				break;

			case 1:
				
				if (isNetwork) {
		            runnable = new ReconnectAfterResetRunnable(this);
				
				} else {
					
		  			startWifiLink();
					
				}//	end if
				
				
				break;

			case 2:
				
				
				if (isNetwork) {
					
					runnable  = new ReinitLinkRunnable(this);
					
				} else {
					
		  			startWifiLink();
					
				}//	end if
				
				
				break;

			case 3:
				
                if (isNetwork)
                    runnable = new StartupTask(this);
				            
                else
                    runnable = new NoProductsNotifyTask(this);
				
				
				break;

			default:
				
				break;
			}//	end switch
			
        
			
		// Unknown result codes and the startWifiLink branches leave runnable null, so nothing is
		// posted.
		if (runnable!=null)
			this.runOnUiThread(runnable);
			
	}
	
	@Override
	public void rcvUsbConnectStatus( final boolean isConnected) {
		 SystemUtils.Logger.debug("rekordbox","rcvUsbConnectStatus isConnected:" + isConnected);
		 SystemUtils.Logger.warn("rekordbox","isSwitchingClient:" + dialogShown);
		
		 if (hubVisible) return;

		if (isConnected) {
        	
			createNetworkClient();
	    	
			
		} else {

            // The client is released on USB disconnect only while dialogShown is false. The
            // disconnect task is also posted only when currentMode is a kind-4 list.
            if (dialogShown==false) {
                
    			releaseNetworkClient();
               
                if (ListKind.isKind4(currentMode)) {

                    this.runOnUiThread(new UsbDisconnectedTask(this));

                }//	end if
                
            }//	end if
	        
		}//	end if
	
	}



}
