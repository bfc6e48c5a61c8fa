/*
 * Runs a file-based link with a connected player through a CONNECT folder under the database root.
 * start() schedules a 100 ms timer: each tick applies incoming FW files and turns the *_CDJ.DAT
 * request files into database changes and listener callbacks. Every tenth tick it rewrites
 * CONNECT.DAT or detects DISCONNECT.DAT, and every hundredth tick it keeps an ALIVE.DAT heartbeat.
 * The public notify methods write the matching *_RBM.DAT files, each only after the previous copy
 * has been removed. reserveStop() puts the timer into a wind-down that deletes CONNECT.DAT until
 * DISCONNECT.DAT appears or about 100 ticks pass, and then stop() cancels everything.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import app.system.SystemUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.link.fetch.AliveFileWriter;
import jp.selvedex.prosv.android.rbm.link.fetch.ConnectFileWriter;
import jp.selvedex.prosv.android.rbm.link.fetch.ContentInfoReader;
import jp.selvedex.prosv.android.rbm.link.fetch.FetchFile;
import jp.selvedex.prosv.android.rbm.link.fetch.FetchHistory;
import jp.selvedex.prosv.android.rbm.link.fetch.HistoryWriter;
import jp.selvedex.prosv.android.rbm.link.fetch.LinkFileParser;
import jp.selvedex.prosv.android.rbm.link.fetch.LinkState;
import jp.selvedex.prosv.android.rbm.link.fetch.MusicDropWriter;
import jp.selvedex.prosv.android.rbm.link.fetch.MySettingParser;
import jp.selvedex.prosv.android.rbm.link.fetch.MySettingWriter;
import jp.selvedex.prosv.android.rbm.link.fetch.PlayListFileReader;
import jp.selvedex.prosv.android.rbm.link.fetch.PlayListFolderEntry;
import jp.selvedex.prosv.android.rbm.link.fetch.PlayListWriter;
import jp.selvedex.prosv.android.rbm.link.fetch.TagEntry;
import jp.selvedex.prosv.android.rbm.link.fetch.TagListFileWriter;
import jp.selvedex.prosv.android.rbm.link.fetch.TagListReader;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;

/**
 * The SimpleDateFormat here is only used to format timestamps in log lines, so the locale lint
 * warning is suppressed for the class.
 */
@SuppressLint("SimpleDateFormat")
public class RbmWiredLinkIo {

	/**
	 * Receives the results of requests read from the *_CDJ.DAT files, and the disconnect and link
	 * events from the timer. Except for onUpdateMySetting and onAddTrackToHistory, each call
	 * follows a database change that reported success.
	 */
	public interface OnWiredLinkCallbackListener {
		void onDisconnect(boolean notify);		
		void onLinkEvent();
		void onUpdateTagList(int[] contentsId);
		void onUpdateMySetting();
		void onAddTrackToHistory(int histroyId, int contentId, String name);
		void onDelTrackFromHistory(int historyId, int contentId);
		void onDelAllHistory();
		void onDelHistory(int historyId);
		void onRatingChanged(int contentId, int rating);
		void onAddPlayListFolder(String name, int parentId, boolean isFolder, ArrayList<Integer> contentsId);
		void onDelPlayListFolder(int playListId, boolean isFolder);
		void onAddTrackToPlayList(int listId, int contentId);
		void onDelAllPlayListFolder();
	}
	
	/**
	 * Told about each path this class writes or deletes. The boolean is true only for the
	 * ALIVE.DAT heartbeat; every other update passes false.
	 */
	public interface OnMTPFileIndexChangedListener {
		void onMTPFileUpdated(String path, boolean oniAlive);
		void onMTPFileRemoved(String path);
	}
	
	/**
	 * Receives the parsed SETTING_CDJ.DAT content, and only when parsing succeeded.
	 */
	public interface OnWiredLinkMySettingListener {
		void onSave(MySettingParser parser);
	}
	
	/**
	 * Every listener may stay null; each use checks for null first.
	 */
	private OnWiredLinkCallbackListener wiredLinkCallbackListener = null;
	private OnMTPFileIndexChangedListener mtpFileIndexChangedListener = null;
	private OnWiredLinkMySettingListener mySettingListener = null;
	
	private DbServerIo dbServerIo = null;
	private DbClientIo dbClientIo = null;
	
	private String deviceName = null;
	private String deviceId = null;
	/**
	 * Set by getLinkPlayerStatus() from the link event file and reset by stop(); start() keeps the
	 * values across its internal stop().
	 */
	private int connectedPlayerNo = 0;
	private RbmLinkType.DeviceType connectedDeviceType = RbmLinkType.DeviceType.ANDROID;
	private Timer wiredLinkTimer = null;
	/**
	 * Used as flags: only zero versus non-zero is tested.
	 */
	private int starting = 0;
	/**
	 * Tick counters for the 100 ms timer: 10 ticks trigger per1000ms and 100 ticks trigger
	 * per10000ms.
	 */
	private int per1000msCount = 0;
	/**
	 * Shared by the main timer and the observe timer, so either one advancing it moves the
	 * 10-second heartbeat forward.
	 */
	private int per10000msCount = 0;
	private int stopReserved = 0;
	/**
	 * Counts ticks spent in the stop-reserved state; above 100 the timer stops without waiting for
	 * DISCONNECT.DAT.
	 */
	private int stopCount = 0;
	/**
	 * Number of consecutive heartbeat checks that found ALIVE.DAT still present.
	 */
	private int aliveCount = 0;
	
	/**
	 * Fixed file locations inside the CONNECT folder, all built once in the constructor.
	 */
	private String rootDir = null;
	private String connectDir = null;
	private String linkEventAPath = null;
	private String linkEventBPath = null;
	private String linkEventShowAPath = null;
	private String connectPath = null;
	private String disconnectPath = null;
	private String tagListCdjPath = null;
	private String tagListRbmPath = null;
	private String historyCdjPath = null;
	private String historyRbmPath = null;
	private String settingCdjPath = null;
	private String settingRbmPath = null;
	private String playListCdjPath = null;
	private String playListRbmPath = null;
	private String ratingCdjPath = null;
	private String alivePath = null;
	
	/**
	 * Sequence number that names the next music-drop file; it wraps back to 0 after 0xffff.
	 */
	private int musicDropSequence = 0;
	
	private SimpleDateFormat dateFormat = null;
	private Timer observeTimer = null;
	
	// CDJ playlist id -> rekordbox playlist id
	private SparseArray<Object> playListIdMap = null;

