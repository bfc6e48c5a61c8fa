package jp.selvedex.prosv.android.rbm.list;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import app.system.SystemUtils;
import java.util.Date;
import java.util.TimeZone;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;

/**
 * Base class for the list screens: fills the row views, section headers and edit-mode
 * state from the database client.
 */
public abstract class BaseListFragment {

    /**
     * Views that make up one list row.
     */
    protected static final class ItemViews {
        public AutoResizeTextView artworkLoader = null;
        public FrameLayout container = null;
        public LinearLayout headerRow = null;
        public LinearLayout detailRow = null;
        public LinearLayout actionRow = null;
        public ImageView iconView = null;
        public ImageView badgeView = null;
        public ToggleIconView checkState = null;
        public ImageView artIcon = null;
        public ProgressBar progressBar = null;
        public AutoResizeTextView leftCell = null;
        public AutoResizeTextView countLabel = null;
        public ImageView arrowView = null;
        public ProgressImageView durationBar = null;
        public ImageView arrowIcon = null;
        public AutoResizeButton divider = null;
        public View spacer = null;
    }

    /**
     * Notifies the host about list events.
     */
    public interface ListEventListener {

        void onClear();

        void onFullLayout(int infoSize, int logSize, int buttonSize, int waveSize, int previewSize, boolean visLog, boolean visMax);

        void onCompactLayout(int infoSize, int logSize, int buttonSize, int waveSize, boolean visLog, boolean visMax);

        void onPlayerToggled(int infoSize, boolean visLog, boolean showExt);

        void onIndexSelected(int detailSize);

        void onFinish();

        void onPlayerReady();
    }

    public interface RefreshListener {

        void onRefresh();

        void onItemSelected(int jackCount);
    }

    static final String TAG;

    protected DbServerIo serverIo = null;
    protected DbClientIo dbClient = null;

    protected ListEventListener listener = null;
    ItemActionListener itemListener = null;

    protected LayoutConfig dataSource = null;

    private ActionBarHolder cacheTask = null;

    protected android.support.v4.app.l activity = null;

    private MultiTouchView dataModel = null;

    private LinearLayout listContainer = null;

    protected BaseTitleBarView bottomBar = null;

    protected ListModel listView = null;

    /** Set once the initial list animation has been started. */
    private boolean dirty = false;

    /** Row whose action button is shown. */
    CacheItem selectedItem = null;

    private Drawable background = null;

    private Bitmap cover = null;

    protected Bitmap[] artworkFrames = null;

    private Bitmap cachedBitmap = null;

    private Bitmap analyzeIcon = null;

    private Bitmap footerBitmap = null;

    private Bitmap checkedBitmap = null;

    private Bitmap[] deleteIcons = null;

    private Bitmap badge = null;

    private Bitmap badgePressed = null;

    private Bitmap badgeFocused = null;

    private Bitmap arrowBitmap = null;

    private int pendingCount = 0;

    /**
     * Appends "(n)" with the first free number when the name already exists in the current list.
     */
    private String makeUniquePlaylistName(String baseName) {
        if (dbClient.existCurrentListPlayListName(baseName) > 0) {
            int n;
            // Probes "(1)", "(2)" and so on, appended with no space, until the client reports no
            // match. For example, if "Mix" and "Mix(1)" both exist, the result is "Mix(2)". The
            // loop has no upper bound, so it ends only when a free name is found.
            for (n = 1; dbClient.existCurrentListPlayListName(baseName + "(" + String.valueOf(n) + ")") > 0; n++) {}
            baseName = baseName + "(" + String.valueOf(n) + ")";
        }
        return baseName;
    }

