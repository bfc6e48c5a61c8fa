package jp.selvedex.prosv.android.rbm.list;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;
import app.system.SystemUtils;
import java.util.List;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.widgets.LoadingOverlayView;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.SideIndexView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

public abstract class BaseListFragment {
	static final String TAG;

	public static interface RefreshListener {

		public abstract void onItemSelected(int index);

		public abstract void onRefresh();
	}

	protected LayoutConfig dataSource = null;

	protected android.support.v4.app.l activity = null;

	MultiTouchFrame imageCache = null;

	protected final int columnCount;

	protected DbServerIo serverIo = null;

	protected DbClientIo dbClient = null;

	ItemActionListener itemListener = null;

	private ActionBarHolder cacheTask = null;

	private FrameLayout contentFrame = null;

	private MultiTouchView dataModel = null;

	protected MenuBar imageLoader = null;

	protected BaseTitleBarView bottomBar = null;

	private LinearLayout headerLayout = null;

	private ViewSwitcher viewSwitcher = null;

	private LinearLayout listContainer = null;

	SearchBar searchBar = null;

	protected ListModel listView = null;

	private FrameLayout listContainer2 = null;

	protected ItemAdapter adapter = null;

	LoadingOverlayView bitmapProvider = null;

	private SideIndexView jumpDialog = null;

	private List<String> nameQueue = null;

	private AnimationSet defaultInAnimation = null;
	
	private Bitmap analyzeIcon = null;

	private Bitmap footerBitmap = null;

	private Bitmap checkedBitmap = null;

	private Bitmap[] deleteIcons = null;

	private Bitmap badge = null;

	private Bitmap badgePressed = null;

	private Bitmap badgeFocused = null;

	private Bitmap arrowBitmap = null;

	private Bitmap[] badgeFrames = null;

	private boolean isVisible = false;

	int activeIndex = 0;

	protected static final class ItemViews {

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

		public AutoResizeTextView artworkLoader = null;
	}

	/**
	 * タッチ座標をもとにイベントを発生させるViewかどうかを判断するためのchecker
	 */
	private boolean isTouchInside(int[] touchPosition, int[] rectLocation,
			int x, int y, View v) {
		// INVISIBLE and GONE views never count as touched, even if the point lies inside their
		// bounds.
		if (v.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect();
			v.getLocationOnScreen(rectLocation);
			v.getHitRect(rect);
			// getHitRect is in parent coordinates, so this shifts it to the on-screen position
			// from getLocationOnScreen. Example: a hit rect at (10,20) whose view sits at (50,300)
			// on screen is moved by (40,280) and starts at (50,300).
			rect.offset(rectLocation[0] - rect.left, rectLocation[1] - rect.top);
			// The touch point is touchPosition plus (x,y), in screen coordinates. rectLocation is
			// only an output buffer and is overwritten.
			if (rect
					.contains(touchPosition[0] + x, touchPosition[1] + y) == true) {
				return true;
			}
		}
		return false;
	}

	final void reloadPlaylistIfNonEmpty() {
		// The && short-circuits, so setPlayListTrackSelectList runs only for a playlist list. The
		// animation plays only when it returns a count above zero.
		if (dbClient.isPlayListList() && dbClient.setPlayListTrackSelectList() > 0) {
			playShowAnimation();
		}
	}

	private void bindListRow(int index, CacheItem item, ItemViews views) {
		// headerRow is added to the container before its own children. The spacer, added later,
		// draws above it.
		views.container.addView(views.headerRow, LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));

		// Kinds 1 to 8 map to badgeFrames[kind - 1], so kind 1 uses frame 0 and badgeFrames needs
		// at least 8 entries. Any other kind hides the badge.
		if ((1 <= item.kind) && (item.kind <= 8)) {
			views.badgeView.setImageBitmap(badgeFrames[item.kind - 1]);
			views.badgeView.setVisibility(View.VISIBLE);
		} else {
			views.badgeView.setImageBitmap(null);
			views.badgeView.setVisibility(View.GONE);
		}
		views.headerRow.addView(views.badgeView, LayoutParamsFactory.createLinearParamsDefault(cacheTask.badgeLayout.params));