	/**
	 * Only stores the database objects and builds the paths; no timer starts until start() or
	 * startWiredConnectObserve() is called.
	 */
	public RbmWiredLinkIo(DbServerIo dbServerIo, DbClientIo dbClientIo) {

		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo constructor without param call");
		
		this.dbServerIo = dbServerIo;
		this.dbClientIo = dbClientIo;
		
		this.deviceName = SettingsConstants.DeviceInfo.model;
		this.deviceId = "";
		this.connectedPlayerNo = 0;
		this.connectedDeviceType = RbmLinkType.DeviceType.ANDROID;
		this.starting = 0;
		this.per1000msCount = 0;
		this.per10000msCount = 0;
		this.stopReserved = 0;
		this.stopCount = 0;
		this.aliveCount = 0;
		this.rootDir = BaseActivity.getDbRootPath();
		// The CONNECT folder sits under the same database root that proxyWrite passes to
		// FetchFile.
		this.connectDir = BaseActivity.getDbRootPath() + "/PIONEER/CONNECT";
		this.linkEventAPath = connectDir + "/LINKEVENT_A.DAT";
		this.linkEventBPath = connectDir + "/LINKEVENT_B.DAT";
		this.linkEventShowAPath = connectDir + "/LE_SHOW_A.DAT";
		this.connectPath = connectDir + "/CONNECT.DAT";
		this.disconnectPath = connectDir + "/DISCONNECT.DAT";
		this.tagListCdjPath = connectDir + "/TAGLIST_CDJ.DAT";
		this.tagListRbmPath = connectDir + "/TAGLIST_RBM.DAT";
		this.historyCdjPath = connectDir + "/HISTORY_CDJ.DAT";
		this.historyRbmPath = connectDir + "/HISTORY_RBM.DAT";
		this.settingCdjPath = connectDir + "/SETTING_CDJ.DAT";
		this.settingRbmPath = connectDir + "/SETTING_RBM.DAT";
		this.playListCdjPath = connectDir + "/PLAYLIST_CDJ.DAT";
		this.playListRbmPath = connectDir + "/PLAYLIST_RBM.DAT";
		this.ratingCdjPath = connectDir + "/RATING_CDJ.DAT";
		this.alivePath = connectDir + "/ALIVE.DAT";
		this.musicDropSequence = 0;
		this.playListIdMap = new SparseArray<Object>();

		// Millisecond-resolution format, used only for log messages.
		this.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
		
	}	
	
	public void setDbServerIo(DbServerIo dbServerIo) {
		this.dbServerIo = dbServerIo;
	}
	
	public void setDbClientIo(DbClientIo dbClientIo) {
		this.dbClientIo = dbClientIo;
	}	
	
	public void setOnWiredLinkMySettingListener(OnWiredLinkMySettingListener listener) {
		this.mySettingListener = listener;
	}
	
	public void setOnMTPFileIndexChangedListener(OnMTPFileIndexChangedListener listener) {
		this.mtpFileIndexChangedListener = listener;
	}
	
	public void setOnWiredLinkCallbackListener(OnWiredLinkCallbackListener listener) {
		this.wiredLinkCallbackListener = listener;
	}
	
	public RbmLinkType.DeviceType getConnectedDeviceType(){
		return connectedDeviceType;
	}	

	public int getConnectedPlayerNo(){
		return connectedPlayerNo;
	}
	
	/**
	 * Reads LINKEVENT_A.DAT when LE_SHOW_A.DAT exists, otherwise LINKEVENT_B.DAT. The parsed
	 * player number and device type are cached, so getConnectedPlayerNo() and
	 * getConnectedDeviceType() reflect the last call.
	 */
	public LinkPlayerStatus getLinkPlayerStatus() {
		
		String path = this.linkEventAPath;
		File file = new File(this.linkEventShowAPath);
		
		if (!file.exists()) {
			path = this.linkEventBPath;
		}
		
		LinkPlayerStatus status = LinkFileParser.parseLinkFile(path);

		connectedPlayerNo = status.wiredPlayerNo;
		connectedDeviceType = status.deviceType;
		
		return status;
	}
	
	public boolean isStopReserved() {
		return (stopReserved != 0);
	}
	
	public boolean isStarting() {
		return (starting != 0);
	}
	
	/**
	 * Can be called while already running, because it cancels any previous session before
	 * scheduling a new timer.
	 */
	public void start(String deviceName, String deviceId) {

		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.start call deviceName:" + deviceName);
		
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		// Removes FW, MD, DISCONNECT and ALIVE files left over from an earlier session, so stale
		// requests are not replayed.
		clearSessionFilesWhenStart();
		
		// stop() resets the player number and device type, so they are saved here and put back
		// afterwards.
		int playerNo = this.connectedPlayerNo;
		RbmLinkType.DeviceType deviceType = this.connectedDeviceType;		
		stop();
		this.connectedPlayerNo = playerNo;
		this.connectedDeviceType = deviceType;		
		
		// schedule(task, 0, 100) runs the first tick at once and then one every 100 ms with fixed
		// delay, so ticks can drift when file handling is slow.
		wiredLinkTimer = new Timer("RbmWiredLinkTimer");
		wiredLinkTimer.schedule(new TimerTask() {
			public void run() {
				per100ms();
				
				// In normal running, per100ms runs every tick, per1000ms on every 10th tick and
				// per10000ms on every 100th tick.
				if (!isStopReserved()) {
					per1000msCount++;
					if (per1000msCount >= 10) {
						per1000msCount = 0;
						per1000ms();
					}
					per10000msCount++;
					if (per10000msCount >= 100) {
						per10000msCount = 0;
						per10000ms(true);
					}
				}
				else {
					
					// Once a stop is reserved, CONNECT.DAT is deleted again on each tick, so a
					// copy written by a late per1000ms is removed as well.
					clearSessionFilesWhenStopReserved();
					
					// Ends the session when the player has written DISCONNECT.DAT, or after more
					// than 100 ticks (about 10 seconds). stop() cancels this same timer from
					// inside its own task.
					if (isCdjComfirmDisconnect() || stopCount > 100) {
						stop();
					}
					
					stopCount++;
				}
			}
		}, 0, 100);		
		
		starting = 1;
	}
	
