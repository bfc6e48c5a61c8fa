package jp.selvedex.prosv.android.rekordbox;

/**
 * Plain stand-in's handle for the controls of an all-in-one DJ unit on the Wi-Fi link, which is a
 * device: the unit itself is played by the link stand-in of the native library (stubs/native/link.c),
 * as the kind the Java system property link.standin.kind names (1 or 2). Its uses reach the app the
 * way the unit's would, once the app has loaded the native library and linked the unit.
 */
public final class LinkUnitStandIn {

    private LinkUnitStandIn() {
    }

    /** Turns the unit's rotary selector by steps (negative: up). */
    public static native void turnSelector(int steps);

    /** Pushes the unit's rotary selector and lets it go. */
    public static native void pushSelector();

    /** Opens a track of the phone's library, by its content id, on the unit's own screen. */
    public static native void browseTrack(int contentId);
}
