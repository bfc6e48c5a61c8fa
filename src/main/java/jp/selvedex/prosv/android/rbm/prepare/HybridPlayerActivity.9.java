package jp.selvedex.prosv.android.rbm.prepare;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.list.TrackListScreen2;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.PressButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.VolumeButton;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView;
import jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView2;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.titlebar.MarqueeTitleRow;

public class HybridPlayerActivity extends BaseActivity implements
MultiTouchView.MultiTouchListener, RbmPlayerIo.OnRBMPlayerListener{


	private DbServerIo dbServerIo = null;
	DbClientIo dbClient = null;
	RbmPlayerIo playerIo = null;
	TrackListScreen2 deviceState = null;
	TrackInfoPanel beatInfo = null;

	int selectedIndex = -1;
	
	private boolean dialogShown = false;
	private int autoNext = 1;
	CueSlots layout = null;
	MarqueeTitleRow title = null;
	WaveformView waveform = null;
	private WaveformView2 waveform2 = null;
	
	private TextSurfaceView textSurfaceView = null;
	private TextSurfaceView cueText = null, barsText = null;
	private FrameLayout allScreen = null;
	
	private LightToggleButton borderTop = null;
	private PressButton waveButton = null;
	VolumeButton volume = null;

	
	@Override
	protected void onServiceReady() {
		dbServerIo = nativeIoBox.getDbServerIo();
		dbClient = nativeIoBox.getDbClientIo();
		playerIo = nativeIoBox.getRbmPlayerIo();
		// Only activity 0 opens the devices.
		if (activityId == 0) {
			openDevices();
		}
		deviceState = new TrackListScreen2(this, preferences, dbServerIo, dbClient, 0);
		deviceState.setPlayerListener(new PlayerEventListener(this));
		playerIo.setOnRBMPlayerListener(this);
		
		
		// Wave widths can only be taken once the slot layout exists.
		if(layout!=null)
		{
		    playerIo.setWaveWidth(layout.slotL.layout.width-40, layout.slotEleven.layout.width);
		}
		if (waveform != null) {
			waveform.setTimeModeRemain(dialogShown);
			waveform.setDbClientIo(dbClient);
		}
		// An autoNext value of 0 means auto-next is on.
		playerIo.setAutoNext(0 == autoNext ? true : false);
		playerIo.SetCallback(true);
		setBeatSoundLevel(app.getBeatSoundLevel());
		// Activity 4 with a source id loads that source and returns, skipping finishBeatEdit.
		// Activity 4 without one reaches finishBeatEdit. Any other nonzero id skips it while the
		// source state is 1.
		if (activityId != 0) {
			switch (activityId) {
				case 4:
						int exportyid = getIntent().getIntExtra("RBM_SINGLE_IMPORTY", -1);
						if (exportyid != -1) {
							playerIo.setSource(exportyid, -1);
							app.setSourceState(1);
							return;
						} else {
							break;
						}
			}
			
			if (activityId != 4 && 1 == app.getSourceState()) return;
		}
		finishBeatEdit();
	}

	@Override
	protected void onStopping() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one handled by case 0 in onOptionsItemSelected.
		MenuItem miSearch = menu.add(Menu.NONE, 0, Menu.NONE, R.string.rbms_search_button_label);
		miSearch.setIcon(android.R.drawable.ic_menu_search);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SystemUtils.Logger.debug("onOptionsItemSelected Called. ID:" + item.getItemId());
		int id = item.getItemId();
		switch (id) {
			case 0:
				// && binds tighter than ||. The search bar opens only when no beat info panel is
				// showing and the device list exists and is visible. Otherwise the item falls
				// through to super.
				if (this.beatInfo != null && this.beatInfo.isShown() ||
				this.deviceState == null ||
				!this.deviceState.isVisible()) break;
				this.deviceState.setSearchBarVisible(true);
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}



	// ---------- RbmPlayerIo.OnRBMPlayerListener

	@Override
	public void onMessage(int state) {
		runOnUiThread(new MessageRunnable(this, state));
	}

	@Override
	public void onPlayer(int state, int bookmark, int sourceSlot) {
		runOnUiThread(new PlayerRunnable(this, state));
	}

	
	@Override
	public void onLoud(int id, int bufIndex, int posIndex, int[] buf_channel1, int[] buf_channel2, int[] buf_channel3,
			int length, boolean is_playing, int playPositionMs, int remain) {
		if (null != waveform) {
			waveform.setLoud(id, bufIndex, posIndex, buf_channel1, buf_channel2, buf_channel3,
					length, is_playing, playPositionMs, remain);
		}
	}

	@Override
	public void onLoudPlayPos(int bufIndex, int posIndex, boolean is_playing, int playPositionMs, int remain) {
		if (null != waveform) {waveform.setLoudPlayPos(bufIndex, posIndex, is_playing, playPositionMs, remain);}
	}
	

	@Override
	public void onLoudPos(int[] posArray, int posLength, boolean is_playing, int playPositionMs, int remain) {
		if (null != waveform) {
			this.waveform.setLoudPos(posArray, posLength, is_playing, playPositionMs, remain);
		}
	}

	
	@Override
	public void onSongAssigned(int slot) {
		// selectedIndex is written on the calling thread before the UI runnable is posted.
		this.selectedIndex = slot;
		runOnUiThread(new SongRunnable(this));
	}
	
	@Override
	public void onBankAssigned(int slot, int registeredSlot, int bpm_10, int depth, int delay_10000) {
	}

	
	@Override
    public void onButton(int[] buttons)
    {
        // The runnable runs later on the UI thread, so it gets its own copy instead of holding the
        // caller's array.
        int[] buf = new int[buttons.length];
        for (int i = 0; i < buttons.length; ++i) {
            buf[i] = buttons[i];
        }
		runOnUiThread(new ButtonRunnable(this, new Object[]{buf}));
    }
	
	@Override
	public void onPosition(int sampleRate, int totalSamples, int playSamples, int bpm100, int bar) {
	    
        String cueTimeS = "--:--.---", loopTimeS, barTimeS;
        // Bar values outside 0..256 show a placeholder.
        if (bar<0 || bar>256){
            barTimeS = "Bars --.-";
        }else{
            // Bar numbers arrive 1-based and are shown as four-beat groups plus a beat. For
            // example, bar 9 becomes 8, which shows "Bars 02.1". Bar 0 shows "Bars 00.0".
            bar = bar-1; 
            barTimeS = new StringBuilder().append("Bars ").append((bar/4)/10).append((bar/4)%10).append(".").append(bar%4+1).toString();
        }
        if (sampleRate > 0 && totalSamples > 0) {
            // positions arrive in samples and are shown as mm:ss.mmm
            long playMs = playSamples * 1000L / sampleRate;
            long totalMs = totalSamples * 1000L / sampleRate;
            if (dialogShown) {
                // When dialogShown is set, the cue time shows time remaining rather than time
                // elapsed. This matches the waveform's remain mode set in onServiceReady.
                playMs = totalMs - playMs;
            }
            long playSec = playMs / 1000L;
            long playMin = playSec / 60L;
            long playSecRest = playSec % 60L;
            long playMilli = playMs % 1000L;
            long totalSec = totalMs / 1000L;
            long totalMin = totalSec / 60L;
            long totalSecRest = totalSec % 60L;
            long totalMilli = totalMs % 1000L;
            cueTimeS = new StringBuilder().append(playMin / 10).append(playMin % 10).append(":")
                    .append(playSecRest / 10).append(playSecRest % 10).append(".")
                    .append(playMilli / 100).append(playMilli / 10 % 10).append(playMilli % 10).toString();
            loopTimeS = new StringBuilder().append(totalMin / 10).append(totalMin % 10).append(":")
                    .append(totalSecRest / 10).append(totalSecRest % 10).append(".")
                    .append(totalMilli / 100).append(totalMilli / 10 % 10).append(totalMilli % 10).toString();
        } else {
            loopTimeS = "--:--.---";
        }
        
                 
        String bpmS ;
        if (0 == bpm100) {
            bpmS = "---.--";
        }else {
            // bpm100 is the tempo times 100. For example, 12850 splits into 128 and 50 and shows
            // "128.50". The integer part is always printed as three digits.
            int index1 = bpm100/100;
            int index_d = bpm100 -index1*100;
            bpmS = new StringBuilder().append(index1 / 100).append((index1 % 100) / 10).append(index1 % 10).append(
                    ".").append(index_d / 10).append(index_d % 10).toString();
        }
        cueText.setText(cueTimeS);
        textSurfaceView.setText(loopTimeS);
        barsText.setText(barTimeS);
        title.setTitle(bpmS + " BPM");
        waveButton.setText(bpmS);
		
	}

	
	
	@Override
	public void onDots(int id, int bufIndex, int[] buf_channel1, int[] buf_channel2, int length, boolean is_playing, int playPositionMs, int remain) {
	}

	@Override
	public void onDotsPos(int[] posArray, int length, boolean isPlaying, int playerPos, int playPosition) {
	}

	@Override
	public void onDotsPlayPos(int ch3Position, int ch3Flag, boolean isPlaying, int playerPos, int playPosition) {
	}
	
	
	
	@Override
	public void onZoom(int channelMask, int[] buf_channel1, int[] buf_channel2,
			int[] buf_channel3, int[] buf_channel4, int barWidth) {
		if(null!=waveform2)waveform2.setZoom(channelMask, buf_channel1, buf_channel2, buf_channel3, buf_channel4, barWidth);
	}



	@Override
	public void onZoom(int channelMask, int[] buf_faded1, int[] buf_faded2,
			int[] buf_faded3, int[] buf_faded4, int[] buf_channel1,
			int[] buf_channel2, int[] buf_channel3, int[] buf_channel4,
			int barWidth) {
		if(null!=waveform2)waveform2.setFadedZoom(channelMask, buf_faded1, buf_faded2, buf_faded3, buf_faded4,
				buf_channel1, buf_channel2, buf_channel3, buf_channel4, barWidth);
	}

	@Override
	public void onZoomPos(int[] posArray, int posLength) {
		if(null!=waveform2) waveform2.setZoomPos(posArray, posLength);
	}



    
}