	/**
	 * Also called at the start of start(). It cancels both timers, deletes DISCONNECT.DAT and
	 * resets every counter and flag.
	 */
	public void stop() {
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.stop call");

		stopWierdConnectObserve();
		clearSessionFilesWhenDisconnect();
		
		if (wiredLinkTimer != null) {
			wiredLinkTimer.cancel();
			wiredLinkTimer.purge();
			wiredLinkTimer = null;
		}

		connectedPlayerNo = 0;
		connectedDeviceType = RbmLinkType.DeviceType.ANDROID;
		starting = 0;
		per1000msCount = 0;
		per10000msCount = 0;
		stopReserved = 0;
		stopCount = 0;
		aliveCount = 0;
		
		// Playlist id mappings are only valid for one session.
		playListIdMap.clear();
	}
	
	/**
	 * Does not stop the timer itself; it only sets the flag that start()'s task checks on its next
	 * tick.
	 */
	public void reserveStop() {
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.reserveStop call stopCnt:" + stopCount);
		
		stopReserved = 1;
		clearSessionFilesWhenStopReserved();
	}
	
	/**
	 * Runs only the heartbeat step, with disconnect notification turned off, and without the file
	 * polling of start(). start() and stop() both cancel this timer.
	 */
	public void startWiredConnectObserve() {
		stopWierdConnectObserve();
		
		observeTimer = new Timer("RbmWiredObserveTimer");
		observeTimer.schedule(new TimerTask() {
			public void run() {
				
				// Same 100-tick rule as the main timer, using the shared per10000msCount.
				if (!isStopReserved()) {					
					per10000msCount++;
					if (per10000msCount >= 100 ) {
						per10000msCount = 0;
						per10000ms(false);
					}
				}
		
			}
		}, 0, 100);		
	}
	
	/**
	 * Resets the heartbeat counters too, so a later start counts from zero.
	 */
	public void stopWierdConnectObserve() {
		if (observeTimer != null) {
			observeTimer.cancel();
			observeTimer.purge();
			observeTimer = null;
		}
		per10000msCount = 0;
		aliveCount = 0;
	}	
	
