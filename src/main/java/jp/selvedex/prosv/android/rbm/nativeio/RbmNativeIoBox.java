/*
 * Owns the native I/O components (content DB server, beat analyzer, content DB client, player,
 * link and wired link) and the native database they share. initializeNativeIo runs an AsyncTask
 * that, under lock, sets the kernel, file reader and device VM hooks and opens the database with
 * recovery and reset retries. It then creates each component in a fixed order, and on any failure
 * onPostExecute releases everything and reports false. finalizeNativeIo releases the components,
 * finalizes the database and clears the hooks. Link, wired link and kernel callbacks are forwarded
 * to optional listeners, and the restart methods close and reopen components around swaps between
 * the genuine and clone database files.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import app.system.SystemUtils;

import java.io.File;
import java.util.ArrayList;

import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.FileUtils;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rekordbox.RekordboxDbFiles;
import jp.selvedex.prosv.android.rbm.link.fetch.MySettingParser;

/**
 * ネイティブの各種Ioクラスを統括する親クラス。
 */
public class RbmNativeIoBox implements KernelStaticIo.OnKernelListener {

  // ネイティブI/Oクラスの生成済フラグ.
  private boolean dbInitialized     = false; // DBの初期化済フラグ.
  /**
   * createServer and createLink take their flag from the native create call's result, while the
   * other create methods set their flag to true as soon as the object is constructed. The release
   * methods clear each flag, and resetCreateFlags clears all of them.
   */
  private boolean serverCreated     = false;
  private boolean analyzerCreated   = false;
  private boolean clientCreated     = false;
  private boolean playerCreated     = false;
  private boolean linkCreated       = false;
  private boolean wiredLinkCreated  = false;

  /**
   * Each handle is null until its create method runs and is set back to null by its release
   * method, so the getters below can return null.
   */
  private DbServerIo     dbServer     = null;
  private BeatAnalyzerIo beatAnalyzer = null;
  private DbClientIo     dbClient     = null;

  private RbmPlayerIo    player       = null;

  private RbmLinkIo      link         = null;
  private RbmWiredLinkIo wiredLink    = null;

  // すべてのネイティブI/Oクラスの生成完了フラグ.
  private boolean nowInitializing      = false;
  /**
   * initializeSucceeded becomes true only when the final check in InitializeNativeIoTask finds
   * every object non-null and every flag set. nowInitializing is true from onPreExecute until the
   * end of onPostExecute.
   */
  private boolean initializeSucceeded  = false;

  // UIスレッドのイベントハンドラへコールバックするリスナ.
  private OnInitializeFinishListener initializeFinishListener  = null;
  /**
   * Every listener may be null. Each forwarder checks for null at call time and drops the event
   * when no listener is set.
   */
  private OnFinalizeFinishListener   finalizeFinishListener    = null;
  private OnRbmNativeIoCallbackListener callbackListener       = null;
  private OnMySettingListener mySettingListener      = null;
  private OnDevSettingListener devSettingListener      = null;

  /**
   * Serializes the background bodies of the initialize and finalize tasks and the failure cleanup
   * in onPostExecute. The getters and restart methods do not take it.
   */
  private Object           lock = null;

  /**
   * コンストラクタ.
   */
  public RbmNativeIoBox() {
    super();
    resetCreateFlags();
    // Must exist before any task runs, because both tasks synchronize on it.
    lock = new Object();
  }

  /** 外部からnativeIOの初期化処理. */
  public void initializeNativeIo(RbmApplication app,
                                 int nBeatAnalyzerMode,
                                 boolean bUseMasterTempo,
                                 boolean bLoopSeamless) {
    // AsyncTask takes a single varargs type, so the two booleans are packed as 1 or 0 and unpacked
    // with != 0 in doInBackground. For example, mode 2 with master tempo on and seamless loop off
    // is sent as {2, 1, 0}.
    InitializeNativeIoTask task = new InitializeNativeIoTask(app);
    task.execute(
        new Integer[] { nBeatAnalyzerMode,
                        bUseMasterTempo ? 1 : 0,
                        bLoopSeamless ? 1 : 0 });
  }

  /** 外部からnativeIOの終了処理. */
  public void finalizeNativeIo() {
    // Runs asynchronously. Completion is reported only through finalizeFinishListener in
    // onPostExecute.
    FinalizeNativeIoTask task = new FinalizeNativeIoTask();
    task.execute();
  }

  /** ネイティブIO初期化完了フラグを返す. */
  public boolean isInitializeSucceeded() {
    // Reads false while a task is running, because doInBackground clears it before doing any work.
    return initializeSucceeded;
  }

  /** ネイティブIO初期化処理中を返す. */
  public boolean isNowInitializing() {
    return nowInitializing;
  }

