/*
 * Makes and restores copies of database files in the PIONEER/rekordbox folder under
 * BaseActivity.getDbRootPath(). Every copy follows the same steps: build the absolute paths, open
 * a FileChannel on a FileInputStream and one on a FileOutputStream, transfer the source from
 * offset 0 for its full size, then close both channels. A completed copy returns true, any
 * Exception returns false after cleanup, and other Throwables are rethrown. The backup methods
 * write export.backup.pdb or exportExt.backup.pdb, and the recover methods copy those files back
 * over export.pdb and exportExt.pdb, so a recover only succeeds once a backup has been written.
 * The reset method copies export.reset.pdb over export.pdb and then deletes exportExt.pdb.
 */
package jp.selvedex.prosv.android.rekordbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.FileUtils;

/**
 * Holds only static methods and no fields, so all state lives in the files on disk under the
 * database root.
 */
public class RekordboxDbFiles {
    /**
     * Restores export.pdb from export.backup.pdb. Returns false without touching export.pdb when
     * the backup is missing, false when the copy throws an Exception, and true after a completed
     * copy.
     */
    public static boolean recoverExportDb() {
        String backupPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.backup.pdb";
        File backupFile = new File(backupPath);
        // Both checks are needed: exists() alone would pass for a directory named
        // export.backup.pdb, which FileInputStream would then fail to open.
        if (!(backupFile.exists() && backupFile.isFile())) {
            Logger.warn("rekordbox", "RbmDbDaemon.recovery() failed. export.backup.pdb NOT FOUND");
            return false;
        }
        String exportPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
        File exportFile = new File(exportPath);
        Logger.debug("rekordbox", "RbmDbDaemon.recovery() srcPath:" + backupPath + " dstPath:" + exportPath);
        // The channels start as null so the catch blocks can tell which ones were opened before
        // the failure. If the FileInputStream constructor throws, nothing is open; if the
        // FileOutputStream constructor throws, only inChannel needs closing.
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(backupFile).getChannel();
            // Passing append as false truncates export.pdb to zero length as soon as it is opened.
            // From here on, a failure leaves the live file empty or partly written rather than
            // unchanged.
            outChannel = new FileOutputStream(exportFile, false).getChannel();
            // Copies from offset 0 for the source size as measured when this line runs.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            // Each close has its own try, so a failure closing the input still lets the output
            // channel be closed. Close failures are only printed and do not change the true
            // result.
            try {
                inChannel.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            try {
                outChannel.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return false;
        } catch (Throwable throwable) {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * isClone picks the source: export_clone.pdb when true, export.pdb when false. The destination
     * is export.backup.pdb in both cases, so each call replaces the previous backup. There is no
     * existence check first: a missing source surfaces as FileNotFoundException and yields false.
     */
    public static boolean backupExportDb(boolean isClone) {
        String srcPath;
        String dstPath;
        if (isClone) {
            srcPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export_clone.pdb";
            dstPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.backup.pdb";
        } else {
            srcPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
            dstPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.backup.pdb";
        }
        Logger.debug("rekordbox", "RbmDbDaemon.backup() srcPath:" + srcPath + " dstPath:" + dstPath);
        File exportFile = new File(srcPath);
        File backupFile = new File(dstPath);
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // The input is opened before the output, so a missing source fails here and leaves the
            // old backup untouched.
            inChannel = new FileInputStream(exportFile).getChannel();
            // Opening the destination truncates the old backup, so a copy failing after this point
            // leaves no usable backup.
            outChannel = new FileOutputStream(backupFile, false).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            try {
                inChannel.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            try {
                outChannel.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return false;
        } catch (Throwable throwable) {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Performs the same copy as recoverExportDb, but for exportExt.pdb. It differs only when no
     * backup exists, where it may delete the live Ext file instead of failing.
     */
    public static boolean recoverExportExtDb() {
        String backupPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.backup.pdb";
        File backupFile = new File(backupPath);
        // Unlike recoverExportDb, a missing backup does not end the method here; control falls
        // through to the deletion after this block.
        if (backupFile.exists() && backupFile.isFile()) {
            String exportPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
            File exportFile = new File(exportPath);
            Logger.debug("rekordbox", "RbmDbDaemon.recoveryExt() srcPath:" + backupPath + " dstPath:" + exportPath);
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(backupFile).getChannel();
                // As in recoverExportDb, exportExt.pdb is truncated when this stream opens, so a
                // later failure leaves it empty or partial.
                outChannel = new FileOutputStream(exportFile, false).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (inChannel != null) {
                    try {
                        inChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                if (outChannel != null) {
                    try {
                        outChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                return false;
            } catch (Throwable throwable) {
                if (inChannel != null) {
                    try {
                        inChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                if (outChannel != null) {
                    try {
                        outChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                throw throwable;
            }
        }
        Logger.warn("rekordbox", "RbmDbDaemon.recoveryExt() failed. exportExt.backup.pdb NOT FOUND");
        // Without a backup, the current Ext DB is removed; failure only if it cannot be deleted
        String extPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
        File extFile = new File(extPath);
        // With no backup and no exportExt.pdb the method returns true and changes nothing. If
        // exportExt.pdb is a directory, isFile() is false, so it is left in place and the result
        // is still true.
        if (extFile.exists() && extFile.isFile() && !FileUtils.deleteRecursively(extPath)) {
            Logger.warn("rekordbox", "RbmDbDaemon.recoveryExt() Call. Cannot delete Ext DB.");
            return false;
        }
        return true;
    }

    /**
     * Mirrors backupExportDb for the Ext files. isClone chooses exportExt_clone.pdb or
     * exportExt.pdb as the source, and exportExt.backup.pdb is always the destination and is
     * overwritten each time.
     */
    public static boolean backupExportExtDb(boolean isClone) {
        String srcPath;
        String dstPath;
        if (isClone) {
            srcPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt_clone.pdb";
            dstPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.backup.pdb";
        } else {
            srcPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
            dstPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.backup.pdb";
        }
        Logger.debug("rekordbox", "RbmDbDaemon.backup() srcPath:" + srcPath + " dstPath:" + dstPath);
        File extFile = new File(srcPath);
        File backupFile = new File(dstPath);
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // A missing source throws here before the destination is opened, which keeps any
            // existing exportExt.backup.pdb intact and returns false.
            inChannel = new FileInputStream(extFile).getChannel();
            outChannel = new FileOutputStream(backupFile, false).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            try {
                inChannel.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            try {
                outChannel.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return false;
        } catch (Throwable throwable) {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Overwrites export.pdb with the contents of export.reset.pdb, then removes exportExt.pdb.
     * Returns false when export.reset.pdb is missing or the copy throws an Exception.
     */
    public static boolean resetExportDb() {
        String resetPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.reset.pdb";
        File resetFile = new File(resetPath);
        if (resetFile.exists() && resetFile.isFile()) {
            // backupPath and backupFile point at export.pdb, which is the destination of this
            // copy.
            String backupPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
            File backupFile = new File(backupPath);
            Logger.debug("rekordbox", "RbmDbDaemon.reset() srcPath:" + resetPath + " dstPath:" + backupPath);
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(resetFile).getChannel();
                // export.pdb is truncated once this stream opens, so a failure during the transfer
                // leaves it empty or partial while exportExt.pdb stays untouched.
                outChannel = new FileOutputStream(backupFile, false).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                try {
                    inChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                try {
                    outChannel.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                // The Ext deletion runs only after the copy and both closes have finished, so an
                // export.pdb copy that never completed never triggers it.
                String extPath = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
                File extFile = new File(extPath);
                // Both branches return true, so the result reflects only the export.pdb copy. A
                // failed deletion is reported just by the warning below.
                if (!extFile.exists() || !extFile.isFile() || FileUtils.deleteRecursively(extPath)) {
                    return true;
                }
                Logger.warn("rekordbox", "RbmDbDaemon.reset() Call. Cannot delete Ext DB.");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (inChannel != null) {
                    try {
                        inChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                if (outChannel != null) {
                    try {
                        outChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                return false;
            } catch (Throwable throwable) {
                if (inChannel != null) {
                    try {
                        inChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                if (outChannel != null) {
                    try {
                        outChannel.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                throw throwable;
            }
        }
        // Reached only when export.reset.pdb is missing or is not a regular file; nothing on disk
        // has been changed at this point.
        Logger.warn("rekordbox", "RbmDbDaemon.reset() failed. export.reset.pdb NOT FOUND");
        return false;
    }
}