	/**
	 * Returns true only if one of the two link event files was modified within the last 30
	 * seconds. For example, a file modified 15000 ms ago passes and one modified 45000 ms ago does
	 * not.
	 */
	public boolean isConnectedWithProDJLink(){
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.isConnectedWithProDJLink call");

		boolean result = false;
		
		String setupStr = "";
		File fileA = new File(linkEventAPath);
		File fileB = new File(linkEventBPath);
		// Waits until at least one of the files exists with a non-zero size. The wait is capped at
		// 20 sleeps of 50 ms, so the call can block its thread for about one second.
		int waitCount = 0;

		while (
				((!fileA.exists() || fileA.length() <= 0) &&
				(!fileB.exists() || fileB.length() <= 0))) {
			
			SystemUtils.Logger.warn("rekordbox", fileA.getAbsolutePath() + " exist:" + fileA.exists() + " size:" + fileA.length() + " waiting count:" + waitCount + "...");
			SystemUtils.Logger.warn("rekordbox", fileB.getAbsolutePath() + " exist:" + fileB.exists() + " size:" + fileB.length() + " waiting count:" + waitCount + "...");
			
			try {
				Thread.sleep(50, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			waitCount++;
			if (waitCount >= 20) {
				break;
			}
		}
		
		if (fileA.exists() || fileB.exists()) {			
			
			// A missing file has lastModified 0, which gives a very large duration that fails the
			// 30-second test.
			long currentTime = new Date().getTime();
			long lastModifiedA = fileA.lastModified();
			long lastModifiedB = fileB.lastModified();
			
			long durationA = currentTime - lastModifiedA;
			long durationB = currentTime - lastModifiedB;

			// either link event file updated within the last 30 seconds
			if ((0 <= durationA && durationA <= 30000) || (0 <= durationB && durationB <= 30000)) {
				// The 0 lower bound rejects modification times that lie in the future.
				return true;
			}
			else {
				SystemUtils.Logger.info("rekordbox", "LINKEVENT_A.DAT has not been updated. lastModified:" + dateFormat.format(new Date(lastModifiedA)) + " currentTime:" + dateFormat.format(new Date(currentTime)) + " duration:" + durationA + "ms");
				setupStr = "LINKEVENT_B.DAT has not been updated. lastModified:" + dateFormat.format(new Date(lastModifiedB)) + " currentTime:" + dateFormat.format(new Date(currentTime)) + " duration:" + durationB + "ms";
			}
		}
		else {
			setupStr = "RbmWiredLinkIo LINKEVENT.DAT does not exist.";
		}
		
		SystemUtils.Logger.info("rekordbox",setupStr);
		
		// result is never set to true; the only true return is the early one above.
		return result;
	}
	
	/**
	 * Writes one music-drop request file per call. musicDropSequence advances only after a
	 * successful write, so a failed write reuses the same name on the next try.
	 */
	public boolean notifyMusicDrop(int playerNo, int contentId) {
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.sendMusicDropRequest start playerno:" + playerNo + " contentsid:" + contentId);
		
		String path = connectDir + RbmWiredLinkType.getMdFileName(musicDropSequence);
		
		if (!MusicDropWriter.dropMusic(path, playerNo, contentId)) {
			SystemUtils.Logger.error("rekordbox", "RbmWiredLinkIo.sendMusicDropRequest drop failed path:" + path);
			return false;
		}

		musicDropSequence++;
		
		// For example, after writing sequence 65535 the counter becomes 65536, which is above
		// 0xffff, so the next file uses sequence 0.
		if (musicDropSequence > 0xffff) {
			musicDropSequence = 0;
		}
		
		if (mtpFileIndexChangedListener != null) {
			mtpFileIndexChangedListener.onMTPFileUpdated(path, false);
		}
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.sendMusicDropRequest end");
		
		return true;
	}
	
	/**
	 * Refuses to write while SETTING_RBM.DAT still exists, because the previous request has not
	 * been consumed yet; returns true only when a new file was written.
	 */
	public boolean notifyMySetting(int index, byte[] setting) {
		
		boolean updated = false;
		File file = new File(settingRbmPath);
		if (file.exists() && file.isFile()) {
			SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.notifyMySetting already " + settingRbmPath);
		}
		else {
		
			updated = MySettingWriter.updateMySetting(settingRbmPath, index, setting);
			if (updated) {
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileUpdated(settingRbmPath, false);
					SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifyMySetting updated! path:" + settingRbmPath);
				}
			}
		
		}
		
		return updated;
	}
	
	/**
	 * Holds the dbClientIo lock, the same lock onUpdateTagList takes. Tag changes from the player
	 * therefore cannot interleave with building this outgoing list.
	 */
	public boolean notifyTagList(int index, boolean oniIndexChange) {
		
		synchronized (dbClientIo) {
			boolean bResult = false;


			SystemUtils.Logger.error("rekordbox", "RbmWiredLinkIo.notifyTagList start" + " index:" + index + " delAll:" + oniIndexChange);
			// A negative index skips updating the current list's tags; oniIndexChange clears every
			// tag before the list is read.
			if(index >= 0){
				dbClientIo.updateCurrentListTrackTagFromIndex(index);
			}
			if(oniIndexChange){
				dbClientIo.delTagListTrackTagAll();
			}
			
			// Stays null when there are no tagged contents, and TagListFileWriter then receives
			// null.
			int[] contentsId = null;
			// passing null returns the number of tagged contents
			int contentsIdLen = dbClientIo.getTagListTrackTagContentID(null);
			
			// Two-pass read: the first call with null gives the count, and the second call fills
			// an array of that size.
			if(contentsIdLen>0){
				contentsId = new int[contentsIdLen];
				
				dbClientIo.getTagListTrackTagContentID(contentsId);
				
				for(int i = 0;i<contentsId.length;i++){
					SystemUtils.Logger.error("rekordbox", "RbmWiredLinkIo.notifyTagList contentsID:" + contentsId[i]);
				}
			}else{
				SystemUtils.Logger.error("rekordbox", "RbmWiredLinkIo.notifyTagList no contents registed in taglist");
			}
			
			// The database changes above are already made even when the file cannot be written
			// because the old one is still present.
			File file = new File(tagListRbmPath);
			if (file.exists() && file.isFile()) {
				SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.notifyTagList already " + tagListRbmPath);
				bResult = false;
			}
			else {
				bResult = TagListFileWriter.writeTagList(tagListRbmPath, contentsId);

				if (bResult) {
					if (mtpFileIndexChangedListener != null) {
						mtpFileIndexChangedListener.onMTPFileUpdated(tagListRbmPath, false);
						SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifyTagList updated! path:" + tagListRbmPath);
					}
				}
			}
			
			SystemUtils.Logger.error("rekordbox", "RbmWiredLinkIo.notifyTagList end.");

			return bResult;
		}
	}
	
	/**
	 * Writes a history request with the given mode unless HISTORY_RBM.DAT is still pending, in
	 * which case it returns false.
	 */
	public boolean notifyUpdateHistoryTrack(int mode, int historyId, int contentId) {
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifyUpdateHistoryTrack call");
		
		boolean result = false;
		File file = new File(historyRbmPath);
		if (file.exists() && file.isFile()) {
			SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.notifyUpdateHistoryTrack already " + historyRbmPath + " exists!" + " mode:" + mode + " historyid:" + historyId + " contentsid:" + contentId);
		}
		else {
			
			result = HistoryWriter.deleteTrackFromHistory(historyRbmPath, mode, historyId, contentId);
			if (result) {
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileUpdated(historyRbmPath, false);
					SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifyUpdateHistoryTrack updated!" + " path:" + historyRbmPath + " mode:" + mode + " historyid:" + historyId + " contentsid:" + contentId);
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Shares HISTORY_RBM.DAT with notifyUpdateHistoryTrack, so only one history request of either
	 * kind can be pending at a time.
	 */
	public boolean notifyDelHistory(int historyId){
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifyDelHistory call");
		
		boolean result = false;
		File file = new File(historyRbmPath);
		if (file.exists() && file.isFile()) {
			SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.notifyDelHistory already " + historyRbmPath + " exists!" + " historyid:" + historyId);
		}
		else {
			
			result = HistoryWriter.deleteHistory(historyRbmPath, historyId);
			if (result) {
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileUpdated(historyRbmPath, false);
					SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifyDelHistory updated!" + " path:" + historyRbmPath + " historyid:" + historyId);
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Shares PLAYLIST_RBM.DAT with notifyDeletePlayList, so at most one playlist request can be
	 * pending.
	 */
	public boolean notifySaveTagListAsPlayList(String playListName){
		
		boolean result = false;
		File file = new File(playListRbmPath);
		if (file.exists() && file.isFile()) {
			SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.notifySaveTagListAsPlayList already " + playListRbmPath);
		}
		else {
			
			result = PlayListWriter.saveTagListAsPlayList(playListRbmPath, playListName);
			if (result) {
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileUpdated(playListRbmPath, false);
					SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifySaveTagListAsPlayList updated!" + " path:" + playListRbmPath);
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * If the id map gives no match, the ids passed in are written unchanged. On success the
	 * matching map entry is removed so the mapping does not outlive the list.
	 */
	public boolean notifyDeletePlayList(int delPlayListCdjId, int parentCdjId, boolean isFolder){
		
		boolean result = false;
		File file = new File(playListRbmPath);
		if (file.exists() && file.isFile()) {
			SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.notifyDeletePlayList already " + playListRbmPath);
		}
		else {
			
			int delPlayListRbmId = delPlayListCdjId;
			int parentRbmId = parentCdjId;			
			
			if(playListIdMap != null){
				int id = getCdjPlayListId(delPlayListCdjId); 
				if(id >= 0){
					delPlayListRbmId = id;
				}
			}
			
			result = PlayListWriter.deletePlayListFolder(playListRbmPath, delPlayListRbmId, parentRbmId, isFolder);
			if (result) {
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileUpdated(playListRbmPath, false);
					SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.notifyDeletePlayList updated!" + " path:" + playListRbmPath);
				}
				
				if(playListIdMap != null){
					playListIdMap.delete(delPlayListRbmId);
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Called from stop(); it logs a warning whenever it cannot both delete the file and report the
	 * deletion.
	 */
	private void clearSessionFilesWhenDisconnect() {
		if (new File(disconnectPath).delete() && mtpFileIndexChangedListener != null) {
			mtpFileIndexChangedListener.onMTPFileRemoved(disconnectPath);
			return;
		}
		SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo cannot delete " + disconnectPath);
	}
	
	/**
	 * Each removal is reported only when delete() succeeded. listFiles returns null when the
	 * folder is missing, and that case is skipped.
	 */
	private void clearSessionFilesWhenStart() {
		File dir = new File(connectDir);
		
		File[] fwFiles = dir.listFiles(getFwFileFilter());
		if (fwFiles != null && fwFiles.length > 0) {
			for (int i = 0; i < fwFiles.length; i++) {
				String path = fwFiles[i].getAbsolutePath();
				if (fwFiles[i].delete()) {
					if (mtpFileIndexChangedListener != null) {
						mtpFileIndexChangedListener.onMTPFileRemoved(path);
					}
				}
			}
		}
		
		File[] mdFiles = dir.listFiles(getMdFileFilter());
		if (mdFiles != null && mdFiles.length > 0) {
			for (int i = 0; i < mdFiles.length; i++) {
				String path = mdFiles[i].getAbsolutePath();
				if (mdFiles[i].delete()) {
					if (mtpFileIndexChangedListener != null) {
						mtpFileIndexChangedListener.onMTPFileRemoved(path);
					}
				}
			}
		}
		
		if (new File(disconnectPath).delete()) {
			if (mtpFileIndexChangedListener != null) {
				mtpFileIndexChangedListener.onMTPFileRemoved(disconnectPath);
			}
		}
		
		if (new File(alivePath).delete()) {
			if (mtpFileIndexChangedListener != null) {
				mtpFileIndexChangedListener.onMTPFileRemoved(alivePath);
			}
		}
	}
	
	/**
	 * Does nothing when CONNECT.DAT is already gone, so calling it on every stop-reserved tick is
	 * cheap.
	 */
	private void clearSessionFilesWhenStopReserved() {
		File file = new File(connectPath);
		if (file.exists()) {
			if (file.delete() && mtpFileIndexChangedListener != null) {
				mtpFileIndexChangedListener.onMTPFileRemoved(connectPath);
				return;
			}
			SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo cannot delete " + connectPath);
		}
	}
	
	/**
	 * DISCONNECT.DAT appears only from the player side; this class only deletes it.
	 */
	private boolean isCdjComfirmDisconnect() {
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo isCdjComfirmDisconnect Called.");
		
		boolean result;
		if (new File(disconnectPath).exists()) {
			result = true;
			SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo isCdjComfirmDisconnect Found!");
		}
		else {
			SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo isCdjComfirmDisconnect Not Found!");
			result = false;
		}
		return result;
	}
	
	/**
	 * Applies one history request from HISTORY_CDJ.DAT and then deletes the file, even when
	 * parsing fails, so a bad file is not retried.
	 */
	private void fetchHistory(){
		File file = new File(historyCdjPath);
		
		if(file.exists() && file.isFile()){
			FetchHistory history = new FetchHistory();
			if(history.parseHistory(historyCdjPath)){
				// historyId -1 means nothing usable was parsed.
				if (history.historyId != -1) {
					// Mode 1 adds a track and needs a contentId other than -1.
					if (history.mode == 1) {
						if (history.contentId != -1) {
							onAddTrackToHistory(history.historyId, history.contentId, history.name);
						}
					} else if (history.mode == 2) {
						if (history.historyId == 0) {
							onDelAllHistory();
						} else {
							if (history.contentId == 0) {
								onDelHistory(history.historyId);
							} else {
								onDelTrackFromHistory(history.historyId, history.contentId);
							}
						}
					}

				}
			}
			
			if (file.delete()) {
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileRemoved(historyCdjPath);
				}
			}
		}
	}
	
	/**
	 * Applies a rating from RATING_CDJ.DAT and always deletes the file afterwards.
	 */
	private void fetchRating(){
		ContentInfoReader contentInfo = null;
		
		File file = new File(ratingCdjPath);
		if(file.exists() && file.isFile()){
			contentInfo = new ContentInfoReader();
			if (contentInfo.analyze(ratingCdjPath)) {
				onRatingChanged(contentInfo.getContentId(), contentInfo.getRating());
			}
			
			if(file.delete()){
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileRemoved(ratingCdjPath);
				}
			}
		}
	}
	
	/**
	 * Unlike the other readers, this one deletes TAGLIST_CDJ.DAT only when the parsed state is
	 * active. An inactive file stays in place and is read again on the next tick.
	 */
	private void fetchTagList(){
		LinkState state = null;
		boolean isFileExist = false;
		
		File file = new File(tagListCdjPath);
		if(file.exists() && file.isFile()){
			
			state = TagListReader.analyze(tagListCdjPath);
			if (state.active) {
				onUpdateTagList(state.tagIds);
				isFileExist = true;
			}
			
			if(isFileExist){
				if(file.delete()){
					if (mtpFileIndexChangedListener != null) {
						mtpFileIndexChangedListener.onMTPFileRemoved(tagListCdjPath);
					}
				}
			}
		}
	}
	
	/**
	 * onUpdateMySetting runs even when parsing fails, but mySettingListener gets the parser only
	 * after a successful parse.
	 */
	private void fetchMySetting(){
		MySettingParser setting = null;
		
		File settingFile = new File(settingCdjPath);
		if(settingFile.exists() && settingFile.isFile()){
			setting = new MySettingParser();
			if (setting.parseMySettingFile(settingCdjPath)) {
				if (mySettingListener != null) {
					mySettingListener.onSave(setting);
				}
			}
			onUpdateMySetting();
			
			if(settingFile.delete()){
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileRemoved(settingCdjPath);
				}
			}
		}
	}
	
	/**
	 * Applies each playlist entry in file order. Action 1 adds a list or folder, and action 2
	 * deletes one, or deletes everything when playListId is 0. The file is deleted whether or not
	 * reading succeeded.
	 */
	private void fetchPlayList(){
		PlayListFileReader reader = null;
		
		File providerFile = new File(playListCdjPath);
		if(providerFile.exists() && providerFile.isFile()){
			reader = new PlayListFileReader();
			boolean isOk =  reader.read(playListCdjPath);
			ArrayList<PlayListFolderEntry> entries = reader.getEntries();
			
			if(isOk && entries != null && entries.size() > 0){
				for(int i = 0;i < entries.size();i++){
					PlayListFolderEntry addEntry = entries.get(i);
					
					// action 1: add, 2: delete
					if(addEntry.action == 1){
						boolean isFolderFlag = false;
						if(addEntry.folderFlag == 1){
							isFolderFlag = true;
						}
						
						// folderFlag 1 marks a folder; any other value is treated as a playlist.
						onAddPlayListFolder(addEntry.playListId, addEntry.name, addEntry.parentId, isFolderFlag, addEntry.contentIds);
					}else if(addEntry.action == 2){
						if(addEntry.playListId == 0){
							onDelAllPlayListFolder();
						}else{
							boolean isFolderFlag = false;
							if(addEntry.folderFlag == 1){
								isFolderFlag = true;
							}
							
							onDelPlayListFolder(addEntry.playListId, isFolderFlag);
						}
					}
				}
			}
			
			if(providerFile.delete()){
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileRemoved(playListCdjPath);
				}
			}
		}
	}

	
	/**
	 * Work done on every tick: FW files are applied first, then history, tag list, settings,
	 * playlist and rating requests, in that order.
	 */
	private void per100ms() {
		
		File dir = new File(connectDir);
		FilenameFilter filter = getFwFileFilter();
		File files[] = dir.listFiles(filter);

		if (files != null && files.length > 0) {

			// Sorted oldest first so that chunks for the same target file are applied in the order
			// they were written.
			ArrayList<File> list = sortFileList(files);
			proxyWrite(list);
		}
		
		fetchHistory();
		
		fetchTagList();
		
		fetchMySetting();
		
		fetchPlayList();
		
		fetchRating();
	}
	
	/**
	 * Runs about once per second. A confirmed disconnect reserves the stop and reports it with
	 * notify false; otherwise CONNECT.DAT is refreshed and a link event is raised, even if the
	 * write failed.
	 */
	private void per1000ms() {
		
		if (isCdjComfirmDisconnect()) {
			reserveStop();
			
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onDisconnect(false);
			}
		}
		else {
			if (!updateConnect()) {
				SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.updateConnect failed");
			}
			
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onLinkEvent();
			}
		}
	}

	/**
	 * Heartbeat check about every 10 seconds. ALIVE.DAT is recreated on each check, so finding it
	 * still present means the player has not removed it. Trace: absent gives count 0, then present
	 * gives 1, then present gives 2, and the next check that finds it triggers the disconnect.
	 */
	private void per10000ms(boolean oniNotifyDisconnect) {
		
		if (isStopReserved()) {
			return;
		}
		
		File aliveFile = new File(alivePath);
		
		// ALIVE.DAT not consumed by the player for several periods
		if (aliveCount >= 2 && aliveFile.exists()) {
			SystemUtils.Logger.warn("rekordbox", "cannot update ALIVE.DAT long time count:" + aliveCount);

			reserveStop();
			
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onDisconnect(oniNotifyDisconnect);
			}
		}
		
		else {

			// A missing file means the player removed the previous heartbeat, so the count of
			// missed periods starts again.
			if (aliveFile.exists()) {
				SystemUtils.Logger.warn("rekordbox", "ALIVE.DAT has alrady existed. count:" + aliveCount  + " path:" + alivePath);
				aliveCount++;
			}
			else {
				aliveCount = 0;
			}
		
			if (!updateAlive()) {
				SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.updateAlive failed");
			}
		}
	}

	/**
	 * Matches names like FW00001.DAT: exactly five digits, upper case only.
	 */
	private FilenameFilter getFwFileFilter() {
		
		FilenameFilter filter = new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return name.matches("FW[0-9]{5}\\.DAT");
			}
		};
		
		return filter;
	}
	
	/**
	 * Same pattern with the MD prefix; only used to clear old music-drop files at start.
	 */
	private FilenameFilter getMdFileFilter() {
		
		FilenameFilter filter = new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return name.matches("MD[0-9]{5}\\.DAT");
			}
		};
		
		return filter;
	}
	
	/**
	 * Each FW file is handed to FetchFile together with the database root. An offset of -1 or
	 * below selects allocateFile, any other offset selects writeFile, and the target path is
	 * reported before the FW file is deleted.
	 */
	private void proxyWrite(ArrayList<File> list) {
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.proxyWrite start");
		
		int listLen = list.size();
		
		for (int i = 0; i < listLen; i++) {
			
			File f = list.get(i);
			if (f.exists() && f.isFile()) {

				String fwPath = f.getAbsolutePath();
				
				SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.proxyWrite " + fwPath + " found!");
				
				FetchFile fetchFile = new FetchFile();
				// Any return value of parseFile is ignored; the offset test below decides what
				// happens next.
				fetchFile.parseFile(rootDir, f.getAbsolutePath());
				
				String path = fetchFile.path;

				if (fetchFile.offset > -1) {
					fetchFile.writeFile();
				}
				else {
					fetchFile.allocateFile();
				}
				
				fetchFile.reset();
				
				if (mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileUpdated(path, false);
				}
				
				// A failed delete leaves the FW file, so it is found and applied again on the next
				// tick.
				if (f.delete() && mtpFileIndexChangedListener != null) {
					mtpFileIndexChangedListener.onMTPFileRemoved(fwPath);
					SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.proxyWrite " + f.getAbsolutePath() + " deleted!");
				}
				else {
					SystemUtils.Logger.warn("rekordbox", "RbmWiredLinkIo.proxyWrite " + f.getAbsolutePath() + " cannot delete!");
				}
			}
		}
		
		SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.proxyWrite end");
	}	
	
	/**
	 * Sorts by modification time only, so files with equal times keep no defined relative order.
	 */
	private ArrayList<File> sortFileList(File files[]) {
		ArrayList<File> list = new ArrayList<File>();

		for (int i = 0; i < files.length; i++) {
			list.add(files[i]);
		}

		Collections.sort(list, new Comparator<File>() {
			public int compare(File obj_a, File obj_b) {
				return Long.compare(obj_a.lastModified(), obj_b.lastModified());
			}
		});

		return list;
	}

	/**
	 * Rewritten on every one-second tick while connected; it carries the name and id given to
	 * start().
	 */
	private boolean updateConnect() {
		
		boolean updated = ConnectFileWriter.writeConnectFile(connectPath, deviceName, deviceId);
		if (updated) {
			if (mtpFileIndexChangedListener != null) {
				mtpFileIndexChangedListener.onMTPFileUpdated(connectPath, false);
			}
		}
		
		return updated;
	}

    /**
     * The only update that passes true as the second listener argument.
     */
    private boolean updateAlive() {
    	
    	SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.updateAlive call");
    	
		boolean updated = AliveFileWriter.createEmptyFile(alivePath);
		if (updated) {
			if (mtpFileIndexChangedListener != null) {
				mtpFileIndexChangedListener.onMTPFileUpdated(alivePath, true);
				SystemUtils.Logger.debug("rekordbox", "RbmWiredLinkIo.updateAlive updated! path:" + alivePath + " time:" + dateFormat.format(new Date().getTime()));
			}
		}
		
		return updated;
	}	    

	/**
	 * Lists every history and deletes them one by one. The listener is told once if at least one
	 * deletion succeeded.
	 */
	private void onDelAllHistory(){
		
		SystemUtils.Logger.debug("rekordbox", "onDelAllHistory Called.");
		
		if(this.dbClientIo == null) return;
		
		boolean blnHistoryDeleted = false;
		// Returns an empty list when there are no rows, and then nothing is deleted or reported.
		ArrayList<TagEntry> arAlehistory = getAllHistoryInfo();
		if(arAlehistory != null && arAlehistory.size()>0){
			
			for(int dh = 0;dh < arAlehistory.size();dh++){
				TagEntry entry = arAlehistory.get(dh);
				if(this.dbClientIo.delHistoryListFromID(entry.id)){
					blnHistoryDeleted = true;
				}
			}
			
			if (blnHistoryDeleted) {
				if (this.wiredLinkCallbackListener != null) {
					this.wiredLinkCallbackListener.onDelAllHistory();
				}
			}
		}
	}	
	
	private void onDelHistory(int historyId){
		
		SystemUtils.Logger.debug("rekordbox", "onDelHistory historyid:" + historyId);
		
		if(this.dbClientIo == null) return;
		
		if(this.dbClientIo.delHistoryListFromID(historyId)){
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onDelHistory(historyId);
			}
		}		
	}
	
	/**
	 * Deletion goes through the static DbServerIo call, where 0 means success; dbClientIo is only
	 * checked for null.
	 */
	private void onDelTrackFromHistory(int historyId, int contentId){
		
		SystemUtils.Logger.debug("rekordbox", "onDelTrackFromHistory historyid:" + historyId + " contentsid:" + contentId);
		
		if(this.dbClientIo == null) return;
		
		boolean isDelete = false;
		int delTrackResult = DbServerIo.dsqlDelHistoryTrack(historyId, contentId);
		if (delTrackResult == 0) {
			isDelete = true;
		}
		else {
			SystemUtils.Logger.warn("rekordbox", "onDelTrackFromHistory delete failed.");
		}
		
		if (isDelete) {
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onDelTrackFromHistory(historyId, contentId);
			}
		}		
	}	
	
