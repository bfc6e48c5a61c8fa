package jp.selvedex.prosv.android.rbm.editlist;

/**
 * The media store columns of one audio file, as read from the source row of an import and written
 * for the imported copy by MtpUpdater.updateTrack. Unset columns stay null (size 0).
 */
public class TrackInfo {
	/** The file path (the DATA column). */
	public String path = null;
	public String title = null;
	public String album = null;
	public String albumId = null;
	public String artist = null;
	public String artistId = null;
	public String composer = null;
	public String duration = null;
	public String track = null;
	public String year = null;
	public String dateAdded = null;
	public String dateModified = null;
	public String displayName = null;
	public String mimeType = null;
	public String isAlarm = null;
	public String isMusic = null;
	public String isNotification = null;
	public String isPodcast = null;
	public String isRingtone = null;
	public long size = 0;
}