		views.leftCell.setTextColor(Color.WHITE);
		if (item.title != null) {
			// A null title shows as empty text. Other titles get a leading space.
			views.leftCell.setText(" " + item.title);
		} else {
			views.leftCell.setText("");
		}
		views.leftCell.setTextSizeInPX((cacheTask.nameLayout.params).scale);
		views.leftCell.setVisibility(View.VISIBLE);
		views.headerRow.addView(views.leftCell,
				LayoutParamsFactory.createLinearParamsSized(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL));

		// Holders are reused across row types, so every view this row type does not use is cleared
		// and hidden. Otherwise a recycled row would keep another row's icons or text.
		views.container.addView(views.spacer, LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));
		views.iconView.setImageBitmap(null);
		views.iconView.setVisibility(View.GONE);
		views.checkState.setIconBitmaps(null);
		views.checkState.setVisibility(View.GONE);
		views.artIcon.setImageBitmap(null);
		views.artIcon.setVisibility(View.GONE);
		views.progressBar.setVisibility(View.GONE);
		views.countLabel.setText("");
		views.countLabel.setVisibility(View.GONE);
		views.arrowView.setImageBitmap(null);
		views.arrowView.setVisibility(View.GONE);
		views.durationBar.setImage(null, 0.0F);
		views.durationBar.setVisibility(View.GONE);
		views.arrowIcon.setImageBitmap(null);
		views.arrowIcon.setVisibility(View.GONE);
		views.divider.setVisibility(View.GONE);
	}

	private void addMessage(String msg) {
		if (nameQueue != null) {
			// The list itself is the lock, so all other access must synchronize on it too. When
			// the queue is null, the message is dropped.
			synchronized (nameQueue) {
				nameQueue.add(msg);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void buildListView(ListModel listModel) {

		listContainer = new LinearLayout(activity);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		onReset();
		searchBar = new SearchBar(activity, dataSource);
		listContainer2 = new FrameLayout(activity);
		listView = new ListModel(activity);
		listView.setBackgroundColor(Color.BLACK);
		bitmapProvider = new LoadingOverlayView(activity);
		adapter = new ItemAdapter();
		if (bottomBar.barView != null) {
			bottomBar.barView.setOnClickListener(new ButtonClickListener(this));
		}
		if (bottomBar.editButton != null) {
			bottomBar.editButton.setOnClickListener(new HomeClickListener(this));
		}
		if (bottomBar.secondaryButton != null) {
			bottomBar.secondaryButton.setOnClickListener(new CollapseClickListener(this));
		}
		if (bottomBar.thirdView != null) {
			bottomBar.thirdView.setOnClickListener(new ShuffleClickListener(this));
		}
		if (bottomBar.fourthView != null) {
			bottomBar.fourthView.setOnClickListener(new PlayClickListener(this));
		}
		if (bottomBar.shadowView != null) {
			bottomBar.shadowView.setOnClickListener(new RefreshClickListener(this));
		}
		if (bottomBar.wifiView != null) {
			bottomBar.wifiView.setOnClickListener(new SearchClickListener(this));
		}
		if (bottomBar.remoteButton != null) {
			bottomBar.remoteButton.setOnClickListener(new MenuButtonClickListener(this));
		}
		// The root list title depends on which actions are allowed. The track-select playlist list
		// gets an empty title.
		if (dbClient.isRootList() == true) {
			if (dbClient.isPlayListTrackSelectList() != true) {
				if (canRemoveAll() == true) {
					bottomBar.setTitleText("Prepare");
				} else {
					if (canDeleteHistory() == true) {
						bottomBar.setTitleText("Load(USB)");
					} else {
						bottomBar.setTitleText("Load");
					}
				}
			} else {
				bottomBar.setTitleText("");
			}
		} else if (dbClient.isRecentList() == true) {
			bottomBar.setTitleText("【RECENTLY ADDED】");
		} else {
			bottomBar.setTitleText(getCurrentTitle());
		}
		if (dbClient.isSearch() == true) {
			searchBar.searchField.setText(dbClient.getSearchRootListTitleString());
		}
		searchBar.searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchBar.searchField.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		searchBar.clearButton.setOnClickListener(new ClearSearchClickListener(this));
		searchBar.cancelButton.setOnClickListener(new ToggleEditClickListener(this));
		// Before Gingerbread the search bar's visibility is left as created.
		if(SystemUtils.isGingerbreadOrLater()) {
			if (dbClient.isSearch() == true) {
				setSearchBarVisible(true);
			} else {
				setSearchBarVisible(false);
			}
		}

		// The adapter is attached before onAdapterReady, so subclasses see a list that already has
		// its adapter.
		listView.setAdapter(adapter);
		onAdapterReady(listModel);
		listView.setCacheColorHint(0);
		listView.setClickable(true);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setHorizontalFadingEdgeEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.requestFocus();
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnOverScrollListener(new ScrollStateListener(this));
		listView.setOnGestureListener(new TagToggleListener(this));
		int orientation = activity.getResources().getConfiguration().orientation;
		if (listContainer != null) {
			// The containers are cleared first so a rebuild does not add a child that still has a
			// parent, which addView rejects.
			listContainer.removeAllViews();
			if (bottomBar != null) {
				bottomBar.relayout(orientation, null);
				// The title and search bars get weight 0, and the list frame gets weight 1 so it
				// takes the rest of the height.
				listContainer.addView(bottomBar, LayoutParamsFactory.createLinearParamsFrom(cacheTask.titleBarLayout.params, 0.0F));
			}
			if (searchBar != null) {
				searchBar.applyLayout(orientation, null);
				listContainer.addView(searchBar,
						LayoutParamsFactory.createLinearParamsFrom(cacheTask.searchBarLayout.params, 0.0F));
			}
			if (listContainer2 != null) {
				listContainer.addView(listContainer2,
						LayoutParamsFactory.createLinearParamsFrom(cacheTask.listFrameLayout.params, 1.0F));
			}
		}
		if (listContainer2 != null) {
			listContainer2.removeAllViews();
			if (listView != null) {
				// In the FrameLayout the overlay is added after the list, so it draws on top of
				// it.
				listContainer2.addView(listView, LayoutParamsFactory.createFrameParamsFrom(cacheTask.listViewLayout.params));
			}
			if (bitmapProvider != null) {
				listContainer2.addView(bitmapProvider,
						LayoutParamsFactory.createFrameParamsFrom(cacheTask.overlayLayout.params));
			}
		}
	}

	private void initViews() {
		// cacheTask is created first because every layout built later reads its params.
		cacheTask = new ActionBarHolder(dataSource);
		imageCache = new MultiTouchFrame(activity);
		imageCache.setBackgroundColor(Color.BLACK);
		headerLayout = new LinearLayout(activity);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		contentFrame = new FrameLayout(activity);
		// onInit runs after the header and content containers exist but before the switcher and
		// multi-touch view.
		onInit();
		viewSwitcher = new ViewSwitcher(activity);
		dataModel = new MultiTouchView(activity);
		dataModel.useMultiTouchMode();
	}

	// Appends "(n)" with the lowest n that gives an unused playlist name.
	private String uniquePlayListName(String title) {
		String returnTitle = title;
		// Example: if "Mix" and "Mix(1)" exist, the result is "Mix(2)". A free name is returned
		// unchanged. The database is queried once per candidate.
		if (dbClient.existPlayListRootPlayListName(title) > 0) {
			int i = 1;
			while (true) {
				if (dbClient.existPlayListRootPlayListName(returnTitle + "(" + String.valueOf(i) + ")") > 0) {
					i = i + 1;
				} else {
					returnTitle = returnTitle + "(" + String.valueOf(i) + ")";
					break;
				}
			}
		}
		return returnTitle;
	}

	private void bindTitledRow(int position, CacheItem item, ItemViews holder) {
		holder.container.addView(holder.headerRow,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));

		bindSelection(position, item, holder);

		if (item.title != null) {
			// On the root list, kind 13 shows a fixed gray label instead of the item's title.
			if ((dbClient.isRootList() == true)
					&& (item.kind == 13)) {
				holder.leftCell.setTextColor(Color.GRAY);
				holder.leftCell.setText(" 【RECENTLY ADDED】");
			} else {
				holder.leftCell.setTextColor(Color.WHITE);
				holder.leftCell.setText(" " + item.title);
			}
		} else {
			holder.leftCell.setTextColor(Color.WHITE);
			holder.leftCell.setText("");
		}
		holder.leftCell.setTextSizeInPX((cacheTask.nameLayout.params).scale);
		holder.leftCell.setVisibility(View.VISIBLE);
		
		holder.headerRow.addView(holder.leftCell,
				LayoutParamsFactory.createLinearParamsSized(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL));

		holder.container.addView(holder.spacer,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));

		// Divider visibility is not set here. It must be decided before this bind, because the
		// divider is only added when it is already visible.
		if (holder.divider.getVisibility() == View.VISIBLE) {
			// These offsets follow from the row and button sizes. With a 480x60 row, an 80x40
			// button and x of 10, they are 480-80-10 = 390 and (60-40)/2 = 10. The second one
			// centers the button vertically.
			holder.container.addView(holder.divider,
					LayoutParamsFactory.createFrameParamsWithMargins(cacheTask.buttonLayout.params.width,
							cacheTask.buttonLayout.params.height,
							cacheTask.rowLayout.params.width - cacheTask.buttonLayout.params.width - cacheTask.buttonLayout.params.x,
							(cacheTask.rowLayout.params.height - cacheTask.buttonLayout.params.height) / 2, 0, 0));
		}
		holder.iconView.setImageBitmap(null);
		holder.iconView.setVisibility(View.GONE);
		holder.badgeView.setImageBitmap(null);
		holder.badgeView.setVisibility(View.GONE);
		holder.checkState.setIconBitmaps(null);
		holder.checkState.setVisibility(View.GONE);
		holder.artIcon.setImageBitmap(null);
		holder.artIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.countLabel.setText("");
		holder.countLabel.setVisibility(View.GONE);
		holder.arrowView.setImageBitmap(null);
		holder.arrowView.setVisibility(View.GONE);
		holder.durationBar.setImage(null, 0.0F);
		holder.durationBar.setVisibility(View.GONE);
		holder.arrowIcon.setImageBitmap(null);
		holder.arrowIcon.setVisibility(View.GONE);
	}

	private void releaseViews() {
		// onHidden runs first, while all views are still in place. Bitmaps are released last,
		// after no view refers to them.
		onHidden();
		if (imageCache != null) {
			// recycle returns the value to store, so its result replaces the field.
			imageCache = (MultiTouchFrame) ViewRecycler.recycle(imageCache);
		}
		if (headerLayout != null) {
			headerLayout = ViewRecycler.recycle(headerLayout);
		}
		if (contentFrame != null) {
			contentFrame = ViewRecycler.recycle(contentFrame);
		}
		if (imageLoader != null) {
			imageLoader.release();
			imageLoader = null;
		}
		if (viewSwitcher != null) {
			viewSwitcher = (ViewSwitcher) ViewRecycler.recycle(viewSwitcher);
		}
		if (dataModel != null) {
			dataModel = (MultiTouchView) ViewRecycler.recycle(dataModel);
		}
		if (listContainer != null) {
			listContainer = ViewRecycler.recycle(listContainer);
		}
		if (bottomBar != null) {
			bottomBar.release();
			bottomBar = null;
		}
		if (searchBar != null) {
			searchBar.release();
			searchBar = null;
		}
		if (listContainer2 != null) {
			listContainer2 = ViewRecycler.recycle(listContainer2);
		}
		if (listView != null) {
			listView.release();
			listView = null;
		}
		if (bitmapProvider != null) {
			bitmapProvider.release();
			bitmapProvider = null;
		}
		if (jumpDialog != null) {
			jumpDialog.clearBackground();
			jumpDialog = null;
		}
		releaseBitmaps();
	}

	// Appends "(n)" with the lowest n that gives an unused current-list name.
	private String uniqueCurrentListName(String title) {
		String returnTitle = title;
		// Same numbering as the playlist case, but checked against current-list names.
		if (dbClient.existCurrentListHCBListName(title) > 0) {
			int i = 1;
			while (true) {
				if (dbClient.existCurrentListHCBListName(title + "(" + String.valueOf(i)
						+ ")") > 0) {
					i = i + 1;
				} else {
					returnTitle = returnTitle + "(" + String.valueOf(i) + ")";
					break;
				}
			}
		}
		return returnTitle;
	}

	private void bindTrackRow(int index, CacheItem item, ItemViews holder) {
		holder.container.addView(holder.headerRow,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));

		bindSelection(index, item, holder);
		if (listView.isEditMode()) {
			if (((canDelete() == true) || (canShowMenu() == true))
					&& (1 == item.status)) {
				holder.checkState.setIconBitmaps(null);
				// INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned with
				// rows that show a check icon.
				holder.checkState.setVisibility(View.INVISIBLE);
			} else {
				holder.checkState.setIconBitmaps(deleteIcons);
				// The check icon's orientation follows the divider's visibility, so the divider's
				// state must be set before this row is bound.
				holder.checkState.setVertical(holder.divider.getVisibility() == View.VISIBLE);
				holder.checkState.setVisibility(View.VISIBLE);
			}
		} else {
			holder.checkState.setIconBitmaps(null);
			holder.checkState.setVisibility(View.GONE);
		}
		holder.headerRow.addView(holder.checkState,
				LayoutParamsFactory.createLinearParamsFromRect(cacheTask.checkIconLayout.params, 0.0F, Gravity.CENTER));
		// Only status 1, 8 and 43 show an icon. Any other status hides it.
		switch (item.status) {
		case 1:
			holder.iconView.setImageBitmap(badge);
			holder.iconView.setVisibility(View.VISIBLE);
			break;
		case 8:
			holder.iconView.setImageBitmap(badgePressed);
			holder.iconView.setVisibility(View.VISIBLE);
			break;
		case 43:
			holder.iconView.setImageBitmap(badgeFocused);
			holder.iconView.setVisibility(View.VISIBLE);
			break;
		default:
			holder.iconView.setImageBitmap(null);
			holder.iconView.setVisibility(View.GONE);
		}
		holder.headerRow.addView(holder.iconView,
				LayoutParamsFactory.createLinearParamsFromRect(cacheTask.iconLayout.params, 0.0F, Gravity.CENTER));
		holder.leftCell.setTextColor(Color.WHITE);
		if (item.title != null) {
			holder.leftCell.setText(" " + item.title);
		} else {
			holder.leftCell.setText("");
		}
		holder.leftCell.setTextSizeInPX((cacheTask.nameLayout.params).scale);
		holder.leftCell.setVisibility(View.VISIBLE);
		// Weight 1 gives the title all width left between the fixed-size check icon, status icon
		// and arrow.
		holder.headerRow.addView(holder.leftCell,
				LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1.0F));
		// The arrow appears only in edit mode when neither delete nor menu is allowed, the same
		// condition under which status-1 rows keep their check icon.
		if ((listView.isEditMode() == true)
				&& (canDelete() != true)
				&& (canShowMenu() != true)) {
			holder.arrowIcon.setImageBitmap(arrowBitmap);
			holder.arrowIcon.setVisibility(View.VISIBLE);
		} else {
			holder.arrowIcon.setImageBitmap(null);
			holder.arrowIcon.setVisibility(View.GONE);
		}
		holder.headerRow.addView(holder.arrowIcon,
				LayoutParamsFactory.createLinearParamsFull(cacheTask.arrowLayout.params.width,
						LayoutParamsFactory.FILL, 0.0F, Gravity.CENTER, 0, 0, cacheTask.arrowLayout.params.x, 0));
		holder.container.addView(holder.spacer,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.rowLayout.params));

		if (holder.divider.getVisibility() == View.VISIBLE) {
			holder.container.addView(holder.divider,
					LayoutParamsFactory.createFrameParamsWithMargins(cacheTask.buttonLayout.params.width,
					cacheTask.buttonLayout.params.height,
					cacheTask.rowLayout.params.width - cacheTask.buttonLayout.params.width - cacheTask.buttonLayout.params.x,
					(cacheTask.rowLayout.params.height - cacheTask.buttonLayout.params.height) / 2, 0, 0));
		}
		holder.badgeView.setImageBitmap(null);
		holder.badgeView.setVisibility(View.GONE);
		holder.artIcon.setImageBitmap(null);
		holder.artIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.countLabel.setText("");
		holder.countLabel.setVisibility(View.GONE);
		holder.arrowView.setImageBitmap(null);
		holder.arrowView.setVisibility(View.GONE);
		holder.durationBar.setImage(null, 0.0F);
		holder.durationBar.setVisibility(View.GONE);
	}

	final void runOnUiThreadIfAlive() {
		// Nothing is posted when there is no activity or it is finishing.
		if ((activity != null) && (activity.isFinishing() == false)) {
			activity.runOnUiThread(new NextListRunnable(this));
		}
	}
}
