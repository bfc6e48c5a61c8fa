package jp.selvedex.prosv.android.rekordbox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for a DJ player connected by USB cable, which is a device. Such a player shares
 * the library's PIONEER/CONNECT folder with the app and talks through files in it: every 100 ms it
 * writes its status to LINKEVENT_A.DAT (ready once the app's CONNECT.DAT is there), takes the
 * app's ALIVE.DAT, loads a track the app drops (MDnnnnn.DAT), takes the app's tag list
 * (TAGLIST_RBM.DAT), history change (HISTORY_RBM.DAT), settings (SETTING_RBM.DAT) and playlist
 * change (PLAYLIST_RBM.DAT), writes DISCONNECT.DAT when the app removes CONNECT.DAT, and on request
 * writes a change of its own: tag list, history, rating, settings or playlist (TAGLIST_CDJ.DAT,
 * HISTORY_CDJ.DAT, RATING_CDJ.DAT, SETTING_CDJ.DAT, PLAYLIST_CDJ.DAT). It is one player, the
 * master, of the model its player number tells (1 to 4: a CDJ; 11 or 12: an XDJ-RX).
 */
public class CablePlayerStandIn {

    /** Play states as the player reports them: nothing loaded, loaded and cued, playing. */
    public static final int NO_TRACK = 0, CUED = 6, PLAYING = 3;

    private final File dir;
    private final int playerNo;
    private Thread thread;
    private volatile boolean running;
    private volatile boolean connected;
    private volatile int state = NO_TRACK;
    private volatile int trackPlayer;
    private volatile int trackId;
    private volatile boolean loadLock;
    /** Tag-list contents the app sent last, or null before it sent one. */
    private volatile int[] appTagList;
    /** Mode, history id and content id of the history change the app sent last, or null. */
    private volatile int[] appHistory;

    public CablePlayerStandIn(File libraryRoot, int playerNo) {
        this.dir = new File(libraryRoot, "PIONEER/CONNECT");
        this.playerNo = playerNo;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        dir.mkdirs();
        running = true;
        writeStatus();
        thread = new Thread(() -> {
            while (running) {
                step();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "CablePlayerStandIn");
        thread.start();
    }

    /** The cable is pulled: the player stops writing its status. */
    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** True while the app's CONNECT.DAT is there. */
    public boolean isConnected() {
        return connected;
    }

    public int getState() {
        return state;
    }

    /** Content id of the loaded track, 0 when none. */
    public int getTrackId() {
        return trackId;
    }

    public int[] getAppTagList() {
        return appTagList;
    }

    public int[] getAppHistory() {
        return appHistory;
    }

    /** The DJ starts or stops playing the loaded track. */
    public void setPlaying(boolean playing) {
        state = playing ? PLAYING : trackId != 0 ? CUED : NO_TRACK;
    }

    public void setLoadLock(boolean lock) {
        loadLock = lock;
    }

    /** The DJ tags tracks on the player: TAGLIST_CDJ.DAT with up to 100 content ids. */
    public void changeTagList(int... contentIds) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<ver>1.01</ver><cmd>#</cmd><data>"));
        for (int i = 0; i < 100; i++) {
            out.write(le(i < contentIds.length ? contentIds[i] : 0));
        }
        out.write(ascii("</data>"));
        write("TAGLIST_CDJ.DAT", out.toByteArray());
    }

    /**
     * The DJ changes a history on the player: HISTORY_CDJ.DAT with the mode (1 adds the track, 2
     * deletes it), the history id, the content id and, for a history the app doesn't know, its name.
     */
    public void changeHistory(int mode, int historyId, int contentId, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<ver>1.00</ver><cmd>$</cmd><mode>"));
        out.write(le(mode));
        out.write(ascii("</mode><hisid>"));
        out.write(le(historyId));
        out.write(ascii("</hisid><cntid>"));
        out.write(le(contentId));
        out.write(ascii("</cntid><name>"));
        out.write(name.getBytes(StandardCharsets.UTF_16LE));
        out.write(ascii("</name>"));
        write("HISTORY_CDJ.DAT", out.toByteArray());
    }

    /** The DJ rates a track on the player: RATING_CDJ.DAT with the content id and the rating. */
    public void changeRating(int contentId, int rating) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<ver>1.00</ver><cmd>'</cmd><cntid>"));
        out.write(le(contentId));
        out.write(ascii("</cntid><data>"));
        out.write(le(rating));
        out.write(ascii("</data>"));
        write("RATING_CDJ.DAT", out.toByteArray());
    }

    /**
     * The DJ changes My Settings on the player: SETTING_CDJ.DAT with this player's number, the
     * block's format (2: the 32 setting bytes without format 3's extra block) and the 32 bytes,
     * each 0x80 plus its value, or 0 where the value is negative (a setting left as it is).
     */
    public void changeSettings(int[] values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<ver>1.00</ver><cmd>%</cmd><data>"));
        out.write(le(playerNo));
        out.write(le(2));
        for (int i = 0; i < 32; i++) {
            out.write(i < values.length && values[i] >= 0 ? 0x80 | values[i] : 0);
        }
        out.write(ascii("</data>"));
        write("SETTING_CDJ.DAT", out.toByteArray());
    }

    /** The DJ makes a playlist on the player (its id there, at the top): PLAYLIST_CDJ.DAT. */
    public void addPlaylist(int playlistId, String name, int... contentIds) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<ver>1.00</ver><cmd>&</cmd><total>"));
        out.write(le(1));
        out.write(ascii("</total><mode>"));
        out.write(le(1));
        out.write(ascii("</mode><attr>"));
        out.write(le(0));
        out.write(ascii("</attr><id>"));
        out.write(le(playlistId));
        out.write(ascii("</id><pid>"));
        out.write(le(0));
        out.write(ascii("</pid><name>"));
        out.write(name.getBytes(StandardCharsets.UTF_16LE));
        out.write(ascii("</name><data>"));
        for (int id : contentIds) {
            out.write(le(id));
        }
        out.write(ascii("</data>"));
        write("PLAYLIST_CDJ.DAT", out.toByteArray());
    }

    private synchronized void step() {
        File connect = new File(dir, "CONNECT.DAT");
        if (connect.isFile()) {
            connected = true;
        } else if (connected) {
            // The app let go of the link: the player confirms and stops talking.
            connected = false;
            write("DISCONNECT.DAT", new byte[0]);
            running = false;
            return;
        }
        new File(dir, "ALIVE.DAT").delete();
        File[] drops = dir.listFiles((d, name) -> name.matches("MD[0-9]{5}\\.DAT"));
        for (int i = 0; drops != null && i < drops.length; i++) {
            load(drops[i]);
        }
        // The app's files are taken once written: it opens them empty, then writes them at once.
        File tags = new File(dir, "TAGLIST_RBM.DAT");
        if (tags.length() > 0) {
            appTagList = readTagList(tags);
            tags.delete();
        }
        File history = new File(dir, "HISTORY_RBM.DAT");
        if (history.length() > 0) {
            appHistory = readHistory(history);
            history.delete();
        }
        new File(dir, "SETTING_RBM.DAT").delete();
        new File(dir, "PLAYLIST_RBM.DAT").delete();
        writeStatus();
    }

    /** A dropped track: player number at byte 34, content id at byte 51. */
    private void load(File drop) {
        try {
            ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(drop.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            drop.delete();
            if (data.limit() >= 55 && data.getInt(34) == playerNo && !(loadLock && state == PLAYING)) {
                trackPlayer = playerNo;
                trackId = data.getInt(51);
                state = CUED;
            }
        } catch (IOException e) {
            drop.delete();
        }
    }

    private static int[] readTagList(File file) {
        List<Integer> ids = new ArrayList<>();
        try {
            ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < 100 && 33 + 4 * i + 4 <= data.limit(); i++) {
                int id = data.getInt(33 + 4 * i);
                if (id > 0) {
                    ids.add(id);
                }
            }
        } catch (IOException e) {
            return new int[0];
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /** HISTORY_RBM.DAT: mode at byte 33, history id at 51, content id (when there) at 70. */
    private static int[] readHistory(File file) {
        try {
            ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (data.limit() < 55) {
                return null;
            }
            return new int[] {data.getInt(33), data.getInt(51), data.limit() >= 74 ? data.getInt(70) : 0};
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * LINKEVENT_A.DAT: ready (byte 34), this player's number (52), the master's number and flag
     * (71, 73), then one 89-byte player record from byte 84: state, number, loaded track, load
     * lock and sync.
     */
    private void writeStatus() {
        ByteBuffer data = ByteBuffer.allocate(84 + 89).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(34, connected ? 1 : 0);
        data.putInt(52, playerNo);
        data.putChar(71, (char) playerNo);
        data.putChar(73, (char) 1);
        data.position(84);
        data.put(ascii("<mode>"));
        data.putInt(90, state);
        data.putInt(108, playerNo);
        data.put(125, (byte) trackPlayer);
        data.put(127, (byte) (trackId != 0 ? 1 : 0));
        data.putInt(129, trackId);
        data.putInt(145, loadLock ? 1 : 0);
        data.putInt(162, 0);
        write("LE_SHOW_A.DAT", new byte[0]);
        write("LINKEVENT_A.DAT", data.array());
    }

    private void write(String name, byte[] bytes) {
        File file = new File(dir, name);
        File part = new File(dir, name + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(bytes);
        } catch (IOException e) {
            return;
        }
        part.renameTo(file);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