  /** コンテンツサーバの取得 */
  public DbServerIo getDbServerIo() {
    return dbServer;
  }
  /** コンテンツクライアントの取得処理 */
  public DbClientIo getDbClientIo() {
    return dbClient;
  }
  /** プレイヤーの取得 */
  public RbmPlayerIo getRbmPlayerIo() {
    return player;
  }
  /** Linkインスタンスの取得処理 */
  public RbmLinkIo getRbmLinkIo() {
    return link;
  }
  /** 有線Linkインスタンスの取得処理 */
  public RbmWiredLinkIo getRbmWiredLinkIo() {
    return wiredLink;
  }
  /** ビートアナライザーの取得処理 */
  public BeatAnalyzerIo getBeatAnalyzerIo() {
    return beatAnalyzer;
  }

  /** DBの初期化済みフラグ. */
  public boolean getIsDbInitialized() {
    return dbInitialized;
  }
  /** サーバの生成済みフラグ. */
  public boolean getIsServerIoCreated() {
    return serverCreated;
  }
  /** ビートアナライザの生成済みフラグ. */
  public boolean getIsAnalyzerCreated() {
    return analyzerCreated;
  }
  /** クライアントの生成済みフラグ. */
  public boolean getIsClientIoCreated() {
    return clientCreated;
  }
  /** プレイヤーの生成済みフラグ. */
  public boolean getIsPlayerCreated() {
    return playerCreated;
  }
  /** リンクの生成済みフラグ. */
  public boolean getIsLinkIoCreated() {
    return linkCreated;
  }
  /** 有線リンクの生成済フラグ. */
  public boolean getIsWiredLinkCreated() {
    return wiredLinkCreated;
  }

  /** 初期化完了イベントの設定. */
  public void setOnInitializeFinishListener(OnInitializeFinishListener l) {
    initializeFinishListener = l;
  }
  /** 終了完了イベントの設定. */
  public void setOnFinalizeFinishListener(OnFinalizeFinishListener l) {
    finalizeFinishListener = l;
  }
  /** ネイティブIOからスレッドコールバックへのイベント登録 */
  public void setOnRbmNativeIoCallbackListener(OnRbmNativeIoCallbackListener l) {
    callbackListener = l;
  }

  /**
   * コンテンツサーバをOpenし、初期化する.
   */
  private boolean createServer() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.createServer() Call.");

    // A second call after success returns true without building a new object. After a failure,
    // dbServer keeps the failed object and the next call replaces it.
    if (!serverCreated) {
      dbServer = new DbServerIo();
      serverCreated = dbServer.createServer();
    }