	/**
	 * Adds to an existing history when the id is already known. Otherwise a non-empty name creates
	 * a new history that receives the track. The listener call follows every branch and passes the
	 * id it was given, not a newly created one.
	 */
	private void onAddTrackToHistory(int histroyId, int contentId, String name){
		
		SystemUtils.Logger.debug("rekordbox", "onAddTrackToHistory historyid:" + histroyId + " contentsid:" + contentId + " name:" + name);
		
		ArrayList<TagEntry> history = this.getAllHistoryInfo();
		// Reads the full history list from the database on every call to check one id.
		boolean hasExisted = hasHistoryIdBeenExisted(history, histroyId);
		if(hasExisted){
			SystemUtils.Logger.debug("rekordbox", "onAddTrackToHistory hasHistoryIdBeenExisted = " + hasExisted);
			
			int result = DbServerIo.DevAddTrackToHistory(histroyId, contentId);
			
			if(result < 0){
				SystemUtils.Logger.warn("rekordbox", "onAddTrackToHistory DevAddTrackToHistory failed. 1");
			}
		}
		else{
			if(name != null && !(name.equals(""))){
				SystemUtils.Logger.debug("rekordbox", "onAddTrackToHistory HistoryID[" + histroyId + "] not found and name:" + name);
				int newHistoryID = DbServerIo.DevAddHistory(name);
				
				if(newHistoryID != -1){
					
					int addResult = DbServerIo.DevAddTrackToHistory(newHistoryID, contentId);
					
					if(addResult < 0){
						SystemUtils.Logger.warn("rekordbox", "onAddTrackToHistory DevAddTrackToHistory failed. 2");
					}
					
					
					// Makes the new history current only when a server object is set and the
					// client reports a local connection.
					if(this.dbServerIo != null && this.dbClientIo.isLocalConnect()){
						int lastHistoryId = this.dbServerIo.SetCurrentHistoryID(newHistoryID);
						SystemUtils.Logger.debug("rekordbox", "SetCurrentHistoryID lastHistoryID:" + lastHistoryId);
					}
					
				}
				else{
					SystemUtils.Logger.warn("rekordbox", "onAddTrackToHistory DevAddHistory failed.");
				}
			}
			else{
				SystemUtils.Logger.warn("rekordbox", "onAddTrackToHistory HistoryID[" + histroyId + "] not found and no name.");
			}
		}	
		
		
		if (this.wiredLinkCallbackListener != null) {
			this.wiredLinkCallbackListener.onAddTrackToHistory(histroyId, contentId, name);
		}
	}	

