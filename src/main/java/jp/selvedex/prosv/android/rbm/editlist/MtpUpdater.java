/*
 * Keeps rows of the Android MediaStore files table in step with a path on disk. Each static method
 * finds the row whose DATA column equals a path and then deletes it, updates it by its _ID, or
 * inserts a new row. updateFile and updateTrack can delete the old row first when asked. They then
 * build one ContentValues set, used either to update a row found by a second lookup or to insert a
 * new one. Every method does nothing when the resolver or path is null or the API level is below
 * Honeycomb. Exceptions from delete, update and insert are caught and logged.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

import app.system.SystemUtils;

/**
 * MTPデバイス更新用クラス.
 */
public class MtpUpdater {

    /**
     * Deletes only the first files-table row whose DATA equals path character for character;
     * unlike updateFile, the path is not made absolute first, so a relative path finds no row.
     * Only the index row is removed here; nothing on disk is touched.
     */
    static public void removeFile(ContentResolver cr, String path) {
        SystemUtils.Logger.debug("rekordbox", "MTPUpdater onMTPFileRemoved path:"+path);
        if (cr != null && path != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The "external" files URI lists every indexed file, not just media, so one query
                // finds audio and plain files alike.
                Uri uri = MediaStore.Files.getContentUri("external");

                // A null projection returns all columns, and binding path as a selection argument
                // means quotes in a file name need no escaping.
                Cursor cursor = cr.query(uri, null, MediaStore.Files.FileColumns.DATA+"=?", new String[]{ path }, null);
                try {
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when _ID is
                        // missing; the catch below prints it, and the finally still closes the
                        // cursor.
                        int fileId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        SystemUtils.Logger.debug("rekordbox", "onMTPFileRemoved ID:"+fileId);
                        // Appending the id yields a single-row URI, e.g. id 42 gives the files URI
                        // plus "/42", so delete can touch no other row.
                        Uri filePathUri = ContentUris.withAppendedId(uri, fileId);

                        int rows = 0;
                        try {
                            // A provider failure is logged and rows stays 0, so the debug line
                            // below then reports 0 files deleted.
                            rows = cr.delete(filePathUri, null, null);
                        } catch (Exception e) {
                            SystemUtils.Logger.logException(e);
                        }
                        SystemUtils.Logger.debug("rekordbox", "onMTPFileRemoved "+rows+" files deleted!");
                    } else {
                        // Reached when the query returned null or no row matched the path; nothing
                        // is deleted.
                        SystemUtils.Logger.warn("rekordbox", "onMTPFileRemoved cannot delete!");
                    }

                } catch (IllegalArgumentException e) {
                    // TODO: No column(INDEX:0) Exception
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, including the caught exception, so no cursor is left
                    // open.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Creates or refreshes the index row for a plain file, with title, size and parent read from
     * the file at call time. With bFirstDelete the old row is removed first, so the lookup further
     * down misses and a fresh row is inserted. Without it, an existing row is updated in place and
     * a missing one is inserted.
     */
    static public void updateFile(ContentResolver cr, String path, boolean bFirstDelete) {
        SystemUtils.Logger.debug("rekordbox", "MTPUpdater onMTPFileUpdated path:"+path);
        if (cr != null && path != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                Uri uri = MediaStore.Files.getContentUri("external");

                int rows;

                // Deleting here is what sends the later lookup to the insert branch, because the
                // row for this path is then gone.
                if (bFirstDelete) {
                    // The absolute form is used so that a relative path still matches the absolute
                    // DATA value that the insert below writes.
                    Cursor cursor = cr.query(uri, null, MediaStore.Files.FileColumns.DATA+"=?", new String[]{ new File(path).getAbsolutePath() }, null);
                    try {
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                            int fileId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                            SystemUtils.Logger.debug("rekordbox", "onMTPFileUpdated delete ID:"+fileId);
                            Uri filePathUri = ContentUris.withAppendedId(uri, fileId);

                            rows = 0;
                            try {
                                rows = cr.delete(filePathUri, null, null);
                            } catch (Exception e) {
                                SystemUtils.Logger.logException(e);
                            }
                            SystemUtils.Logger.debug("rekordbox", "onMTPFileUpdated " + rows + " files deleted!");
                        } else {
                            SystemUtils.Logger.warn("rekordbox", "onMTPFileUpdated cannot delete!");
                        }

                    } catch (IllegalArgumentException e) {
                        // TODO: No column(INDEX:0) Exception
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                // This one value set serves both the update and the insert at the end; columns
                // left out of it are not changed by an update.
                ContentValues values = new ContentValues();

                File file = new File(path);

                String name = file.getName();
                String dataPath = file.getAbsolutePath();
                values.put(MediaStore.Files.FileColumns.DATA, dataPath);
                // The title is FileUtils.removeExtension applied to the bare file name, not to the
                // full path.
                String title = FileUtils.removeExtension(name);
                values.put(MediaStore.Files.FileColumns.TITLE, title);
                // MEDIA_TYPE_NONE marks the row as a file that is not audio, image, video or
                // playlist.
                values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
                // File.length returns 0 for a file that does not exist, so a missing file is
                // recorded with size 0 instead of failing.
                long length = file.length();
                values.put(MediaStore.Files.FileColumns.SIZE, length);

                // getParentFile is null for a bare name such as "a.txt", and then no PARENT is
                // looked up or set.
                if (file.getParentFile() != null) {
                    // -1 means no row was found for the folder.
                    long parentId = -1;
                    // The folder's own row is found by its absolute path, and its _ID becomes this
                    // row's PARENT, linking the file under that folder.
                    Cursor cursor = cr.query(uri, null, MediaStore.Files.FileColumns.DATA+"=?", new String[]{ file.getParentFile().getAbsolutePath() }, null);
                    try {
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            parentId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        }
                    } catch (IllegalArgumentException e) {
                        // TODO: No column(INDEX:0) Exception
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // When the folder has no row of its own, PARENT is simply left out of the
                    // values.
                    if (parentId != -1) {
                        values.put(MediaStore.Files.FileColumns.PARENT, parentId);
                        SystemUtils.Logger.debug("rekordbox", "onMTPFileUpdated parent:" + parentId);
                    } else {
                        SystemUtils.Logger.debug("rekordbox", "onMTPFileUpdated no parent:"+dataPath);
                    }
                }

                // This lookup runs after the optional delete, so with bFirstDelete and a
                // successful delete it finds nothing and the insert branch runs.
                long long_id = -1;
                Cursor cursor = cr.query(uri, null, MediaStore.Files.FileColumns.DATA+"=?", new String[]{ dataPath }, null);
                try {
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        long_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                    }
                } catch (IllegalArgumentException e) {
                    // TODO: No column(INDEX:0) Exception
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // An existing row is updated through its id URI, so only that row's columns named
                // in values change.
                if (long_id != -1) {
                    Uri newUri = ContentUris.withAppendedId(uri, long_id);

                    rows = 0;
                    try {
                        rows = cr.update(newUri, values, null, null);
                    } catch (Exception e) {
                        SystemUtils.Logger.logException(e);
                    }
                    SystemUtils.Logger.debug("rekordbox", "onMTPFileUpdated " + rows + " files updated!");
                } else {
                    // No row exists for the path, so a new one is inserted with the same values.
                    SystemUtils.Logger.error("rekordbox", "onMTPFileUpdated insertUri:"+uri+" contentValues:"+values);
                    Uri insertedUri = null;
                    try {
                        insertedUri = cr.insert(uri, values);
                    } catch (Exception e) {
                        SystemUtils.Logger.logException(e);
                    }

                    // insertedUri stays null both when the provider returns null and when insert
                    // threw, so either case is logged as a failed insert.
                    if (insertedUri == null) {
                        SystemUtils.Logger.warn("rekordbox", "onMTPFileUpdated insert failed.");
                        return;
                    } else {
                        SystemUtils.Logger.debug("rekordbox", "onMTPFileUpdated inserted URI:" + insertedUri.toString());
                    }
                }
            }
        }
    }

    /**
     * Follows the same optional delete, lookup, then update or insert flow as updateFile, but
     * every column comes from trackInfo instead of the file on disk. trackInfo.path is matched
     * exactly as given, without being made absolute. Null fields, and a size of -1, are left out
     * of the values, so an update keeps the row's current values for them.
     */
    static public void updateTrack(ContentResolver cr, boolean bFirstDelete, TrackInfo trackInfo) {
        if (cr != null && trackInfo != null && trackInfo.path != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                SystemUtils.Logger.debug("rekordbox", "MTPUpdater onMTPAudioUpdated path:"+trackInfo.path);

                Uri uri = MediaStore.Files.getContentUri("external");

                int rows;

                // As in updateFile, deleting first forces the insert branch below, because the
                // lookup by path then misses.
                if (bFirstDelete) {
                    Cursor cursor = cr.query(uri, null, MediaStore.Files.FileColumns.DATA+"=?", new String[]{ trackInfo.path }, null);
                    try {
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                            int fileId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                            SystemUtils.Logger.debug("rekordbox", "onMTPAudioUpdated delete ID:"+fileId);
                            Uri filePathUri = ContentUris.withAppendedId(uri, fileId);

                            rows = 0;
                            try {
                                rows = cr.delete(filePathUri, null, null);
                            } catch (Exception e) {
                                SystemUtils.Logger.logException(e);
                            }
                            SystemUtils.Logger.debug("rekordbox", "onMTPAudioUpdated " + rows + " files deleted!");
                        } else {
                            SystemUtils.Logger.warn("rekordbox", "onMTPAudioUpdated cannot delete!");
                        }

                    } catch (IllegalArgumentException e) {
                        // TODO: No column(INDEX:0) Exception
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                // Audio column names go to the files URI, whose table holds those audio columns
                // too.
                ContentValues values = new ContentValues();

                // trackInfo.path was checked at entry, so DATA is always put.
                String path = trackInfo.path;
                if (path != null) {
                    values.put(MediaStore.Audio.AudioColumns.DATA, trackInfo.path);
                }

                // Each optional field is put only when present, and string fields are stored
                // exactly as given.
                String album = trackInfo.album;
                if (album != null) {
                    values.put(MediaStore.Audio.AudioColumns.ALBUM, trackInfo.album);
                }

                String albumId = trackInfo.albumId;
                if (albumId != null) {
                    values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, trackInfo.albumId);
                }

                String artist = trackInfo.artist;
                if (artist != null) {
                    values.put(MediaStore.Audio.AudioColumns.ARTIST, trackInfo.artist);
                }

                String artistId = trackInfo.artistId;
                if (artistId != null) {
                    values.put(MediaStore.Audio.AudioColumns.ARTIST_ID, trackInfo.artistId);
                }

                String composer = trackInfo.composer;
                if (composer != null) {
                    values.put(MediaStore.Audio.AudioColumns.COMPOSER, trackInfo.composer);
                }

                String duration = trackInfo.duration;
                if (duration != null) {
                    values.put(MediaStore.Audio.AudioColumns.DURATION, trackInfo.duration);
                }

                // Any string other than "0" counts as true, e.g. "1" or "yes" puts true and "0"
                // puts false; the same rule holds for the four flags below.
                String isAlarm = trackInfo.isAlarm;
                if (isAlarm != null) {
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, !isAlarm.equals("0"));
                }

                String isMusic = trackInfo.isMusic;
                if (isMusic != null) {
                    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, !isMusic.equals("0"));
                }

                String isNotification = trackInfo.isNotification;
                if (isNotification != null) {
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, !isNotification.equals("0"));
                }

                String isPodcast = trackInfo.isPodcast;
                if (isPodcast != null) {
                    values.put(MediaStore.Audio.AudioColumns.IS_PODCAST, !isPodcast.equals("0"));
                }

                String isRingtone = trackInfo.isRingtone;
                if (isRingtone != null) {
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, !isRingtone.equals("0"));
                }

