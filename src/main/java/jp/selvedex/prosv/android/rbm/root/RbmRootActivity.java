/*
 * Builds and drives the app's circular main menu screen, with an optional startup video, a looping
 * start movie and six touch-driven menu entries that each open another activity. setupViews
 * creates every view once, and applyConfiguration re-attaches them into rootFrame in a fixed
 * z-order, using rectangles recomputed by OrientationLayout on each configuration change. When the
 * bound service is ready, onServiceReady installs the default database, checks free disk space and
 * starts native I/O initialization, whose result comes back through onInitializeFinished. Back
 * triggers terminate, which stops the service and waits for onFinalizeFinished before finishing.
 * The flags finalizing and ready gate both touch handling and the Back key.
 */
package jp.selvedex.prosv.android.rbm.root;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import app.dialog.AlertDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.system.SystemUtils.Logger;
import app.system.SystemUtils.StorageUtils;

import java.io.File;

import jp.selvedex.prosv.android.rekordbox.DatabaseInstaller;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.importmusic.RbmImportActivity;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.manual.RbmHelpRootActivity;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmNativeIoBox;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;
import jp.selvedex.prosv.android.rbm.rekordbox.RbmRekordboxActivity;
import jp.selvedex.prosv.android.rbm.settings.RbmSettingsActivity;