	/**
	 * Linear scan; a null list counts as not found.
	 */
	private boolean hasHistoryIdBeenExisted(ArrayList<TagEntry> history, int id){
		boolean result = false;
		
		if(history == null) return result;
		
		int len = history.size();
		for(int i =0;i < len;i++){
			TagEntry entry = (TagEntry)history.get(i);
			if(entry.id == id){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Reverse lookup: scans the values for the given id and returns the matching key, or -1 when
	 * nothing matches.
	 */
	private int getCdjPlayListId(int rbmId){
		if(playListIdMap == null){
			return -1;
		}
		else{
			int idIndex = -1;
			for (int i = 0; i < playListIdMap.size(); i++) {
				if (Integer.valueOf(rbmId).equals(playListIdMap.valueAt(i))) {
					idIndex = i;
					break;
				}
			}
			
			if(idIndex < 0){
				return -1;
			}else{
				int cdjId = playListIdMap.keyAt(idIndex);
				
				return cdjId;
			}
		}
	}
	
	/**
	 * Forward lookup by key; returns -1 when the key is absent.
	 */
	private int getRbmPlayListId(int cdjId){
		if(playListIdMap == null){
			return -1;
		}
		else{
			int idIndex = playListIdMap.indexOfKey(cdjId);
			
			if(idIndex < 0){
				return -1;
			}else{
				int rbmId = (Integer)playListIdMap.get(cdjId);
				
				return rbmId;
			}
		}
	}
	
	/**
	 * Needs a non-empty name. On success the player's playlist id is mapped to the new database
	 * id, so later track adds and deletes that use the player's id reach the right list.
	 */
	private void onAddPlayListFolder(int playListId,String folderName,int parentId,boolean isFolder,ArrayList<Integer> contentsId){
		
		SystemUtils.Logger.debug("rekordbox", "onAddPlayListFolder name:" + folderName + " parentid:" + parentId + " folder:" + isFolder);
		
		
		if(this.dbClientIo == null) return;
		
		boolean isAdd = false;
		if(folderName != null && !folderName.equals("")){
			
			int addListid = this.dbClientIo.addPlayListWithName(parentId, folderName, isFolder);
			// Only ids above 0 count as created.
			if(addListid > 0){
				if(playListIdMap != null){
					playListIdMap.put(playListId, addListid);
				}
				
				if(contentsId != null){
					// Tracks are added using the player's id, which onAddTrackToPlayList
					// translates through the map. notify false suppresses a separate callback for
					// each track.
					for (int cnt : contentsId) {
						onAddTrackToPlayList(playListId, cnt, false);
					}
				}
				
				isAdd = true;
			}
			
		}
		
		if (isAdd) {
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onAddPlayListFolder(folderName, parentId, isFolder, contentsId);
			}
		}		
	}
	
	/**
	 * Translates a mapped player playlist id to the database id before adding; an unmapped id is
	 * used as it is.
	 */
	private void onAddTrackToPlayList(int listId, int contentId, boolean notify){
		
		SystemUtils.Logger.debug("rekordbox", "onAddTrackToPlayList listId:" + listId + " contentId:" + contentId);
		
		if(this.dbClientIo == null) return;
		
		if(playListIdMap != null && playListIdMap.indexOfKey(listId) >= 0){
			listId = (Integer)playListIdMap.get(listId);
		}
		
		boolean isAdd = this.dbClientIo.addPlayListTrackFromID(listId, contentId);
		
		if (notify && isAdd) {
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onAddTrackToPlayList(listId, contentId);
			}
		}
	}

	/**
	 * Translates the id through the map when possible. A return of 0 from the device delete counts
	 * as success; then the map entry keyed by the original id is dropped and the listener gets the
	 * translated id.
	 */
	private void onDelPlayListFolder(int playListId,boolean isFolder){

		SystemUtils.Logger.debug("rekordbox", "onDelPlayListFolder playlistid:" + playListId + " folder:" + isFolder);
		
		if(this.dbClientIo == null) return;
		
		boolean isDel = false;
		
		int delPlayListId = playListId;
		
		if(playListIdMap != null){
			int id = getRbmPlayListId(delPlayListId); 
			if(id >= 0){
				delPlayListId = id;
			}
		}
		
		int deviceResult;
		if(isFolder){
			deviceResult = DbServerIo.DevDeletePlaylistFolder(delPlayListId);
		}else{
			deviceResult = DbServerIo.DevDeletePlaylist(delPlayListId);
		}
		
		if(deviceResult == 0 ){
			isDel = true;
		}else{
			isDel = false;
		}
		
		if (isDel) {
			if(playListIdMap != null){
				playListIdMap.delete(playListId);
			}
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onDelPlayListFolder(delPlayListId, isFolder);
			}
		}
	}