    /**
     * Shows the section header on the first row of each search result group or recent-list day.
     */
    @TargetApi(16)
    private void bindTitleText(int position, CacheItem item, ItemViews holder) {
        boolean applied = false;

        if (dbClient.isSearchRoot()) {
            int artistN = dbClient.getSearchRootListArtistItemNum();
            int albumN = dbClient.getSearchRootListAlbumItemNum();
            int trackN = dbClient.getSearchRootListTrackItemNum();

            // The search root list holds the artist, album and track groups back to back, so a
            // header can only sit at 0, artistN or artistN + albumN. For example, with 3 artists
            // and 2 albums, headers fall at 0, 3 and 5. When a group is empty these positions
            // coincide, so the item's own position value picks the label instead.
            boolean isBoundary = (position == (artistN + albumN)) || (position == artistN) || (position == 0);
            applied = isBoundary;

            if (applied) {
                String text;
                switch (item.position) {
                    case 7: {
                        String head = " " + activity.getString(R.string.rbms_track_info_artiste_label);
                        String result = activity.getString(R.string.rbms_xxx_result_label);
                        // A single result uses the singular label. Larger counts use the plural
                        // label with the placeholder replaced by the count.
                        if (artistN > 1) {
                            result = activity.getString(R.string.rbms_xxx_results_label)
                                    .replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(artistN));
                        }
                        text = head + "(" + result + ")";
                        holder.artworkLoader.setText(text);
                        break;
                    }
                    case 2: {
                        String head = " " + activity.getString(R.string.rbms_track_info_album_label);
                        String result = activity.getString(R.string.rbms_xxx_result_label);
                        if (albumN > 1) {
                            result = activity.getString(R.string.rbms_xxx_results_label)
                                    .replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(albumN));
                        }
                        text = head + "(" + result + ")";
                        holder.artworkLoader.setText(text);
                        break;
                    }
                    case 4: {
                        String head = " " + activity.getString(R.string.rbms_track_label);
                        String result = activity.getString(R.string.rbms_xxx_result_label);
                        if (trackN > 1) {
                            result = activity.getString(R.string.rbms_xxx_results_label)
                                    .replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(trackN));
                        }
                        text = head + "(" + result + ")";
                        holder.artworkLoader.setText(text);
                        break;
                    }
                    // Any other position value leaves the row without a header, even on a
                    // boundary.
                    default:
                        applied = false;
                        break;
                }
            }
        } else if (dbClient.isRecentList()) {
            int weeks = dbClient.getRecentListSectionNum();
            int offset = 0;
            // Sums the section sizes so that a header shows only on the first row of each section.
            // For example, sections of 4 and 2 tracks put headers at 0 and 4. A position past the
            // last section start gets no header.
            for (int w = 0; w < weeks; w++) {
                if (offset == position) {
                    applied = true;
                    break;
                }
                offset += dbClient.getRecentListTrackItemNum(w);
            }
            if (applied) {
                // item.version is a day count; convert it to milliseconds in local time
                long millis = item.version * 24L * 60L * 60L * 1000L;
                // Subtracts the default zone's raw offset. The extra hour below is taken whenever
                // the zone observes daylight time at all, whatever the date. For example, version
                // 2 gives 172800000 ms before these adjustments.
                millis -= TimeZone.getDefault().getRawOffset();
                if (TimeZone.getDefault().useDaylightTime()) {
                    millis -= 3600000L;
                }
                holder.artworkLoader.setText(" " + DateFormat.getDateFormat(activity).format(new Date(millis)));
            }
        }

        // Row views are reused, so the non-header branch must clear the background, zero the text
        // size and use GONE. Otherwise a header from an earlier row would stay on this one.
        if (applied) {
            // setBackground exists only from API 16 on; older releases need setBackgroundDrawable.
            if (SystemUtils.isJellyBeanOrLater()) {
                holder.artworkLoader.setBackground(background);
            } else {
                holder.artworkLoader.setBackgroundDrawable(background);
            }
            holder.artworkLoader.setTextSizeInPX(cacheTask.artistLayout.params.textSize);
            holder.artworkLoader.setVisibility(View.VISIBLE);
        } else {
            if (SystemUtils.isJellyBeanOrLater()) {
                holder.artworkLoader.setBackground(null);
            } else {
                holder.artworkLoader.setBackgroundDrawable(null);
            }
            holder.artworkLoader.setTextSizeInPX(0.0F);
            holder.artworkLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Registers or removes the database client listener.
     */
    private void setCallbacks(boolean on) {
        // With no client there is nothing to register or remove.
        if (dbClient == null) {
            return;
        }
        // The listener is registered only for a local connection that has tracks. Turning
        // callbacks off always clears both, with callbacks switched off before the listener is
        // removed.
        if (on) {
            if (dbClient.isLocalConnect() && dbClient.isTrackExist()) {
                dbClient.setOnDBClientListener(new DbClientProgressListener(this));
                dbClient.setCallback(true);
            }
        } else {
            dbClient.setCallback(false);
            dbClient.setOnDBClientListener(null);
        }
    }

    /**
     * Toggles the list's edit mode and swaps the title bar buttons to match.
     */
    final void refreshEditMode() {
        // Without a list that can be dragged or edited, the only action is to leave the track
        // select list. That list is reset, edit mode is forced on, and the hide animation runs.
        if (listView == null || !(listView.isDragEnabled() || listView.isEditable()))
        {
            if (dbClient.isPlayListTrackSelectList()) {
                dbClient.resetPlayListTrackSelectList();

                if (listView != null) {
                    listView.setEditMode(true);
                }

                playHideAnimation();
            }
            return;
        }

        // Edit mode toggles only in playlist folders, HCB list folders and playlist lists; on any
        // other list this call does nothing.
        if (dbClient.isPlayListFolder() || dbClient.isHCBListFolder() || dbClient.isPlayListList()) {
            boolean editMode = !listView.isEditMode();
            listView.setEditMode(editMode);

            if (bottomBar != null) {
                bottomBar.setEdit(listView.isEditMode());
            }

            if (dbClient.isPlayListList()) {
                bottomBar.refresh();

                // Every title bar button is removed first so that re-adding them below gives a
                // fixed order, whatever was attached before.
                if (bottomBar.editButton != null) {
                    dataModel.removeChild(bottomBar.editButton);
                }

                if (bottomBar.addButton != null) {
                    dataModel.removeChild(bottomBar.addButton);
                }

                if (bottomBar.homeButton != null) {
                    dataModel.removeChild(bottomBar.homeButton);
                }

                if (bottomBar.searchButton != null) {
                    dataModel.removeChild(bottomBar.searchButton);
                }

                if (bottomBar.sortButton != null) {
                    dataModel.removeChild(bottomBar.sortButton);
                }

                if (bottomBar.doneButton != null) {
                    dataModel.removeChild(bottomBar.doneButton);
                }

                if (bottomBar.backButton != null) {
                    dataModel.removeChild(bottomBar.backButton);
                }

                if (bottomBar.menuButton != null) {
                    dataModel.removeChild(bottomBar.menuButton);
                }

                // Outside edit mode the bar shows edit and add; in edit mode it shows add and
                // done. Back and menu always follow, in that order.
                if (!editMode) {
                    if (bottomBar.editButton != null) {
                        dataModel.addChild(bottomBar.editButton);
                    }

                    if (bottomBar.addButton != null) {
                        dataModel.addChild(bottomBar.addButton);
                    }
                } else {
                    if (bottomBar.addButton != null) {
                        dataModel.addChild(bottomBar.addButton);
                    }

                    if (bottomBar.doneButton != null) {
                        dataModel.addChild(bottomBar.doneButton);
                    }
                }

                if (bottomBar.backButton != null) {
                    dataModel.addChild(bottomBar.backButton);
                }

                if (bottomBar.menuButton != null) {
                    dataModel.addChild(bottomBar.menuButton);
                }
            }

            // Clears the selection so no row keeps its action button after the mode change.
            selectedItem = null;
            refreshList();
        }
    }

    /**
     * Lays out one list row and fills its views from the item.
     */
    private void bindItemView(int position, CacheItem item, ItemViews holder) {
        holder.container.addView(holder.headerRow, LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));

        // Must run before the check state and divider steps below, because both read the divider
        // visibility that bindSelection sets.
        bindSelection(position, item, holder);

        if (listView.isEditMode()) {
            holder.checkState.setIconBitmaps(deleteIcons);
            holder.checkState.setVertical(holder.divider.getVisibility() == View.VISIBLE);
            holder.checkState.setVisibility(View.VISIBLE);
        } else {
            holder.checkState.setIconBitmaps(null);
            holder.checkState.setVisibility(View.GONE);
        }

        holder.headerRow.addView(holder.checkState, LayoutParamsFactory.createLinearParamsFromRect(cacheTask.checkLayout.params, 0.0F, Gravity.CENTER));

        // Thumbnail state in order of precedence: when ready, no image and no spinner. Otherwise a
        // loaded thumbnail is shown, a starred item shows the spinner, and anything else shows the
        // cover placeholder.
        if (item.ready) {
            holder.progressBar.setVisibility(View.GONE);
            holder.artIcon.setImageBitmap(null);
            holder.artIcon.setVisibility(View.GONE);
        } else {
            if (item.thumbnail != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.artIcon.setImageBitmap(item.thumbnail);
                holder.artIcon.setVisibility(View.VISIBLE);
            } else if (item.starred) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.artIcon.setImageBitmap(null);
                holder.artIcon.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.artIcon.setImageBitmap(cover);
                holder.artIcon.setVisibility(View.VISIBLE);
            }
        }

        holder.headerRow.addView(holder.progressBar, LayoutParamsFactory.createLinearParamsFromRect(cacheTask.titleLayout.params, 0.0F, Gravity.CENTER));
        holder.headerRow.addView(holder.artIcon, LayoutParamsFactory.createLinearParamsFromRect(cacheTask.titleLayout.params, 0.0F, Gravity.CENTER));
        holder.headerRow.addView(holder.actionRow, LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1.0f));

        // Locked items get green title text; every other item resets to white because the view is
        // reused.
        if (item.locked) {
            holder.leftCell.setTextColor(Color.argb(255, 50, 255, 50));
        } else {
            holder.leftCell.setTextColor(Color.WHITE);
        }

        if (item.title != null) {
            holder.leftCell.setText(" " + item.title);
        } else {
            holder.leftCell.setText("");
        }

        holder.leftCell.setTextSizeInPX(cacheTask.detailLayout.params.textSize);
        holder.leftCell.setVisibility(View.VISIBLE);
        holder.actionRow.addView(holder.leftCell, LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1.0f));
        holder.actionRow.addView(holder.detailRow, LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, -2, 0.0F));

        int slotIdx = findIndex(item.slot);

        // Indices 0 through 3 select a frame from artworkFrames, so that array must hold at least
        // four bitmaps. Any other index falls through to the hidden, progress and status checks.
        if (slotIdx >= 0 && slotIdx <= 3) {
            holder.arrowView.setImageBitmap(artworkFrames[slotIdx]);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.durationBar.setVisibility(View.GONE);
        } else {
            if (item.hidden) {
                holder.arrowView.setImageBitmap(cachedBitmap);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.durationBar.setImage(null, 0.0F);
                holder.durationBar.setVisibility(View.GONE);
            } else if (item.order >= 0 && item.order <= 100) {
                holder.arrowView.setImageBitmap(null);
                holder.arrowView.setVisibility(View.GONE);
                holder.durationBar.setImage(analyzeIcon, dataSource.getScaleRatio(activity.getResources().getConfiguration().orientation));
                holder.durationBar.setProgress(item.order);
                holder.durationBar.setVisibility(View.VISIBLE);
            } else {
                // The selected mark is suppressed in tag lists; there a selected item falls
                // through to the played check.
                if (item.selected && !dbClient.isTagList()) {
                    holder.arrowView.setImageBitmap(footerBitmap);
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else if (item.played) {
                    holder.arrowView.setImageBitmap(checkedBitmap);
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setImageBitmap(null);
                    // INVISIBLE keeps the icon's space, unlike GONE.
                    holder.arrowView.setVisibility(View.INVISIBLE);
                }

                holder.durationBar.setImage(null, 0.0F);
                holder.durationBar.setVisibility(View.GONE);
            }
        }

        holder.detailRow.addView(holder.arrowView, LayoutParamsFactory.createLinearParamsFrom(cacheTask.countLayout.params, 0.0F));
        holder.detailRow.addView(holder.durationBar, LayoutParamsFactory.createLinearParamsFrom(cacheTask.countLayout.params, 0.0F));

        if (item.label != null) {
            holder.countLabel.setText(" " + item.label);
        } else {
            holder.countLabel.setText("");
        }

        holder.countLabel.setTextSizeInPX(cacheTask.durationLayout.params.textSize);
        holder.countLabel.setVisibility(View.VISIBLE);
        holder.detailRow.addView(holder.countLabel, LayoutParamsFactory.createLinearParamsFrom(cacheTask.durationLayout.params, 1.0f));

        // The arrow shows only in edit mode when the item can be neither deleted nor opened
        // through a menu.
        if (listView.isEditMode() && !canDelete() && !canShowMenu()) {
            holder.arrowIcon.setImageBitmap(arrowBitmap);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setImageBitmap(null);
            holder.arrowIcon.setVisibility(View.GONE);
        }

        ScaledLayoutParams p = cacheTask.arrowLayout.params;
        holder.headerRow.addView(holder.arrowIcon, LayoutParamsFactory.createLinearParamsFull(p.width, LayoutParamsFactory.FILL, 0.0f, Gravity.CENTER, 0, 0, p.x, 0));

        if (holder.divider.getVisibility() == View.VISIBLE) {
            // For example, a 1000 x 120 row with a 200 x 80 button at x 20 gives a left margin of
            // 780 and a top margin of 20.
            ScaledLayoutParams r = cacheTask.rowLayout.params;
            ScaledLayoutParams b = cacheTask.buttonLayout.params;

            // right-aligned and vertically centred inside the row
            holder.container.addView(holder.divider, LayoutParamsFactory.createFrameParamsWithMargins(b.width, b.height, r.width - b.width - b.x, (r.height - b.height) / 2, Gravity.RIGHT, 0));
        }

        // Added last, so within the frame the spacer is drawn above every other child.
        holder.container.addView(holder.spacer, LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));

        // Icon and badge are always cleared here, whatever the item holds.
        holder.iconView.setImageBitmap(null);
        holder.iconView.setVisibility(View.GONE);
        holder.badgeView.setImageBitmap(null);
        holder.badgeView.setVisibility(View.GONE);
    }

    /**
     * Runs a search for a non-empty query.
     */
    private void applySearch(String query) {
        // A null or empty query leaves the list unchanged and plays no animation.
        if (query != null && query.length() > 0) {
            dbClient.setSearchList(query);
            playShowAnimation();
        }
    }

    final void notifyClear() {
        if (this.listener != null) {
            this.listener.onClear();
        }
    }

    /**
     * Shows the row's action button only for the currently selected item.
     */
    private void bindSelection(int position, CacheItem item, ItemViews holder) {
        if (selectedItem != null) {
            // All three fields must match. The same itemId from another slot or position does not
            // count as the selected row.
            if (selectedItem.itemId == item.itemId
                    && selectedItem.slot == item.slot
                    && selectedItem.position == item.position) {
                holder.divider.setBackgroundImage(activity.getResources().getConfiguration().orientation, cacheTask.buttonLayout.images);
                // The tag holds the list position of the row that owns the button.
                holder.divider.setTag(position);
                holder.divider.setTextSizeInPX(cacheTask.buttonLayout.params.textSize);
                holder.divider.setVisibility(View.VISIBLE);
                return;
            }
        }

        holder.divider.setVisibility(View.GONE);
    }

    final void notifyPrimary() {
        if (this.listener != null) {
            this.listener.onPlayerReady();
        }
    }

    private void initAnimationOnce() {
        // The flag is set only after switchList returns, so if that call throws, the next call
        // tries again.
        if (!dirty) {
            switchList(null, null);
            dirty = true;
        }
    }
}
