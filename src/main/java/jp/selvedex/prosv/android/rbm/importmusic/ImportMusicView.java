/*
 * Shows the device's audio from the media store as a full-screen list screen that takes over the
 * activity's content view, lets the user check tracks, and reports the checked media ids to a
 * SelectionListener. The listType field drives everything. switchList sets it, loadCurrentList
 * fills items from content-resolver queries, and then a fresh top bar, album header, search bar
 * and list view are built and animated in through a ViewSwitcher. handleBack walks up the list
 * hierarchy, and on a top-level list it restores the original view. The constructor only prepares
 * the layout: show must be called before anything appears, and release drops the views and the
 * activity.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;

import app.system.SystemUtils;
import app.system.SystemUtils.Logger;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.FileUtils;
import app.dialog.OverScrollListView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;
import jp.selvedex.prosv.android.rbm.menubar.ImportToolBar;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchLinear;

public class ImportMusicView {

    /**
     * Selection modes passed to the constructor. In add mode each tap commits at once, the import
     * button is hidden and no add-all entry is listed. Any other value is treated like remove mode
     * by the layout and add-all code, but commitSelection reports only for these two values.
     */
    private final static int SELECTION_MODE_ADD = 0;
    private final static int SELECTION_MODE_REMOVE = 1;

    /**
     * List types choose which loader loadCurrentList runs, which title getTitleText shows and how
     * taps are routed. Types 0, 1 and 3 are the top-level lists: only they get the search bar, and
     * back from them closes the screen. The same values are given to each ImportTrackInfo and
     * compared with its status, so a search result row can tell whether it is an artist, an album
     * or a track.
     */
    private final static int LIST_TYPE_ALL_CONTENTS = 0;
    private final static int LIST_TYPE_ALBUMS = 1;
    private final static int LIST_TYPE_ALBUM_CONTENTS = 2;
    private final static int LIST_TYPE_ARTISTS = 3;
    private final static int LIST_TYPE_ARTIST_CONTENTS = 4;
    private final static int LIST_TYPE_SEARCH_RESULTS = 5;
    private final static int LIST_TYPE_SEARCH_ALBUM_CONTENTS = 6;
    private final static int LIST_TYPE_SEARCH_ARTIST_CONTENTS = 7;

    /**
     * Set by the constructor and not changed afterwards; -1 is only the value before the
     * constructor runs.
     */
    private int selectionMode = -1;

    /**
     * The current list. switchList assigns it before loading, so the loaders, the title and the
     * layout code all read the new value.
     */
    private int listType = -1;

    /**
     * Chooses the EXTERNAL_CONTENT_URI or the INTERNAL_CONTENT_URI variant for every media store
     * query here, including the header lookup and the album art.
     */
    private boolean isExternal = true;
    /**
     * The database root and its content folder. A track whose path starts with rootPath + "/" +
     * folderName is looked up in the database by its path relative to rootPath, and it is skipped
     * when it is already registered.
     */
    private String rootPath = null;
    private String folderName = "Contents";

    /**
     * Rows of the list on screen; each loader replaces this with a new list. The progress field of
     * an entry holds the media store _ID of the album, artist or track, or -999 for the add-all
     * entry.
     */
    private ArrayList<ImportTrackInfo> items = null;
    /**
     * The entry tapped in the albums list or in the artists list, since both taps store here. The
     * track loaders use its progress as ALBUM_ID or ARTIST_ID, and getTitleText shows its title.
     */
    private ImportTrackInfo selectedAlbum = null;
    /**
     * Media ids of the checked tracks. onTrackSelected never adds an id twice. commitSelection
     * hands this list to the listener and then replaces it with a new one.
     */
    private ArrayList<Integer> checkedIds = null;

    /**
     * The host activity. release sets it to null, and many methods return early when it is null or
     * finishing, so most calls made after release stop at that check.
     */
    Activity activity = null;
    /**
     * The content view that hideAndClose puts back on the activity.
     */
    private View originalView = null;

    private DismissListener dismissListener = null;
    private SelectionListener selectionListener = null;

    /**
     * Built once by createAnimations. Forward navigation pairs inFromRight with outToLeft, and
     * backward navigation pairs inFromLeft with outToRight.
     */
    private AnimationSet inFromRight = null;
    private AnimationSet outToLeft = null;
    private AnimationSet inFromLeft = null;
    private AnimationSet outToRight = null;

    /**
     * The caller's scale configuration. Every text size below is multiplied by its getScaleRatio
     * for the current orientation.
     */
    private LayoutConfig layoutScale = null;
    /**
     * Rects and base text sizes for every view. init recomputes it for an orientation, and all
     * layout methods read their positions from it.
     */
    private LayoutRects layoutRects = null;

    /**
     * The vertical root that becomes the content view. layoutRoot places the switcher in it above
     * the tool bar.
     */
    private MultiTouchLinear rootLayout = null;
    /**
     * Swaps between the outgoing and the incoming list containers. It stays null until the first
     * switchList call creates it.
     */
    private ViewSwitcher switcher = null;
    /**
     * Vertical container built anew for each list. It holds the top bar, then the album header or
     * the search bar, then the list view.
     */
    private LinearLayout listContainer = null;
    private FrameLayout topBar = null;
    private AutoResizeButton backButton = null;
    private AutoResizeTextView titleLabel = null;
    private AutoResizeButton importButton = null;

    /**
     * Album header views, filled by buildHeader only for album-content lists. layoutAlbumInfo
     * replaces albumArt with a scaled copy.
     */
    private FrameLayout headerPanel = null;
    private Bitmap albumArt = null;
    private ImageView albumArtView = null;
    private AutoResizeTextView artistLabel = null;
    private AutoResizeTextView albumLabel = null;
    private AutoResizeTextView trackCountLabel = null;

    /**
     * Search bar views. They are created only for top-level lists and released by
     * updateSearchVisibility when any other list is shown.
     */
    FrameLayout searchPanel = null;
    private BitmapImageView searchBox = null;
    private BitmapImageView searchIcon = null;
    EditText searchEdit = null;
    private AutoResizeButton clearButton = null;
    private AutoResizeButton cancelButton = null;
    /**
     * searchText is the last query run. selectedSearchItem is the artist or album tapped in the
     * results. pendingListType remembers the list that was showing when searching began, so back
     * from the results returns there; -1 means there is none.
     */
    private String searchText = null;
    private ImportTrackInfo selectedSearchItem = null;
    private int pendingListType = -1;

    /**
     * List view and adapter, both recreated by setupListView for every list. The adapter's
     * getEntry resolves tapped positions to entries.
     */
    OverScrollListView listView = null;
    private TrackListAdapter adapter = null;

    /**
     * Tool bar shown below the list panel. It is created once in the constructor and reattached by
     * layoutRoot.
     */
    private ImportToolBar toolBar = null;

    /**
     * コンストラクタ
     *
     * @param activity
     *            アクティビティ
     * @param originalView
     *            オリジナル ビュー
     * @param isExternal
     *            外部/内部ストレージフラグ
     * @param selectionMode
     *            選択モード
     * @param scale
     *            縮尺設定
     */
    public ImportMusicView(Activity activity, View originalView, boolean isExternal, int selectionMode, LayoutConfig scale) {
        this.activity = activity;
        this.originalView = originalView;
        this.isExternal = isExternal;
        this.selectionMode = selectionMode;
        this.layoutScale = scale;
        // Read once. The loaders compare track paths against it to skip files already in the
        // database.
        rootPath = BaseActivity.getDbRootPath();
        // Starting value only; show replaces it with the type the caller passes.
        listType = LIST_TYPE_ALL_CONTENTS;
        checkedIds = new ArrayList<>();

        rootLayout = new MultiTouchLinear(activity);
        rootLayout.setBackgroundColor(Color.BLACK);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The tool bar must exist before init, because layoutRoot returns early without it. At
        // this point listContainer and switcher are still null, so init only computes layoutRects:
        // rebuildLayout and layoutRoot do nothing, and nothing is shown until show is called.
        createAnimations();
        setupToolBar();
        init(ViewUtils.getOrientation(activity.getResources()));
    }

    /**
     * Fills the root with the switcher first, sized by panelRect with its x and y as margins, and
     * then the tool bar, sized by topBarRect with only a left margin. The tool bar therefore sits
     * below the list panel. This needs the switcher, so it does nothing before the first list is
     * shown; after a rotation, init calls it to clear the root and re-add both views.
     */
    private void layoutRoot() {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        if ((rootLayout == null) || (switcher == null)) {
            return;
        }
        if (toolBar == null) {
            return;
        }
        rootLayout.removeAllViews();

        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(layoutRects.panelRect.width, layoutRects.panelRect.height);
        l.setMargins(layoutRects.panelRect.x, layoutRects.panelRect.y, 0, 0);
        rootLayout.addView(switcher, l);

        l = new LinearLayout.LayoutParams(layoutRects.topBarRect.width, layoutRects.topBarRect.height);
        l.setMargins(layoutRects.topBarRect.x, 0, 0, 0);

        // The tool bar is restyled for the orientation that is current now, since this may run
        // after a rotation.
        toolBar.applyStyle(ViewUtils.getOrientation(activity.getResources()));
        rootLayout.addView(toolBar, l);
    }

    /**
     * Places the back button, title and import button inside topBar, then adds topBar to
     * listContainer. Callers always start from an empty container, so the top bar is its first
     * child and ends up above the header or the search bar and the list.
     */
    private void layoutTopBar() {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        if (listContainer == null) {
            return;
        }
        if (topBar == null) {
            return;
        }
        topBar.removeAllViews();
        // Each size is the rect value times the scale ratio for the current orientation, so the
        // sizes are reapplied on every layout pass.
        titleLabel.setTextSizeScaled(layoutRects.largeTextSize, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        importButton.setTextSizeScaled(layoutRects.smallTextSize, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        backButton.setTextSizeScaled(layoutRects.mediumTextSize, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        // In add mode on a top-level list, the back button carries the cancel label, so it gets
        // the wider rect and the title moves right to match. In every landscape layout the button
        // then ends at 10 + 149 = 159 and the title starts at 170, instead of ending at 110 and
        // starting at 120.
        if ((selectionMode == SELECTION_MODE_ADD) && ((listType == LIST_TYPE_ALL_CONTENTS) || (listType == LIST_TYPE_ARTISTS) || (listType == LIST_TYPE_ALBUMS))) {
            topBar.addView(backButton, LayoutParamsFactory.createFrameParamsFrom(layoutRects.backButtonWideRect));
            topBar.addView(titleLabel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.cancelLabelRect));
        } else {
            topBar.addView(backButton, LayoutParamsFactory.createFrameParamsFrom(layoutRects.backButtonRect));
            topBar.addView(titleLabel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.backLabelRect));
        }
        // The import button is placed only outside add mode, because in add mode each tap already
        // commits.
        if (selectionMode == SELECTION_MODE_ADD) {
            importButton.setVisibility(View.GONE);
        } else {
            importButton.setVisibility(View.VISIBLE);
            topBar.addView(importButton, LayoutParamsFactory.createFrameParamsFrom(layoutRects.importButtonRect));
        }
        topBar.setBackgroundResource(R.drawable.general_bar_640x88);
        listContainer.addView(topBar, new LinearLayout.LayoutParams(layoutRects.bottomRect.width, layoutRects.bottomRect.height));
    }

    /**
     * 戻るボタンイベント.
     */
    final void handleBack() {
        // Moves one step up the hierarchy. Album contents go back to the albums list, and artist
        // contents to the artists list. Search results go back to the list the search started
        // from. A track list opened from search runs the stored query again, so the results
        // return. On a top-level list the screen closes.
        int selectedListType = -1;
        switch (listType) {
        case LIST_TYPE_ALL_CONTENTS:
        case LIST_TYPE_ALBUMS:
        case LIST_TYPE_ARTISTS:
            hideAndClose();
            return;

        case LIST_TYPE_ALBUM_CONTENTS:
            selectedListType = LIST_TYPE_ALBUMS;
            break;

        case LIST_TYPE_ARTIST_CONTENTS:
            selectedListType = LIST_TYPE_ARTISTS;
            break;

        case LIST_TYPE_SEARCH_RESULTS:
            // pendingListType is reset after use, so a later search from a top-level list records
            // its own origin. For example, searching from the albums list sets it to 1; back then
            // switches to albums and sets it to -1 again.
            if (pendingListType != -1) {
                switchListBackward(pendingListType);
                pendingListType = -1;
            } else {
                switchListBackward(LIST_TYPE_ALL_CONTENTS);
            }
            return;

        case LIST_TYPE_SEARCH_ARTIST_CONTENTS:
            if ((searchText == null) || (searchText.length() <= 0)) {
                switchListBackward(LIST_TYPE_ALL_CONTENTS);
            } else {
                // Searching again with forward false reloads the results and slides them in from
                // the left. search keeps pendingListType as it is here, because the current type
                // is already a search type.
                search(searchText, false);
            }
            return;

        case LIST_TYPE_SEARCH_ALBUM_CONTENTS:
            if ((searchText == null) || (searchText.length() <= 0)) {
                switchListBackward(LIST_TYPE_ALL_CONTENTS);
            } else {
                search(searchText, false);
            }
            return;
        }
        if (selectedListType != -1) {
            switchListBackward(selectedListType);
        }
    }

    /**
     * Reports the checked ids to the listener: onRemoveTracks in remove mode and onAddTracks in
     * add mode. With no listener or no checked ids nothing happens, and the checks stay as they
     * are.
     */
    final void commitSelection() {
        if (selectionListener != null) {
            if ((checkedIds == null) || (checkedIds.size() <= 0)) {
                return;
            }
            if (selectionMode == SELECTION_MODE_REMOVE) {
                selectionListener.onRemoveTracks(checkedIds);
            } else if (selectionMode == SELECTION_MODE_ADD) {
                selectionListener.onAddTracks(checkedIds);
            }
            // A new list replaces the old one instead of clearing it, so this class does not empty
            // the instance the listener received. The adapter is refreshed afterwards so the check
            // marks disappear.
            checkedIds = new ArrayList<>();

            notifyAdapter();
        }
    }

    private void onReset() {

    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onRefresh() {

    }

    /**
     * Replaces the media store's unknown tag with the unknown album label.
     */
    private String replaceUnknownAlbum(String albumname) {
        // Every caller checks for null before calling, because equals on a null name would throw.
        if (albumname.equals(MediaImportUtils.UNKNOWN_TAG)) {
            return MediaImportUtils.UNKNOWN_ALBUM_NAME;
        }
        return albumname;
    }

    private void showView(View view) {
        // Once the activity is finishing or has been released, the content view is no longer
        // replaced.
        if ((activity == null)
                || activity.isFinishing()) {
            return;
        }
        activity.setContentView(view);
    }

    /**
     * Loads the given list type and shows it, animating from the previous list if there is one.
     */
    private void switchList(Animation inAnimation, Animation outAnimation, int listType) {
        // The steps run in a fixed order. The list type is set and the data loaded first, because
        // the title, header, search bar and adapter built next all depend on them. The outgoing
        // container is kept aside so it can animate out.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        this.listType = listType;
        Logger.debug("rekordbox", "show currentListType:" + String.valueOf(this.listType));

        loadCurrentList();

        // The container still on screen. createListContainer replaces the field with a new one, so
        // this reference is the only way to reach the old container.
        LinearLayout oldView = listContainer;

        createListContainer();

        // These add their views to the new container in this order, which is also the
        // top-to-bottom order on screen. The header exists only for album contents and the search
        // bar only for top-level lists, so at most one of the two is present.
        setupTopBar();
        buildHeader();
        setupSearchBar();
        setupListView();

        if (oldView != null) {
            if (switcher != null) {
                int childCount = switcher.getChildCount();
                // Children are removed from the end so the remaining indices stay valid. Every
                // child except the outgoing container is dropped, leaving it at index 0; the new
                // container added next becomes index 1, so showNext moves to it.
                for (int n = childCount - 1; n >= 0; n--) {
                    View view = switcher.getChildAt(n);
                    if (view != oldView) {
                        switcher.removeView(view);
                        view.destroyDrawingCache();
                    }
                }
                switcher.addView(listContainer, new ViewSwitcher.LayoutParams(ViewSwitcher.LayoutParams.FILL_PARENT, ViewSwitcher.LayoutParams.FILL_PARENT));

                // show passes null for both animations, so a list opened through show changes
                // without animating.
                switcher.setInAnimation(inAnimation);
                switcher.setOutAnimation(outAnimation);
                switcher.showNext();

                switcher.clearAnimation();
                return;

            }
        }
        // first display: create the switcher and attach the root layout
        switcher = new ViewSwitcher(activity);
        switcher.addView(listContainer, new ViewSwitcher.LayoutParams(ViewSwitcher.LayoutParams.FILL_PARENT, ViewSwitcher.LayoutParams.FILL_PARENT));

        // The switcher now exists, so layoutRoot can fill the root. The root then becomes the
        // content view.
        layoutRoot();
        showView(rootLayout);
    }

    /**
     * Shows the results for non-empty text, sliding forward for a new search and backward when
     * returning to the results. pendingListType is recorded only when leaving a non-search list,
     * so chained searches keep the first origin. For example, from artists, search A and then B;
     * back from B's results returns to artists.
     */
    void search(String searchText, boolean forward) {
        if ((searchText == null) || (searchText.length() <= 0)) {
            return;
        }
        if ((listType != LIST_TYPE_SEARCH_RESULTS) && (listType != LIST_TYPE_SEARCH_ALBUM_CONTENTS)
                && (listType != LIST_TYPE_SEARCH_ARTIST_CONTENTS)) {
            pendingListType = listType;
        }
        this.searchText = searchText;

        if (forward) {
            switchListForward(LIST_TYPE_SEARCH_RESULTS);
        } else {
            switchListBackward(LIST_TYPE_SEARCH_RESULTS);
        }
    }

    /**
     * Shows or hides all search views at once. Null views are skipped, because the bar exists only
     * on top-level lists. searchBox is not set directly; it sits inside searchPanel, whose
     * visibility covers it.
     */
    void setSearchVisible(boolean visible) {
        int visibility = 0;

        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        if (searchPanel != null) {
            searchPanel.setVisibility(visibility);
        }

        if (searchIcon != null) {
            searchIcon.setVisibility(visibility);
        }

        if (searchEdit != null) {
            searchEdit.setVisibility(visibility);
        }

        if (clearButton != null) {
            clearButton.setVisibility(visibility);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(visibility);
        }
    }

    /**
     * Replaces the media store's unknown tag with the unknown artist label.
     */
    private String replaceUnknownArtist(String artistname) {
        if (artistname.equals(MediaImportUtils.UNKNOWN_TAG)) {
            return MediaImportUtils.UNKNOWN_ARTIST_NAME;
        }
        return artistname;
    }

    /**
     * Checks whether the file has a supported extension (MP3, MP4, M4A, WAV, AIF, AIFF).
     */
    private boolean isSupportedAudio(String file) {
        // Checks only the extension, ignoring case, so an extension of "Mp3" matches; null gives
        // false. The loaders also call FileUtils.isValidFile on every path that passes this check.
        boolean ret = false;
        if (file != null) {
            String ext = FileUtils.getExtension(file);
            if (ext.equalsIgnoreCase("MP3")
                    || ext.equalsIgnoreCase("MP4")
                    || ext.equalsIgnoreCase("M4A")
                    || ext.equalsIgnoreCase("WAV")
                    || ext.equalsIgnoreCase("AIF")
                    || ext.equalsIgnoreCase("AIFF")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Adds the "add all tracks" entry, marked by the id -999.
     */
    private void addAllTracksItem() {
        // Called right after items is replaced, so the entry lands at row 0. It appears only
        // outside add mode, where tapping it checks every listed track through onTrackSelected.
        // Its id, -999, is never put in checkedIds, so isChecked reports it as unchecked.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        if (selectionMode != SELECTION_MODE_ADD) {
            ImportTrackInfo item = new ImportTrackInfo(listType);
            item.progress = -999;
            item.title = activity.getString(R.string.rbms_add_all_tracks_button_label);
            item.selected = false;
            items.add(item);
        }
    }

    /**
     * Creates the album header shown above album track lists.
     */
    private void buildHeader() {
        // Needs the tapped album: selectedAlbum for album contents, or selectedSearchItem for an
        // album opened from search. Without it no header is built.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        if ((listType != LIST_TYPE_ALBUM_CONTENTS) && (listType != LIST_TYPE_SEARCH_ALBUM_CONTENTS)) {
            return;
        }
        if ((listType == LIST_TYPE_ALBUM_CONTENTS) && (selectedAlbum == null)) {
            return;
        }
        if ((listType == LIST_TYPE_SEARCH_ALBUM_CONTENTS) && (selectedSearchItem == null)) {
            return;
        }
        // New header views are created for every list, so the views of the outgoing container are
        // left untouched.
        headerPanel = new FrameLayout(activity);
        headerPanel.setBackgroundColor(Color.BLACK);

        albumArtView = new ImageView(activity);
        albumArtView.setScaleType(ImageView.ScaleType.FIT_XY);

        artistLabel = new AutoResizeTextView(activity);

        albumLabel = new AutoResizeTextView(activity);

        trackCountLabel = new AutoResizeTextView(activity);

        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
        }

        int albumId = -1;
        if ((listType == LIST_TYPE_ALBUM_CONTENTS) && (selectedAlbum != null)) {
            albumId = selectedAlbum.progress;
        } else if ((listType == LIST_TYPE_SEARCH_ALBUM_CONTENTS) && (selectedSearchItem != null)) {
            albumId = selectedSearchItem.progress;
        }
        // One row is expected for an album id. If several come back, the loop keeps the values of
        // the last one; if none do, all three strings stay empty.
        Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Albums._ID + "=?", new String[] { String.valueOf(albumId) }, null);
        String artist = "";
        String album = "";
        String count = "";
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                artist = cursor.getString(columnIndex);
                artist = (artist != null) ? replaceUnknownArtist(artist) : "";

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                album = cursor.getString(columnIndex);
                album = (album != null) ? replaceUnknownAlbum(album) : "";

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                count = cursor.getString(columnIndex);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        String numText = "";

        // An empty or non-numeric count leaves number at 0 and selects the singular label. For
        // example, "12" gives "12" plus the plural label, while "1" or "" gives that text plus the
        // singular label.
        int number = 0;
        try {
            number = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (number > 1) {
            numText = count + activity.getString(R.string.rbms_tracks_label);
        } else {
            numText = count + activity.getString(R.string.rbms_track_label);
        }

        // When the media store has no art for the album, the built-in no-image drawable is used
        // instead.
        albumArt = MediaImportUtils.getAlbumArt(activity, isExternal, albumId);
        if (albumArt == null) {
            albumArt = BitmapUtils.decodeResource(activity.getResources(), R.drawable.list_album_no_image);
        }
        albumArtView.setImageBitmap(albumArt);

        artistLabel.setText(artist);
        albumLabel.setText(album);
        trackCountLabel.setText(numText);

        // layoutAlbumInfo scales the art to the header rect and adds the header to the container.
        layoutAlbumInfo();
    }

    /**
     * Re-adds the existing views to listContainer after an orientation change, in the same order
     * switchList builds them. Each layout method skips the parts the current list type does not
     * have. Nothing is reloaded from the media store.
     */
    private void rebuildLayout(int orientation) {
        if (listContainer == null) {
            return;
        }
        listContainer.removeAllViews();

        layoutTopBar();
        layoutAlbumInfo();
        layoutSearchBar(orientation);
        layoutListView();
    }

    /**
     * Each set fades and slides 100 pixels horizontally over 300 ms. Going forward, the new list
     * moves from +100 to 0 while fading in, and the old list moves from 0 to -100 while fading
     * out; going backward mirrors this. The duration set on each set applies to both animations
     * inside it.
     */
    private void createAnimations() {
        AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);

        TranslateAnimation slide_left = new TranslateAnimation(100, 0, 0, 0);
        TranslateAnimation slide_right = new TranslateAnimation(-100, 0, 0, 0);
        TranslateAnimation slide_in_right = new TranslateAnimation(0, 100, 0, 0);
        TranslateAnimation slide_out_left = new TranslateAnimation(0, -100, 0, 0);

        inFromRight = new AnimationSet(true);
        inFromRight.addAnimation(fade_in);
        inFromRight.addAnimation(slide_left);
        inFromRight.setDuration(300);

        outToLeft = new AnimationSet(true);
        outToLeft.addAnimation(fade_out);
        outToLeft.addAnimation(slide_out_left);
        outToLeft.setDuration(300);

        inFromLeft = new AnimationSet(true);
        inFromLeft.addAnimation(fade_in);
        inFromLeft.addAnimation(slide_right);
        inFromLeft.setDuration(300);

        outToRight = new AnimationSet(true);
        outToRight.addAnimation(fade_out);
        outToRight.addAnimation(slide_in_right);
        outToRight.setDuration(300);
    }

    /**
     * Adds the search views to searchPanel at their rects, then adds the panel to listContainer.
     * It first calls updateSearchVisibility, which releases the bar on a list that is not
     * top-level and returns false. The edit's text size is in pixels: mediumSpacing of 25 with a
     * ratio of 1.5 gives 37.5 px.
     */
    private void layoutSearchBar(int orientation) {
        boolean visible = updateSearchVisibility();
        if (!visible) {
            return;
        }
        if (listContainer == null) {
            return;
        }
        if (searchPanel == null) {
            return;
        }
        searchPanel.removeAllViews();
        // The box is built with separate portrait and landscape images, so it is reloaded for the
        // given orientation.
        searchBox.loadBitmap(orientation, layoutScale.getScaleRatio(orientation));
        searchPanel.addView(searchBox, LayoutParamsFactory.createFrameParamsFrom(layoutRects.searchRect));
        searchPanel.addView(searchIcon, LayoutParamsFactory.createFrameParamsFrom(layoutRects.searchIconRect));
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutRects.mediumSpacing * layoutScale.getScaleRatio(orientation));
        searchPanel.addView(searchEdit, LayoutParamsFactory.createFrameParamsFrom(layoutRects.searchEditRect));
        searchPanel.addView(clearButton, LayoutParamsFactory.createFrameParamsFrom(layoutRects.clearButtonRect));
        cancelButton.setTextSizeScaled(layoutRects.mediumSpacing2, layoutScale.getScaleRatio(orientation));
        searchPanel.addView(cancelButton, LayoutParamsFactory.createFrameParamsFrom(layoutRects.cancelButtonRect));
        listContainer.addView(searchPanel, new LinearLayout.LayoutParams(layoutRects.toolBarRect.width, layoutRects.toolBarRect.height));
    }

    /**
     * A new container is made for every list. The previous one stays in the switcher until the
     * next switch removes it.
     */
    private void createListContainer() {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        listContainer = new LinearLayout(activity);
        listContainer.setBackgroundColor(Color.BLACK);
        listContainer.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Opens the tracks of the album at the given position.
     */
    private void onAlbumSelected(int pos) {
        Logger.debug("rekordbox", "onAlbumSelect:" + String.valueOf(pos));
        // Marker entries are ignored. The tapped album is stored so that loadAlbumTracks, the
        // title and the header can read its id and name.
        if (adapter == null) {
            return;
        }
        ImportTrackInfo item = adapter.getEntry(pos);
        if ((item == null) || (item.progress == -999)) {
            return;
        }
        selectedAlbum = item;
        switchListForward(LIST_TYPE_ALBUM_CONTENTS);
    }

    /**
     * Builds a new adapter and list view for the list just loaded. setOverScrollMode exists only
     * from API 9, which is why the version check and the TargetApi mark are there.
     */
    @TargetApi(9)
    private void setupListView() {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        adapter = new TrackListAdapter(this);

        listView = new OverScrollListView(activity);
        listView.setAdapter(adapter);

        listView.setClickable(true);
        listView.setSelector(R.drawable.listview_no_filter_selector);
        // A solid light gray divider two pixels high, drawn as a three-stop gradient of a single
        // color.
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { Color.LTGRAY, Color.LTGRAY, Color.LTGRAY }));
        listView.setDividerHeight(2);
        listView.setBackgroundColor(Color.WHITE);
        listView.setFadingEdgeLength(0);
        listView.requestFocus();

        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));

        if (SystemUtils.isGingerbreadOrLater()) {
            listView.setOverScrollMode(OverScrollListView.OVER_SCROLL_ALWAYS);
        }
        listView.setOnOverScrollListener(new TouchScrollListener(this));
        // The list is added last, so it fills the space left below the top bar and the header or
        // search bar.
        layoutListView();
    }

    /**
     * Opens the tracks of the artist at the given position.
     */
    private void onArtistSelected(int pos) {
        Logger.debug("rekordbox", "onArtistSelect:" + String.valueOf(pos));
        // The artist entry is also stored in selectedAlbum. loadArtistTracks and getTitleText read
        // it from there as the artist of the artist-contents list.
        if (adapter == null) {
            return;
        }
        ImportTrackInfo item = adapter.getEntry(pos);
        if ((item == null) || (item.progress == -999)) {
            return;
        }
        selectedAlbum = item;
        switchListForward(LIST_TYPE_ARTIST_CONTENTS);
    }

    private void setupSearchBar() {
        // Creates the search views only for top-level lists, attaches the editor-action, focus,
        // clear and cancel listeners, and then lays everything out. The edit's IME action is
        // search, and its background is transparent so the box image added behind it shows
        // through.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        boolean visible = updateSearchVisibility();
        if (!visible) {
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        searchPanel = new FrameLayout(activity);
        searchPanel.setBackgroundResource(R.drawable.general_bar_640x88);

        searchBox = new BitmapImageView(activity, new int[] { R.drawable.list_p_search_box, R.drawable.list_l_search_box }, layoutScale.getScaleRatio(orientation));
        searchBox.setScaleType(ImageView.ScaleType.FIT_XY);
        searchIcon = new BitmapImageView(activity, new int[] { R.drawable.search_icon, R.drawable.search_icon }, layoutScale.getScaleRatio(orientation));

        searchEdit = new EditText(activity);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setGravity(Gravity.CENTER_VERTICAL);
        searchEdit.setBackgroundColor(Color.TRANSPARENT);
        searchEdit.setPadding(0, 0, 0, 0);
        searchEdit.setHint(R.string.rbms_search_button_label);

        searchEdit.setOnEditorActionListener(new SearchKeyListener(this));
        searchEdit.setOnFocusChangeListener(new FocusHideKeyboardListener(this));

        clearButton = new AutoResizeButton(activity, R.drawable.selector_search_delete);
        clearButton.setOnClickListener(new ClearTextClickListener(this));

        cancelButton = new AutoResizeButton(activity, R.drawable.list_topbar_commonbutton2_selector);
        cancelButton.setText(activity.getString(R.string.rbms_cancel_button_label));
        cancelButton.setOnClickListener(new SearchFocusListener(this));
        // On API 9 and later the bar starts hidden; this is the same check that turns on
        // over-scrolling in setupListView. On older versions the bar is visible from the start.
        if (SystemUtils.isGingerbreadOrLater()) {
            setSearchVisible(false);
        } else {
            setSearchVisible(true);
        }
        layoutSearchBar(orientation);
    }

    /**
     * Handles a tap on an entry of the search results.
     */
    private void onSearchRootSelected(int pos) {
        Logger.debug("rekordbox", "onSearchRootSelect:" + String.valueOf(pos));
        // Routes by the entry's own type, because the results mix artists, albums and tracks.
        // Artists and albums open their track lists and are stored in selectedSearchItem; tracks
        // toggle like any other track row.
        if (adapter == null) {
            return;
        }
        ImportTrackInfo item = adapter.getEntry(pos);

        switch (item.status) {
        case LIST_TYPE_ALBUMS:
            selectedSearchItem = item;
            switchListForward(LIST_TYPE_SEARCH_ALBUM_CONTENTS);
            break;

        case LIST_TYPE_ARTISTS:
            selectedSearchItem = item;
            switchListForward(LIST_TYPE_SEARCH_ARTIST_CONTENTS);
            break;

        case LIST_TYPE_ALL_CONTENTS:
            onTrackSelected(pos);
            break;
        }
    }

    private void setupToolBar() {
        // Created once with the scale configuration. layoutRoot reattaches and restyles it on each
        // layout.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }

        toolBar = new ImportToolBar(activity, layoutScale);
        toolBar.setOnRbmImportToolBarClickListener(new ImportStateListener(this));
    }

    /**
     * Dispatches a list item tap according to the current list type.
     */
    final void onItemClick(int position) {
        // Every track list toggles the tapped row, the albums and artists lists open the tapped
        // entry, and search results route by entry type. An unknown list type does nothing.
        switch (listType) {
        case LIST_TYPE_ALL_CONTENTS:
        case LIST_TYPE_ALBUM_CONTENTS:
        case LIST_TYPE_ARTIST_CONTENTS:
        case LIST_TYPE_SEARCH_ALBUM_CONTENTS:
        case LIST_TYPE_SEARCH_ARTIST_CONTENTS:
            onTrackSelected(position);
            break;

        case LIST_TYPE_ALBUMS:
            onAlbumSelected(position);
            break;

        case LIST_TYPE_ARTISTS:
            onArtistSelected(position);
            break;

        case LIST_TYPE_SEARCH_RESULTS:
            onSearchRootSelected(position);
            break;
        }
    }

    /**
     * Creates the top bar with back, title and import controls.
     */
    private void setupTopBar() {
        // Creates new top bar views for the list being shown. In add mode on a top-level list, the
        // back button is a common button labeled cancel; otherwise it uses the back-button
        // drawable with no text set here. The title comes from getTitleText.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        topBar = new FrameLayout(activity);
        topBar.setBackgroundResource(R.drawable.general_bar_640x88);
        if ((selectionMode == SELECTION_MODE_ADD) && ((listType == LIST_TYPE_ALL_CONTENTS) || (listType == LIST_TYPE_ARTISTS) || (listType == LIST_TYPE_ALBUMS))) {
            backButton = new AutoResizeButton(activity, R.drawable.list_topbar_commonbutton2_selector);
            backButton.setText(R.string.rbms_cancel_button_label);
        } else {
            backButton = new AutoResizeButton(activity, R.drawable.list_topbar_backbutton_selector);
        }
        backButton.setOnClickListener(new StartClickListener(this));

        titleLabel = new AutoResizeTextView(activity);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setText(getTitleText());
        importButton = new AutoResizeButton(activity, R.drawable.list_topbar_commonbutton2_selector);
        importButton.setText(activity.getString(R.string.rbms_import_button_label));
        importButton.setOnClickListener(new CancelClickListener(this));

        layoutTopBar();
    }

    /**
     * Toggles the checked state of the track at the given position.
     */
    private void onTrackSelected(int pos) {
        // Toggles one id. Outside add mode, the add-all entry instead checks every listed id that
        // is not checked yet; it never unchecks anything.
        Logger.debug("rekordbox", "onTrackSelect:" + String.valueOf(pos));
        if (adapter == null) {
            return;
        }
        ImportTrackInfo item = adapter.getEntry(pos);
        if (item != null) {
            if ((selectionMode != SELECTION_MODE_ADD) && (item.progress == -999)) {
                for (ImportTrackInfo i : items) {
                    // contains boxes the int, so an id is never added twice, and the marker's own
                    // -999 is excluded.
                    if (!checkedIds.contains(i.progress) && (i.progress != -999)) {
                        checkedIds.add(i.progress);
                    }
                }
            } else {
                if (checkedIds.contains(item.progress)) {
                    // Integer.valueOf is needed because remove with a plain int would remove by
                    // index rather than by value.
                    checkedIds.remove(Integer.valueOf(item.progress));
                } else {
                    checkedIds.add(Integer.valueOf(item.progress));
                }
            }
        }
        notifyAdapter();

        // in add mode the selection is committed immediately
        if (selectionMode == SELECTION_MODE_ADD) {
            commitSelection();
        }
    }

    /**
     * Closes the import view and restores the original view.
     */
    private void hideAndClose() {
        // The dismiss listener is notified even when the activity is finishing; only restoring the
        // original view is skipped in that case.
        if (rootLayout != null) {
            rootLayout.setInterceptTouchEvent(true);
        }
        onReset();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (originalView != null) {
            if ((activity == null) || activity.isFinishing()) {
                return;
            }
            activity.setContentView(originalView);
        }
    }

    private void switchListForward(int currentListType) {

        // Going forward, the new list enters from the right while the old one leaves to the left.
        switchList(inFromRight, outToLeft, currentListType);
    }

    private void loadAlbums() {
        // Lists every album sorted by name, with the album _ID in progress, the album name as
        // title and the album artist in the artist field. No add-all entry is added to this list.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();

        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
        }

        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                ImportTrackInfo track = new ImportTrackInfo(listType);

                try {
                    // A missing or non-numeric id becomes -1, and such a row is dropped below.
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                    String buf = cursor.getString(columnIndex);
                    if (buf != null) {
                        track.progress = Integer.parseInt(buf);
                    } else {
                        track.progress = -1;
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    track.progress = -1;
                }

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                String album = cursor.getString(columnIndex);
                if (album != null) {
                    track.title = replaceUnknownAlbum(album);
                } else {
                    track.title = "";
                }

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                String artist = cursor.getString(columnIndex);
                if (artist != null) {
                    track.artist = replaceUnknownArtist(artist);
                } else {
                    track.artist = "";
                }

                // A row is kept only when it has a valid id and at least one non-empty name. A
                // title of "" with artist "X" is kept; if both are "", the row is dropped. The
                // track loaders below apply the same rule.
                if ((track.progress != -1)
                        && (!track.title.equalsIgnoreCase("")
                                || !track.artist.equalsIgnoreCase(""))) {
                    items.add(track);
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    private void switchListBackward(int currentListType) {
        // Going backward, the new list enters from the left while the old one leaves to the right.
        switchList(inFromLeft, outToRight, currentListType);
    }

    private void loadAlbumTracks() {
        // Lists the tracks whose ALBUM_ID equals the selected album's id, sorted by display name,
        // after the add-all entry. If no album is selected, the list holds only the add-all entry,
        // or nothing in add mode.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();
        addAllTracksItem();
        if (selectedAlbum == null) {
            return;
        }
        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }

        Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] { String.valueOf(selectedAlbum.progress) }, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                // skip files that are already registered in the database
                if ((path != null) && path.startsWith(rootPath + "/" + folderName)) {
                    File f = new File(path);
                    // The file is looked up by its path relative to the database root and its file
                    // name. With rootPath /r and path /r/Contents/a.mp3, the relative path is
                    // /Contents/a.mp3 and the name is a.mp3. A positive id means the file is
                    // already registered.
                    int contentId = DbServerIo.DBGetContentID(path.substring(rootPath.length()), f.getName());

                    if (contentId > 0) {
                        continue;
                    }
                }

                // Only files with a supported extension that FileUtils.isValidFile accepts are
                // listed.
                if (isSupportedAudio(path)) {
                    if (FileUtils.isValidFile(path)) {
                        ImportTrackInfo track = new ImportTrackInfo(listType);

                        try {
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            String buf = cursor.getString(columnIndex);
                            if (buf != null) {
                                track.progress = Integer.parseInt(buf);
                            } else {
                                track.progress = -1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            track.progress = -1;
                        }

                        // The title is the file's display name from the media store, not its tag
                        // title.
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        String title = cursor.getString(columnIndex);
                        if (title != null) {
                            track.title = title;
                        } else {
                            track.title = "";
                        }

                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(columnIndex);
                        if (artist != null) {
                            artist = replaceUnknownArtist(artist);
                            track.artist = artist;
                        } else {
                            track.artist = "";
                        }

                        if ((track.progress != -1)
                                && (!track.title.equalsIgnoreCase("")
                                        || !track.artist.equalsIgnoreCase(""))) {
                            items.add(track);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    private void loadArtists() {
        // Lists every artist sorted by name. The artist name goes in the title and the artist
        // field is left empty, so unlike albums, a row is kept only when the name is non-empty.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();
        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Artists.INTERNAL_CONTENT_URI;
        }
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, MediaStore.Audio.Artists.ARTIST + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                ImportTrackInfo track = new ImportTrackInfo(listType);

                try {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                    String buf = cursor.getString(columnIndex);
                    if (buf != null) {
                        track.progress = Integer.parseInt(buf);
                    } else {
                        track.progress = -1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    track.progress = -1;
                }

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                String artist = cursor.getString(columnIndex);
                if (artist != null) {
                    artist = replaceUnknownArtist(artist);
                    track.title = artist;
                } else {
                    track.title = "";
                }

                track.artist = "";
                if ((track.progress != -1)
                        && !track.title.equalsIgnoreCase("")) {
                    items.add(track);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    private void loadArtistTracks() {
        // Works like loadAlbumTracks but filters by ARTIST_ID, using the id of the artist stored
        // in selectedAlbum.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();
        addAllTracksItem();
        if (selectedAlbum == null) {
            return;
        }

        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }

        Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Media.ARTIST_ID + "=?", new String[] { String.valueOf(selectedAlbum.progress) }, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                if ((path != null) && path.startsWith(rootPath + "/" + folderName)) {
                    File f = new File(path);
                    int contentId = DbServerIo.DBGetContentID(path.substring(rootPath.length()), f.getName());

                    if (contentId > 0) {
                        continue;
                    }
                }

                if (isSupportedAudio(path)) {
                    if (FileUtils.isValidFile(path)) {
                        ImportTrackInfo track = new ImportTrackInfo(listType);

                        try {
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            String buf = cursor.getString(columnIndex);
                            if (buf != null) {
                                track.progress = Integer.parseInt(buf);
                            } else {
                                track.progress = -1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            track.progress = -1;
                        }

                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        String title = cursor.getString(columnIndex);
                        if (title != null) {
                            track.title = title;
                        } else {
                            track.title = "";
                        }

                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                        String album = cursor.getString(columnIndex);
                        if (album != null) {
                            album = replaceUnknownAlbum(album);
                            // bindView shows the artist field as the second row line, so in artist
                            // track lists that line carries the album name.
                            track.artist = album;
                        } else {
                            track.artist = "";
                        }

                        if ((track.progress != -1)
                                && (!track.title.equalsIgnoreCase("")
                                        || !track.artist.equalsIgnoreCase(""))) {
                            items.add(track);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    private void loadCurrentList() {
        // Calls the loader for listType; each loader replaces items with a new list. An unknown
        // type leaves items unchanged.
        switch (listType) {
        case LIST_TYPE_ALL_CONTENTS:
            loadAllTracks();
            break;
        case LIST_TYPE_ALBUM_CONTENTS:
            loadAlbumTracks();
            break;
        case LIST_TYPE_ALBUMS:
            loadAlbums();
            break;
        case LIST_TYPE_ARTISTS:
            loadArtists();
            break;
        case LIST_TYPE_SEARCH_ALBUM_CONTENTS:
            loadSearchAlbumTracks();
            break;
        case LIST_TYPE_SEARCH_ARTIST_CONTENTS:
            loadSearchArtistTracks();
            break;
        case LIST_TYPE_SEARCH_RESULTS:
            loadSearchResults();
            break;
        case LIST_TYPE_ARTIST_CONTENTS:
            loadArtistTracks();
            break;

        }
        onRefresh();
    }

    /**
     * Returns the title shown in the top bar for the current list.
     */
    private String getTitleText() {
        // Top-level lists use fixed labels. Drill-down lists use the tapped entry's name, or an
        // unknown-album or unknown-artist label when it has none. Search results show the query,
        // or the search label when the query is empty. A list type outside these cases returns
        // null.
        if ((activity == null) || activity.isFinishing()) {
            return "";
        }
        String text = null;
        switch (listType) {
        case LIST_TYPE_ALL_CONTENTS:
            text = activity.getString(R.string.rbms_import_title_label);
            break;
        case LIST_TYPE_ALBUMS:
            text = activity.getString(R.string.rbms_import_album_label);
            break;
        case LIST_TYPE_ALBUM_CONTENTS:
            if ((selectedAlbum != null) && (selectedAlbum.title != null)) {
                text = selectedAlbum.title;
            } else {
                text = activity.getString(R.string.rbms_import_album_unknown);
            }
            break;
        case LIST_TYPE_ARTISTS:
            text = activity.getString(R.string.rbms_import_artist_label);
            break;
        case LIST_TYPE_ARTIST_CONTENTS:
            if ((selectedAlbum != null) && (selectedAlbum.title != null)) {
                text = selectedAlbum.title;
            } else {
                text = activity.getString(R.string.rbms_import_artist_unknown);
            }
            break;
        case LIST_TYPE_SEARCH_ALBUM_CONTENTS:
            if ((selectedSearchItem != null) && (selectedSearchItem.title != null)) {
                text = selectedSearchItem.title;
            } else {
                text = activity.getString(R.string.rbms_import_album_unknown);
            }
            break;
        case LIST_TYPE_SEARCH_ARTIST_CONTENTS:
            if ((selectedSearchItem != null) && (selectedSearchItem.title != null)) {
                text = selectedSearchItem.title;
            } else {
                text = activity.getString(R.string.rbms_import_artist_unknown);
            }
            break;
        case LIST_TYPE_SEARCH_RESULTS:
            if ((searchText == null) || (searchText.length() <= 0)) {
                text = activity.getString(R.string.rbms_search_button_label);
            } else {
                text = searchText;
            }
            break;
        }
        return text;
    }

    private void loadSearchAlbumTracks() {
        // Album tracks opened from the search results. This works like loadAlbumTracks except that
        // the album id comes from selectedSearchItem.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();
        addAllTracksItem();
        if (selectedSearchItem == null) {
            return;
        }

        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }

        Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] { String.valueOf(selectedSearchItem.progress) }, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                if ((path != null) && path.startsWith(rootPath + "/" + folderName)) {
                    File f = new File(path);
                    int contentId = DbServerIo.DBGetContentID(path.substring(rootPath.length()), f.getName());

                    if (contentId > 0) {
                        continue;
                    }
                }

                if (isSupportedAudio(path)) {
                    if (FileUtils.isValidFile(path)) {
                        ImportTrackInfo track = new ImportTrackInfo(listType);

                        try {
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            String buf = cursor.getString(columnIndex);
                            if (buf != null) {
                                track.progress = Integer.parseInt(buf);
                            } else {
                                track.progress = -1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            track.progress = -1;
                        }
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        String title = cursor.getString(columnIndex);
                        if (title != null) {
                            track.title = title;
                        } else {
                            track.title = "";
                        }
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(columnIndex);
                        if (artist != null) {
                            artist = replaceUnknownArtist(artist);
                            track.artist = artist;
                        } else {
                            track.artist = "";
                        }
                        if ((track.progress != -1)
                                && (!track.title.equalsIgnoreCase("")
                                        || !track.artist.equalsIgnoreCase(""))) {
                            items.add(track);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    private void loadSearchArtistTracks() {
        // Artist tracks opened from the search results. This works like loadArtistTracks except
        // that the artist id comes from selectedSearchItem, and the album name again fills the
        // artist field.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();
        addAllTracksItem();
        if (selectedSearchItem == null) {
            return;
        }

        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }

        Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Media.ARTIST_ID + "=?", new String[] { String.valueOf(selectedSearchItem.progress) }, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                if ((path != null) && path.startsWith(rootPath + "/" + folderName)) {
                    File f = new File(path);
                    int contentId = DbServerIo.DBGetContentID(path.substring(rootPath.length()), f.getName());

                    if (contentId > 0) {
                        continue;
                    }
                }

                if (isSupportedAudio(path)) {
                    if (FileUtils.isValidFile(path)) {
                        ImportTrackInfo track = new ImportTrackInfo(listType);

                        try {
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            String buf = cursor.getString(columnIndex);
                            if (buf != null) {
                                track.progress = Integer.parseInt(buf);
                            } else {
                                track.progress = -1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            track.progress = -1;
                        }

                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        String title = cursor.getString(columnIndex);
                        if (title != null) {
                            track.title = title;
                        } else {
                            track.title = "";
                        }

                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                        String album = cursor.getString(columnIndex);
                        if (album != null) {
                            album = replaceUnknownAlbum(album);
                            track.artist = album;
                        } else {
                            track.artist = "";
                        }

                        if ((track.progress != -1)
                                && (!track.title.equalsIgnoreCase("")
                                        || !track.artist.equalsIgnoreCase(""))) {
                            items.add(track);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Collects artists, albums and tracks matching the search text, each group headed by a section title.
     */
    private void loadSearchResults() {
        // Runs three LIKE queries with the query wrapped in percent signs, so searching "mix"
        // matches any name containing it: first artist names, then album names, then track display
        // names. Each group is built in its own list, its first entry carries a section header,
        // and the groups are appended in that order.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();

        // Any percent sign or underscore the user types also acts as a wildcard, because the text
        // goes into the LIKE pattern as it is.
        String[] likeArgs = new String[] { "%" + searchText + "%" };

        // artists
        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Artists.INTERNAL_CONTENT_URI;
        }

        ArrayList<ImportTrackInfo> artistList = new ArrayList<>();

        Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Artists.ARTIST + " LIKE ?", likeArgs, MediaStore.Audio.Artists.ARTIST + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                // Entries are built with the artist type rather than the current list type. Their
                // status then routes taps in onSearchRootSelected and hides the add icon in
                // bindView.
                ImportTrackInfo track = new ImportTrackInfo(LIST_TYPE_ARTISTS);

                try {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                    String buf = cursor.getString(columnIndex);
                    if (buf != null) {
                        track.progress = Integer.parseInt(buf);
                    } else {
                        track.progress = -1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    track.progress = -1;
                }

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                String artist = cursor.getString(columnIndex);
                if (artist != null) {
                    track.title = replaceUnknownArtist(artist);
                } else {
                    track.title = "";
                }

                if ((track.progress != -1)
                        && !track.title.equalsIgnoreCase("")) {
                    artistList.add(track);
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        // The first entry of a non-empty group carries the section header: selected makes bindView
        // show it, and detail holds a space, the group label and the count in parentheses. A
        // single match uses the singular result label. More matches use the plural label with its
        // placeholder replaced by the count, for example 3 for three artists. replaceAll treats
        // the placeholder text as a regular expression.
        if (artistList.size() > 0) {
            artistList.get(0).selected = true;
            artistList.get(0).detail = " " + activity.getString(R.string.rbms_track_info_artiste_label);

            String countText = activity.getString(R.string.rbms_xxx_result_label);
            if (artistList.size() > 1) {
                countText = activity.getString(R.string.rbms_xxx_results_label).replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(artistList.size()));
            }
            artistList.get(0).detail = artistList.get(0).detail + "(" + countText + ")";
        }

        items.addAll(artistList);

        // albums
        if (isExternal) {
            uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
        }

        ArrayList<ImportTrackInfo> albumList = new ArrayList<>();

        cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Albums.ALBUM + " LIKE ?", likeArgs, MediaStore.Audio.Albums.ALBUM + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                // Album results use the album type, so bindView shows them with two lines and no
                // add icon.
                ImportTrackInfo track = new ImportTrackInfo(LIST_TYPE_ALBUMS);

                try {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                    String buf = cursor.getString(columnIndex);
                    if (buf != null) {
                        track.progress = Integer.parseInt(buf);
                    } else {
                        track.progress = -1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    track.progress = -1;
                }

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                String album = cursor.getString(columnIndex);
                if (album != null) {
                    track.title = replaceUnknownAlbum(album);
                } else {
                    track.title = "";
                }

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                String artist = cursor.getString(columnIndex);
                if (artist != null) {
                    track.artist = replaceUnknownArtist(artist);
                } else {
                    track.artist = "";
                }

                if ((track.progress != -1)
                        && (!track.title.equalsIgnoreCase("")
                                || !track.artist.equalsIgnoreCase(""))) {
                    albumList.add(track);
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        if (albumList.size() > 0) {
            albumList.get(0).selected = true;
            albumList.get(0).detail = " " + activity.getString(R.string.rbms_track_info_album_label);
            String countText = activity.getString(R.string.rbms_xxx_result_label);
            if (albumList.size() > 1) {
                countText = activity.getString(R.string.rbms_xxx_results_label).replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(albumList.size()));
            }
            albumList.get(0).detail = albumList.get(0).detail + "(" + countText + ")";
        }

        items.addAll(albumList);

        // tracks
        if (isExternal) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }

        ArrayList<ImportTrackInfo> trackList = new ArrayList<>();

        cursor = activity.getContentResolver().query(uri, null, MediaStore.Audio.Media.DISPLAY_NAME + " LIKE ?", likeArgs, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                if ((path != null) && path.startsWith(rootPath + "/" + folderName)) {
                    File f = new File(path);
                    int contentId = DbServerIo.DBGetContentID(path.substring(rootPath.length()), f.getName());

                    if (contentId > 0) {
                        continue;
                    }
                }

                if (isSupportedAudio(path)) {
                    if (FileUtils.isValidFile(path)) {
                        // Track results use the all-contents type, so they toggle like ordinary
                        // tracks and isChecked can show them as checked. Files that are already
                        // registered are skipped here too.
                        ImportTrackInfo track = new ImportTrackInfo(LIST_TYPE_ALL_CONTENTS);

                        try {
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            String buf = cursor.getString(columnIndex);
                            if (buf != null) {
                                track.progress = Integer.parseInt(buf);
                            } else {
                                track.progress = -1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            track.progress = -1;
                        }
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        String title = cursor.getString(columnIndex);
                        if (title != null) {
                            track.title = title;
                        } else {
                            track.title = "";
                        }
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(columnIndex);
                        if (artist != null) {
                            artist = replaceUnknownArtist(artist);
                            track.artist = artist;
                        } else {
                            track.artist = "";
                        }
                        if ((track.progress != -1)
                                && (!track.title.equalsIgnoreCase("")
                                        || !track.artist.equalsIgnoreCase(""))) {
                            trackList.add(track);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        // An empty group adds nothing, not even a header, so a search with no matches leaves the
        // list empty.
        if (trackList.size() > 0) {
            trackList.get(0).selected = true;
            trackList.get(0).detail = " " + activity.getString(R.string.rbms_track_label);
            String countText = activity.getString(R.string.rbms_xxx_result_label);
            if (trackList.size() > 1) {
                countText = activity.getString(R.string.rbms_xxx_results_label).replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(trackList.size()));
            }
            trackList.get(0).detail = trackList.get(0).detail + "(" + countText + ")";
        }

        items.addAll(trackList);
    }

    private void loadAllTracks() {
        // Lists every audio entry on the chosen volume, sorted by display name, after the add-all
        // entry. Files that are already registered, have an unsupported extension or are rejected
        // by FileUtils.isValidFile are left out.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        items = new ArrayList<>();
        addAllTracksItem();

        Uri uri = null;
        if (isExternal) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        }

        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, MediaStore.Audio.Media.DISPLAY_NAME + " ASC");
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                int columnIndex = -1;

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cursor.getString(columnIndex);
                if ((path != null) && path.startsWith(rootPath + "/" + folderName)) {
                    File f = new File(path);
                    int contentId = DbServerIo.DBGetContentID(path.substring(rootPath.length()), f.getName());

                    if (contentId > 0) {
                        continue;
                    }
                }

                if (isSupportedAudio(path)) {
                    if (FileUtils.isValidFile(path)) {
                        ImportTrackInfo track = new ImportTrackInfo(listType);

                        try {
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            String buf = cursor.getString(columnIndex);
                            if (buf != null) {
                                track.progress = Integer.parseInt(buf);
                            } else {
                                track.progress = -1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            track.progress = -1;
                        }
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                        String title = cursor.getString(columnIndex);
                        if (title != null) {
                            track.title = title;
                        } else {
                            track.title = "";
                        }
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(columnIndex);
                        if (artist != null) {
                            artist = replaceUnknownArtist(artist);
                            track.artist = artist;
                        } else {
                            track.artist = "";
                        }
                        if ((track.progress != -1)
                                && (!track.title.equalsIgnoreCase("")
                                        || !track.artist.equalsIgnoreCase(""))) {
                            items.add(track);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns whether the search bar is shown for the current list; releases it otherwise.
     */
    private boolean updateSearchVisibility() {
        // On a top-level list this just returns true. On any other list it empties and releases
        // searchPanel, hides the soft keyboard, makes the edit unfocusable and releases it, so the
        // keyboard is not left open over a list without a search bar; then it returns false.
        // Callers use the result to skip building or laying out the bar.
        if ((activity == null) || activity.isFinishing()) {
            return false;
        }

        boolean result = true;
        if ((listType == LIST_TYPE_ALL_CONTENTS) || (listType == LIST_TYPE_ARTISTS) || (listType == LIST_TYPE_ALBUMS)) {
            result = true;
        } else {
            if (searchPanel != null) {
                searchPanel.removeAllViews();
                searchPanel = ViewUtils.clearFrameLayout(searchPanel);
            }
            if (searchEdit != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchEdit.setFocusable(false);
                searchEdit.setFocusableInTouchMode(false);
                searchEdit = ViewUtils.clearEditText(searchEdit);

            }
            result = false;
        }
        return result;
    }

    /**
     * Lays out the album header views.
     */
    private void layoutAlbumInfo() {
        // Works only for album-content lists whose header has been built. The art is replaced by a
        // copy scaled to albumArtRect: a 260 by 260 image in a 130 by 130 rect uses factors of 0.5
        // and 0.5.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        if ((listType != LIST_TYPE_ALBUM_CONTENTS) && (listType != LIST_TYPE_SEARCH_ALBUM_CONTENTS)) {
            return;
        }

        if ((listContainer == null) || (headerPanel == null)) {
            return;
        }
        headerPanel.removeAllViews();

        if (albumArt != null) {
            albumArt = BitmapUtils.scaleBitmapXY(
                    albumArt,
                    (float) layoutRects.albumArtRect.width / albumArt.getWidth(),
                    (float) layoutRects.albumArtRect.height / albumArt.getHeight());
            albumArtView.setImageBitmap(albumArt);
        }
        // The artist line is sized from tinyTextSize, the album line from largeSpacing and the
        // track count from smallSpacing, each times the scale ratio.
        artistLabel.setTextSizeScaled(layoutRects.tinyTextSize, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        albumLabel.setTextSizeScaled(layoutRects.largeSpacing, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        trackCountLabel.setTextSizeScaled(layoutRects.smallSpacing, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));

        headerPanel.addView(albumArtView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.albumArtRect));
        headerPanel.addView(artistLabel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.artistLabelRect));
        headerPanel.addView(albumLabel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.albumLabelRect));
        headerPanel.addView(trackCountLabel, LayoutParamsFactory.createFrameParamsFrom(layoutRects.trackLabelRect));
        listContainer.addView(headerPanel, new LinearLayout.LayoutParams(layoutRects.headerRect.width, layoutRects.headerRect.height));
    }

    private void layoutListView() {
        if (listContainer != null) {
            if (listView != null) {
                listContainer.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            }
        }
    }

    /**
     * Views of one list row, stored as the row's tag so bindView can refill the row without
     * looking its children up. Only sectionHeader and rowLayout are attached when the row is
     * created; bindView adds the others to rowLayout.
     */
    public static class ItemHolder {
        public AutoResizeTextView sectionHeader = null;
        public FrameLayout rowLayout = null;
        public View divider = null;
        public AutoResizeTextView titleView = null;
        public AutoResizeTextView subtitleView = null;
        public ImageView iconView = null;
    }

    /**
     * Notified by hideAndClose before the original view is restored.
     */
    public interface DismissListener {

        void onDismiss();
    }

    /**
     * Positions and base text sizes for every view in this screen. panelRect and topBarRect come
     * from primaryBounds and the rest from secondaryBounds. The landscape variants below assign
     * every field.
     */
    private static final class LayoutRects extends ScaledLayout {

        public ScaledLayoutParams panelRect = null;
        public ScaledLayoutParams bottomRect = null;
        public ScaledLayoutParams backButtonRect = null;
        public ScaledLayoutParams backButtonWideRect = null;
        public ScaledLayoutParams backLabelRect = null;
        public ScaledLayoutParams cancelLabelRect = null;
        public ScaledLayoutParams importButtonRect = null;
        public ScaledLayoutParams topBarRect = null;
        /**
         * Header rects, read only by layoutAlbumInfo.
         */
        private ScaledLayoutParams headerRect = null;
        private ScaledLayoutParams albumArtRect = null;
        private ScaledLayoutParams artistLabelRect = null;
        private ScaledLayoutParams albumLabelRect = null;
        private ScaledLayoutParams trackLabelRect = null;
        public ScaledLayoutParams toolBarRect = null;
        public ScaledLayoutParams searchRect = null;
        public ScaledLayoutParams searchIconRect = null;
        public ScaledLayoutParams searchEditRect = null;
        public ScaledLayoutParams clearButtonRect = null;
        public ScaledLayoutParams cancelButtonRect = null;
        /**
         * Row rects read by bindView: titleRect for single-line rows, titleSmallRect plus
         * subtitleRect for two-line rows, iconRect for the add icon and listRect for the divider.
         */
        public ScaledLayoutParams listRect = null;
        public ScaledLayoutParams titleRect = null;
        public ScaledLayoutParams titleSmallRect = null;
        public ScaledLayoutParams subtitleRect = null;
        public ScaledLayoutParams iconRect = null;

        /**
         * Unscaled text sizes. searchTextSize sizes single-line row titles and cancelTextSize
         * two-line titles, mediumSpacing sizes the search edit text, and mediumSpacing2 sizes the
         * cancel button label.
         */
        public float largeTextSize = 0;
        public float smallTextSize = 0;
        public float mediumTextSize = 0;
        public float tinyTextSize = 0;
        public float largeSpacing = 0;
        public float smallSpacing = 0;
        public float mediumSpacing = 0;
        public float mediumSpacing2 = 0;
        public float searchTextSize = 0;
        public float cancelTextSize = 0;
        public float footerTextSize = 0;

        public LayoutRects(LayoutConfig scale) {
            // The fields are filled here; init then calls applyOrientation on the result before
            // any layout method reads it.
            super(scale);

            layoutAll();
        }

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

        @Override
        protected void layoutLandscapeNormal() {
            // Layout for a panel 1136 wide. The import and cancel buttons end near the right edge
            // (976 + 149 = 1125 and 977 + 149 = 1126), and the row icon ends exactly at it (1048 +
            // 88 = 1136). The header is 150 high: the 130-high art starts at 10, and the three
            // labels cover 10 to 40, 45 to 105 and 110 to 140.
            panelRect = primaryBounds.createParams(0, 0, 1136, 499);
            bottomRect = secondaryBounds.createParams(0, 0, 1136, 88);

            backLabelRect = secondaryBounds.createParams(120, 19, 796, 48);
            cancelLabelRect = secondaryBounds.createParams(170, 19, 796, 48);
            backButtonRect = secondaryBounds.createParams(10, 14, 100, 58);
            backButtonWideRect = secondaryBounds.createParams(10, 14, 149, 58);
            importButtonRect = secondaryBounds.createParams(976, 14, 149, 58);
            topBarRect = primaryBounds.createParams(0, 0, 1136, 96);
            headerRect = secondaryBounds.createParams(0, 0, 1136, 150);
            albumArtRect = secondaryBounds.createParams(10, 10, 130, 130);
            artistLabelRect = secondaryBounds.createParams(150, 10, 976, 30);
            albumLabelRect = secondaryBounds.createParams(150, 45, 976, 60);
            trackLabelRect = secondaryBounds.createParams(150, 110, 976, 30);

            toolBarRect = secondaryBounds.createParams(0, 0, 1136, 88);
            // The search box runs from 10 to 946. Inside it, the edit spans 70 to 873 and the
            // clear button 896 to 934, which leaves the cancel button at 977 outside the box.
            searchRect = secondaryBounds.createParams(10, 12, 936, 62);
            searchIconRect = secondaryBounds.createParams(30, 29, 30, 30);
            searchEditRect = secondaryBounds.createParams(70, 17, 803, 52);
            clearButtonRect = secondaryBounds.createParams(896, 24, 38, 38);
            cancelButtonRect = secondaryBounds.createParams(977, 14, 149, 58);

            listRect = secondaryBounds.createParams(0, 0, 1136, 88);
            titleRect = secondaryBounds.createParams(21, 0, 996, 80);
            titleSmallRect = secondaryBounds.createParams(21, 0, 996, 48);
            subtitleRect = secondaryBounds.createParams(21, 48, 996, 32);
            iconRect = secondaryBounds.createParams(1048, 0, 88, 88);

            largeTextSize = 35;
            smallTextSize = 25;
            mediumTextSize = 25;
            tinyTextSize = 15;
            largeSpacing = 30;
            smallSpacing = 15;
            mediumSpacing = 25;
            mediumSpacing2 = 25;
            searchTextSize = 40;
            cancelTextSize = 35;
            footerTextSize = 25;
        }

        @Override
        protected void layoutLandscapeAlt() {
            // The same arrangement for a panel 960 wide. Most widths shrink by 176 and most
            // right-hand positions move left by the same amount, so the import button starts at
            // 800 and the row icon ends at 872 + 88 = 960.
            panelRect = primaryBounds.createParams(0, 0, 960, 499);
            bottomRect = secondaryBounds.createParams(0, 0, 960, 88);

            backLabelRect = secondaryBounds.createParams(120, 19, 620, 48);
            cancelLabelRect = secondaryBounds.createParams(170, 19, 620, 48);
            backButtonRect = secondaryBounds.createParams(10, 14, 100, 58);
            backButtonWideRect = secondaryBounds.createParams(10, 14, 149, 58);
            importButtonRect = secondaryBounds.createParams(800, 14, 149, 58);
            topBarRect = primaryBounds.createParams(0, 0, 960, 96);
            headerRect = secondaryBounds.createParams(0, 0, 960, 150);
            albumArtRect = secondaryBounds.createParams(10, 10, 130, 130);
            artistLabelRect = secondaryBounds.createParams(150, 10, 800, 30);
            albumLabelRect = secondaryBounds.createParams(150, 45, 800, 60);
            trackLabelRect = secondaryBounds.createParams(150, 110, 800, 30);
            toolBarRect = secondaryBounds.createParams(0, 0, 960, 88);
            searchRect = secondaryBounds.createParams(10, 12, 760, 62);
            searchIconRect = secondaryBounds.createParams(30, 29, 30, 30);
            searchEditRect = secondaryBounds.createParams(70, 17, 627, 52);
            clearButtonRect = secondaryBounds.createParams(720, 24, 38, 38);
            cancelButtonRect = secondaryBounds.createParams(800, 14, 149, 58);

            listRect = secondaryBounds.createParams(0, 0, 960, 88);
            titleRect = secondaryBounds.createParams(21, 0, 820, 80);
            titleSmallRect = secondaryBounds.createParams(21, 0, 820, 48);
            subtitleRect = secondaryBounds.createParams(21, 48, 820, 32);
            iconRect = secondaryBounds.createParams(872, 0, 88, 88);

            largeTextSize = 35;
            smallTextSize = 25;
            mediumTextSize = 25;
            tinyTextSize = 15;
            largeSpacing = 30;
            smallSpacing = 15;
            mediumSpacing = 25;
            mediumSpacing2 = 25;
            searchTextSize = 40;
            cancelTextSize = 35;
            footerTextSize = 25;
        }

        @Override
        protected void layoutLandscapeWide() {
            // A panel 640 wide with a list area 1000 high. The header grows to 234, with 192-pixel
            // art inset by 21 on each side (21 + 192 + 21 = 234), and the labels start at 234. The
            // row icon ends at the right edge (552 + 88 = 640).
            panelRect = primaryBounds.createParams(0, 0, 640, 1000);
            bottomRect = secondaryBounds.createParams(0, 0, 640, 88);

            backLabelRect = secondaryBounds.createParams(120, 19, 350, 48);
            cancelLabelRect = secondaryBounds.createParams(170, 19, 350, 48);
            backButtonRect = secondaryBounds.createParams(10, 14, 100, 58);
            backButtonWideRect = secondaryBounds.createParams(10, 14, 149, 58);
            importButtonRect = secondaryBounds.createParams(480, 14, 149, 58);
            topBarRect = primaryBounds.createParams(0, 0, 640, 96);
            headerRect = secondaryBounds.createParams(0, 0, 640, 234);
            albumArtRect = secondaryBounds.createParams(21, 21, 192, 192);
            artistLabelRect = secondaryBounds.createParams(234, 21, 380, 48);
            albumLabelRect = secondaryBounds.createParams(234, 74, 380, 72);
            trackLabelRect = secondaryBounds.createParams(234, 151, 380, 32);
            toolBarRect = secondaryBounds.createParams(0, 0, 640, 88);
            searchRect = secondaryBounds.createParams(10, 12, 440, 62);
            searchIconRect = secondaryBounds.createParams(30, 29, 30, 30);
            searchEditRect = secondaryBounds.createParams(70, 17, 307, 52);
            clearButtonRect = secondaryBounds.createParams(400, 24, 38, 38);
            cancelButtonRect = secondaryBounds.createParams(480, 14, 149, 58);

            listRect = secondaryBounds.createParams(0, 0, 640, 88);
            titleRect = secondaryBounds.createParams(21, 0, 507, 80);
            titleSmallRect = secondaryBounds.createParams(21, 0, 507, 48);
            subtitleRect = secondaryBounds.createParams(21, 48, 507, 32);
            iconRect = secondaryBounds.createParams(552, 0, 88, 88);

            largeTextSize = 35;
            smallTextSize = 25;
            mediumTextSize = 25;
            tinyTextSize = 24;
            largeSpacing = 36;
            smallSpacing = 16;
            mediumSpacing = 25;
            mediumSpacing2 = 25;
            searchTextSize = 40;
            cancelTextSize = 35;
            footerTextSize = 25;
        }

        @Override
        protected void layoutLandscapeWideAlt() {
            // Identical to the wide layout except that the list panel is 824 high instead of 1000.
            panelRect = primaryBounds.createParams(0, 0, 640, 824);
            bottomRect = secondaryBounds.createParams(0, 0, 640, 88);

            backLabelRect = secondaryBounds.createParams(120, 19, 350, 48);
            cancelLabelRect = secondaryBounds.createParams(170, 19, 350, 48);
            backButtonRect = secondaryBounds.createParams(10, 14, 100, 58);
            backButtonWideRect = secondaryBounds.createParams(10, 14, 149, 58);
            importButtonRect = secondaryBounds.createParams(480, 14, 149, 58);
            topBarRect = primaryBounds.createParams(0, 0, 640, 96);
            headerRect = secondaryBounds.createParams(0, 0, 640, 234);
            albumArtRect = secondaryBounds.createParams(21, 21, 192, 192);
            artistLabelRect = secondaryBounds.createParams(234, 21, 380, 48);
            albumLabelRect = secondaryBounds.createParams(234, 74, 380, 72);
            trackLabelRect = secondaryBounds.createParams(234, 151, 380, 32);
            toolBarRect = secondaryBounds.createParams(0, 0, 640, 88);
            searchRect = secondaryBounds.createParams(10, 12, 440, 62);
            searchIconRect = secondaryBounds.createParams(30, 29, 30, 30);
            searchEditRect = secondaryBounds.createParams(70, 17, 307, 52);
            clearButtonRect = secondaryBounds.createParams(400, 24, 38, 38);
            cancelButtonRect = secondaryBounds.createParams(480, 14, 149, 58);

            listRect = secondaryBounds.createParams(0, 0, 640, 88);
            titleRect = secondaryBounds.createParams(21, 0, 507, 80);
            titleSmallRect = secondaryBounds.createParams(21, 0, 507, 48);
            subtitleRect = secondaryBounds.createParams(21, 48, 507, 32);
            iconRect = secondaryBounds.createParams(552, 0, 88, 88);

            largeTextSize = 35;
            smallTextSize = 25;
            mediumTextSize = 25;
            tinyTextSize = 24;
            largeSpacing = 36;
            smallSpacing = 16;
            mediumSpacing = 25;
            mediumSpacing2 = 25;
            searchTextSize = 40;
            cancelTextSize = 35;
            footerTextSize = 25;

        }

    }

    public ImportTrackInfo getItem(int position) {
        // A negative position, a position past the end, or no loaded list all give null.
        return ((items != null) && (position >= 0) && (position < items.size())) ? items.get(position) : null;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Receives checked media ids from commitSelection: onAddTracks in add mode and onRemoveTracks
     * in remove mode. This class does not modify the list it passes after the call.
     */
    public interface SelectionListener {

        void onRemoveTracks(ArrayList<Integer> trackIds);

        void onAddTracks(ArrayList<Integer> trackIds);

    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public int getCount() {
        // Returns -1, not 0, before any list is loaded.
        return (items != null) ? items.size() : -1;
    }

    /**
     * Builds the fixed structure of a row without content: a vertical container with a hidden
     * section header above rowLayout, with the ItemHolder stored as its tag. A created row shows
     * nothing until bindView fills it.
     */
    public View createView(int position) {
        if ((activity == null) || activity.isFinishing()) {
            return null;
        }

        LinearLayout containerView = new LinearLayout(activity);
        containerView.setOrientation(LinearLayout.VERTICAL);

        ItemHolder h = new ItemHolder();
        h.sectionHeader = new AutoResizeTextView(activity);
        h.sectionHeader.setTypeface(Typeface.DEFAULT_BOLD);
        h.rowLayout = new FrameLayout(activity);

        h.divider = new View(activity);
        h.divider.setBackgroundResource(R.drawable.listview_filter_selector);
        h.divider.setVisibility(View.VISIBLE);

        h.titleView = new AutoResizeTextView(activity);
        h.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        h.titleView.setTextColor(Color.BLACK);

        h.subtitleView = new AutoResizeTextView(activity);
        h.subtitleView.setTextColor(Color.GRAY);

        h.iconView = new ImageView(activity);
        h.iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        h.sectionHeader.setVisibility(View.GONE);
        containerView.addView(h.sectionHeader);
        containerView.addView(h.rowLayout);

        containerView.setTag(h);

        return containerView;
    }

    public void release() {
        // The root is passed to ViewRecycler.recycle, and each view field is replaced by what its
        // ViewUtils clear call returns. The tool bar, original view and activity are dropped last.
        // The dismiss and selection listeners are kept.
        if (rootLayout != null) {
            ViewRecycler.recycle(rootLayout);
            rootLayout = null;
        }
        switcher = ViewUtils.clearViewSwitcher(switcher);
        listContainer = ViewUtils.clearLinearLayout(listContainer);
        topBar = ViewUtils.clearFrameLayout(topBar);
        backButton = ViewUtils.clearAutoResizeButton(backButton);
        titleLabel = ViewUtils.clearAutoResizeTextView(titleLabel);
        importButton = ViewUtils.clearAutoResizeButton(importButton);
        headerPanel = ViewUtils.clearFrameLayout(headerPanel);
        albumArt = ViewUtils.recycleBitmap(albumArt);
        albumArtView = ViewUtils.clearImageView(albumArtView);
        artistLabel = ViewUtils.clearAutoResizeTextView(artistLabel);
        albumLabel = ViewUtils.clearAutoResizeTextView(albumLabel);
        trackCountLabel = ViewUtils.clearAutoResizeTextView(trackCountLabel);
        searchPanel = ViewUtils.clearFrameLayout(searchPanel);
        searchBox = ViewUtils.clearBitmapImageView(searchBox);
        searchIcon = ViewUtils.clearBitmapImageView(searchIcon);
        searchEdit = ViewUtils.clearEditText(searchEdit);
        clearButton = ViewUtils.clearAutoResizeButton(clearButton);
        cancelButton = ViewUtils.clearAutoResizeButton(cancelButton);
        listView = ViewUtils.clearOverScrollListView(listView);
        if (adapter != null) {
            adapter = null;
        }
        BaseToolBar bar = toolBar;
        if (bar != null) {
            bar.release();
            toolBar = null;
        }
        originalView = null;
        activity = null;
    }

    public void dismiss() {
        // Takes the same path as back on a top-level list: the dismiss listener is notified and
        // the original view restored.
        hideAndClose();
    }

    public void init(int orientation) {
        // Recomputes layoutRects for the orientation and lays out the existing views again. When
        // the constructor calls it, no list exists yet, so only the rects are computed.
        layoutRects = new LayoutRects(layoutScale);
        layoutRects.applyOrientation(orientation);

        rebuildLayout(orientation);
        layoutRoot();
    }

    public void show(int listType) {
        // Loads and shows the given list type without animation. The first call creates the
        // switcher and makes the root the content view; later calls swap lists inside the
        // switcher.
        switchList(null, null, listType);
    }

    public void onBackPressed() {
        // Forwards to handleBack, so back walks up the list hierarchy and closes the screen from a
        // top-level list.
        handleBack();
    }

    public boolean isChecked(int position) {
        // Only track entries can be checked; album and artist entries always report false. The
        // add-all entry is never in checkedIds, so it reports false as well. Search track results
        // have the all-contents type, so they can show as checked.
        if (adapter == null) {
            return false;
        }
        ImportTrackInfo item = adapter.getEntry(position);
        boolean ret = false;
        if (checkedIds == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        switch (item.status) {
        case LIST_TYPE_ALL_CONTENTS:
        case LIST_TYPE_ALBUM_CONTENTS:
        case LIST_TYPE_ARTIST_CONTENTS:
        case LIST_TYPE_SEARCH_ALBUM_CONTENTS:
        case LIST_TYPE_SEARCH_ARTIST_CONTENTS:
            if (checkedIds.contains(item.progress)) {
                ret = true;
            }
            break;
        case LIST_TYPE_ALBUMS:
        case LIST_TYPE_ARTISTS:
            ret = false;
            break;
        }
        return ret;
    }

    /**
     * Fills a row built by createView with the entry at position. The section header appears only
     * on the first entry of a search group. Artist rows get one line and no icon, and album rows
     * two lines and no icon. Every other entry gets an add icon and two lines, except the add-all
     * entry, which gets one. The divider is added last, so it is drawn over the row.
     */
    public void bindView(int position, View containerView) {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        if (adapter == null) {
            return;
        }

        ItemHolder h = (ItemHolder) containerView.getTag();
        ImportTrackInfo item = adapter.getEntry(position);
        if ((h != null) && (item != null)) {
            if (item.selected) {
                h.sectionHeader.setBackgroundResource(R.drawable.list_p_sectoin_divider);
                h.sectionHeader.setVisibility(View.VISIBLE);
                h.sectionHeader.setText(item.detail);
            } else {
                h.sectionHeader.setBackgroundDrawable(null);
                h.sectionHeader.setVisibility(View.GONE);
            }
            // rowLayout is cleared first, because the same holder views are added again on every
            // bind.
            h.rowLayout.removeAllViews();
            boolean singleLine;
            switch (item.status) {
            case LIST_TYPE_ARTISTS:
                h.iconView.setImageDrawable(null);
                h.iconView.setVisibility(View.GONE);
                singleLine = true;
                break;
            case LIST_TYPE_ALBUMS:
                h.iconView.setImageDrawable(null);
                h.iconView.setVisibility(View.GONE);
                singleLine = false;
                break;
            default:
                h.iconView.setImageResource(R.drawable.listview_add_icon_selector);
                h.iconView.setVisibility(View.VISIBLE);
                h.rowLayout.addView(h.iconView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.iconRect));
                // the "add all tracks" entry shows only its label
                singleLine = (item.progress == -999);
                break;
            }

            if (singleLine) {
                // Single-line titles use the full 80-high titleRect with searchTextSize. Two-line
                // rows split that height between titleSmallRect (0 to 48) and subtitleRect (48 to
                // 80).
                h.titleView.setTextSizeScaled(layoutRects.searchTextSize, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
                h.titleView.setText(item.title);
                h.titleView.setVisibility(View.VISIBLE);
                h.rowLayout.addView(h.titleView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.titleRect));
                h.subtitleView.setVisibility(View.GONE);
            } else {
                h.titleView.setText(item.title);
                h.titleView.setTextSizeScaled(layoutRects.cancelTextSize, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
                h.titleView.setVisibility(View.VISIBLE);
                h.rowLayout.addView(h.titleView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.titleSmallRect));

                // The second line shows the artist field. That holds the album artist for albums,
                // the track artist in most track lists and the album name in artist track lists.
                h.subtitleView.setText(item.artist);
                h.subtitleView.setTextSizeScaled(layoutRects.footerTextSize, layoutScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
                h.subtitleView.setVisibility(View.VISIBLE);
                h.rowLayout.addView(h.subtitleView, LayoutParamsFactory.createFrameParamsFrom(layoutRects.subtitleRect));
            }

            h.rowLayout.addView(h.divider, LayoutParamsFactory.createFrameParamsFrom(layoutRects.listRect));
        }
    }
}