	/**
	 * Deletes every child of parent 0 and clears all mappings, but only when the database reports
	 * success.
	 */
	private void onDelAllPlayListFolder(){
		SystemUtils.Logger.debug("rekordbox", "onDelAllPlayListFolder Called.");
		
		if(this.dbClientIo == null) return;
		
		boolean isDeleteAll = false;
		if(this.dbClientIo.delPlayListChildListFromParentID(0)){
			isDeleteAll = true;
		}
		
		if (isDeleteAll) {
			if(playListIdMap != null){
				playListIdMap.clear();
			}
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onDelAllPlayListFolder();
			}
		}
	}

	private void onRatingChanged(int contentid, int rating) {
		SystemUtils.Logger.debug("rekordbox", "onRatingChanged Called. contentid:" + contentid + " rating:" + rating);
		
		boolean isChange = false;
		// Negative content ids or ratings are ignored; DevModifyRating must return 0 for the
		// change to be reported.
		if(contentid >= 0 && rating >= 0){
			int ret = DbServerIo.DevModifyRating(contentid, rating);
			
			if(ret == 0){
				isChange = true;
			}
		}
		
		if(isChange){
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onRatingChanged(contentid, rating);
			}
		}
	}

	/**
	 * Called after every SETTING_CDJ.DAT that is read, whether or not it parsed.
	 */
	private void onUpdateMySetting() {
		
		SystemUtils.Logger.debug("rekordbox", "onUpdateMySetting Called.");
		
		if (this.wiredLinkCallbackListener != null) {
			this.wiredLinkCallbackListener.onUpdateMySetting();
		}
	}
	
	/**
	 * Replaces the whole tag list: clears it, then adds each non-zero id, holding the same lock as
	 * notifyTagList.
	 */
	private void onUpdateTagList(int[] contentsId) {
		
		if(this.dbClientIo == null) return;
		
		synchronized (this.dbClientIo) {
			SystemUtils.Logger.error("rekordbox", "onUpdateTagList start");
			
			this.dbClientIo.delTagListTrackTagAll();
			
			if(contentsId != null){
				SystemUtils.Logger.error("rekordbox", "contentsid is not null");
				
				for(int i =0;i < contentsId.length;i++){
					// Zero entries are skipped, while the listener still receives the full array
					// including the zeros.
					if(contentsId[i] != 0){
						this.dbClientIo.addTrackTagFromID(contentsId[i]);
						SystemUtils.Logger.error("rekordbox", "addTrackTagFromID:"+contentsId[i]);
					}
				}
			}else{
				SystemUtils.Logger.error("rekordbox", "contentsid is null");
			}
			
			if (this.wiredLinkCallbackListener != null) {
				this.wiredLinkCallbackListener.onUpdateTagList(contentsId);
			}
			
			SystemUtils.Logger.error("rekordbox", "onUpdateTagList end");
		}
	}	
	
	/**
	 * Reads history rows through a stream that must be opened before fetching; each fetch
	 * returning 0 yields one row, and any other value ends the loop.
	 */
	private ArrayList<TagEntry> getAllHistoryInfo(){
		ArrayList<TagEntry> result = new ArrayList<TagEntry>();
		
		if(this.dbClientIo == null) return result;
		
		int ret = -1;
		
		DbServerIo.DevOpenHistoryDataStream();
		// One-element arrays act as output parameters that the fetch fills with each row's id and
		// name.
		int[] arid = new int[1];
		String[] arname = new String[1];
		arid[0] = 0;
		arname[0] = null;
		
		do {
			ret = DbServerIo.DevFetchNextHistoryRow(arid, arname);
			if( ret == 0 ){
				TagEntry tag = new TagEntry(arid[0], arname[0]);
				result.add(tag);
			}
			
		} while (ret == 0);
		
		return result;
	}
	
}
