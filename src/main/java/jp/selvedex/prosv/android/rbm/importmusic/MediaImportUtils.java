/*
 * Imports tracks from the Android media store into a library kept under a configurable root
 * directory and registers them through DbServerIo. importTrack reads a track's row and copies the
 * audio file under root/Contents/artist/album when it lies outside the root or its path is long.
 * It fetches album art once per album and writes it as JPEG artwork in three sizes, resolves the
 * genre, and adds the content record. setRootPath must be called first; it and importTrack both
 * lock the album-art cache, so imports and root changes run one at a time.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import jp.selvedex.prosv.android.rbm.editlist.MtpUpdater;
import jp.selvedex.prosv.android.rbm.editlist.TrackInfo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

public class MediaImportUtils
{
    public static String CONTENTS_DIR_NAME = "Contents";
    public static String UNKNOWN_TAG = "<unknown>";
    public static String UNKNOWN_ARTIST_NAME = "UnknownArtist";
    public static String UNKNOWN_ALBUM_NAME = "UnknownAlbum";
    
    /**
     * Absolute library root; every database path is the part of an absolute path after this
     * prefix. It is null until setRootPath runs.
     */
    private static String rootPath;
    /**
     * Maps a media-store album id to the saved artwork's absolute path, or to the text "Artwork
     * None" when the album has no art, so art is fetched and written once per album rather than
     * once per track.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> albumArtIdCache = new HashMap<Integer, String>();
    
    /**
     * Tries three sources in turn: the album row's album_art file path, then the albumart content
     * URI as a stream, then the same URI as a file descriptor. Returns null without trying the URI
     * at all when the album row is missing or its album_art column is null.
     */
    public static Bitmap getAlbumArt(Context context, boolean external, int albumId)
    {
        Bitmap bitmap = null;
        
        Uri albumUri = (external ? MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI : MediaStore.Audio.Albums.INTERNAL_CONTENT_URI);
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(albumUri, albumId), null, null, null, null);
        if (cursor == null) 
        {
            return null;
        } else 
            if (!cursor.moveToFirst()) 
            {
                if (cursor != null) 
                {
                    cursor.close();
                    cursor = null;
                }
                return null;
            } else {
                
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // album_art column.
                String artPath = cursor.getString(cursor.getColumnIndexOrThrow("album_art"));
                
                if (cursor != null) 
                {
                    cursor.close();
                    cursor = null;
                }
                
                if (artPath != null)
                {
                    bitmap = BitmapFactory.decodeFile((String)artPath);
                    if (bitmap == null)
                    { 
                        // Fall back to reading the album art through the content provider
                        Uri albumArtUri = ContentUris.withAppendedId((external ? Uri.parse("content://media/external/audio/albumart") : Uri.parse("content://media/internal/audio/albumart")), albumId);
                        InputStream inputStream = null;
                        try 
                        {
                            inputStream = context.getContentResolver().openInputStream(albumArtUri);
                            if (inputStream != null)
                            {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                inputStream = null;
                            }
                        }
                        catch (Exception e)
                        {
                            // Any failure to open or decode leaves bitmap null, so the descriptor
                            // attempt below still runs.
                            if (inputStream != null) 
                            {
                                try
                                {
                                    inputStream.close();
                                } 
                                catch (Exception e1) {}
                            }
                        }   
                    }    
                }
                else
                {
                    return null;
                }
            }
        
        
        // Reached only with a non-null album_art path whose file and stream decoding both failed.
        if (bitmap == null)
        {
            ParcelFileDescriptor descriptor = null;
            Uri albumArtUri = ContentUris.withAppendedId(external ? Uri.parse("content://media/external/audio/albumart") : Uri.parse("content://media/internal/audio/albumart"), albumId);
            try
            {
                descriptor = context.getContentResolver().openFileDescriptor(albumArtUri, "r");
                if (descriptor != null) 
                {
                    bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                    descriptor.close();
                    descriptor = null;
                }
            }
            catch (Exception e)
            {
                if (descriptor != null) 
                {
                    try
                    {
                        descriptor.close();
                    } 
                    catch (Exception e1) {}
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Writes the bitmap as an 80 px square JPEG at a new artwork path under the root and returns
     * its absolute path. Returns null if the bitmap is null or any step up to that first write
     * fails. The 320 px "_l" and 240 px "_m" variants are best effort and never change the return
     * value.
     */
    private static String saveArtwork(Context context, Bitmap bitmap)
    {
        if (bitmap == null) 
            return null;
        
        String str = null;
        
        // DbServerIo supplies candidate relative paths for counters 1, 2, 3 and so on; the first
        // whose file does not exist yet is used, so an existing artwork file is not overwritten.
        String filePath = (rootPath + DbServerIo.DBGetNextArtworkPath(1));
        File file = new File(filePath);
        if (file.isFile())
        {          
            int i = 1;
            do
            {
                ++i;
                filePath = (rootPath + DbServerIo.DBGetNextArtworkPath(i));
                file = new File(filePath);
            }
            while (file.isFile());
        }
          
        // Creates missing parent directories below the root first; if that fails there is nowhere
        // to write.
        ensureDirectory(file.getParentFile());
        if (!file.getParentFile().isDirectory()) {
            return null;
        }
      
        try
        {
            if (!file.createNewFile()) {
                return null;
            }
        } 
        catch (Exception e)
        {
            // str is still null here, so this also returns null.
            return str;
        }
      
        if (!file.isFile()) {
            return null;
        }
      
        // API level 9 added setReadable and setWritable; passing false for owner-only makes the
        // file readable and writable by everyone.
        if (Build.VERSION.SDK_INT >= 9)
        {
            file.setReadable(true, false);
            file.setWritable(true, false);
        }
      
        if (saveScaledBitmap(context, file, bitmap, 80))
        {
            str = file.getAbsolutePath();
            // Large ("_l") variant next to the small artwork
            if (str != null)
            {
                // Variant names insert a suffix before the extension: a.jpg gives a_l.jpg here and
                // a_m.jpg below.
                int j = file.getName().lastIndexOf(".");
                String base = file.getName().substring(0, j);
                String ext = file.getName().substring(j);
                File largeFile = new File(file.getParentFile().getAbsolutePath(), base + "_l" + ext);
                // Deleting a leftover file first lets createNewFile make a fresh one; a create
                // failure is swallowed, and the isFile check below then skips this variant.
                if (largeFile.exists()) {
                    largeFile.delete();
                }
                try
                {
                    largeFile.createNewFile();
                }
                catch (Exception e) 
                {
                }
        
                if (largeFile.isFile())
                {
                    if (Build.VERSION.SDK_INT >= 9)
                    {
                        largeFile.setReadable(true, false);
                        largeFile.setWritable(true, false);
                    }
                    saveScaledBitmap(context, largeFile, bitmap, 320);
                }
            }
    
            // Medium ("_m") variant next to the small artwork
            if (str != null)
            {
                int j = file.getName().lastIndexOf(".");
                String vbase = file.getName().substring(0, j);
                String vext = file.getName().substring(j);
                File mediumFile = new File(file.getParentFile().getAbsolutePath(), vbase + "_m" + vext);
                if (mediumFile.exists()) {
                    mediumFile.delete();
                }
                try
                {
                    mediumFile.createNewFile();
                }
                catch (Exception e) 
                {
                }
        
                if (mediumFile.isFile())
                {
                    if (Build.VERSION.SDK_INT >= 9)
                    {
                        mediumFile.setReadable(true, false);
                        mediumFile.setWritable(true, false);
                    }
                    saveScaledBitmap(context, mediumFile, bitmap, 240);
                }
            }
        }
        return str;
    }
    
    /**
     * Makes a tag usable as one directory name: trims it, turns each '/' into '-' and each of \ :
     * ? * " < > | into '_'. For example " AC/DC: Live " becomes "AC-DC_ Live".
     */
    public static String sanitizeFileName(String fileName)
    {
        char[] invalidChars = { '\\', ':', '?', '*', '"', '<', '>', '|' };
        char[] chars = fileName.trim().toCharArray();
        for (int i = 0; i < chars.length; ++i)
        {
            if (chars[i] != '/')
            {
                for (int j = 0; j < invalidChars.length; ++j)
                {
                    if (chars[i] != invalidChars[j]) {
                        continue;
                    }
                    chars[i] = '_';
                    break;
                }
            }
            else
            {
                chars[i] = '-';
            }
        }
        return new String(chars);
    }
    
    /**
     * Copies an audio file into root/Contents/<artist>/<album>/ and reports the outcome in an
     * ImportErrorEntry. message holds the new absolute path on success, and code holds the content
     * id when an already registered copy is found. On any other failure message stays as
     * constructed, and code may hold the last non-positive id looked up.
     */
    private static ImportErrorEntry prepareImportFile(String filePath, String artistName, String albumName)
    {
        ImportErrorEntry entry = new ImportErrorEntry();
        File sourceFile = new File(filePath);
        if (!sourceFile.isFile()) {
            return entry;
        }
        if (artistName != null) {
            artistName = sanitizeFileName(artistName);
        }
    
        // Null, empty or ".." names fall back to fixed folder names, which also keeps ".." from
        // climbing out of the Contents tree.
        if ((artistName == null) || (artistName.length() <= 0) || (artistName.equals(".."))) {
            artistName = UNKNOWN_ARTIST_NAME;
        }
    
        if (albumName != null) {
            albumName = sanitizeFileName(albumName);
        }
    
        if ((albumName == null) || (albumName.length() <= 0) || (albumName.equals(".."))) {
            albumName = UNKNOWN_ALBUM_NAME;
        }
    
        File albumDir = new File(rootPath + "/" + CONTENTS_DIR_NAME + "/" + artistName + "/" + albumName);
        // ensureDirectory creates each missing level but reports nothing, so isDirectory is
        // checked afterwards.
        ensureDirectory(albumDir);
        if (!albumDir.isDirectory()) {
            return entry;
        }
    
        File destFile = new File(albumDir.getAbsolutePath(), sourceFile.getName());
        FileOutputStream outputStream;
        FileInputStream inputStream;
        if (destFile.isFile())
        {
            // Reuse an already registered copy, otherwise pick the next free "name-N.ext"
            int startIndex = sourceFile.getName().lastIndexOf(".");
            String base = sourceFile.getName().substring(0, startIndex);
            String ext = sourceFile.getName().substring(startIndex);
            int j = 0;
            do
            {
                // The database is keyed by the path relative to the root plus the file name; a
                // positive id means this copy is already imported and is returned instead of
                // copying again. If song.mp3 exists but is unregistered, the loop tries
                // song-1.mp3, song-2.mp3 and so on, and the first name that does not exist becomes
                // the copy target.
                int contentID = DbServerIo.DBGetContentID(destFile.getAbsolutePath().substring(rootPath.length()), destFile.getName());
                entry.code = contentID;
                if (contentID > 0) {
                    return entry;
                }
    
                ++j;
                destFile = new File(albumDir.getAbsolutePath(), base + "-" + String.valueOf(j) + ext);
            }
            while (destFile.isFile());
        }
    
        try
        {
            // createNewFile returns false if the name was taken in the meantime; returning then
            // avoids writing over another file.
            if (!destFile.createNewFile()) {
                return entry;
            }
        }
        catch (Exception e)
        {
            return entry;
        }
        if (!destFile.isFile()) {
            return entry;
        }
        if (Build.VERSION.SDK_INT >= 9)
        {
            destFile.setReadable(true, false);
            destFile.setWritable(true, false);
        }
    
        outputStream = null;
        inputStream = null;
      
        try
        {
            inputStream = new FileInputStream(sourceFile);
            outputStream = new FileOutputStream(destFile);
            // Copies from offset 0 for the source's full size through the two file channels.
            inputStream.getChannel().transferTo(0L, inputStream.getChannel().size(), outputStream.getChannel());
    
            inputStream.close();
            inputStream = null;
    
            outputStream.close();
    
            // Only a completed copy sets message, which importTrack treats as success.
            entry.message = destFile.getAbsolutePath();
        }
        catch (Exception e)
        {
            try
            {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e1) {}
            // A failed copy removes the partial destination and leaves message null.
            destFile.delete();
        }
        return entry;
    }

    /**
     * Imports one media-store track by row id. A new registration gives a positive contentId with
     * added true, and a file already registered gives a positive contentId with added false;
     * otherwise contentId is not positive. isFavorite goes straight to DBAddContent, and
     * skipRootPathCheck forces a copy into the library even for files already under the root.
     */
    public static ImportResult importTrack(Context context, boolean externalDB, int id, boolean isFavorite, boolean skipRootPathCheck)
    {
        ImportResult result = new ImportResult();
        // Holding the cache lock for the whole import serialises imports with each other and with
        // setRootPath, which keeps artwork file naming and cache updates consistent.
        synchronized (albumArtIdCache)
        {

            TrackInfo trackInfo = new TrackInfo();

            Cursor cursor = null;
            Uri uri = externalDB? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

            cursor = context.getContentResolver().query(ContentUris.withAppendedId(uri, id), null, null, null, null);
            if (cursor == null) 
                return result;

            if (!cursor.moveToFirst()) 
            {
                if (cursor != null) 
                    cursor.close();

                return result;
            }

            // _data is the track's absolute file path; without it there is nothing to import.
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (filePath == null)
            { 
                if (cursor != null) 
                    cursor.close();
                return result;
            }

            String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));

            trackInfo.artist = artist;
            // trackInfo keeps the raw tag, while the media store's <unknown> placeholder is
            // dropped for folder naming and the database record.
            if ((artist != null) && (artist.equals(UNKNOWN_TAG))) {
                artist = null;
            }

            String album = cursor.getString(cursor.getColumnIndexOrThrow("album"));

            trackInfo.album = album;
            if ((album != null) && (album.equals(UNKNOWN_TAG))) 
                album = null;

            boolean needPrepareImport = false;
            int length;
            // Files outside the root path (or with too long paths) are copied into the library first
            if ((skipRootPathCheck) || (!filePath.startsWith(rootPath + "/")) || ((length = filePath.length()) > 255))
            {
                // Example: with root /sdcard/R, /sdcard/Music/a.mp3 is copied under
                // /sdcard/R/Contents, while /sdcard/R/x/a.mp3 is registered where it is unless its
                // path exceeds 255 characters.
                ImportErrorEntry entry = prepareImportFile(filePath, artist, album);
                if (entry.message != null)
                {
                    filePath = entry.message;
                    needPrepareImport = true;
                }
                else
                {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The entry's code carries a positive id when an earlier copy was already
                    // registered, so callers can tell that case from a failed copy.
                    result.contentId = entry.code;
                    result.added = false;
                    return result;
                }
            } 
            else 
            {
                File file = new File(filePath);
                // The relative path keeps its leading slash: root /r and file /r/x/s.mp3 give
                // /x/s.mp3.
                result.contentId = DbServerIo.DBGetContentID(file.getAbsolutePath().substring(rootPath.length()), file.getName());
                if (result.contentId > 0)
                {
                    if (cursor != null) {
                        cursor.close();
                    }
                    result.added = false;
                    return result;
                }
            }
            trackInfo.path = filePath;

            String albumID = cursor.getString(cursor.getColumnIndexOrThrow("album_id"));

            trackInfo.albumId = albumID;
            String artwork = null;
            int tmpID;
            boolean createdArtwork = false;
            // albumID is parsed as an int for the cache key. On a cache miss the art is fetched
            // and saved, and createdArtwork marks that this call produced the entry, so a failed
            // registration can undo it.
            if (albumID != null) 
            {
                tmpID = Integer.parseInt(albumID);
                artwork = (String)albumArtIdCache.get(tmpID);
                
                if (artwork == null)
                {
                    Bitmap bitmap = getAlbumArt(context, externalDB, tmpID);
                    if (bitmap != null)
                    {
                        artwork = saveArtwork(context, bitmap);
                        albumArtIdCache.put(tmpID, artwork);
                    }
                    else
                    {
                        // A placeholder is cached instead of nothing so albums without art are not
                        // queried again; it contains no root path, so artworkPath stays null for
                        // it.
                        albumArtIdCache.put(tmpID, "Artwork None");
                    }
                    createdArtwork = true;
                }
            }

            String genreName = getGenreName(context, externalDB, id);

            File file = new File(filePath);
            String path = filePath.substring(rootPath.length());
            String name = file.getName();
            
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            trackInfo.title = title;
     
            String duration_str = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
          
            trackInfo.duration = duration_str;
          
            // The media store gives duration in milliseconds and the record stores whole seconds,
            // e.g. 215999 becomes 215.
            int duration = (duration_str != null ? Integer.parseInt(duration_str) / 1000 : 0);
            String track_str = cursor.getString(cursor.getColumnIndexOrThrow("track"));
          
            trackInfo.track = track_str;
          
            int trackNo = (track_str != null ? Integer.parseInt(track_str) : 0);
            String year_str = cursor.getString(cursor.getColumnIndexOrThrow("year"));
            
            trackInfo.year = year_str;
           
            int year = (year_str != null ? Integer.parseInt(year_str) : 0);

            String artworkPath = null;
            // Only artwork saved under the current root yields a relative path; a null or
            // placeholder entry leaves artworkPath null.
            if ((artwork != null) && (artwork.contains(rootPath)))
                artworkPath = artwork.substring(rootPath.length());
            
            int fileSize = (int)file.length();
            
            String composer = trackInfo.composer = cursor.getString(cursor.getColumnIndexOrThrow("composer"));
            String modDate_str = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
            
            trackInfo.dateModified = modDate_str;
           
            String addDate_str = cursor.getString(cursor.getColumnIndexOrThrow("date_added"));
            
            trackInfo.dateAdded = addDate_str;
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            String lastModefiedDate;
            // Use the earlier of the added and modified timestamps
            if ((modDate_str != null) && (addDate_str != null))
            {
          
                // Timestamps are seconds since the epoch, and multiplying by 1000L makes the
                // product long so large values do not overflow int. With added 1500000000 and
                // modified 1400000000 the modified time is used.
                if (Integer.parseInt(addDate_str) > Integer.parseInt(modDate_str))
                    date = new Date(Integer.parseInt(modDate_str) * 1000L);
                else {
                    date = new Date(Integer.parseInt(addDate_str) * 1000L);
                }
                lastModefiedDate = sdf.format(date);
            }
            else if (modDate_str != null)
            {
                date = new Date(Integer.parseInt(modDate_str) * 1000L);
                lastModefiedDate = sdf.format(date);
            }
            else if (addDate_str != null)
            {
                date = new Date(Integer.parseInt(addDate_str) * 1000L);
                lastModefiedDate = sdf.format(date);
            }
            else {
                lastModefiedDate = null;
            }
             
            // The value passed as commercialName is today's date in yyyy-MM-dd.
            Calendar calendar = Calendar.getInstance();
            String commercialName = sdf.format(calendar.getTime());
           
            // This one-element array serves as an out parameter: DBAddContent may fill it with an
            // index, otherwise -1 remains and is copied to result.index.
            int[] skipIdx = new int[1];
            skipIdx[0] = -1;
            result.contentId = DbServerIo.DBAddContent(path, name, title, artist, album, genreName, duration, trackNo, year, commercialName, artworkPath, fileSize, composer, lastModefiedDate, isFavorite, skipIdx);
            result.title = title;
            result.index = skipIdx[0];
            
            if (result.contentId <= 0)
            {
              // Registration failed: roll back the copied file and the new artwork
              if ((needPrepareImport) && (file.delete())) {
                // MtpUpdater is told about the removal only if the copied file was actually
                // deleted.
                MtpUpdater.removeFile(context.getContentResolver(), filePath);
              }
              if (createdArtwork)
              {
                if (albumID != null)
                {
                  tmpID = Integer.parseInt(albumID);
                  // Dropping the cache entry lets the next track of this album retry the art.
                  albumArtIdCache.remove(Integer.valueOf(tmpID));
                }
                if ((artwork != null) && 
                  (new File(artwork).delete())) {
                  MtpUpdater.removeFile(context.getContentResolver(), artwork);
                }
              }
            } else {
              // Only a copied file needs a media-store entry for its new path; the original row's
              // metadata is read while the cursor is still open and handed to MtpUpdater.
              if (needPrepareImport)
              {
                trackInfo.artistId = cursor.getString(cursor.getColumnIndexOrThrow("artist_id"));
                
                trackInfo.isAlarm = cursor.getString(cursor.getColumnIndexOrThrow("is_alarm"));
               
                trackInfo.isMusic = cursor.getString(cursor.getColumnIndexOrThrow("is_music"));
              
                trackInfo.isNotification = cursor.getString(cursor.getColumnIndexOrThrow("is_notification"));
               
                trackInfo.isPodcast = cursor.getString(cursor.getColumnIndexOrThrow("is_podcast"));
                
                trackInfo.isRingtone = cursor.getString(cursor.getColumnIndexOrThrow("is_ringtone"));
                
                trackInfo.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                
                trackInfo.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                
                trackInfo.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
               
                MtpUpdater.updateTrack(context.getContentResolver(), true, trackInfo);
              }
              result.added = true;
            }
            if (cursor != null) {
              cursor.close();
            }
          }
          return result;
    }

    /**
     * Creates directory and any missing ancestors, recursing parent-first and stopping at
     * rootPath, which is compared case-insensitively. mkdir failures are not reported; callers
     * check isDirectory afterwards.
     */
    private static void ensureDirectory(File directory)
    {
        if (directory == null)
            return;

        if (directory.getAbsolutePath().equalsIgnoreCase(directory.getParentFile().getAbsolutePath()))
            return;

        if (!directory.getAbsolutePath().equalsIgnoreCase(rootPath))
            ensureDirectory(directory.getParentFile());

        if (!directory.isDirectory())
            directory.mkdir();
        
        if ((Build.VERSION.SDK_INT >= 9) && (directory.isDirectory()))
        {
            directory.setReadable(true, false);
            directory.setWritable(true, false);
        }
    }

    /**
     * Scales the bitmap to size by size pixels, stretching it if the aspect ratio differs, writes
     * it as JPEG at quality 100 and passes the file to MtpUpdater. Returns false if the file is
     * missing, the bitmap is null, writing throws or the result is empty; an empty file is
     * deleted.
     */
    private static boolean saveScaledBitmap(Context context, File file, Bitmap bitmap, int size)
    {
        if (file == null)
            return false;

        if (!file.isFile())
            return false;

        if (bitmap == null)
            return false;

        if ((bitmap.getWidth() != size) || (bitmap.getHeight() != size))
        {
            Matrix matrix = new Matrix();
            // Separate x and y factors: a 500x400 bitmap at size 80 scales by 0.16 and 0.2.
            matrix.setScale((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream stream = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            stream = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            byte[] bytes = stream.toByteArray();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes, 0, bytes.length);

            stream.close();
            stream = null;
            fileOutputStream.close();
            fileOutputStream = null;

            if (file.length() <= 0L)
            {
                file.delete();
                return false;
            }
        }
        catch (Exception e)
        {
            try
            {
                if (stream != null) {
                    stream.close();
                }

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            catch (Exception e2){} 
            return false;
        }

        MtpUpdater.updateFile(context.getContentResolver(), file.getAbsolutePath(), true);
        return true;       
    }

    /**
     * Scans every genre and queries its member table for the track id. Returns the name of the
     * first genre that contains the track, or null if none does or the genre list is unavailable;
     * this costs one query per genre until a match.
     */
    private static String getGenreName(Context context, boolean externalDB, int audioId)
    {
        String str = null;
       
        Uri uri = externalDB ? MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI : MediaStore.Audio.Genres.INTERNAL_CONTENT_URI;

        Cursor cursor = null;

        cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
      
        // Find the first genre that has this track as a member
        do
        {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            if (id == null) {
                // In a do-while, continue still runs moveToNext, so rows without an id are skipped
                // rather than looped on.
                continue;
            }
            Cursor memberCursor;
            if (externalDB)
            {
                long Id = Integer.parseInt(id);
                memberCursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", Id), null, "_id=?", new String[] { String.valueOf(audioId) }, null);
            }
            else
            {
                long Id = Integer.parseInt(id);
                memberCursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("internal", Id), null, "_id=?", new String[] { String.valueOf(audioId) }, null);
            }
            if ( memberCursor != null )
            {
                if (memberCursor.moveToFirst())
                {
                    str = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    if (memberCursor != null) 
                    {
                        memberCursor.close();
                    }
                    break;
                }
                if (memberCursor != null) {
                    memberCursor.close();
                }
            }
        }
        while (cursor.moveToNext());

        if (cursor != null) 
            cursor.close();
        
        return str;
    }

    /**
     * Cached artwork paths are absolute under the old root, so the cache is cleared along with the
     * change, under the same lock importTrack holds.
     */
    public static void setRootPath(String rp)
    {
        synchronized (albumArtIdCache)
        {
            rootPath = rp;
            albumArtIdCache.clear();
        }
    }
}
