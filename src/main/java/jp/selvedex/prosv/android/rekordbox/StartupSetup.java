package jp.selvedex.prosv.android.rekordbox;

import app.system.SystemUtils;

/**
 * The launcher's start-up steps, one per part of the engine, run in the order RbmNativeIoBox
 * later creates those parts. The parts themselves are created by the session service's native
 * I/O box once the main menu starts it, so each step here only records that the launch reached
 * it.
 */
final class StartupSetup {

    private StartupSetup() {
    }

    static void initCore() {
        SystemUtils.Logger.debug("rekordbox", "StartupSetup.initCore");
    }

    static void initStorage() {
        SystemUtils.Logger.debug("rekordbox", "StartupSetup.initStorage");
    }

    static void initDatabase() {
        SystemUtils.Logger.debug("rekordbox", "StartupSetup.initDatabase");
    }

    static void initPlayer() {
        SystemUtils.Logger.debug("rekordbox", "StartupSetup.initPlayer");
    }

    static void initLink() {
        SystemUtils.Logger.debug("rekordbox", "StartupSetup.initLink");
    }

    static void initWired() {
        SystemUtils.Logger.debug("rekordbox", "StartupSetup.initWired");
    }
}
