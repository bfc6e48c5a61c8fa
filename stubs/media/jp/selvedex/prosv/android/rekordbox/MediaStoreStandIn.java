/*
 * Answers media provider queries from an in-memory SQLite database that fills itself on demand:
 * each query outside the files table first walks the public music folder, and add turns each new
 * audio file into a files row plus shared artist, album and genre rows. Audio, album and
 * genre-member URIs map onto views or id filters over those tables, while insert, update and
 * delete touch only the files table and append each successful write to changes.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * Stand-in for the device's media provider (MediaStore, authority "media"), which Robolectric does
 * not have. It serves the audio files found in the device's music folder as Audio media, albums,
 * artists, genres and genre members, with the columns the app queries, read from the files
 * themselves: tags where present (read by jaudiotagger), else the file name. The files table takes
 * the app's inserts, updates and deletes (MtpUpdater), and {@link #changes} records each of them as
 * "insert|update|delete path". The volume name in a URI is not told apart.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5,
            GENRES = 6, MEMBERS = 7, FILES = 8, FILE_ID = 9;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#/members", MEMBERS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/file", FILES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/file/#", FILE_ID);
    }

    /** The app's writes to the files table, in order: "insert PATH", "update PATH", "delete PATH". */
    public final List<String> changes = Collections.synchronizedList(new ArrayList<String>());

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, parent INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, artist TEXT, artist_id INTEGER, album TEXT,"
                + " album_id INTEGER, genre_id INTEGER, composer TEXT, duration INTEGER, track INTEGER,"
                + " year INTEGER, is_music INTEGER, is_alarm INTEGER, is_notification INTEGER,"
                + " is_podcast INTEGER, is_ringtone INTEGER)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE, artist TEXT, album_art TEXT)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE mime_type LIKE 'audio/%'");
        db.execSQL("CREATE VIEW album_info AS SELECT _id, album, artist, album_art,"
                + " (SELECT COUNT(*) FROM audio WHERE audio.album_id = albums._id) AS numsongs FROM albums");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match != FILES && match != FILE_ID) {
            // Rows come from scanning the music folder on each such query, unlike Android, whose
            // provider is filled by the media scanner; a path already in files is never read
            // again, so later tag edits are not seen.
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        }
        String table;
        switch (match) {
            case AUDIO: case AUDIO_ID: table = "audio"; break;
            case ALBUMS: case ALBUM_ID: table = "album_info"; break;
            case ARTISTS: table = "artists"; break;
            case GENRES: table = "genres"; break;
            case MEMBERS:
                table = "audio";
                selection = DatabaseUtils.concatenateWhere(selection, "genre_id=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(3) });
                break;
            case FILES: case FILE_ID: table = "files"; break;
            default: return null;
        }
        if (match == AUDIO_ID || match == ALBUM_ID || match == FILE_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Only the files collection takes inserts here; Android's provider also accepts inserts
        // into other collections such as audio media, where this returns null.
        if (MATCHER.match(uri) != FILES) {
            return null;
        }
        long id = db.insert("files", null, values);
        if (id < 0) {
            return null;
        }
        changes.add("insert " + values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != FILE_ID) {
            return 0;
        }
        // The selection and its arguments are ignored and only the id in the URI picks the row,
        // unlike Android, which also applies the selection and accepts collection URIs.
        String[] id = { uri.getLastPathSegment() };
        int rows = db.update("files", values, "_id=?", id);
        if (rows > 0) {
            changes.add("update " + DatabaseUtils.stringForQuery(db, "SELECT _data FROM files WHERE _id=?", id));
        }
        return rows;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // As in update, only an id URI is accepted and the selection is ignored.
        if (MATCHER.match(uri) != FILE_ID) {
            return 0;
        }
        String[] id = { uri.getLastPathSegment() };
        if (DatabaseUtils.queryNumEntries(db, "files", "_id=?", id) == 0) {
            return 0;
        }
        String path = DatabaseUtils.stringForQuery(db, "SELECT _data FROM files WHERE _id=?", id);
        int rows = db.delete("files", "_id=?", id);
        changes.add("delete " + path);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI, unlike Android's provider, which returns one for its
        // media URIs.
        return null;
    }

    /** Adds a row for each audio file under dir that has none yet. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (mimeType(file.getName()) != null
                    && DatabaseUtils.queryNumEntries(db, "files", "_data=?", new String[] { file.getAbsolutePath() }) == 0) {
                add(file);
            }
        }
    }

    private void add(File file) {
        String name = file.getName();
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String artist = null, album = null, genre = null, composer = null, track = null, year = null;
        byte[] art = null;
        long duration = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = tag.getFirst(FieldKey.TITLE).isEmpty() ? title : tag.getFirst(FieldKey.TITLE);
                artist = tag.getFirst(FieldKey.ARTIST);
                album = tag.getFirst(FieldKey.ALBUM);
                genre = tag.getFirst(FieldKey.GENRE);
                composer = tag.getFirst(FieldKey.COMPOSER);
                track = tag.getFirst(FieldKey.TRACK);
                year = tag.getFirst(FieldKey.YEAR);
                Artwork artwork = tag.getFirstArtwork();
                art = artwork != null ? artwork.getBinaryData() : null;
            }
        } catch (Exception e) {
            // An unreadable file keeps its file name as title and no tags.
        }
        artist = artist == null || artist.isEmpty() ? MediaStore.UNKNOWN_STRING : artist;
        album = album == null || album.isEmpty() ? MediaStore.UNKNOWN_STRING : album;

        ContentValues row = new ContentValues();
        row.put("artist", artist);
        long artistId = idOf("artists", row);
        row.put("album", album);
        long albumId = idOf("albums", row);
        if (art != null && DatabaseUtils.stringForQuery(db, "SELECT IFNULL(album_art, '') FROM albums WHERE _id=?",
                new String[] { String.valueOf(albumId) }).isEmpty()) {
            File artFile = new File(getContext().getCacheDir(), "albumart/" + albumId + ".jpg");
            artFile.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(artFile)) {
                out.write(art);
                ContentValues albumArt = new ContentValues();
                albumArt.put("album_art", artFile.getAbsolutePath());
                db.update("albums", albumArt, "_id=?", new String[] { String.valueOf(albumId) });
            } catch (IOException e) {
                // The album is served without art.
            }
        }
        row.clear();
        if (genre != null && !genre.isEmpty()) {
            row.put("name", genre);
            row.put("genre_id", idOf("genres", row));
            row.remove("name");
        }
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", title);
        row.put("mime_type", mimeType(name));
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        row.put("_size", file.length());
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("artist", artist);
        row.put("artist_id", artistId);
        row.put("album", album);
        row.put("album_id", albumId);
        row.put("composer", composer == null || composer.isEmpty() ? null : composer);
        row.put("duration", duration);
        row.put("track", leadingNumber(track));
        row.put("year", leadingNumber(year));
        row.put("is_music", 1);
        row.put("is_alarm", 0);
        row.put("is_notification", 0);
        row.put("is_podcast", 0);
        row.put("is_ringtone", 0);
        db.insert("files", null, row);
    }

    /** The id of the row of table that holds the one value in values (an album keeps its first artist). */
    private long idOf(String table, ContentValues values) {
        String column = table.equals("genres") ? "name" : table.equals("albums") ? "album" : "artist";
        String[] value = { values.getAsString(column) };
        if (DatabaseUtils.queryNumEntries(db, table, column + "=?", value) == 0) {
            return db.insert(table, null, values);
        }
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE " + column + "=?", value);
    }

    /** "3/12" gives 3, "2019-05-01" gives 2019; no digits give null. */
    private static Integer leadingNumber(String text) {
        int n = 0;
        while (text != null && n < text.length() && Character.isDigit(text.charAt(n))) {
            n++;
        }
        return n == 0 ? null : Integer.valueOf(text.substring(0, n));
    }

    private static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "m4a": case "mp4": return "audio/mp4";
            case "wav": return "audio/x-wav";
            case "aif": case "aiff": return "audio/x-aiff";
            case "flac": return "audio/flac";
            case "ogg": return "audio/ogg";
            default: return null;
        }
    }
}