/**
 * The menu views use this activity as their OnTouchListener without calling performClick, which
 * the lint suppression covers. The activity also receives the native I/O initialize and finalize
 * callbacks.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmRootActivity extends BaseActivity implements View.OnTouchListener, RbmNativeIoBox.OnInitializeFinishListener, RbmNativeIoBox.OnFinalizeFinishListener {
	/**
	 * Rebuilt from preferences on every applyConfiguration call, so its rectangles always match
	 * the orientation last applied.
	 */
	private OrientationLayout layoutRects = null;

	/**
	 * Black container holding every menu view; applyConfiguration installs it as the only child of
	 * contentView.
	 */
	private FrameLayout rootFrame = null;

	private String resourceBase = null;

	/**
	 * Created only when the startup movie should play; otherwise it stays null and
	 * applyConfiguration skips it.
	 */
	VideoView startupVideo = null;

	private Uri startupUri = null;

	/**
	 * Always created by setupMovieView; its URI is set at once, or only after the startup movie
	 * ends via onStartMovieEnd.
	 */
	VideoView startMovieView = null;

	private Uri startMovieUri = null;

	/**
	 * Transparent full-size view that swallows touches while the startup movie runs; set back to
	 * null once removed.
	 */
	public View touchOverlay = null;

	/**
	 * Each menu entry has an icon, a text and an overlay. Icon and text react to touch, while the
	 * overlay starts hidden and is shown only while a finger rests on its entry.
	 */
	public BitmapImageView baseMenu = null;
	public BitmapImageView frameLine = null;
	public BitmapImageView prepareIcon = null;
	public BitmapImageView prepareOverlay = null;
	public BitmapImageView prepareText = null;
	public BitmapImageView loadIcon = null;
	public BitmapImageView loadOverlay = null;
	public BitmapImageView loadText = null;
	public BitmapImageView connectIcon = null;
	public BitmapImageView connectOverlay = null;
	public BitmapImageView connectText = null;
	public BitmapImageView importIcon = null;
	public BitmapImageView importOverlay = null;
	public BitmapImageView importText = null;
	public BitmapImageView settingsIcon = null;
	public BitmapImageView settingsOverlay = null;
	public BitmapImageView settingsText = null;
	public BitmapImageView helpIcon = null;
	public BitmapImageView helpOverlay = null;
	public BitmapImageView helpText = null;

	/**
	 * Created in setupViews on the UI thread and nulled in onDestroyCleanup, so every post goes
	 * through a null check.
	 */
	Handler handler = null;

	/**
	 * Both runnables are removed from the handler on pause and on destroy, so neither can run
	 * after the activity stops.
	 */
	private Runnable startMovieEndTask = new InitializeRunnable(this);

	Runnable finishTask = new VideoStartRunnable(this);

	/**
	 * Copied from the launching intent's ROOT_PLAY_STARTUP_MOVIE extra; it is only half of the
	 * test made in shouldPlayStartupMovie.
	 */
	private boolean playStartupMovie = false;

	/**
	 * Set when native initialization reports failure; reset to false in initLayout.
	 */
	boolean initFailed = false;

	/**
	 * Set when onServiceReady finds too little free space and skips native initialization.
	 */
	boolean outOfDiskSpace = false;

	/**
	 * True from terminate onward; onTouch then swallows every event and Back no longer calls
	 * terminate again.
	 */
	boolean finalizing = false;

	/**
	 * Becomes true at the end of onServiceReady; Back can terminate only after that.
	 */
	private boolean ready = false;

	/**
	 * When true at the moment initialization succeeds, the touch overlay is removed so the menu
	 * becomes touchable.
	 */
	boolean pendingTouchRemoval = false;

	/**
	 * Resets the app-level flags and this activity's state, then builds the views before laying
	 * them out. setupViews must run before applyConfiguration, because applyConfiguration only
	 * attaches views that already exist.
	 */
	@Override
	protected void initLayout() {
		app.setActivityId(0);
		app.setRecommendAirplaneMode(true);
		app.setNoPioneerProductsDetected(false);
		app.setShowHintPopWindow(true);

		// Defaults to false, so a plain launch without the extra never shows the startup movie.
		playStartupMovie = getIntent().getBooleanExtra("ROOT_PLAY_STARTUP_MOVIE", false);
		initFailed = false;
		outOfDiskSpace = false;
		finalizing = false;
		ready = false;

		setupViews();
		applyConfiguration(getResources().getConfiguration());
		setContentView(contentView);
		// The service connection later leads to onServiceReady, which starts native
		// initialization.
		startSessionService();
	}

	@Override
	protected void releaseResources() {
	}

	/**
	 * Re-attaches every existing view with rectangles for the given orientation and reloads each
	 * bitmap at that orientation's scale ratio. Views are added in back-to-front order, so later
	 * additions draw above earlier ones.
	 */
	@Override
	protected void applyConfiguration(Configuration configuration) {
		int orientation = configuration.orientation;
		// A fresh OrientationLayout is built each time instead of updating the old one, so no
		// rectangle from the previous orientation is carried over.
		layoutRects = new OrientationLayout(preferences);
		layoutRects.applyOrientation(orientation);

		if ((contentView != null) && (rootFrame != null)) {
			// Detaching first is required because addView throws when a child still has a parent,
			// and this method runs again on every rotation.
			rootFrame.removeAllViews();

			// The startup video goes in first so that it lies beneath everything else in the
			// frame.
			if ((startupVideo != null) && (shouldPlayStartupMovie())) {
				rootFrame.addView(startupVideo, LayoutParamsFactory.createFrameParamsFrom(layoutRects.startupVideoRect));
			}

			// The start movie sits under the base menu; its rectangle is the same as the prepare
			// icon's in every landscape layout.
			if (startMovieView != null) {
				rootFrame.addView(startMovieView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.movieRect));
			}

			if (baseMenu != null) {
				baseMenu.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(baseMenu, LayoutParamsFactory.createFrameParamsFrom(layoutRects.baseMenuRect));
			}

			if (frameLine != null) {
				frameLine.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(frameLine, LayoutParamsFactory.createFrameParamsFrom(layoutRects.frameLineRect));
			}

			// For each entry the order is icon, overlay, text, so the pressed-state overlay covers
			// the icon while the label stays readable above it.
			if (loadIcon != null) {
				loadIcon.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(loadIcon, LayoutParamsFactory.createFrameParamsFrom(layoutRects.loadIconRect));
			}
			  if (loadOverlay != null) {
				  loadOverlay.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				  rootFrame.addView(loadOverlay, LayoutParamsFactory.createFrameParamsFrom(layoutRects.loadOverlayRect));
			  }
			  if (loadText != null) {
				  loadText.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				  rootFrame.addView(loadText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.loadTextRect));
			  }
			   if (connectIcon != null) {
				   connectIcon.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				   rootFrame.addView(connectIcon, LayoutParamsFactory.createFrameParamsFrom(layoutRects.connectIconRect));
			   }
			if (connectOverlay != null) {
				connectOverlay.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(connectOverlay, LayoutParamsFactory.createFrameParamsFrom(layoutRects.connectOverlayRect));
			}
			if (connectText != null) {
				connectText.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(connectText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.connectTextRect));
			}
			   if (importIcon != null) {
				   importIcon.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				   rootFrame.addView(importIcon, LayoutParamsFactory.createFrameParamsFrom(layoutRects.importIconRect));
			   }
			if (importOverlay != null) {
				importOverlay.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(importOverlay, LayoutParamsFactory.createFrameParamsFrom(layoutRects.importOverlayRect));
			}
			if (importText != null) {
				importText.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(importText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.importTextRect));
			}
			  if (helpIcon != null) {
				  helpIcon.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				  rootFrame.addView(helpIcon, LayoutParamsFactory.createFrameParamsFrom(layoutRects.helpIconRect));
			  }
			if (helpOverlay != null) {
				helpOverlay.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(helpOverlay, LayoutParamsFactory.createFrameParamsFrom(layoutRects.helpOverlayRect));
			}
			if (helpText != null) {
				helpText.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(helpText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.helpTextRect));
			}
			  if (settingsIcon != null) {
				  settingsIcon.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				  rootFrame.addView(settingsIcon, LayoutParamsFactory.createFrameParamsFrom(layoutRects.settingsIconRect));
			  }
			if (settingsOverlay != null) {
				settingsOverlay.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(settingsOverlay, LayoutParamsFactory.createFrameParamsFrom(layoutRects.settingsOverlayRect));
			}
			if (settingsText != null) {
				settingsText.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(settingsText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.settingsTextRect));
			}
			  if (prepareIcon != null) {
				  prepareIcon.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				  rootFrame.addView(prepareIcon, LayoutParamsFactory.createFrameParamsFrom(layoutRects.prepareIconRect));
			  }
			if (prepareOverlay != null) {
				prepareOverlay.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(prepareOverlay, LayoutParamsFactory.createFrameParamsFrom(layoutRects.prepareOverlayRect));
			}
			if (prepareText != null) {
				prepareText.loadBitmap(orientation, preferences.getScaleRatio(orientation));
				rootFrame.addView(prepareText, LayoutParamsFactory.createFrameParamsFrom(layoutRects.prepareTextRect));
			}
			// Added last so that it lies over every menu view and catches all touches. After
			// removeTouchOverlay has set it to null, addTouchOverlay does nothing.
			if (shouldPlayStartupMovie()) {
				addTouchOverlay();
			}

			// rootFrame has to leave contentView before it is added again, for the same parent
			// rule as above.
			contentView.removeAllViews();
			contentView.addView(rootFrame, LayoutParamsFactory.createFrameParamsFrom(layoutRects.rootFrameRect));
		}
	}

	@Override
	protected void onResuming() {
	}

	/**
	 * Cancels pending handler work and stops any visible video, then finishes the activity, so
	 * leaving this screen always ends it.
	 */
	@Override
	protected void onPausing() {
		if (handler != null) {
			handler.removeCallbacks(finishTask);
			handler.removeCallbacks(startMovieEndTask);
		}

		if ((startupVideo != null) && (startupVideo.getVisibility() == View.VISIBLE)) {
			startupVideo.pause();
			startupVideo.stopPlayback();
		}

		if ((startMovieView != null) && (startMovieView.getVisibility() == View.VISIBLE)) {
			startMovieView.pause();
			startMovieView.stopPlayback();
		}
		finish();
	}

	@Override
	protected void onStopping() {
	}

	/**
	 * Runs once the service is bound. It installs the default database, then either starts native
	 * initialization or shows the out-of-space dialog, and finally loads the app settings.
	 */
	@Override
	protected void onServiceReady() {
		DatabaseInstaller installer = new DatabaseInstaller(this);
		installer.installDefaultDb();

		// Initialization starts only if it has neither succeeded nor is already running, so a
		// second call while it runs does not start it twice.
		if ((nativeIoBox != null) && (!nativeIoBox.isInitializeSucceeded()) && (!nativeIoBox.isNowInitializing())) {
			long availableBytes = StorageUtils.getUsableSpace2(getDbRootPath());
			File exportFile = new File(getDbRootPath() + "/PIONEER/rekordbox/export.pdb");
			// 10485760 is 10 MiB, the requirement when no export file exists.
			long requiredBytes = 10485760L;

			// Keep 10 MB free on top of the current export database size.
			if ((exportFile.exists()) && (exportFile.isFile())) {
				requiredBytes = exportFile.length() + 10485760L;
			}
			// The check needs the requirement plus another 10 MiB free. Example: a 50 MiB export
			// file gives requiredBytes = 60 MiB, and with 65 MiB usable, 65 - 60 = 5 MiB < 10 MiB,
			// so the dialog is shown.
			if (availableBytes - requiredBytes < 10485760L) {
				showDialogFor("out_of_disk_space", null);
				outOfDiskSpace = true;
			} else {
				nativeIoBox.setOnInitializeFinishListener(this);
				// This activity is registered as listener before the call, so the result reaches
				// onInitializeFinished.
				nativeIoBox.initializeNativeIo(app, app.getTrackAnalysisMode(), app.isTrackAnalysisKey(), app.isTrackAnalysis());
			}
		}
		app.loadRecommendAirplaneMode();
		app.loadNoPioneerProductsDetected();
		app.loadSettings();
		// Set even when the disk check failed, so Back can still terminate from the out-of-space
		// state.
		ready = true;
	}

	@Override
	protected void onUserLeave() {
	}

	/**
	 * Marks the activity as finalizing and shows the progress dialog, then stops the service. With
	 * no native box there is nothing to wait for, so onFinalizeFinished is called directly and the
	 * activity finishes at once.
	 */
	final void terminate() {
		finalizing = true;
		showDialogFor("finalize", null);

		if (app != null) {
			// The database root path is stored on the application object before the service is
			// stopped.
			app.setDbRootPath(getDbRootPath());
		}
		if (nativeIoBox != null) {
			// Registers this activity for the finalize callback before the service stops, so
			// onFinalizeFinished can be delivered.
			nativeIoBox.setOnFinalizeFinishListener(this);
			stopService(serviceIntent);
		} else {
			stopService(serviceIntent);
			onFinalizeFinished();
		}
	}

	 /**
	  * Each open* method builds an explicit intent, and some add a type extra.
	  * startActivityWithTransition then adds the shared action, the activity id and the slide
	  * animation.
	  */
	 private void openImport() {
		 Intent intent = new Intent(this, RbmImportActivity.class);
		 intent.putExtra("RBM_IMPORT_TYPE", 1);
		 startActivityWithTransition(intent);
	 }
	private void openSettings() {
		Intent intent = new Intent(this, RbmSettingsActivity.class);
		intent.putExtra("RBM_SETTINGS_TYPE", 0);
		startActivityWithTransition(intent);
	}
	private void openHelp() {
		Intent intent = new Intent(this, RbmHelpRootActivity.class);
		startActivityWithTransition(intent);
	}

	 /**
	  * Reached only when the track count is at least one; otherwise onTouch shows the no-music
	  * dialog instead.
	  */
	 final void openPlayer() {
		 Intent intent = new Intent(this, HybridPlayerActivity.class);
		 startActivityWithTransition(intent);
	 }
	  final void openLink() {
		  Intent intent = new Intent(this, RbmLinkActivity.class);
		  startActivityWithTransition(intent);
	  }
	private void openRekordbox() {
		Intent intent = new Intent(this, RbmRekordboxActivity.class);
		startActivityWithTransition(intent);
	}
	/**
	 * Both conditions must hold: activityId, from the base class, must be -1 and the launch extra
	 * must have asked for the movie.
	 */
	private boolean shouldPlayStartupMovie() {
		return (activityId == -1) && (playStartupMovie);
	}

	/**
	 * Dismisses every dialog this screen can show by its tag, so any progress or error dialog
	 * closes before a new state is shown.
	 */
	private void dismissDialogs() {
		dismissFragment("initialize");
		dismissFragment("initialize_fail");
		dismissFragment("finalize");
		dismissFragment("out_of_disk_space");
		dismissFragment("no_music_no_browse");
	}

	/**
	 * Makes the menu visible (0 is View.VISIBLE), loads the start movie URI and posts
	 * startMovieEndTask 10 ms later. The overlays are left hidden, because setMenuVisibility does
	 * not touch them.
	 */
	final void onStartMovieEnd() {
		Logger.debug("rekordbox", "onStartMovieEnd");
		setMenuVisibility(0);
		startMovieView.setVideoURI(startMovieUri);

		if (handler != null) {
			handler.postDelayed(startMovieEndTask, 10L);
		}
		setReverseLandscape();
	}

	/**
	 * Acts only while the overlay is attached. It is nulled afterward, so later configuration
	 * changes never add it back.
	 */
	final void removeTouchOverlay() {
		if ((touchOverlay != null) && (touchOverlay.getParent() != null)) {
			rootFrame.removeView(touchOverlay);
			touchOverlay.setBackgroundDrawable(null);
			touchOverlay = null;
		}
	}

	/**
	 * Each show* method checks its tag first, so a repeated request never stacks a second copy of
	 * the same dialog. This one cannot be cancelled, and it stays until dismissDialogs runs in
	 * onFinalizeFinished.
	 */
	private void showFinalizeDialog() {
		if (getSupportFragmentManager().findFragmentByTag("finalize") == null) {
			ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
			builder.setMessage("Terminating " + getString(R.string.app_name) + "...");
			builder.setStyle(0);
			builder.setCancelable(false);

			builder.build(null, null).show(getSupportFragmentManager(), "finalize");
		}
	}

	/**
	 * Non-cancelable progress dialog under the "initialize" tag; onInitializeFinished removes it
	 * through dismissDialogs.
	 */
	private void showInitializeDialog() {
		if (getSupportFragmentManager().findFragmentByTag("initialize") == null) {
			ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
			builder.setMessage("Now Loading...");
			builder.setStyle(0);
			builder.setCancelable(false);

			builder.build(null, null).show(getSupportFragmentManager(), "initialize");
		}
	}

	/**
	 * Shown only after initialization fails; the button result goes to a ResumeResultListener
	 * bound to this activity.
	 */
	private void showInitializeFailDialog() {
		if (getSupportFragmentManager().findFragmentByTag("initialize_fail") == null) {
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setTitle("Oops...");
			builder.setMessage("Failed to initialize.\r\nPlease restart " + getString(R.string.app_name) + ".");
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			builder.setCancelable(false);

			// builder.show returns the fragment, which is then attached under the tag that the
			// duplicate check looks up.
			builder.show(
					new ResumeResultListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "initialize_fail");
		}
	}

	/**
	 * Shown when onServiceReady finds too little space; the result goes to an
	 * InitializeResultListener.
	 */
	private void showOutOfDiskSpaceDialog() {
		if (getSupportFragmentManager().findFragmentByTag("out_of_disk_space") == null) {
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessageResId(R.string.rbms_not_enough_available_space);
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			builder.setCancelable(false);

			builder.show(
					new InitializeResultListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "out_of_disk_space");
		}
	}
	 /**
	  * Every screen opened from this menu receives the VIEW action and RBM_ACTIVITY_ID 0, and
	  * opens with the landscape enter and exit animations. The transition must be overridden right
	  * after startActivity for it to take effect.
	  */
	 private void startActivityWithTransition(Intent intent) {
		 intent.setAction("android.intent.action.VIEW");
		 intent.putExtra("RBM_ACTIVITY_ID", 0);
		 startActivity(intent);
		 overridePendingTransition(R.anim.activity_open_enter_landscape, R.anim.activity_open_exit_landscape);
	 }

	/**
	 * Skipped while the activity is finishing. The bundle passed in, holding activity_id 1 for
	 * prepare or 2 for load, is attached to the dialog so its listener can tell which entry was
	 * tapped.
	 */
	private void showNoMusicDialog(Bundle paramBundle) {
		if (isFinishing()) {
			return;
		}

		if (!hasFragment("no_music_no_browse")) {
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
			builder.setMessage(getString(R.string.rbms_no_music_files) + "\r\n\r\n" + getString(R.string.rbms_add_music_file));
			builder.setPositiveTextResId(R.string.rbms_ok_button_label);
			builder.setNegativeTextResId(R.string.rbms_back_button_label);
			builder.setCancelable(false);
			builder.setParams(paramBundle);

			builder.show(
					new ActivityResultListener(this), getSupportFragmentManager()).show(getSupportFragmentManager(), "no_music_no_browse");
		}
	}
	 /**
	  * Routes a tag to its show method; an unknown tag shows nothing. Only the no-music dialog
	  * uses the bundle.
	  */
	 void showDialogFor(String paramString, Bundle paramBundle) {
		 if ("initialize".equals(paramString)) {
			 showInitializeDialog();
		 } else if ("initialize_fail".equals(paramString)) {
			 showInitializeFailDialog();
		 } else if ("finalize".equals(paramString)) {
			 showFinalizeDialog();
		 } else if ("out_of_disk_space".equals(paramString)) {
			 showOutOfDiskSpaceDialog();
		 } else if ("no_music_no_browse".equals(paramString)) {
			 showNoMusicDialog(paramBundle);
		 }
	 }

	/**
	 * Picks the startup clip by layout type: type 1 uses the 568h variant, and every other type,
	 * including 0, uses the default clip.
	 */
	private void setupStartupMovie() {
		int movieId = R.raw.startup;

		int layoutType = preferences.getCurrentLayoutType();
		if (layoutType != 0) {
			if (layoutType == 1) {
				movieId = R.raw.startup_568h;
			}
		}
		// The raw resource id is appended as a decimal number to form an android.resource URI.
		startupUri = Uri.parse(resourceBase + movieId);
		startupVideo = new VideoView(this);
		// Unlike the start movie, this video stays in normal z-order so that menu views added
		// later can draw above it.
		startupVideo.setZOrderOnTop(false);
		startupVideo.setZOrderMediaOverlay(false);
		startupVideo.setVideoURI(startupUri);
		startupVideo.setOnCompletionListener(new VideoCompletionListener(this));
		startupVideo.setOnPreparedListener(new VideoPreparedListener(this));
		startupVideo.setOnErrorListener(new VideoErrorListener(this));
	}

	/**
	 * Each BitmapImageView takes a two-entry resource array. The frame line is the only view given
	 * two different drawables, the others repeat the same one.
	 */
	private void initBaseMenu(int orientation) {
		int[] resIds = new int[2];
		resIds[0] = R.drawable.menu_base_circle;
		resIds[1] = R.drawable.menu_base_circle;
		baseMenu = new BitmapImageView(this, resIds, preferences.getScaleRatio(orientation));
	}

	/**
	 * The text and icon both use this activity as touch listener, so either one triggers the same
	 * entry in onTouch. The overlay gets no listener and starts GONE (8).
	 */
	private void initHelpMenu(int orientation) {
		int[] helpTextRes = new int[2];
		helpTextRes[0] = R.drawable.menu_help_text;
		helpTextRes[1] = R.drawable.menu_help_text;
		helpText = new BitmapImageView(this, helpTextRes, preferences.getScaleRatio(orientation));
		helpText.setClickable(true);
		helpText.setFocusable(true);
		helpText.setOnTouchListener(this);

		int[] helpIconRes = new int[2];
		helpIconRes[0] = R.drawable.menu_help_icon;
		helpIconRes[1] = R.drawable.menu_help_icon;
		helpIcon = new BitmapImageView(this, helpIconRes, preferences.getScaleRatio(orientation));
		helpIcon.setClickable(true);
		helpIcon.setFocusable(true);
		helpIcon.setOnTouchListener(this);

		int[] helpOverlayRes = new int[2];
		helpOverlayRes[0] = R.drawable.menu_help_icon_overlay;
		helpOverlayRes[1] = R.drawable.menu_help_icon_overlay;
		helpOverlay = new BitmapImageView(this, helpOverlayRes, preferences.getScaleRatio(orientation));
		helpOverlay.setVisibility(8);
	}
	private void initImportMenu(int orientation) {
		int[] menuImportTextRes =  new int[2];
		menuImportTextRes[0] = R.drawable.menu_import_text;
		menuImportTextRes[1] = R.drawable.menu_import_text;
		importText = new BitmapImageView(this, menuImportTextRes, preferences.getScaleRatio(orientation));
		importText.setClickable(true);
		importText.setFocusable(true);
		importText.setOnTouchListener(this);

		int[] menuImportIconRes = new int[2];
		menuImportIconRes[0] = R.drawable.menu_import_icon;
		menuImportIconRes[1] = R.drawable.menu_import_icon;
		importIcon = new BitmapImageView(this, menuImportIconRes, preferences.getScaleRatio(orientation));
		importIcon.setClickable(true);
		importIcon.setFocusable(true);
		importIcon.setOnTouchListener(this);

		int[] menuImportOverlayRes = new int[2];
		menuImportOverlayRes[0] = R.drawable.menu_import_icon_overlay;
		menuImportOverlayRes[1] = R.drawable.menu_import_icon_overlay;
		importOverlay = new BitmapImageView(this, menuImportOverlayRes, preferences.getScaleRatio(orientation));
		importOverlay.setVisibility(8);
	}

	private void initLoadMenu(int orientation) {
		int[] menuLoadTextRes = new int[2];
		menuLoadTextRes[0] = R.drawable.menu_load_text;
		menuLoadTextRes[1] = R.drawable.menu_load_text;
		loadText = new BitmapImageView(this, menuLoadTextRes, preferences.getScaleRatio(orientation));
		loadText.setClickable(true);
		loadText.setFocusable(true);
		loadText.setOnTouchListener(this);

		int[] menuLoadIconRes = new int[2];
		menuLoadIconRes[0] = R.drawable.menu_load_icon;
		menuLoadIconRes[1] = R.drawable.menu_load_icon;
		loadIcon = new BitmapImageView(this, menuLoadIconRes, preferences.getScaleRatio(orientation));
		loadIcon.setClickable(true);
		loadIcon.setFocusable(true);
		loadIcon.setOnTouchListener(this);

		int[] menuLoadOverlayRes = new int[2];
		menuLoadOverlayRes[0] = R.drawable.menu_load_icon_overlay;
		menuLoadOverlayRes[1] = R.drawable.menu_load_icon_overlay;
		loadOverlay = new BitmapImageView(this, menuLoadOverlayRes, preferences.getScaleRatio(orientation));
		loadOverlay.setVisibility(8);
	}

	private void initPrepareMenu(int orientation) {
		int[] menuPrepareTextRes = new int[2];
		menuPrepareTextRes[0] = R.drawable.menu_prepare_text;
		menuPrepareTextRes[1] = R.drawable.menu_prepare_text;
		prepareText = new BitmapImageView(this, menuPrepareTextRes, preferences.getScaleRatio(orientation));
		prepareText.setClickable(true);
		prepareText.setFocusable(true);
		prepareText.setOnTouchListener(this);

		int[] menuPrepareIconRes = new int[2];
		menuPrepareIconRes[0] = R.drawable.menu_prepare_icon;
		menuPrepareIconRes[1] = R.drawable.menu_prepare_icon;
		prepareIcon = new BitmapImageView(this, menuPrepareIconRes, preferences.getScaleRatio(orientation));
		prepareIcon.setClickable(true);
		prepareIcon.setFocusable(true);
		prepareIcon.setOnTouchListener(this);

		int[] menuPrepareOverlayRes = new int[2];
		menuPrepareOverlayRes[0] = R.drawable.menu_prepare_icon_overlay;
		menuPrepareOverlayRes[1] = R.drawable.menu_prepare_icon_overlay;
		prepareOverlay = new BitmapImageView(this, menuPrepareOverlayRes, preferences.getScaleRatio(orientation));
		prepareOverlay.setVisibility(8);
	}



	/**
	 * Port and land drawables differ here because the frame line runs down the side in some
	 * layouts and along the bottom in others.
	 */
	private void initFrameLine(int orientation) {
		int[] menuframeline = new int[2];
		menuframeline[0] = R.drawable.menu_frame_line_port;
		menuframeline[1] = R.drawable.menu_frame_line_land;
		frameLine = new BitmapImageView(this, menuframeline, preferences.getScaleRatio(orientation));
	}
	private void initConnectMenu(int orientation) {
		int[] menuConnectTextRes = new int[2];
		menuConnectTextRes[0] = R.drawable.menu_connect_text;
		menuConnectTextRes[1] = R.drawable.menu_connect_text;
		connectText = new BitmapImageView(this, menuConnectTextRes, preferences.getScaleRatio(orientation));
		connectText.setClickable(true);
		connectText.setFocusable(true);
		connectText.setOnTouchListener(this);

		int[] menuConnectIconRes = new int[2];
		menuConnectIconRes[0] = R.drawable.menu_connect_icon;
		menuConnectIconRes[1] = R.drawable.menu_connect_icon;
		connectIcon = new BitmapImageView(this, menuConnectIconRes, preferences.getScaleRatio(orientation));
		connectIcon.setClickable(true);
		connectIcon.setFocusable(true);
		connectIcon.setOnTouchListener(this);

		int[] menuConnectOverlayRes = new int[2];
		menuConnectOverlayRes[0] = R.drawable.menu_connect_icon_overlay;
		menuConnectOverlayRes[1] = R.drawable.menu_connect_icon_overlay;
		connectOverlay = new BitmapImageView(this, menuConnectOverlayRes, preferences.getScaleRatio(orientation));
		connectOverlay.setVisibility(8);
	}

	private void initSettingsMenu(int orientation) {
		int[] menuSettingsTextRes = new int[2];
		menuSettingsTextRes[0] = R.drawable.menu_settings_text;
		menuSettingsTextRes[1] = R.drawable.menu_settings_text;
		settingsText = new BitmapImageView(this, menuSettingsTextRes, preferences.getScaleRatio(orientation));
		settingsText.setClickable(true);
		settingsText.setFocusable(true);
		settingsText.setOnTouchListener(this);

		int[] menuSettingsIconRes = new int[2];
		menuSettingsIconRes[0] = R.drawable.menu_settings_icon;
		menuSettingsIconRes[1] = R.drawable.menu_settings_icon;
		settingsIcon = new BitmapImageView(this, menuSettingsIconRes, preferences.getScaleRatio(orientation));
		settingsIcon.setClickable(true);
		settingsIcon.setFocusable(true);
		settingsIcon.setOnTouchListener(this);

		int[] menuSettingsOverlayRes = new int[2];
		menuSettingsOverlayRes[0] = R.drawable.menu_settings_icon_overlay;
		menuSettingsOverlayRes[1] = R.drawable.menu_settings_icon_overlay;
		settingsOverlay = new BitmapImageView(this, menuSettingsOverlayRes, preferences.getScaleRatio(orientation));
		settingsOverlay.setVisibility(8);
	}

	/**
	 * Covers the base, frame line, icons and texts, but leaves out the overlays and the movie
	 * view, whose visibility is managed elsewhere.
	 */
	private void setMenuVisibility(int visibility){

		if (baseMenu != null) { baseMenu.setVisibility(visibility); }
		if (frameLine != null) { frameLine.setVisibility(visibility); }

		if (prepareIcon != null) { prepareIcon.setVisibility(visibility); }
		if (prepareText != null) { prepareText.setVisibility(visibility); }
		if (loadIcon != null) { loadIcon.setVisibility(visibility); }
		if (loadText != null) { loadText.setVisibility(visibility); }
		if (connectIcon != null) { connectIcon.setVisibility(visibility); }
		if (connectText != null) { connectText.setVisibility(visibility); }
		if (importIcon != null) { importIcon.setVisibility(visibility); }
		if (importText != null) { importText.setVisibility(visibility); }
		if (settingsIcon != null) { settingsIcon.setVisibility(visibility); }
		if (settingsText != null) { settingsText.setVisibility(visibility); }
		if (helpIcon != null) { helpIcon.setVisibility(visibility); }
		if (helpText != null) { helpText.setVisibility(visibility); }

	}

	/**
	 * Fills rootFrame with MATCH_PARENT (-1) on both axes, so every touch over the menu reaches
	 * the overlay first.
	 */
	private void addTouchOverlay() {
		if ((touchOverlay != null) && (rootFrame != null)) {
			rootFrame.addView(touchOverlay, new FrameLayout.LayoutParams(-1, -1));
		}
	}

	/**
	 * Creates every view once per activity. The startup-movie path uses orientation mode 1 and
	 * hides the menu behind the touch overlay; the normal path uses mode 2 and shows the menu at
	 * once.
	 */
	private void setupViews() {
		if (shouldPlayStartupMovie()) {
			applyOrientation(1, false);
		} else {
			applyOrientation(2, true);
		}
		handler = new Handler();
		rootFrame = new FrameLayout(this);
		// -16777216 is opaque black (0xFF000000).
		rootFrame.setBackgroundColor(-16777216);
		resourceBase = "android.resource://" + getPackageName() + "/";

		if (shouldPlayStartupMovie()) {
			setupStartupMovie();
		}
		int orientation = getResources().getConfiguration().orientation;



		setupMovieView();

		// Creation order does not set the z-order, which applyConfiguration decides.
		initBaseMenu(orientation);
		initFrameLine(orientation);
		initSettingsMenu(orientation);
		initHelpMenu(orientation);
		initImportMenu(orientation);
		initConnectMenu(orientation);
		initLoadMenu(orientation);
		initPrepareMenu(orientation);

		// The menu starts GONE; onStartMovieEnd later makes it visible.
		if (shouldPlayStartupMovie()) {
			setupTouchOverlay();
			setMenuVisibility(View.GONE);
		}
	}

	/**
	 * Builds the looping-area movie view. Without the startup movie, playback is set up at once;
	 * with it, the view stays GONE and onStartMovieEnd supplies the URI later.
	 */
	private void setupMovieView() {
		// Raw resource addressed by its numeric id.
		startMovieUri = Uri.parse(resourceBase + "2131296256");
		startMovieView = new VideoView(this);
		// Placed on top of the window, unlike the startup video, so it stays visible over the base
		// menu.
		startMovieView.setZOrderOnTop(true);
		startMovieView.setZOrderMediaOverlay(true);
		if (!shouldPlayStartupMovie()) {
			startMovieView.setVideoURI(startMovieUri);
			setReverseLandscape();
		} else {
			startMovieView.setVisibility(View.GONE);
		}
		startMovieView.setOnCompletionListener(new IconVideoCompletionListener(this));
		startMovieView.setOnPreparedListener(new IconVideoPreparedListener(this));
		startMovieView.setOnErrorListener(new IconVideoErrorListener(this));
	}

	/**
	 * A transparent background keeps the menu visible beneath it while it intercepts input.
	 */
	private void setupTouchOverlay() {
		touchOverlay = new View(this);
		touchOverlay.setBackgroundColor(Color.TRANSPARENT);
		touchOverlay.setOnTouchListener(this);
	}

	/**
	 * Returns true to consume a key and false to pass it on.
	 */
	@Override
	protected boolean handleKey(int keyCode, KeyEvent keyEvent) {
		boolean handled = false;

		// Until the service is bound every key is swallowed, so Back cannot terminate before
		// initialization has a chance to start.
		if (!serviceBound) {
			return true;
		}

		switch (keyCode) {
		// Back is always consumed. It terminates only when native I/O exists and is idle, setup
		// has finished and no shutdown is running, so it never runs twice.
		case KeyEvent.KEYCODE_BACK:
			if ((nativeIoBox != null) && (!nativeIoBox.isNowInitializing()) && (ready) &&
					(!finalizing)) {
				terminate();
			}
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Cancels pending tasks before nulling the handler, then frees the videos, drawables and
	 * bitmaps and clears every reference so the views can be collected.
	 */
	@Override
	protected void onDestroyCleanup() {
		if (handler != null) {
			handler.removeCallbacks(finishTask);
			handler.removeCallbacks(startMovieEndTask);
			handler = null;
		}
		// clearVideoView returns the value to store back, which lets the field be reset in the
		// same statement.
		startupVideo = ViewUtils.clearVideoView(startupVideo);
		startMovieView = ViewUtils.clearVideoView(startMovieView);

		if (rootFrame != null) {
			rootFrame.setBackgroundDrawable(null);
			rootFrame = null;
		}
		if (touchOverlay != null) {
			touchOverlay.setBackgroundDrawable(null);
			touchOverlay = null;
		}

		if (baseMenu != null) {
			baseMenu.release();
			baseMenu = null;
		}
		if (frameLine != null) {
			frameLine.release();
			frameLine = null;
		}
		if (prepareIcon != null) {
			prepareIcon.release();
			prepareIcon = null;
		}
		if (prepareOverlay != null) {
			prepareOverlay.release();
			prepareOverlay = null;
		}
		if (prepareText != null) {
			prepareText.release();
			prepareText = null;
		}
		if (loadIcon != null) {
			loadIcon.release();
			loadIcon = null;
		}
		if (loadOverlay != null) {
			loadOverlay.release();
			loadOverlay = null;
		}
		if (loadText != null) {
			loadText.release();
			loadText = null;
		}
		if (connectIcon != null) {
			connectIcon.release();
			connectIcon = null;
		}
		if (connectOverlay != null) {
			connectOverlay.release();
			connectOverlay = null;
		}
		if (connectText != null) {
			connectText.release();
			connectText = null;
		}
		if (importIcon != null) {
			importIcon.release();
			importIcon = null;
		}
		if (importOverlay != null) {
			importOverlay.release();
			importOverlay = null;
		}
		if (importText != null) {
			importText.release();
			importText = null;
		}
		if (settingsIcon != null) {
			settingsIcon.release();
			settingsIcon = null;
		}
		if (settingsOverlay != null) {
			settingsOverlay.release();
			settingsOverlay = null;
		}
		if (settingsText != null) {
			settingsText.release();
			settingsText = null;
		}
		if (helpIcon != null) {
			helpIcon.release();
			helpIcon = null;
		}

		if (helpOverlay != null) {
			helpOverlay.release();
			helpOverlay = null;
		}

		if (helpText != null) {
			helpText.release();
			helpText = null;
		}
	}

	/**
	 * Handles the pressed state for each menu entry. ACTION_DOWN shows the overlay, ACTION_MOVE
	 * shows or hides it depending on whether the finger is still inside, and ACTION_UP hides it
	 * and opens the screen only when lifted inside the view. Dragging out and releasing therefore
	 * cancels the tap.
	 */
	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// While finalizing, every touch is consumed and nothing opens.
		if (finalizing) {
			return true;
		}

		int eventType = paramMotionEvent.getAction();
		boolean handled = false;
		Bundle params = null;

		// Only the overlay's touches count as handled here. For menu views onTouch returns false,
		// and because those views are clickable, their own handling keeps the rest of the gesture
		// coming.
		if (paramView == touchOverlay) {
			handled = true;
		} else if ((paramView == prepareText) || (paramView == prepareIcon)) {
			if (eventType == MotionEvent.ACTION_DOWN) {
				prepareOverlay.setVisibility(View.VISIBLE);
			} else if (eventType == MotionEvent.ACTION_UP) {
				prepareOverlay.setVisibility(View.GONE);
				if (ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					// Prepare and load need at least one track in the database; with none, the
					// no-music dialog opens carrying this entry's id (1 here, 2 for load).
					if (DbServerIo.DevGetNumberOfTracks() < 1) {
						params = new Bundle();
						params.putInt("activity_id", 1);
						showDialogFor("no_music_no_browse", params);
					} else {

						openPlayer();
					}
				}
			} else if (eventType == MotionEvent.ACTION_MOVE) {
				if (!ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					prepareOverlay.setVisibility(View.GONE);
				} else {
					prepareOverlay.setVisibility(View.VISIBLE);
				}
			}
		} else if ((paramView == loadText) || (paramView == loadIcon)) {
			if (eventType == MotionEvent.ACTION_DOWN) {
				loadOverlay.setVisibility(View.VISIBLE);
			} else if (eventType == MotionEvent.ACTION_UP) {
				loadOverlay.setVisibility(View.GONE);
				if (ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					if (DbServerIo.DevGetNumberOfTracks() < 1) {
						params = new Bundle();
						params.putInt("activity_id", 2);
						showDialogFor("no_music_no_browse", params);
					} else {

						openLink();
					}
				}
			} else if (eventType == MotionEvent.ACTION_MOVE) {
				if (!ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					loadOverlay.setVisibility(View.GONE);
				} else {
					loadOverlay.setVisibility(View.VISIBLE);
				}
			}
		} else if ((paramView == connectText) || (paramView == connectIcon)) {
			if (eventType == MotionEvent.ACTION_DOWN) {
				connectOverlay.setVisibility(View.VISIBLE);
			} else if (eventType == MotionEvent.ACTION_UP) {
				connectOverlay.setVisibility(View.GONE);
				// Connect, import, settings and help open without any track-count check.
				if (ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					openRekordbox();
				}
			} else if (eventType == MotionEvent.ACTION_MOVE) {
				if (!ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					connectOverlay.setVisibility(View.GONE);
				} else {
					connectOverlay.setVisibility(View.VISIBLE);
				}
			}
		} else if ((paramView == importText) || (paramView == importIcon)) {
			if (eventType == MotionEvent.ACTION_DOWN) {
				importOverlay.setVisibility(View.VISIBLE);
			} else if (eventType == MotionEvent.ACTION_UP) {
				importOverlay.setVisibility(View.GONE);
				if (ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					openImport();
				}
			} else if (eventType == MotionEvent.ACTION_MOVE) {
				if (!ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					importOverlay.setVisibility(View.GONE);
				} else {
					importOverlay.setVisibility(View.VISIBLE);
				}
			}
		} else if ((paramView == settingsText) || (paramView == settingsIcon)) {
			if (eventType == MotionEvent.ACTION_DOWN) {
				settingsOverlay.setVisibility(View.VISIBLE);
			} else if (eventType == MotionEvent.ACTION_UP) {
				settingsOverlay.setVisibility(View.GONE);
				if (ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					openSettings();
				}
			} else if (eventType == MotionEvent.ACTION_MOVE) {
				if (!ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					settingsOverlay.setVisibility(View.GONE);
				} else {
					settingsOverlay.setVisibility(View.VISIBLE);
				}
			}
		} else if ((paramView == helpText) || (paramView == helpIcon)) {
			if (eventType == MotionEvent.ACTION_DOWN) {
				helpOverlay.setVisibility(View.VISIBLE);
			} else if (eventType == MotionEvent.ACTION_UP) {
				helpOverlay.setVisibility(View.GONE);
				if (ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					openHelp();
				}
			} else if (eventType == MotionEvent.ACTION_MOVE) {
				if (!ViewUtils.isTouchInside(paramView, paramMotionEvent)) {
					helpOverlay.setVisibility(View.GONE);
				} else {
					helpOverlay.setVisibility(View.VISIBLE);
				}
			}
		}


		// Unhandled events go to the activity's own onTouchEvent, and its result becomes the
		// return value.
		if (!handled) {
			handled = super.onTouchEvent(paramMotionEvent);
		}

		return handled;
	}

	/**
	 * Closes the loading dialogs first. On success it sets the history label and may lift the
	 * touch overlay. On failure it records the flag and shows the error dialog only if the app is
	 * in the foreground, so a background failure leaves just initFailed set.
	 */
	@Override
	public void onInitializeFinished(boolean  isSuccess) {
		dismissDialogs();

		if (isSuccess) {
			// The history name is set only when the database itself reports that it was
			// initialized.
			if (nativeIoBox.getIsDbInitialized()) {
				DbServerIo.DevSetHistoryName(getString(R.string.rbms_history_label));
			}

			if (pendingTouchRemoval) {
				removeTouchOverlay();
			}
		} else {
			initFailed = true;
			if (!RbmApplication.isInForeground()) {
				return;
			}
			showDialogFor("initialize_fail", null);
		}
	}

	/**
	 * Finishing only after the dialogs are dismissed keeps the finalize progress dialog from
	 * outliving the activity.
	 */
	@Override
	public void onFinalizeFinished() {
		dismissDialogs();
		finish();
	}

	/**
	 * Holds one rectangle per view. ScaledLayout calls the layout hook that matches the current
	 * orientation and layout type, and each landscape hook fills every field, using primaryBounds
	 * for the root frame and secondaryBounds for its children.
	 */
	private static final class OrientationLayout extends ScaledLayout {
		public ScaledLayoutParams rootFrameRect = null;
		public ScaledLayoutParams startupVideoRect = null;
		public ScaledLayoutParams movieRect = null;
		public ScaledLayoutParams baseMenuRect = null;
		public ScaledLayoutParams frameLineRect = null;
		public ScaledLayoutParams prepareIconRect = null;
		public ScaledLayoutParams prepareOverlayRect = null;
		public ScaledLayoutParams prepareTextRect = null;
		public ScaledLayoutParams loadIconRect = null;
		public ScaledLayoutParams loadOverlayRect = null;
		public ScaledLayoutParams loadTextRect = null;
		public ScaledLayoutParams connectIconRect = null;
		public ScaledLayoutParams connectOverlayRect = null;
		public ScaledLayoutParams connectTextRect = null;
		public ScaledLayoutParams importIconRect = null;
		public ScaledLayoutParams importOverlayRect = null;
		public ScaledLayoutParams importTextRect = null;
		public ScaledLayoutParams settingsIconRect = null;
		public ScaledLayoutParams settingsOverlayRect = null;
		public ScaledLayoutParams settingsTextRect = null;
		public ScaledLayoutParams helpIconRect = null;
		public ScaledLayoutParams helpOverlayRect = null;
		public ScaledLayoutParams helpTextRect = null;
		public OrientationLayout(LayoutConfig config) {
			super(config);
		}

		/**
		 * The portrait hooks set nothing, so in portrait every rectangle keeps its null initial
		 * value.
		 */
		@Override
		protected void layoutPortraitNormal() {
		}

		@Override
		protected void layoutPortraitAlt() {
		}

		@Override
		protected void layoutPortraitWide() {
		}

		@Override
		protected void layoutPortraitWideAlt() {
		}

		/**
		 * A 1136 x 600 frame with the circular menu on the left and the frame line as a 162-wide
		 * column at x = 974 down the right edge.
		 */
		@Override
		protected void layoutLandscapeNormal() {

			rootFrameRect = primaryBounds.create(0, 0, 1136, 600);
			// A y of -40 positions the startup video 40 units above the frame's top edge.
			startupVideoRect = secondaryBounds.create(0, -40, 640, 960);
				movieRect = secondaryBounds.create(449, 242, 136, 136);
		baseMenuRect = secondaryBounds.create(245, 45, 544, 544);
		frameLineRect = secondaryBounds.create(974, 0, 162, 600);


		// The prepare icon and overlay share one rectangle, the same as movieRect, so the overlay
		// covers exactly the icon the movie plays over. Load, connect and import also give icon
		// and overlay identical rectangles.
		prepareIconRect = secondaryBounds.create(449, 242, 136, 136);
		prepareOverlayRect = secondaryBounds.create(449, 242, 136, 136);
		prepareTextRect = secondaryBounds.create(412, 358, 210, 51);
		   loadIconRect = secondaryBounds.create(381, -9, 272, 204);
		   loadOverlayRect = secondaryBounds.create(381, -9, 272, 204);
		   loadTextRect = secondaryBounds.create(532, 30, 210, 51);
		connectIconRect = secondaryBounds.create(198, 325, 272, 204);
		connectOverlayRect = secondaryBounds.create(198, 325, 272, 204);
		connectTextRect = secondaryBounds.create(134, 504, 210, 51);
		importIconRect = secondaryBounds.create(564, 325, 272, 204);
		importOverlayRect = secondaryBounds.create(564, 325, 272, 204);
		importTextRect = secondaryBounds.create(667, 504, 210, 51);
		// The settings and help overlays are larger than their 80 x 80 icons, so the highlight
		// extends past the icon on every side.
		settingsIconRect = secondaryBounds.create(1044, 88, 80, 80);
		settingsOverlayRect = secondaryBounds.create(1032, 82, 100, 90);
		settingsTextRect = secondaryBounds.create(1001, 174, 166, 32);


		helpIconRect = secondaryBounds.create(1044, 393, 80, 80);
		helpOverlayRect = secondaryBounds.create(1034, 387, 100, 90);
		helpTextRect = secondaryBounds.create(1001, 479, 166, 32);


		}

		/**
		 * The same layout for a 960-wide frame. Menu elements move 88 left (449 to 361) and the
		 * right column moves 176 left (974 to 798), which is the width difference 1136 - 960.
		 */
		@Override
		protected void layoutLandscapeAlt() {
			rootFrameRect = primaryBounds.create(0, 0, 960, 600);

			startupVideoRect = secondaryBounds.create(0, -40, 640, 960);
			movieRect = secondaryBounds.create(361, 242, 136, 136);
		baseMenuRect = secondaryBounds.create(157, 45, 544, 544);
		frameLineRect = secondaryBounds.create(798, 2, 162, 600);

		   prepareIconRect = secondaryBounds.create(361, 242, 136, 136);
		   prepareOverlayRect = secondaryBounds.create(361, 242, 136, 136);
		   prepareTextRect = secondaryBounds.create(324, 358, 210, 51);
		   loadIconRect = secondaryBounds.create(293, -9, 272, 204);
		   loadOverlayRect = secondaryBounds.create(293, -9, 272, 204);
		   loadTextRect = secondaryBounds.create(444, 30, 210, 51);
		   connectIconRect = secondaryBounds.create(110, 325, 272, 204);
		   connectOverlayRect = secondaryBounds.create(110, 325, 272, 204);
		   connectTextRect = secondaryBounds.create(46, 504, 210, 51);
		   importIconRect = secondaryBounds.create(476, 325, 272, 204);
		   importOverlayRect = secondaryBounds.create(476, 325, 272, 204);
		   importTextRect = secondaryBounds.create(579, 504, 210, 51);
		   settingsIconRect = secondaryBounds.create(868, 88, 80, 80);
		   settingsOverlayRect = secondaryBounds.create(858, 82, 100, 90);
		   settingsTextRect = secondaryBounds.create(825, 174, 166, 32);

		   helpIconRect = secondaryBounds.create(868, 393, 80, 80);
		   helpOverlayRect = secondaryBounds.create(858, 387, 100, 90);
		   helpTextRect = secondaryBounds.create(825, 479, 166, 32);

		}

		/**
		 * A tall 640 x 1136 frame: the menu circle spans the full width at y = 184, and the frame
		 * line becomes a 162-high strip across the bottom at y = 934, with settings and help
		 * placed side by side inside it.
		 */
		@Override
		protected void layoutLandscapeWide() {

			rootFrameRect = primaryBounds.create(0, 0, 640, 1136);

			startupVideoRect = secondaryBounds.create(0, -40, 640, 1136);
			movieRect = secondaryBounds.create(240, 417, 160, 160);
		baseMenuRect = secondaryBounds.create(0, 184, 640, 640);
		frameLineRect = secondaryBounds.create(0, 934, 640, 162);

		prepareIconRect = secondaryBounds.create(240, 417, 160, 160);
		prepareOverlayRect = secondaryBounds.create(240, 417, 160, 160);
		prepareTextRect = secondaryBounds.create(196, 552, 248, 60);

		   loadIconRect = secondaryBounds.create(160, 125, 320, 240);
		   loadOverlayRect = secondaryBounds.create(160, 125, 320, 240);
		   loadTextRect = secondaryBounds.create(196, 109, 248, 60);

		   connectIconRect = secondaryBounds.create(0, 578, 320, 240);
		   connectOverlayRect = secondaryBounds.create(0, 578, 320, 240);
		   connectTextRect = secondaryBounds.create(20, 797, 248, 60);
		   importIconRect = secondaryBounds.create(320, 578, 320, 240);
		   importOverlayRect = secondaryBounds.create(320, 578, 320, 240);
		   importTextRect = secondaryBounds.create(372, 797, 248, 60);
		   settingsIconRect = secondaryBounds.create(449, 992, 80, 80);
		   settingsOverlayRect = secondaryBounds.create(439, 986, 100, 90);
		   settingsTextRect = secondaryBounds.create(406, 1062, 166, 32);

		   helpIconRect = secondaryBounds.create(111, 992, 80, 80);
		   helpOverlayRect = secondaryBounds.create(101, 986, 100, 90);
		   helpTextRect = secondaryBounds.create(68, 1062, 166, 32);
		}

		/**
		 * The tall layout for a 960-high frame. The menu moves 88 up (417 to 329) and the bottom
		 * strip moves 176 up (934 to 758), matching the height difference 1136 - 960.
		 */
		@Override
		protected void layoutLandscapeWideAlt() {
			rootFrameRect = primaryBounds.create(0, 0, 640, 960);

			startupVideoRect = secondaryBounds.create(0, -40, 640, 960);
			movieRect = secondaryBounds.create(240, 329, 160, 160);
		baseMenuRect = secondaryBounds.create(0, 96, 640, 640);
		frameLineRect = secondaryBounds.create(0, 758, 640, 162);

		prepareIconRect = secondaryBounds.create(240, 329, 160, 160);
		prepareOverlayRect = secondaryBounds.create(240, 329, 160, 160);
		prepareTextRect = secondaryBounds.create(196, 464, 248, 60);

		   loadIconRect = secondaryBounds.create(160, 37, 320, 240);
		   loadOverlayRect = secondaryBounds.create(160, 37, 320, 240);
		   loadTextRect = secondaryBounds.create(196, 21, 248, 60);

		   connectIconRect = secondaryBounds.create(0, 490, 320, 240);
		   connectOverlayRect = secondaryBounds.create(0, 490, 320, 240);
		   connectTextRect = secondaryBounds.create(20, 709, 248, 60);
		   importIconRect = secondaryBounds.create(320, 490, 320, 240);
		   importOverlayRect = secondaryBounds.create(320, 490, 320, 240);
		   importTextRect = secondaryBounds.create(372, 709, 248, 60);
		   settingsIconRect = secondaryBounds.create(449, 816, 80, 80);
		   settingsOverlayRect = secondaryBounds.create(439, 810, 100, 90);
		   settingsTextRect = secondaryBounds.create(406, 886, 166, 32);

		   helpIconRect = secondaryBounds.create(111, 816, 80, 80);
		   helpOverlayRect = secondaryBounds.create(101, 810, 100, 90);
		   helpTextRect = secondaryBounds.create(68, 886, 166, 32);
		}
	}
}
