/*
 * Mutable record of one track's metadata for a slot, with an optional artwork bitmap. A new
 * instance shows "---" for text tags, empty strings for path fields and -1 for numeric ids, and
 * loaded starts false. release nulls the strings and recycles the artwork.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.graphics.Bitmap;

import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

public class TrackInfo {
    /**
     * DisconnectCleanupTask releases an instance only when this is true.
     */
    public boolean loaded;
    public int trackNumber;
    public int playlistNumber;
    public boolean selected;
    public int slotNumber;
    public String title;
    public String artist;
    public String album;
    public String genre;
    public String label;
    public String key;
    public int length;
    public Bitmap artwork;
    public String filePath;
    /**
     * Starts empty. PlayerEventHandler treats an empty file name as an unknown format.
     */
    public String fileName;
    public String folder;
    public int trackId;
    public String uri;
    public boolean analyzed;
    public boolean online;

    public TrackInfo(int slot) {
        this.loaded = false;
        this.trackNumber = -1;
        this.playlistNumber = -1;
        this.selected = false;
        this.slotNumber = -1;
        this.title = "---";
        this.artist = "---";
        this.album = "---";
        this.genre = "---";
        this.label = "---";
        this.key = "---";
        this.length = 0;
        this.artwork = null;
        this.filePath = "";
        this.fileName = "";
        this.folder = "";
        this.trackId = -1;
        this.uri = "";
        this.analyzed = false;
        this.online = false;
        this.slotNumber = slot;
        this.loaded = false;
        this.selected = false;
        this.trackNumber = -1;
        this.playlistNumber = -1;
        this.title = "---";
        this.artist = "---";
        this.album = "---";
        this.genre = "---";
        this.label = "---";
        this.key = "---";
        this.length = 0;
        this.filePath = "";
        this.fileName = "";
        this.folder = "";
        this.trackId = -1;
        this.uri = "";
        this.online = false;
        this.analyzed = false;
    }

    /**
     * After this the string fields are null, so a call such as fileName.equalsIgnoreCase would
     * throw NullPointerException. DisconnectCleanupTask drops its reference right after.
     */
    public void release() {
        this.title = null;
        this.artist = null;
        this.album = null;
        this.genre = null;
        this.label = null;
        this.key = null;
        this.filePath = null;
        this.fileName = null;
        this.folder = null;
        this.uri = null;
        this.artwork = ViewUtils.recycleBitmap(this.artwork);
    }
}