    return serverCreated;
  }
  /**
   * ビートアナライザをOpenし、初期化する.
   * 
   * @param nMode ビートアナライザーのモード
   * @param bUseMasterTempo マスターテンポフラグ
   * @param bLoopSeamless シームレスループモードかどうか
   */
  private boolean createBeatAnalyzer(int nMode,
                                     boolean bUseMasterTempo,
                                     boolean bLoopSeamless) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.createBeatAnalyzer() Call." +
        " mode:" + String.valueOf(nMode) + " key:" + String.valueOf(bLoopSeamless) );

    if (!analyzerCreated) {

      beatAnalyzer = new BeatAnalyzerIo();
      beatAnalyzer.Create();

      // 範囲外のモードの場合は動作は継続しビートアナライズなしとする.
      if ((nMode >= 0) && (nMode <= 2)) {
        beatAnalyzer.init(nMode, bUseMasterTempo, bLoopSeamless);
        beatAnalyzer.start();
      } else {
        // A mode outside 0 to 2 (for example 5) is initialized as mode 1 but never started, so the
        // analyzer exists without running. analyzerCreated is still set to true, so the
        // initialization does not fail.
        beatAnalyzer.init(1, bUseMasterTempo, bLoopSeamless);
      }
      
      analyzerCreated = true;

    }

    return analyzerCreated;
  }
  /**
   * コンテンツクライアントをOpenし、初期化する.
   */
  private boolean createClient() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.createClient() Call.");

    if (!clientCreated) {

      dbClient = new DbClientIo();
      dbClient.createClient();
      // The client is marked as having an analyzer right after creation. releaseBeatAnalyzer turns
      // this off again before the analyzer is stopped. clientCreated is set to true whatever
      // createClient returned.
      dbClient.setAnalyzer(true);

      clientCreated = true;

    }

    return clientCreated;

  }
  /**
   * プレイヤーをOpenし、初期化する.
   */
  private boolean createPlayer() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.createPlayer() Call.");

    if (!playerCreated) {
      player = new RbmPlayerIo();
      // playerCreated is set to true without checking the result of Create.
      player.Create(400, 768);

      playerCreated = true;

    }

    return playerCreated;

  }
  /**
   * リンクをOpenし、初期化する.
   */
  private boolean createLink() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.createLink() Call.");

    if (!linkCreated) {

      link = new RbmLinkIo();
      link.createLinkIo();

      // The anonymous forwarders read mySettingListener and devSettingListener at call time, so a
      // listener registered after initialization still receives read and write requests.
      link.setOnLinkMySettingListener(new RbmLinkIo.OnLinkMySettingListener() {

        @Override
        public void rcvMysettingReadreq(int deviceNo, int deviceKind) {
          if (mySettingListener != null) {
            mySettingListener.rcvMysettingReadreq(deviceNo, deviceKind);
          }
        }

        @Override
        public void rcvMysettingWritereq(int deviceNo, int deviceKind, int number,
                                         int[] settings, boolean[] isSettingAvailable,
                                         int[] limitTimes, boolean[] isLimitTimeAvailable) {
          if (mySettingListener != null) {
            mySettingListener.rcvMysettingWritereq(deviceNo, deviceKind, number, settings, isSettingAvailable, limitTimes, isLimitTimeAvailable);
          }
        }
      });

      link.setOnLinkDevSettingListener(new RbmLinkIo.OnLinkDevSettingListener() {

        @Override
        public void rcvDevsettingReadreq(int deviceNo, int deviceKind) {
          if (devSettingListener != null) {
            devSettingListener.rcvDevsettingReadreq(deviceNo, deviceKind);
          }
        }

        @Override
        public void rcvDevsettingWritereq(int deviceNo, int deviceKind, int number, int[] settings) {
          if (devSettingListener != null) {
            devSettingListener.rcvDevsettingWritereq(deviceNo, deviceKind, number, settings);
          }
        }
      });

      // The callbacks are registered before the API is created. If createLinkAPI fails, link stays
      // non-null with its flag false, and the failure cleanup in onPostExecute still releases it.
      linkCreated = link.createLinkAPI();

    }

    return linkCreated;

  }
  /**
   * 有線リンクをOpenし、初期化する.
   */
  private boolean createWiredLink() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.createWiredLink() Call.");

    if (!wiredLinkCreated) {

      // Takes the already created server and client, so it must be created after createServer and
      // createClient. MTP file events from it go through mtpFileRemoved and mtpFileUpdated to
      // callbackListener.
      wiredLink = new RbmWiredLinkIo(dbServer, dbClient);
      wiredLink.setOnMTPFileIndexChangedListener(new RbmWiredLinkIo.OnMTPFileIndexChangedListener() {
        @Override
        public void onMTPFileRemoved(String filePath) {
          mtpFileRemoved(filePath);
        }
        @Override
        public void onMTPFileUpdated(String filePath, boolean isUpdate) {
          mtpFileUpdated(filePath, isUpdate);
        }
      });

      wiredLink.setOnWiredLinkMySettingListener(new RbmWiredLinkIo.OnWiredLinkMySettingListener() {
        @Override
        public void onSave(MySettingParser mySetting) {
          if (mySettingListener != null) {
            mySettingListener.onSave(mySetting);
          }
        }
      });

      wiredLinkCreated = true;

    }

    return wiredLinkCreated;

  }

  /**
   * Checks the object rather than serverCreated, so a server whose createServer call failed is
   * still closed and destroyed.
   */
  private void releaseServer() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.releaseServer() Call.");

    if (dbServer != null) {

      dbServer.close();
      dbServer.destroyServer();
      dbServer = null;

      serverCreated = false;

    }
  }
  private void releaseBeatAnalyzer() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.releaseBeatAnalyzer() Call.");

    // Detaches the analyzer from the player and the client before stopping it. This is why both
    // teardown paths release the analyzer first, while the player and client still exist.
    if (player != null) {
      player.setAnalyzer(false);
    }
    if (dbClient != null) {
      dbClient.setAnalyzer(false);
    }

    if (beatAnalyzer != null) {

      beatAnalyzer.clear(); // キューを空にしてから停止する.
      beatAnalyzer.stop();
      beatAnalyzer.Delete();
      beatAnalyzer = null;

      analyzerCreated = false;

    }
  }
  private void releaseClient() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.releaseClient() Call.");

    if (dbClient != null) {

      dbClient.close();
      dbClient.destroyClient();
      dbClient = null;

      clientCreated = false;

    }
  }
  public void releasePlayer() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.releasePlayer() Call.");

    if (player != null) {
      // Detaches the player's client before deleting the player.
      player.setClient(0, null);
      player.Delete();
      player = null;
      playerCreated = false;

    }
  }
  public void releaseLink() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.releaseLink() Call.");

    if (link != null) {
      // Teardown runs in the reverse of creation: createLinkIo came before createLinkAPI, so
      // deleteLinkAPI runs before deleteLinkIo.
      link.setOnLinkApiCallbackListener(null);
      link.stopForFinalize();
      link.deleteLinkAPI();
      link.deleteLinkIo();
      link = null;
      linkCreated = false;
    }
  }
  private void releaseWiredLink() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.releaseWiredLink() Call.");

    if (wiredLink != null) {
      // Both teardown paths call this before releaseClient and releaseServer, so the wired link is
      // stopped while the server and client it was given still exist.
      wiredLink.setOnWiredLinkCallbackListener(null);
      wiredLink.stop();
      wiredLink = null;

      wiredLinkCreated = false;

    }
  }

  /**
   * Clears only the flags and leaves the object references alone. After a failed initialization
   * the release methods have already nulled the objects before this runs.
   */
  private void resetCreateFlags() {
    dbInitialized   = false;

    serverCreated     = false;
    analyzerCreated   = false;
    clientCreated     = false;
    playerCreated     = false;
    linkCreated       = false;
    wiredLinkCreated  = false;
  }

  /** リズムカテゴリ非表示設定. */
  public void dbDisableUnusedCategory() {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.dbDisableUnusedCategory() Call.");

    // This is a static native call, and it is skipped until dbInitialize has succeeded.
    if (dbInitialized) {
      DbServerIo.DisableUnusedCategory();
    }
  }

  /** DB終了処理. */
  public void dbFinalize(boolean isGenuine) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.dbFinalize() Call.");

    // Does nothing unless the database was initialized. The flag is cleared even when DBFinalize
    // returns non-zero, but backups are taken only when it returns 0.
    if (dbInitialized) {

      int ret = DbServerIo.DBFinalize();
      SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.dbFinalize() ret:" + String.valueOf(ret));

      if (ret == 0) {
        boolean isSuccess = true;

        // backupExportDb always runs. Because of short-circuiting on the next line,
        // backupExportExtDb runs only if the first backup succeeded.
        isSuccess = RekordboxDbFiles.backupExportDb(isGenuine) && isSuccess;
        isSuccess = isSuccess && RekordboxDbFiles.backupExportExtDb(isGenuine);

        SystemUtils.Logger.info("rekordbox", "RbmNativeIoBox.dbFinalize() backup " + (isSuccess ? "succeeded." : "failed."));
      }

      dbInitialized = false;

    }
  }
  /** DB初期化処理. */
  public boolean dbInitialize(RbmApplication app, boolean bCloneMode, boolean isInitializeState) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.dbInitialize() Call.");

    // Clone mode opens the _clone files. Every recovery or reset step below switches back to the
    // genuine paths on success.
    String strPdb = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
    String strExt = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
    if (bCloneMode) {
      strPdb = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export_clone.pdb";
      strExt = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt_clone.pdb";
    }

    // This runs before the dbInitialized check, so it can reset the files even when the database
    // is already open. When the DB and its backup are both marked broken, the export files are
    // reset, and the flags are cleared only if the reset succeeds.
    if (app.isDbBroken() && app.isDbBackupBroken()) {
      SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.dbInitialize() DB Backup Broken");
      if (! RekordboxDbFiles.resetExportDb()) {
        SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.dbInitialize() reset(DB Backup Broken) failed.");
      } else {
        strPdb = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
        strExt = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
        app.setDbBroken(false);
        app.setDbBackupBroken(false);
        SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.dbInitialize() reset(DB Backup Broken) succeeded.");
      }
    } else if (app.isDbBroken()) {
      // If recoverExportDb fails, recoverExportExtDb is skipped because of ||. After a successful
      // recovery the backup is marked broken, so if the DB is marked broken again, the reset
      // branch above runs instead of another recovery.
      SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.dbInitialize() DB Broken");
      if (! RekordboxDbFiles.recoverExportDb() || ! RekordboxDbFiles.recoverExportExtDb()) {
        SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.dbInitialize() recovery(DB Broken) failed.");
      } else {
        strPdb = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
        strExt = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
        app.setDbBackupBroken(true);
        SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.dbInitialize() recovery(DB Broken) succeeded.");
      }
    }

    if (!dbInitialized) {
      // The broken flag is raised only around the native call. It stays true only if DBInitialize
      // does not return normally, for example by throwing.
      app.setDbBroken(true);
      File extDb = new File(strExt);
      // isExt records whether the extension file existed beforehand. If it was missing and the
      // native call created it as a regular file, the file is reported through onMtpUpdatePath
      // with a forced update.
      boolean isExt = extDb.exists();
      int ret = DbServerIo.DBInitialize(strPdb.getBytes(), strExt.getBytes());
      if (ret == 0 && !isExt && extDb.exists() && extDb.isFile()) {
        onMtpUpdatePath(strExt);
      }
      app.setDbBroken(false);
      SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.dbInitialize() ret:" + String.valueOf(ret));

      // There are up to three attempts: the original files, then the files restored from backup,
      // then reset files. For example, if the first attempt fails, recovery succeeds and the retry
      // returns 0, dbInitialized ends up true. A failed recovery or reset retries with the
      // unchanged paths, and only the last return code decides dbInitialized.
      if (ret != 0) {
        if (! RekordboxDbFiles.recoverExportDb() || ! RekordboxDbFiles.recoverExportExtDb()) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.dbInitialize() recovery failed.");
        } else {
          strPdb = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
          strExt = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
          SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.dbInitialize() recovery succeeded.");
        }
        app.setDbBroken(true);
        extDb = new File(strExt);
        isExt = extDb.exists();
        ret = DbServerIo.DBInitialize(strPdb.getBytes(), strExt.getBytes());
        if (ret == 0 && !isExt && extDb.exists() && extDb.isFile()) {
          onMtpUpdatePath(strExt);
        }
        app.setDbBroken(false);
        SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.dbInitialize() retry1 ret:" + String.valueOf(ret));

        if (ret != 0) {
          if (! RekordboxDbFiles.resetExportDb()) {
            SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.dbInitialize() reset failed.");
          } else {
            strPdb = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
            strExt = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
            SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.dbInitialize() reset succeeded.");
          }
          app.setDbBroken(true);
          extDb = new File(strExt);
          isExt = extDb.exists();
          ret = DbServerIo.DBInitialize(strPdb.getBytes(), strExt.getBytes());
          if (ret == 0 && !isExt && extDb.exists() && extDb.isFile()) {
            onMtpUpdatePath(strExt);
          }
          app.setDbBroken(false);
          SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.dbInitialize() retry2 ret:" + String.valueOf(ret));
        }
      }

      dbInitialized = (ret == 0);
    }

    // Both flags are cleared on every exit, even when all three attempts failed or the DB was
    // already initialized.
    app.setDbBroken(false);
    app.setDbBackupBroken(false);

    // Every call to dbInitialize in this class passes true here.
    if (dbInitialized && isInitializeState) {
      // initializeState取得時のみ
      DbServerIo.DisableUnusedCategory();
    }

    return dbInitialized;

  }

  /**
   * ビートアナライザーを再起動する.
   * 
   * @param nMode ビートアナライザーモード
   * @param bUseMasterTempo マスターテンポフラグ
   * @param bLoopSeamless シームレスループモードかどうか
   */
  public void restartBeatAnalyzer(int nMode,
                                  boolean bUseMasterTempo,
                                  boolean bLoopSeamless) {
    // Requires createBeatAnalyzer to have run, because beatAnalyzer is used without a null check.
    // The mode range is handled the same way as at creation: out-of-range modes initialize as 1
    // and are not started.
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartBeatAnalyzer() Call." +
        " Mode:" + String.valueOf(nMode) + " key:" + String.valueOf(bLoopSeamless));

    // ビートアナライザーを停止する.
    beatAnalyzer.stop();
    // ビートアナライザーを開始する.
    if ((nMode >= 0) && (nMode <= 2)) {
      beatAnalyzer.init(nMode, bUseMasterTempo, bLoopSeamless);
      beatAnalyzer.start();
    } else {
      beatAnalyzer.init(1, bUseMasterTempo, bLoopSeamless);
    }
  }

  /**
   * コンテンツサーバを再起動する.
   * 
   * @param nPlayerNo プレイヤー番号
   */
  public void restartServer(int nPlayerNo) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartServer() Call." + " PlayerNo[" + String.valueOf(nPlayerNo) + "]");
    // Does nothing before createServer succeeds. The server is closed before it is reopened with
    // the new player number, and the filter folder is set after opening.
    if (serverCreated) {

      // コンテンツサーバを停止する.
      dbServer.close();

      // コンテンツサーバを再起動する.
      dbServer.open(nPlayerNo);
      dbServer.SetFilterSettingFolderPath(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox");

    }

    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartServer() Call End.");
  }

  /**
   * コンテンツクライアントを再起動する.
   * 
   * @param nPlayerNo プレイヤー番号
   * @param nRecentDay recent folder 表示日数
   */
  public void restartClient(int nPlayerNo, int nRecentDay) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartClient() Call.");
    // Does nothing before createClient has run. The recent-day count is applied after localOpen.
    if (clientCreated) {

      // コンテンツクライアントを停止する.
      dbClient.close();

      // コンテンツクライアントを再起動する.
      dbClient.localOpen(nPlayerNo, null);

      // recent 表示日数を設定する.
      dbClient.setRecentDay(nRecentDay);

    }

    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartClient() Call End.");
  }

  /**
   * コンテンツサーバ・クライアントを再起動する.
   * 
   * @param nPlayerNo プレイヤー番号
   * @param nRecentDay recent folder 表示日数
   */
  public void restartServerAndClient(int nPlayerNo, int nRecentDay) {
    // Acts only when both are created. The client is closed first and reopened last, so it is
    // never open while the server is closed.
    if (serverCreated && clientCreated) {

      // コンテンツクライアントを停止する.
      dbClient.close();

      // コンテンツサーバを停止する.
      dbServer.close();

      // コンテンツサーバを再起動する.
      dbServer.open(nPlayerNo);
      dbServer.SetFilterSettingFolderPath(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox");

      // コンテンツクライアントを再起動する.
      dbClient.localOpen(nPlayerNo, null);

      // recent 表示日数を設定する.
      dbClient.setRecentDay(nRecentDay);

    }
  }

  /**
   * DBユーザーを再起動する.
   * 
   * @param app RbmApplication
   * @param nBeatAnalyzerMode ビートアナライザーモード
   * @param bUseMasterTempo マスターテンポフラグ
   * @param bLoopSeamless シームレスループモードかどうか
   * @param nPlayerNo プレイヤー番号
   */
  public boolean restartDbAndDbUser(RbmApplication app,
                                    int nBeatAnalyzerMode,
                                    boolean bUseMasterTempo,
                                    boolean bLoopSeamless,
                                    int nPlayerNo) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartDbAndDbUser() Call.");

    // Reopens the genuine database. The analyzer and server are restarted only if that succeeds,
    // and the client is not touched.
    boolean isInitialize = this.dbInitialize(app, false, true);
    if (isInitialize) {
      this.restartBeatAnalyzer(nBeatAnalyzerMode, bUseMasterTempo, bLoopSeamless);
      // コンテンツサーバを再起動する.
      this.restartServer(nPlayerNo);
    }

    return isInitialize;
  }

  /**
   * DBユーザーを停止する.
   */
  public void stopDbAndDbUser() {
    // Requires the server and analyzer to exist, since neither is null-checked. The client is left
    // open, and the DB is finalized after its users have stopped.
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.stopDbAndDbUser() Call.");

    // コンテンツサーバを停止する.
    dbServer.close();
    // ビートアナライザーを停止する.
    beatAnalyzer.stop();

    // DBFinalize.
    dbFinalize(false);
  }

  /**
   * クローンDBにすりかえて再起動する.
   * 
   * @param app RbmApplication
   * @param nPlayerNo プレイヤー番号
   */
  public void restartWithCloneDb(RbmApplication app, int nPlayerNo) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartWithCloneDb() Call.");
    // Both genuine files are copied to the clone paths before any running component is touched. If
    // either copy fails, the method returns with everything still running on the genuine database.
    boolean isSuccess = true;

    String strGenuineFile = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
    String strCloneFile = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export_clone.pdb";
    isSuccess = FileUtils.copyFile(strGenuineFile, strCloneFile) && isSuccess;
    if (!isSuccess) {
      SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.restartWithCloneDb() Call. Cannot create clone DB.");
      return;
    }
    String strGenuineExtFile = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt.pdb";
    String strCloneExtFile = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt_clone.pdb";
    isSuccess = FileUtils.copyFile(strGenuineExtFile, strCloneExtFile) && isSuccess;
    if (!isSuccess) {
      SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.restartWithCloneDb() Call. Cannot create clone EXT DB.");
      return;
    }

    SystemUtils.Logger.debug("rekordbox", "genuinePath:" + strGenuineFile);
    SystemUtils.Logger.debug("rekordbox", "clonePath:" + strCloneFile);

    // The order is: stop the client, then the analyzer, then the server, then finalize the old DB
    // and initialize the clone. The server is reopened before the client. Unlike
    // restartWithGenuineDb, the analyzer is not restarted here.
    dbClient.close();    // DBユーザー停止
    beatAnalyzer.stop();
    dbServer.close();
    dbFinalize(false);                       // DB終了処理
    dbInitialize(app, true, true);           // DB初期化処理
    dbServer.open(nPlayerNo);
    dbServer.SetFilterSettingFolderPath(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox");
    dbClient.localOpen(nPlayerNo, null);
    dbClient.setRecentDay(app.getBrowseRecentDay());

  }

  /**
   * 本物のDBにすりかえて再起動する.
   * 
   * @param app RbmApplication
   * @param nBeatAnalyzerMode ビートアナライザーモード
   * @param bUseMasterTempo マスターテンポフラグ
   * @param bLoopSeamless シームレスループモードかどうか
   * @param nPlayerNo プレイヤー番号
   */
  public void restartWithGenuineDb(RbmApplication app,
                                   int nBeatAnalyzerMode,
                                   boolean bUseMasterTempo,
                                   boolean bLoopSeamless,
                                   int nPlayerNo) {
    SystemUtils.Logger.debug("rekordbox", "RbmNativeIoBox.restartWithGenuineDb() Call.");

    dbClient.close();    // DBユーザー停止
    beatAnalyzer.stop();
    dbServer.close();
    // This is the only place in the class that passes true to dbFinalize, which forwards it to
    // both backup calls. The analyzer is restarted after the server reopens and before the client
    // reopens.
    dbFinalize(true);
    dbInitialize(app, false, true);          // DB初期化処理
    dbServer.open(nPlayerNo);
    dbServer.SetFilterSettingFolderPath(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox");
    restartBeatAnalyzer(nBeatAnalyzerMode, bUseMasterTempo, bLoopSeamless);
    dbClient.localOpen(nPlayerNo, null);
    dbClient.setRecentDay(app.getBrowseRecentDay());

    // cloneファイルを削除
    boolean isSuccess = true;
    // The clone files are deleted only after the genuine DB is open again. Each deletion failure
    // is only logged, and the second result is not combined with the first.
    isSuccess = FileUtils.deleteRecursively(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export_clone.pdb") && isSuccess;
    if (!isSuccess) {
      SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.restartWithGenuineDb() Call. Cannot delete clone DB.");
    }
    isSuccess = FileUtils.deleteRecursively(BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/exportExt_clone.pdb");
    if (!isSuccess) {
      SystemUtils.Logger.warn("rekordbox", "RbmNativeIoBox.restartWithGenuineDb() Call. Cannot delete clone Ext DB.");
    }
  }


  /** DB初期化処理の非同期タスク. */
  private class InitializeNativeIoTask extends AsyncTask<Integer, Void, Void> {

    /**
     * Kept only for the task's lifetime, and dropped at the end of onPostExecute.
     */
    private RbmApplication app = null;

    /** コンストラクタ. */
    public InitializeNativeIoTask(RbmApplication app) {
      super();
      this.app = app;
    }

    @Override
    public Void doInBackground(Integer... params) {
      // The whole background body holds lock, so a finalize task's background body cannot
      // interleave with it.
      synchronized (lock) {
        SystemUtils.Logger.debug("rekordbox", "InitializeNativeIoTask Called.");

        // Cleared first, so a repeated initialization reports false until the final check passes.
        initializeSucceeded = false;

        // The VM hooks, directories and kernel listener are set before dbInitialize, so kernel
        // callbacks such as onMtpUpdatePath reach this object during DB setup.
        KernelStaticIo.setKernelVM();
        FileReaderStaticIo.setFileReaderVM();
        DeviceStaticIo.setDeviceVM();

        KernelStaticIo.setDocumentDirectory(BaseActivity.getDocumentDirectoryPath());
        KernelStaticIo.setMountDirectory(BaseActivity.getDbRootPath());
        KernelStaticIo.setOnKernelListener(RbmNativeIoBox.this);

        // Creation stops at the first failure and leaves initializeSucceeded false. Later objects
        // stay uncreated. Earlier ones stay as created until onPostExecute releases them.
        if (!dbInitialize(app, false, true)) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.dbInitialize() failed.");
          return null;
        }
        if (!createServer()) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.createServer() failed.");
          return null;
        }
        // params follow the packing in initializeNativeIo: mode, master tempo as 1 or 0, seamless
        // loop as 1 or 0.
        if (!createBeatAnalyzer(
                params[0],
                (params[1] != 0),
                (params[2] != 0))) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.createBeatAnalyzer() failed.");
          return null;
        }
        if (!createClient()) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.createClient() failed.");
          return null;
        }
        if (!createPlayer()) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.createPlayer() failed.");
          return null;
        }
        if (!createLink()) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.createLink() failed.");
          return null;
        }
        if (!createWiredLink()) {
          SystemUtils.Logger.error("rekordbox", "RbmNativeIoBox.createWiredLink() failed.");
          return null;
        }

        // Checks every object and flag again before declaring success.
        if (dbInitialized
            && dbServer != null   && serverCreated
            && beatAnalyzer != null && analyzerCreated
            && dbClient != null   && clientCreated
            && player != null     && playerCreated
            && link != null       && linkCreated
            && wiredLink != null  && wiredLinkCreated) {

          initializeSucceeded = true;

        }

        return null;
      }
    }

    @Override
    public void onPreExecute() {
      // Runs on the UI thread before the background body starts.
      nowInitializing = true;
    }

    @Override
    public void onPostExecute(Void result) {
      // The failure cleanup uses the same release order as FinalizeNativeIoTask. Each release
      // method skips components that were never created, and resetCreateFlags runs after the lock
      // is released.
      if (!initializeSucceeded) {
        synchronized (lock) {
          releaseBeatAnalyzer();
          releasePlayer();
          releaseWiredLink();
          releaseLink();
          releaseClient();
          releaseServer();
          dbFinalize(false);
        }
        resetCreateFlags();
      }
      // nowInitializing is cleared only after this call, so the listener still sees
      // isNowInitializing as true.
      if (initializeFinishListener != null) {
        initializeFinishListener.onInitializeFinished(initializeSucceeded);
      }
      nowInitializing = false;

      app = null;
    }

  }

  /** DB終了処理の非同期タスク. */
  private class FinalizeNativeIoTask extends AsyncTask<Void, Void, Void> {

    /** コンストラクタ. */
    public FinalizeNativeIoTask() {
      super();
    }

    @Override
    public Void doInBackground(Void... params) {
      synchronized (lock) {
        SystemUtils.Logger.debug("rekordbox", "FinalizeNativeIoTask Called.");

        // 初期化完了リスナを破棄する.
        initializeFinishListener = null;

        // The analyzer is released first, while the player and client still exist. The wired link
        // is released before the client and server, and the DB is finalized only after all its
        // users are gone. initializeFinishListener is cleared above, so a still-pending
        // initialization reports to no one.
        releaseBeatAnalyzer();
        releasePlayer();
        releaseWiredLink();
        releaseLink();
        releaseClient();
        releaseServer();

        dbFinalize(false);

        // The hooks are cleared last, after the native objects that could call back through them
        // have been released.
        KernelStaticIo.setOnKernelListener(null);
        FileReaderStaticIo.resetFileReaderVM();
        DeviceStaticIo.resetDeviceVM();

        return null;
      }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Void result) {
      // Runs on the UI thread after all releases have finished.
      if (finalizeFinishListener != null) {
        finalizeFinishListener.onFinalizeFinished();
      }
    }

  }
  
  @Deprecated
  public void mediaScan(final String[] paths,
                        final String[] mimeTypes,
                        final MediaScannerConnection.OnScanCompletedListener listener) {
    // The request is dropped silently when no callbackListener is set.
    if (callbackListener != null) {
      callbackListener.onMediaScan(paths, mimeTypes, listener);
    }
  }

  /**
   * Reports every file found recursively under PIONEER and Contents as updated, without forcing. A
   * null listing is skipped. For example, three files under PIONEER and none under Contents give
   * three calls.
   */
  public void mtpDbSetUpdated() {
    ArrayList<String> list = new ArrayList<String>();

    // PIONEERフォルダ以下のファイル.
    String[] dbList = FileUtils.listFilesRecursive(BaseActivity.getDbRootPath() + "/PIONEER");
    if (dbList != null) {
      for (int i = 0; i < dbList.length; ++i) {
        list.add(dbList[i]);
      }
    }

    String[] knownList = FileUtils.listFilesRecursive(BaseActivity.getDbRootPath() + "/Contents");
    if (knownList != null) {
      for (int i = 0; i < knownList.length; ++i) {
        list.add(knownList[i]);
      }
    }

    if (list.size() > 0) {
      final String[] paths = (String[])list.toArray(new String[list.size()]);
      for (int i = 0; i < paths.length; ++i) {
        mtpFileUpdated(paths[i], false);
      }
    }
  }

  @Override
  public void onMtpDeletePath(String path) {
    // Kernel callbacks map as follows: a deleted path is reported as removed, a DB update reports
    // export.pdb without forcing, and a path update reports that path with a forced update.
    mtpFileRemoved(path);
  }

  @Override
  public void onMtpUpdateDB() {
    String path = BaseActivity.getDbRootPath() + "/PIONEER/rekordbox/export.pdb";
    mtpFileUpdated(path, false);
  }

  @Override
  public void onMtpUpdatePath(String path) {
    mtpFileUpdated(path, true);
  }


  /**
   * MTPファイル削除イベント.
   * 
   * @param filePath ファイルパス.
   */
  public void mtpFileRemoved(String filePath) {
    // Both MTP forwarders drop the event when no callbackListener is set.
    if (callbackListener != null) {
      callbackListener.onMTPFileRemoved(filePath);
    }
  }
  /**
   * MTPファイル更新イベント.
   * 
   * @param filePath ファイルパス.
   * @param forceUpdate 強制アップデート
   */
  public void mtpFileUpdated(String filePath, boolean forceUpdate) {
    if (callbackListener != null) {
      callbackListener.onMTPFileUpdated(filePath, forceUpdate);
    }
  }

  /**
   * MySettingのListenerを登録する.
   * 
   * @param listener
   */
  public void setOnMySettingListener(OnMySettingListener listener) {
    // Read at callback time by the forwarders installed in createLink and createWiredLink.
    mySettingListener = listener;
  }

  /**
   * DevSettingのListenerを登録する.
   * 
   * @param listener
   */
  public void setOnDevSettingListener(OnDevSettingListener listener) {
    devSettingListener = listener;
  }

  /**
   * Receives MTP file and media scan events and answers the key-mode queries that this class
   * passes through from the kernel listener.
   */
  public interface OnRbmNativeIoCallbackListener {
    public void onMTPFileRemoved(String filePath);
    public void onMTPFileUpdated(String filePath, boolean forceUpdate);
    public void onMediaScan(
        final String[] paths,
        final String[] mimeTypes,
        final MediaScannerConnection.OnScanCompletedListener listener);
    public boolean isNormalKey();
    public boolean isOriginalKey();
    public boolean isSimpleKey();
  }
  public interface OnInitializeFinishListener {
    public void onInitializeFinished(boolean bInitializeSucceeded);
  }
  public interface OnFinalizeFinishListener {
    public void onFinalizeFinished();
  }

  /**
   * Receives link read and write requests and wired link save events, forwarded by createLink and
   * createWiredLink.
   */
  public interface OnMySettingListener {
    public void rcvMysettingReadreq(int deviceNo, int deviceKind);
    public void rcvMysettingWritereq(
        int deviceNo, int deviceKind, int number,
        int[] settings, boolean[] isSettingAvailable,
        int[] limitTimes, boolean[] isLimitTimeAvailable);

    public void onSave(MySettingParser mySetting);
  }

  public interface OnDevSettingListener {
    public void rcvDevsettingReadreq(int deviceNo, int deviceKind);
    public void rcvDevsettingWritereq(int deviceNo, int deviceKind, int deviceDiv, int[] devSettingBuf);
  }

  @Override
  public boolean isNormalKey() {
    // Each key query answers false when no callbackListener is set.
    return callbackListener != null ? callbackListener.isNormalKey() : false;
  }

  @Override
  public boolean isOriginalKey() {
    return callbackListener != null ? callbackListener.isOriginalKey() : false;
  }

  @Override
  public boolean isSimpleKey() {
    return callbackListener != null ? callbackListener.isSimpleKey() : false;
  }


}