                String title = trackInfo.title;
                if (title != null) {
                    values.put(MediaStore.Audio.AudioColumns.TITLE, trackInfo.title);
                }

                String track = trackInfo.track;
                if (track != null) {
                    values.put(MediaStore.Audio.AudioColumns.TRACK, trackInfo.track);
                }

                String year = trackInfo.year;
                if (year != null) {
                    values.put(MediaStore.Audio.AudioColumns.YEAR, trackInfo.year);
                }

                String dateAdded = trackInfo.dateAdded;
                if (dateAdded != null) {
                    values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, trackInfo.dateAdded);
                }

                String dateModified = trackInfo.dateModified;
                if (dateModified != null) {
                    values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, trackInfo.dateModified);
                }

                String displayName = trackInfo.displayName;
                if (displayName != null) {
                    values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, trackInfo.displayName);
                }

                String mimeType = trackInfo.mimeType;
                if (mimeType != null) {
                    values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, trackInfo.mimeType);
                }

                // -1 marks an unknown size and is skipped, while a size of 0 is still written.
                long size = trackInfo.size;
                if (size != -1) {
                    values.put(MediaStore.Audio.AudioColumns.SIZE, trackInfo.size);
                }

                // Dumps every field, including the skipped null ones, to the debug log before the
                // write.
                SystemUtils.Logger.debug("data:"+trackInfo.path);
                SystemUtils.Logger.debug("album:"+trackInfo.album);
                SystemUtils.Logger.debug("albumId:"+trackInfo.albumId);
                SystemUtils.Logger.debug("artist:"+trackInfo.artist);
                SystemUtils.Logger.debug("artistId:"+trackInfo.artistId);
                SystemUtils.Logger.debug("composer:"+trackInfo.composer);
                SystemUtils.Logger.debug("duration:"+trackInfo.duration);
                SystemUtils.Logger.debug("isAlarm:"+trackInfo.isAlarm);
                SystemUtils.Logger.debug("isMusic:"+trackInfo.isMusic);
                SystemUtils.Logger.debug("isNotification:"+trackInfo.isNotification);
                SystemUtils.Logger.debug("isPodcast:"+trackInfo.isPodcast);
                SystemUtils.Logger.debug("isRingtone:"+trackInfo.isRingtone);
                SystemUtils.Logger.debug("title:"+trackInfo.title);
                SystemUtils.Logger.debug("track:"+trackInfo.track);
                SystemUtils.Logger.debug("year:"+trackInfo.year);
                SystemUtils.Logger.debug("dateAdded:"+trackInfo.dateAdded);
                SystemUtils.Logger.debug("dateModified:"+trackInfo.dateModified);
                SystemUtils.Logger.debug("displayName:"+trackInfo.displayName);
                SystemUtils.Logger.debug("mimeType:"+trackInfo.mimeType);
                SystemUtils.Logger.debug("size:"+trackInfo.size);

                long long_id = -1;
                // Runs after the optional delete, so a row removed above is not found and the
                // track is inserted anew.
                Cursor cursor = cr.query(uri, null, MediaStore.Files.FileColumns.DATA+"=?", new String[]{ trackInfo.path }, null);
                try {
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        long_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                    }
                } catch (IllegalArgumentException e) {
                    // TODO: No column(INDEX:0) Exception
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // An existing row is updated through its id URI, changing only the columns that
                // were put into values.
                if (long_id != -1) {
                    Uri newUri = ContentUris.withAppendedId(uri, long_id);

                    rows = 0;
                    try {
                        rows = cr.update(newUri, values, null, null);
                    } catch (Exception e) {
                        SystemUtils.Logger.logException(e);
                    }
                    SystemUtils.Logger.debug("rekordbox", "onMTPAudioUpdated " + rows + " files updated!");
                } else {
                    // No row matched trackInfo.path, so the track values are inserted as a new
                    // row.
                    Uri insertedUri = null;
                    try {
                        insertedUri = cr.insert(uri, values);
                    } catch (Exception e) {
                        SystemUtils.Logger.logException(e);
                    }

                    // Null here means the provider returned null or insert threw; either way
                    // nothing was added.
                    if (insertedUri == null) {
                        SystemUtils.Logger.warn("rekordbox", "onMTPAudioUpdated insert failed.");
                        return;
                    } else {
                        SystemUtils.Logger.debug("rekordbox", "onMTPAudioUpdated inserted URI:" + insertedUri.toString());
                    }
                }
            }
        }
    }
}
