/*
 * Bridges Java to a native database server in two layers. Instance methods initialise, open, close
 * and finalise a server and handle its current history id and filter folder. Static methods reach
 * the database without needing any DbServerIo instance. Nearly every public static method is a
 * one-line wrapper over a private native with the same arguments; DevGetPropertyInfo alone adds a
 * fallback. Update events return through the private ReceiveUpdateEvent and go to at most one
 * listener, and the device name lives only on the Java side.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;

public class DbServerIo {

	/**
	 * Replaced by each setOnDBServerListener call; while it is null, incoming update events are
	 * discarded.
	 */
	private OnDBServerListener dbServerListener = null;
	/**
	 * Held purely in Java; no native method in this class reads or writes it.
	 */
	private String deviceName = null;

	public DbServerIo() {
		// Repeating null here matches the field initialiser, so every new instance starts without
		// a device name.
		deviceName = null;
	}

	public boolean createServer() {
		// The native initialisation result is returned to the caller unchanged.
		return ServerInitialize();
	}
	public void destroyServer() {
		ServerFinalize();
	}
	public void open(int clientkey) {
		ServerOpen(clientkey);
	}
	public void close() {
		ServerClose();
	}
	public int Disconnect(int clientkey) {
		// The native return value is dropped, so callers always see 0 whatever the disconnect did.
		ServerDisconnect(clientkey);
		return 0;
	}

	public int GetCurrentHistoryID() {
		return ServerGetCurrentHistoryID();
	}
	public int SetCurrentHistoryID(int id) {
		return ServerSetCurrentHistoryID(id);
	}
	public int SetFilterSettingFolderPath(String path) {
		// String.getBytes() uses the platform default charset, which is UTF-8 on Android, and
		// appends no terminator. A null path throws NullPointerException before native code runs.
		return ServerSetFilterSettingFolderPath(path.getBytes());
	}

	private native boolean ServerInitialize();
	private native void ServerFinalize();
	private native void ServerOpen(int clientkey);
	private native void ServerClose();
	private native int ServerDisconnect(int clientkey);
	private native int ServerSetCurrentHistoryID(int trackListTableId);
	private native int ServerGetCurrentHistoryID();
	private native int ServerSetFilterSettingFolderPath(byte[] path);

	/**
	 * Static, so the database can be initialised without any server instance; the pwddata and
	 * ivdata arrays go to native code exactly as given.
	 */
	public static native int DBInitialize(byte[] pwddata, byte[] ivdata);
	public static native int DBFinalize();

	/**
	 * All strings, numbers and the addedCountList array are passed straight to native code with no
	 * Java-side checks.
	 */
	public static native int DBAddContent(String folderPath
										 , String filename
										 , String title
										 , String artist
										 , String album
										 , String genre
										 , int trackNo
										 , int discNo
										 , int releaseYear
										 , String remixerName
										 , String composerName
										 , int bitRate
										 , String artworkPath
										 , String fileSuffix
										 , boolean done
										 , int[] addedCountList
	);
	public static native int DBGetContentID(String analyzePath, String filename);
	public static native String DBGetNextArtworkPath(int cIndex);

	private static native boolean DBIsTrackExistFile(int contentID);
	private static native boolean DBIsTrackAnalyzed(int contentID);
	private static native boolean DBIsTrackKnownFormat(int contentID);
	private static native void DBDisableUnusedCategory();
	private static native int DBdsqlDelHistoryTrack(int param, int param2);

	private static native int DBDevGetNumberOfTracks();
	private static native void DBDevSetHistoryName(String hitoryName);
	private static native int DBDevOpenHistoryDataStream();
	private static native int DBDevAddHistory(String historyName);
	private static native int DBDevGetNumberOfPlaylists();
	private static native int DBDevAddTrackToHistory(int option, int trackTableId);
	private static native int DBDevModifyDevName(String setDeviceName);
	private static native int DBDevDeletePlaylist(int historyID);
	private static native void DBDevOpenCategoryDataStream();
	/**
	 * Java forwards these parallel arrays without checking their lengths or whether they are null.
	 */
	private static native int DBDevFetchNextCategoryRow(int[] catId, String[] catName, int[] disp, int[] aud);
	private static native void DBDevOpenSortDataStream();
	private static native int DBDevFetchNextSortRow(int[] sortId, String[] sortName, int[] disp, int[] aud);
	private static native void DBDevOpenColorDataStream();
	private static native int DBDevFetchNextColorRow(int[] catId, int[] colorCode, int[] order, String[] colorName);
	private static native int DBDevFetchNextHistoryRow(int[] colorCode, String[] colorName);
	private static native void DBDevMoveSort(int sortId, int pos);
	private static native void DBDevMoveCategory(int catId, int pos);
	private static native void DBDevEnableCategory(int catId);
	private static native void DBDevDisableCategory(int catId);
	private static native void DBDevEnableSort(int sortId);
	private static native void DBDevDisableSort(int sortId);
	private static native int DBDevGetSongPlaylistCount(int trackTableId);
	private static native int DBDevDeletePlaylistFolder(int param);
	private static native void DBDevModifyColorComment(int param, String param2);
	private static native int DBDevModifyColorID(int param, int param2);
	private static native int DBDevUpdateAllHCALSetting(boolean param);
	private static native int DBDevModifyRating(int param, int param2);
	private static native int DBDevGetBitrate(int trackTableId);
	private static native int DBDevResetSubColumn();
	private static native int DBDevSetSubColumn(int btrackDisplay);
	private static native String DBDevGetPropertyInfo();

	/**
	 * Each public Dev wrapper from here down calls its private native counterpart with the same
	 * arguments and returns any result unchanged.
	 */
	public static int DevGetNumberOfTracks() { return DBDevGetNumberOfTracks(); }
	public static void DevSetHistoryName(String hitoryName) { DBDevSetHistoryName(hitoryName); }
	public static int DevOpenHistoryDataStream() { return DBDevOpenHistoryDataStream(); }
	public static int DevAddHistory(String historyName) { return DBDevAddHistory(historyName); }
	public static int DevGetNumberOfPlaylists() { return DBDevGetNumberOfPlaylists(); }
	public static int DevAddTrackToHistory(int option, int trackTableId) { return DBDevAddTrackToHistory(option, trackTableId); }
	public static int DevModifyDevName(String setDeviceName) { return DBDevModifyDevName(setDeviceName); }
	public static int DevDeletePlaylist(int historyID) { return DBDevDeletePlaylist(historyID); }
	/**
	 * Each Open...DataStream call and its matching FetchNext...Row call are separate calls;
	 * nothing in Java ties a fetch to an earlier open.
	 */
	public static void DevOpenCategoryDataStream() { DBDevOpenCategoryDataStream(); }
	public static int DevFetchNextCategoryRow(int[] catId, String[] catName, int[] disp, int[] aud) { return DBDevFetchNextCategoryRow(catId, catName, disp, aud); }
	public static void DevOpenSortDataStream() { DBDevOpenSortDataStream(); }
	public static int DevFetchNextSortRow(int[] sortId, String[] sortName, int[] disp, int[] aud) { return DBDevFetchNextSortRow(sortId, sortName, disp, aud); }
	public static void DevOpenColorDataStream() { DBDevOpenColorDataStream(); }
	public static int DevFetchNextColorRow(int[] catId, int[] colorCode, int[] order, String[] colorName) { return DBDevFetchNextColorRow(catId, colorCode, order, colorName); }
	public static int DevFetchNextHistoryRow(int[] colorCode, String[] colorName) { return DBDevFetchNextHistoryRow(colorCode, colorName); }
	public static void DevMoveSort(int sortId, int pos) { DBDevMoveSort(sortId, pos); }
	public static void DevMoveCategory(int catId, int pos) { DBDevMoveCategory(catId, pos); }
	public static void DevEnableCategory(int catId) { DBDevEnableCategory(catId); }
	public static void DevDisableCategory(int catId) { DBDevDisableCategory(catId); }
	public static void DevEnableSort(int sortId) { DBDevEnableSort(sortId); }
	public static void DevDisableSort(int sortId) { DBDevDisableSort(sortId); }
	public static int DevGetSongPlaylistCount(int trackTableId) { return DBDevGetSongPlaylistCount(trackTableId); }
	public static int DevDeletePlaylistFolder(int param) { return DBDevDeletePlaylistFolder(param); }
	public static void DevModifyColorComment(int param, String param2) { DBDevModifyColorComment(param, param2); }
	public static int DevModifyColorID(int param, int param2) { return DBDevModifyColorID(param, param2); }
	public static int DevUpdateAllHCALSetting(boolean param) { return DBDevUpdateAllHCALSetting(param); }
	public static int DevModifyRating(int param, int param2) { return DBDevModifyRating(param, param2); }
	public static int DevGetBitrate(int trackTableId) { return DBDevGetBitrate(trackTableId); }
	public static int DevResetSubColumn() { return DBDevResetSubColumn(); }
	public static int DevSetSubColumn(int btrackDisplay) { return DBDevSetSubColumn(btrackDisplay); }

	/**
	 * Same pattern as the Dev wrappers: no argument checks and no result mapping in Java.
	 */
	public static boolean IsTrackExistFile(int contentID) { return DBIsTrackExistFile(contentID); }
	public static boolean IsTrackAnalyzed(int contentID) { return DBIsTrackAnalyzed(contentID); }
	public static boolean IsTrackKnownFormat(int contentID) { return DBIsTrackKnownFormat(contentID); }
	public static void DisableUnusedCategory() { DBDisableUnusedCategory(); }
	public static int dsqlDelHistoryTrack(int param, int param2) { return DBdsqlDelHistoryTrack(param, param2); }

	/**
	 * Falls back to the model string from SettingsConstants.DeviceInfo when native code yields
	 * null or a zero-length result. Any non-empty text is returned as is.
	 */
	public static String DevGetPropertyInfo() {
		String propertyInfo = DBDevGetPropertyInfo();
		// length() <= 0 only matches a zero-length string, so text made only of spaces is still
		// returned unchanged.
		if (propertyInfo == null || propertyInfo.length() <= 0) {
			return SettingsConstants.DeviceInfo.model;
		} else {
			return propertyInfo;
		}
	}

	public String getDeviceName() { return deviceName; }
	public void   setDeviceName(String deviceName) { this.deviceName = deviceName; }

	public void setOnDBServerListener(OnDBServerListener listener) {
		dbServerListener = listener;
	}
	/**
	 * The single callback receives the id and update type exactly as the private forwarder below
	 * is given them.
	 */
	public interface OnDBServerListener {
		void ReceiveUpdateEvent(int id, int updateType);
	}

	/**
	 * Private and not called from Java code in this class, so it is entered from native code.
	 * Without a listener, the event is dropped.
	 */
	private void ReceiveUpdateEvent(int id, int updateType) {
		if (dbServerListener != null) {
			dbServerListener.ReceiveUpdateEvent(id, updateType);
		}
	}

}
