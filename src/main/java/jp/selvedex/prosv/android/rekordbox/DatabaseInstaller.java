/*
 * Sets up the database folder under a root path read once from BaseActivity.getDbRootPath() when
 * the object is built, and switches its export files between active and inactive names.
 * installDefaultDb runs the steps in order: it renames any inactive export files back to their
 * active names, copies the bundled asset to the export file and to the reset file if either is
 * missing, then creates the CONNECT folder with its marker file. The static inactivateDb,
 * activateDb and activateExtDb work under any given path. After each successful rename they tell
 * the media store through MtpUpdater that the old path is gone and the new one exists. Every path
 * is built as root + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + file name, or
 * DEVICE_TO_PC_DIR_NAME in place of the subfolder for the marker file.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.system.SystemUtils.Logger;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.FileUtils;
import jp.selvedex.prosv.android.rbm.editlist.MtpUpdater;

public class DatabaseInstaller {
    private static final String REKORDBOX = "rekordbox";
    /**
     * Size in bytes of each chunk that copyAsset reads and writes; it only bounds memory per step,
     * not the size of the file.
     */
    private static final int FILE_BUFFER_SIZE = 4096;
    private static final String APPDATA_DIR_NAME = "PIONEER";
    private static final String APPDATA_SUB_DIR_NAME = "rekordbox";
    private static final String EXPORT_FILE_NAME = "export.pdb";
    private static final String EXPORT_FILE_NAME_INAC = "export.inactive.pdb";
    private static final String EXPORT_EXT_FILE_NAME = "exportExt.pdb";
    private static final String EXPORT_EXT_FILE_NAME_INAC = "exportExt.inactive.pdb";
    private static final String RESET_FILE_NAME = "export.reset.pdb";
    private static final String DEVICE_TO_PC_DIR_NAME = "CONNECT";
    private static final String DEVICE_TO_PC_FILE_NAME = "Dummy.DAT";
    /**
     * Single bundled source for both the default export file and the reset file, so a fresh
     * install gets two identical copies of this asset.
     */
    private static final String ASSET_EXPORT_FILE_PATH = "pioneer/PIONEER/rekordbox/export.mp3";

    /**
     * Set once by initRootPath in the constructor; every instance method builds its paths from it,
     * so a later change to the database root is not seen by an existing instance.
     */
    private String rootPath = null;
    //CHECKSTYLE:OFF
    private Context context = null;
    //CHECKSTYLE:ON

    public DatabaseInstaller(Context context) {
        this.context = context;
        // Root path is captured here, before any install method can run, so the instance methods
        // never see the initial null.
        initRootPath();
    }

    /**
     * @param assetMgr
     *            : Asset manager
     * @param inAssetPath
     *            : Source file path, starting under the asset directory.
     * @param outPath
     *            : Output file path
     * @return boolean
     */
    private boolean copyAsset(
            AssetManager assetMgr,
            String inAssetPath,
            String outPath
    ) {
        Logger.debug(REKORDBOX, "CopyAssetsFile : Input => " + inAssetPath);
        Logger.debug(REKORDBOX, "CopyAssetsFile : Output => " + outPath);

        InputStream assetInput = null;
        FileOutputStream fos = null;
        byte[] fileBufffer = new byte[FILE_BUFFER_SIZE];

        // Create directory, if it doesn't exist.
        File f = new File(outPath);
        // The result of mkdirs is not checked; if the folder still can't be made, new
        // FileOutputStream throws FileNotFoundException below and the method returns false.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        // The asset is opened before the output stream, so a missing asset returns false without
        // creating or truncating the target file.
        try {
            assetInput = assetMgr.open(inAssetPath);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(REKORDBOX, "CopyAssetsFile cannot open assets.");
            return false;
        }

        try {
            // Opening the stream truncates any existing file at outPath, so the copy always
            // replaces the old content rather than appending to it.
            fos = new FileOutputStream(f);

            int num;
            while (true) {
                // Reads up to FILE_BUFFER_SIZE bytes and writes back exactly the count read; for
                // example, a 10000-byte asset gives reads of 4096, 4096 and 1808 bytes, then -1
                // ends the loop.
                num = assetInput.read(fileBufffer, 0, FILE_BUFFER_SIZE);
                if (-1 == num) {
                    break;
                }
                fos.write(fileBufffer, 0, num);
            }

            // On success both streams are closed here; the catch blocks below close whichever
            // stream was opened when a step fails.
            assetInput.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.error(REKORDBOX, "CopyAssetsFile output file not found.");
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(REKORDBOX, "CopyAssetsFile IOException thrown while file copying.");
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Activate Inactive DB file => DB file.
     * @return result : boolean
     */
    public static boolean activateDb(String path, Context context) {
        boolean result = true;
        String srcPath = path
                + "/" + APPDATA_DIR_NAME
                + "/" + APPDATA_SUB_DIR_NAME
                + "/" + EXPORT_FILE_NAME_INAC;
        String dstPath = path
                + "/" + APPDATA_DIR_NAME
                + "/" + APPDATA_SUB_DIR_NAME
                + "/" + EXPORT_FILE_NAME;

        // Everything below depends on this rename result; the media store is only updated after
        // the rename succeeds.
        result = FileUtils.renameFile(srcPath, dstPath);

        if (result) {
            // Remove it from mediastore.
            MtpUpdater.removeFile(context.getContentResolver(), srcPath);
            // Add it to mediastore.
            MtpUpdater.updateFile(context.getContentResolver(), dstPath, true);
            Logger.warn(REKORDBOX, "activateDb succeeded!!");
        } else {
            result = false;
            Logger.error(REKORDBOX, "activateDb failed...");
            Logger.error(REKORDBOX, "srcPath => " + srcPath);
            Logger.error(REKORDBOX, "dstPath => " + dstPath);
        }
        return result;
    }

    /**
     * Install Default DB_RESET.
     * @return result : boolean
     */
    private boolean copyDbResetFiles() {
        AssetManager fileManager = context.getResources().getAssets();
        Logger.debug(REKORDBOX, "copyDbResetFiles : Try DB_RESET copy...");

        // Copy database to mass storage directory.
        if (copyAsset(
                fileManager,
                ASSET_EXPORT_FILE_PATH,
                rootPath + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + RESET_FILE_NAME)) {
            Logger.debug(REKORDBOX, "copyDbResetFiles : DB_RESET copy succeeded!!");
            return true;
        } else {
            Logger.debug(REKORDBOX, "copyDbResetFiles : DB_RESET copy failed...");
            return false;
        }
    }

    /**
     * Activate Inactive Ext DB file => Ext DB file.
     * @return result : boolean
     */
    public static boolean activateExtDb(String path, Context context) {
        boolean result = true;
        String srcPath = path
                + "/" + APPDATA_DIR_NAME
                + "/" + APPDATA_SUB_DIR_NAME
                + "/" + EXPORT_EXT_FILE_NAME_INAC;
        String dstPath = path
                + "/" + APPDATA_DIR_NAME
                + "/" + APPDATA_SUB_DIR_NAME
                + "/" + EXPORT_EXT_FILE_NAME;

        // Same steps as activateDb, applied to the Ext file pair instead.
        result = FileUtils.renameFile(srcPath, dstPath);

        if (result) {
            // Remove it from mediastore.
            MtpUpdater.removeFile(context.getContentResolver(), srcPath);
            // Add it to mediastore.
            MtpUpdater.updateFile(context.getContentResolver(), dstPath, true);
            Logger.warn(REKORDBOX, "activateExtDb succeeded!!");
        } else {
            result = false;
            Logger.error(REKORDBOX, "activateExtDb failed...");
            Logger.error(REKORDBOX, "srcPath => " + srcPath);
            Logger.error(REKORDBOX, "dstPath => " + dstPath);
        }
        return result;
    }

    /**
     * Install Default DB.
     * @return result : boolean
     */
    private boolean copyDefaultDbFiles() {
        AssetManager fileManager = context.getResources().getAssets();
        Logger.debug(REKORDBOX, "copyDefaultDbFiles : Try DB copy...");

        // Copy database to mass storage directory.
        if (copyAsset(
                fileManager,
                ASSET_EXPORT_FILE_PATH,
                rootPath + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_FILE_NAME)) {
            // Add it to mediastore.
            MtpUpdater.updateFile(context.getContentResolver(), rootPath
                    + "/" + APPDATA_DIR_NAME
                    + "/" + APPDATA_SUB_DIR_NAME
                    + "/" + EXPORT_FILE_NAME, true);
            Logger.debug(REKORDBOX, "copyDefaultDbFiles : DB copy succeeded!!");
            return true;
        } else {
            Logger.debug(REKORDBOX, "copyDefaultDbFiles : DB copy failed...");
            return false;
        }
    }

    /**
     * Inactivate DB file (and Ext DB file, if present) => Inactive DB file.
     * @return result : boolean
     */
    public static boolean inactivateDb(String path, Context context) {
        boolean result = true;
        String srcPath = path
                + "/" + APPDATA_DIR_NAME
                + "/" + APPDATA_SUB_DIR_NAME
                + "/" + EXPORT_FILE_NAME;
        String dstPath = path
                + "/" + APPDATA_DIR_NAME
                + "/" + APPDATA_SUB_DIR_NAME
                + "/" + EXPORT_FILE_NAME_INAC;
        // The main export file is renamed first, and the Ext file is only tried after that
        // succeeds; if this rename fails, the Ext file stays untouched.
        result = FileUtils.renameFile(srcPath, dstPath);

        if (result) {
            // Remove it from mediastore.
            MtpUpdater.removeFile(context.getContentResolver(), srcPath);
            // Add it to mediastore.
            MtpUpdater.updateFile(context.getContentResolver(), dstPath, true);

            String extSrcPath = path
                    + "/" + APPDATA_DIR_NAME
                    + "/" + APPDATA_SUB_DIR_NAME
                    + "/" + EXPORT_EXT_FILE_NAME;
            String extDstPath = path
                    + "/" + APPDATA_DIR_NAME
                    + "/" + APPDATA_SUB_DIR_NAME
                    + "/" + EXPORT_EXT_FILE_NAME_INAC;
            // The Ext file is optional; when it is absent, result stays true and the call succeeds
            // with only the main file renamed.
            File file = new File(extSrcPath);
            if (file.exists()) {
                // If this rename fails, result becomes false but the main file keeps its inactive
                // name; nothing renames it back.
                result = FileUtils.renameFile(extSrcPath, extDstPath);

                if (result) {
                    // Remove it from mediastore.
                    MtpUpdater.removeFile(context.getContentResolver(), extSrcPath);
                    // Add it to mediastore.
                    MtpUpdater.updateFile(context.getContentResolver(), extDstPath, true);
                }
            }

            if (result) {
                Logger.warn(REKORDBOX, "inactivateDb succeeded!!");
            }
        }

        // Reached on either failure; the logged paths are always those of the main file, even when
        // the Ext rename was the one that failed.
        if (!result) {
            Logger.error(REKORDBOX, "inactivateDb failed...");
            Logger.error(REKORDBOX, "srcPath => " + srcPath);
            Logger.error(REKORDBOX, "dstPath => " + dstPath);
        }
        return result;
    }

    /**
     * Create CONNECT folder.
     * @return result
     *          true = Succeeded, false = failed
     */
    private boolean createConnectFolder() {
        // Create folder, if it doesn't exist.
        File file = new File(rootPath +
                "/" + APPDATA_DIR_NAME + "/" + DEVICE_TO_PC_DIR_NAME + "/" + DEVICE_TO_PC_FILE_NAME);
        // Only acts when the CONNECT folder itself is missing; if the folder exists without its
        // marker file, this returns true and creates nothing.
        if (!file.getParentFile().exists()) {
            Logger.debug(REKORDBOX, "createConnectFolder : Try CONNECT create...");
            if (file.getParentFile().mkdirs()) {
                try {
                    // createNewFile returns false when the file already exists, which is treated
                    // as a failure here.
                    if (!file.createNewFile()) {
                        Logger.debug(REKORDBOX, "createConnectFolder : CONNECT create failed...");
                        return false;
                    } else {
                        // Add it to mediastore.
                        MtpUpdater.updateFile(context.getContentResolver(), file.getAbsolutePath(), true);
                        Logger.debug(REKORDBOX, "createConnectFolder : CONNECT create succeeded!!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.debug(REKORDBOX, "createConnectFolder : CONNECT create failed...");
                    return false;
                }
            } else {
                Logger.debug(REKORDBOX, "createConnectFolder : CONNECT create failed...");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the CONNECT marker file via FileUtils.isFile2 and logs the result with the full path;
     * installDefaultDb uses it to decide whether to call createConnectFolder.
     */
    private boolean isConnectExist() {
        boolean result = false;
        result = FileUtils.isFile2(rootPath +
                "/" + APPDATA_DIR_NAME + "/" + DEVICE_TO_PC_DIR_NAME + "/" + DEVICE_TO_PC_FILE_NAME);

        if (result) {
            Logger.debug(
                    REKORDBOX,
                    "isConnectExist : Dummy.DAT has already existed. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + DEVICE_TO_PC_DIR_NAME + "/" + DEVICE_TO_PC_FILE_NAME);
        } else {
            Logger.debug(
                    REKORDBOX,
                    "isConnectExist : Dummy.DAT has not existed. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + DEVICE_TO_PC_DIR_NAME + "/" + DEVICE_TO_PC_FILE_NAME);
        }
        return result;
    }

    /*
     * Returns true if default DB file exists.
     */
    private boolean isDefaultDbExist() {
        boolean result = false;
        result = FileUtils.isFile2(rootPath +
                "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_FILE_NAME);

        if (result) {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Default DB has already existed. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_FILE_NAME);
        } else {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Default DB has not existed. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_FILE_NAME);
        }
        return result;
    }

    /*
     * Returns true if default DB_RESET file exists.
     */
    private boolean isDbResetExist() {
        boolean result = false;
        result = FileUtils.isFile2(rootPath +
                "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + RESET_FILE_NAME);

        if (result) {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Default DB_RESET has already existed. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + RESET_FILE_NAME);
        } else {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Default DB_RESET has not existed. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + RESET_FILE_NAME);
        }
        return result;
    }

    /*
     * Returns true if Inactive DB file exists.
     */
    private boolean isInactiveDbExist() {
        boolean result = false;
        result = FileUtils.isFile2(rootPath +
                "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_FILE_NAME_INAC);

        if (result) {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Inactive DB exists. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_FILE_NAME_INAC);
        } else {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Inactive DB does not exist. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_FILE_NAME_INAC);
        }
        return result;
    }

    /*
     * Returns true if Inactive Ext DB file exists.
     */
    private boolean isInactiveExtDbExist() {
        boolean result = false;
        result = FileUtils.isFile2(rootPath +
                "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_EXT_FILE_NAME_INAC);

        if (result) {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Inactive DB exists. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_EXT_FILE_NAME_INAC);
        } else {
            Logger.debug(
                    REKORDBOX,
                    "isDbExist : Inactive DB does not exist. Path:" + rootPath
                            + "/" + APPDATA_DIR_NAME + "/" + APPDATA_SUB_DIR_NAME + "/" + EXPORT_EXT_FILE_NAME_INAC);
        }
        return result;
    }

    /**
     * Reads the database root from BaseActivity once; called only from the constructor.
     */
    private void initRootPath() {
        rootPath = BaseActivity.getDbRootPath();
    }

    /**
     * Install default DB if it's not existed.
     * @return result : boolean
     *      true = Success,
     *      false = Failed
     */
    public boolean installDefaultDb() {
        // Inactive DB exists, activate it.
        if (isInactiveDbExist()) {
            // A failed activation is only logged; the steps below still run.
            Logger.debug(REKORDBOX, "installDefaultDb : Inactive DB has found.");
            if (activateDb(rootPath, context)) {
                Logger.debug(REKORDBOX, "installDefaultDb : activateDb DB succeeded.");
            } else {
                Logger.error(REKORDBOX, "installDefaultDb : activateDb DB failed.");
            }
        }

        // Inactive Ext DB exists, activate it.
        if (isInactiveExtDbExist()) {
            Logger.debug(REKORDBOX, "installDefaultDb : Inactive Ext DB has found.");
            if (activateExtDb(rootPath, context)) {
                Logger.debug(REKORDBOX, "installDefaultDb : activateDb Ext DB succeeded.");
            } else {
                Logger.error(REKORDBOX, "installDefaultDb : activateDb ExtDB failed.");
            }
        }

        // DB does not exist, install it.
        if (!isDefaultDbExist()) {
            if (!copyDefaultDbFiles()) {
                Logger.error(REKORDBOX, "installDefaultDb : Install Default DB failed.");
                // Returning here skips the reset-file and CONNECT steps, so a failed install
                // leaves those undone as well.
                return false;
            } else {
                Logger.debug(REKORDBOX, "installDefaultDb : Install Default DB succeeded.");
            }
        } else {
            Logger.debug(REKORDBOX, "installDefaultDb : Install Default DB Succeeded. Already DB Existed.");
        }

        // DB_RESET does not exist, install it.
        if (!isDbResetExist()) {
            if (!copyDbResetFiles()) {
                Logger.error(REKORDBOX, "installDefaultDb : Install DB_RESET failed.");
                return false;
            } else {
                Logger.debug(REKORDBOX, "installDefaultDb : Install DB_RESET succeeded.");
            }
        } else {
            Logger.debug(REKORDBOX, "installDefaultDb : Install DB_RESET Succeeded. Already DB_RESET Existed.");
        }

        // CONNECT folder does not exist, create it.
        if (!isConnectExist()) {
            if (!createConnectFolder()) {
                Logger.error(REKORDBOX, "installDefaultDb : Create CONNECT folder failed.");
                return false;
            } else {
                Logger.debug(REKORDBOX, "installDefaultDb : Create CONNECT folder succeeded.");
            }
        } else {
            Logger.debug(REKORDBOX, "installDefaultDb : Create CONNECT folder Succeeded. Already CONNECT folder Existed.");
        }

        return true;
    }
}
