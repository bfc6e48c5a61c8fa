/*
 * Shows a help menu screen made of a title header, a list of help entries and a tool bar, placed
 * inside contentView using rectangles from a per-orientation LayoutSpec. initLayout requests
 * landscape, creates the views once, and then applyConfiguration builds a fresh LayoutSpec,
 * reloads the scaled arrow bitmap and re-attaches the views in root, content, header order. The
 * public item methods build list rows, fill them from a label resource id per position, and report
 * the row count. onItemClicked turns a row's label into either the version info screen or a help
 * viewer page type. Pausing finishes the screen, and onDestroyCleanup drops view references and
 * recycles the bitmap.
 */
package jp.selvedex.prosv.android.rbm.manual;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.bitmap.BitmapUtils;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.menubar.HelpRootToolBar;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.root.RbmRootActivity;

public class RbmHelpRootActivity extends BaseActivity {
	/**
	 * Replaced on every applyConfiguration call; the attach methods and bindItem read their rects
	 * and text sizes from it, so it must be set before they run.
	 */
	private LayoutSpec         layoutSpec  = null;

	private FrameLayout        rootLayout  = null;
	private FrameLayout        headerLayout= null;
	private AutoResizeTextView titleView   = null;

	private ListView           listView    = null;
	private HelpListAdapter    listAdapter = null;
	/**
	 * Scaled for the current orientation and shared by the icon view of every row built in
	 * createItemView; it is recycled in onDestroyCleanup.
	 */
	private Bitmap             arrowBitmap = null;

	private HelpRootToolBar    toolBar     = null;

	/**
	 * Only the four landscape variants assign anything, so in a portrait layout every rect stays
	 * null and both text sizes stay zero.
	 */
	private static final class LayoutSpec extends ScaledLayout {
		public ScaledLayoutParams contentRect      = null;

		public ScaledLayoutParams headerRect       = null;
		public ScaledLayoutParams titleRect        = null;
		public ScaledLayoutParams listRect         = null;
		public ScaledLayoutParams toolBarRect      = null;

		public ScaledLayoutParams largeHeaderRect  = null;

		public ScaledLayoutParams itemBgRect       = null;
		public ScaledLayoutParams arrowShadowRect  = null;
		public ScaledLayoutParams labelShadowRect  = null;

		public ScaledLayoutParams tabRect          = null;
		public ScaledLayoutParams barRect          = null;
		public ScaledLayoutParams tabBarRect       = null;
		public ScaledLayoutParams itemFrameRect    = null;
		public ScaledLayoutParams itemRowRect      = null;
		public ScaledLayoutParams itemRowAltRect   = null;
		public ScaledLayoutParams labelRect        = null;
		public ScaledLayoutParams arrowRect        = null;

		public float               titleTextSize   = 0;
		public float               itemTextSize    = 0;

		public LayoutSpec(LayoutConfig layoutConfig) {
			super(layoutConfig);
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
			// The parts stack vertically: header from 0 to 88, list from 88 to 504 (416 high),
			// tool bar from 504 to 600, which fills the 600-high content exactly.
			contentRect     = FullScreenRectFactory.create(0,   0, 1136, 600);

			headerRect      = RectFactory.create(        0,   0, 1136,  88);
			titleRect       = RectFactory.create(        0,  20, 1136,  48);
			listRect        = RectFactory.create(        0,  88, 1136, 416);
			toolBarRect     = RectFactory.create(        0, 504, 1136,  96);

			largeHeaderRect = RectFactory.create(        0,   0, 1136, 122);

			tabRect         = RectFactory.create(0,   0, 1136, 105);
			barRect         = RectFactory.create(0,   0, 1136,  88);
			tabBarRect      = RectFactory.create(0,   0, 1136, 105);

			// Rows are inset by 18 on each side: 18 + 1100 + 18 = 1136.
			itemBgRect      = RectFactory.create(       18,  15, 1100,  92);
			itemFrameRect   = RectFactory.create(       18,  15, 1100,  90);
			itemRowRect     = RectFactory.create(       18,   0, 1100,  88);
			itemRowAltRect  = RectFactory.create(       18,   0, 1100,  90);

			labelRect       = RectFactory.create(       36,   0,  856,  88);
			labelShadowRect = RectFactory.create(       36,  16,  856,  88);

			// The arrow starts at 1074 and is 24 wide, so it ends at 1098, 20 inside the row edge
			// at 1118.
			arrowRect       = RectFactory.create(     1074,   0,   24,  88);
			arrowShadowRect = RectFactory.create(     1074,  16,   24,  88);

			titleTextSize   = 35f;
			itemTextSize    = 25f;
		}

		@Override
		protected void layoutLandscapeAlt() {
			// Same arrangement as the normal landscape layout, narrowed to 960: 18 + 924 + 18 =
			// 960, and the arrow ends at 898 + 24 = 922.
			contentRect     = FullScreenRectFactory.create(0,   0,  960, 600);

			headerRect      = RectFactory.create(        0,   0,  960,  88);
			titleRect       = RectFactory.create(        0,  20,  960,  48);
			listRect        = RectFactory.create(        0,  88,  960, 416);
			toolBarRect     = RectFactory.create(        0, 504,  960,  96);

			largeHeaderRect = RectFactory.create(        0,   0,  960, 122);

			tabRect         = RectFactory.create(0,   0,  960, 105);
			barRect         = RectFactory.create(0,   0,  960,  88);
			tabBarRect      = RectFactory.create(0,   0,  960, 105);

			itemBgRect      = RectFactory.create(       18,  15,  924,  92);
			itemFrameRect   = RectFactory.create(       18,  15,  924,  90);
			itemRowRect     = RectFactory.create(       18,   0,  924,  88);
			itemRowAltRect  = RectFactory.create(       18,   0,  924,  90);

			labelRect       = RectFactory.create(       36,   0,  680,  88);
			labelShadowRect = RectFactory.create(       36,  16,  680,  88);

			arrowRect       = RectFactory.create(      898,   0,   24,  88);
			arrowShadowRect = RectFactory.create(      898,  16,   24,  88);

			titleTextSize   = 35f;
			itemTextSize    = 25f;
		}

		@Override
		protected void layoutLandscapeWide() {
			// A tall, narrow 640 by 1096 area: the list grows to 912, so 88 + 912 = 1000 is where
			// the 96-high tool bar starts, ending at 1096.
			contentRect     = FullScreenRectFactory.create(0,   0,  640, 1096);

			headerRect      = RectFactory.create(        0,   0,  640,   88);
			titleRect       = RectFactory.create(        0,  20,  640,   48);
			listRect        = RectFactory.create(        0,  88,  640,  912);
			toolBarRect     = RectFactory.create(        0,1000,  640,   96);

			largeHeaderRect = RectFactory.create(        0,   0,  640,  122);

			tabRect         = RectFactory.create(0,   0,  640, 105);
			barRect         = RectFactory.create(0,   0,  640,  88);
			tabBarRect      = RectFactory.create(0,   0,  640, 105);

			itemBgRect      = RectFactory.create(       18,  15,  604,  92);
			itemFrameRect   = RectFactory.create(       18,  15,  604,  90);
			itemRowRect     = RectFactory.create(       18,   0,  604,  88);
			itemRowAltRect  = RectFactory.create(       18,   0,  604,  90);

			labelRect       = RectFactory.create(       36,   0,  360,  88);
			labelShadowRect = RectFactory.create(       36,  16,  360,  88);

			arrowRect       = RectFactory.create(      578,   0,   24,  88);
			arrowShadowRect = RectFactory.create(      578,  16,   24,  88);

			titleTextSize   = 35f;
			itemTextSize    = 25f;
		}

		@Override
		protected void layoutLandscapeWideAlt() {
			// Height 920: the list ends at 88 + 736 = 824, where the tool bar starts, and 824 + 96
			// = 920.
			contentRect     = FullScreenRectFactory.create(0,   0,  640,  920);

			headerRect      = RectFactory.create(        0,   0,  640,   88);
			titleRect       = RectFactory.create(        0,  20,  640,   48);
			listRect        = RectFactory.create(        0,  88,  640,  736);
			toolBarRect     = RectFactory.create(        0, 824,  640,   96);

			largeHeaderRect = RectFactory.create(        0,   0,  640,  122);
		
			tabRect         = RectFactory.create(0,   0,  640, 105);
			barRect         = RectFactory.create(0,   0,  640,  88);
			tabBarRect      = RectFactory.create(0,   0,  640, 105);

			itemBgRect      = RectFactory.create(       18,  15,  604,  92);
			itemFrameRect   = RectFactory.create(       18,  15,  604,  90);
			itemRowRect     = RectFactory.create(       18,   0,  604,  88);
			itemRowAltRect  = RectFactory.create(       18,   0,  604,  90);

			labelRect       = RectFactory.create(       36,   0,  360,  88);
			labelShadowRect = RectFactory.create(       36,  16,  360,  88);

			arrowRect       = RectFactory.create(      578,   0,   24,  88);
			arrowShadowRect = RectFactory.create(      578,  16,   24,  88);

			titleTextSize   = 35f;
			itemTextSize    = 25f;
		}

	}

	/**
	 * Views of one list row. createItemView creates them and stores the holder as the row
	 * container's tag, so bindItem can find them again and lay them out.
	 */
	public static class ItemViewHolder {
		public FrameLayout        rowLayout     = null;
		public FrameLayout        contentLayout = null;
		public AutoResizeTextView labelView     = null;
		public ImageView          arrowView     = null;
		public ImageView          iconView      = null;
		public View               dividerView   = null;
	}

	private void initToolBar() {
		toolBar = new HelpRootToolBar(this, preferences);
		toolBar.setOnRbmHelpRootToolBarClickListener(new HelpRootToolBarListener(this));
	}

	private void initHeader() {
		headerLayout = new FrameLayout(this);
		headerLayout.setBackgroundResource(R.drawable.general_bar_640x88);
		titleView = new AutoResizeTextView(this);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(R.string.rbms_help_label);
	}

	/**
	 * Used for the Back key; it opens the root screen with the closing transition pair.
	 */
	final void returnToRoot() {
		Intent intent = new Intent(this, RbmRootActivity.class);
		startScreen(intent, true);
	}

	private void openVersionInfo() {
		Intent intent = new Intent(this, RbmVersionInfoActivity.class);
		startScreen(intent, false);
	}

	private void attachContent() {
		// Nothing is attached until initViews has created every part. Clearing the children first
		// keeps repeated calls, one per configuration change, from adding the same views twice.
		if(null == rootLayout ||
		   null == headerLayout ||
		   null == listView ||
		   null == toolBar) return;
		rootLayout.removeAllViews();
		// Header, list, then tool bar; in a FrameLayout later children draw over earlier ones
		// wherever their rects overlap.
		rootLayout.addView(headerLayout, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.headerRect));
		rootLayout.addView(listView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.listRect));
		rootLayout.addView(toolBar, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.toolBarRect));
	}

	private void attachRoot() {
		// contentView belongs to the base activity and must already exist; the whole root is
		// re-sized to the new contentRect on each call.
		if(null == contentView ||
		   null == rootLayout) return;
		contentView.removeAllViews();
		contentView.addView(rootLayout, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.contentRect));
	}

	private void attachHeader() {
		if(null == headerLayout) return;
		headerLayout.removeAllViews();
		// titleView is used without a null check, so this relies on initHeader having created it
		// together with headerLayout.
		titleView.setScaledTextSize(layoutSpec.titleTextSize,
		preferences.getScaleRatio(getResources().getConfiguration().orientation));
		headerLayout.addView(titleView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.titleRect));
	}

	private void showVersionInfo() {
		openVersionInfo();
	}

	private void startScreen(Intent intent, boolean returnAnim) {
		intent.setAction(Intent.ACTION_VIEW);
		// Every screen opened from here carries activity id 6 under the RBM_ACTIVITY_ID extra.
		intent.putExtra("RBM_ACTIVITY_ID", 6);
		startActivity(intent);
		// A returnAnim of true picks the close pair for going back, and false picks the open pair;
		// overridePendingTransition applies to the startActivity call just made.
		int inAnim  = returnAnim ? R.anim.activity_close_enter_landscape : R.anim.activity_open_enter_landscape;
		int outAnim = returnAnim ? R.anim.activity_close_exit_landscape  : R.anim.activity_open_exit_landscape;
		overridePendingTransition(inAnim, outAnim);
	}

	private void openHelpPage(int type) {
		Intent intent = new Intent(this, RbmHelpViewerActivity.class);
		intent.putExtra("RBM_HELP_HOME_URL_TYPE_KEY", type);
		startScreen(intent, false);
	}

	private void loadArrowBitmap(int orientation) {
		arrowBitmap = BitmapUtils.decodeResourceScaled(getResources(),
		                                               R.drawable.settings_arrow,
		                                               preferences.getScaleRatio(orientation));
	}

	private void updateToolBar(int orientation) {
		if(null == toolBar) return;
		toolBar.applyStyle(orientation);
	}

	private void openHelpByLabel(int labelId) {
		// A label with no case keeps type 0, and that 0 is still passed to the help viewer.
		int type = 0;
		switch (labelId) {
		case R.string.rbms_manu_start_label:
			type = 1;
			break;

		case R.string.rbms_manu_connections:
			type = 3;
			break;

		case R.string.rbms_manu_exchanging_label:
			type = 4;
			break;

		case R.string.rbms_manu_support_label:
			type = 13;
			break;
		}
		openHelpPage(type);
	}

	final void onItemClicked(int position) {
		int labelId = getHelpLabel(position);
		// Only the version label opens its own screen; every other id goes to openHelpByLabel. An
		// out-of-range position gives -1, which matches no case there and opens the viewer with
		// type 0, while rbms_manu_connections gives type 3.
		switch(labelId) {
		case R.string.rbms_manu_version_label:
			showVersionInfo();
			break;

		default:
			openHelpByLabel(labelId);
		}
	}

	private void initViews() {
		// This only creates the views; their sizes and positions are set later by
		// applyConfiguration.
		initRootLayout();
		initHeader();
		initList();
		initToolBar();
	}

	private void initRootLayout() {
		rootLayout = new FrameLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initList() {
		listAdapter = new HelpListAdapter(this);
		listView = new ListView(this);
		listView.setAdapter(listAdapter);
		listView.setClickable(true);
		// The list's own divider and fading edge are turned off because each row adds its own
		// background and divider view in bindItem.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setSelector(R.drawable.listview_no_filter_selector);
		listView.requestFocus();
		// setOverScrollMode is only present from API level 9, so the call is guarded by a runtime
		// version check.
		if(SystemUtils.isGingerbreadOrLater()) {
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}
		listView.setOnItemClickListener(new HelpItemClickListener(this));
	}

	/**
	 * Rebuilds a row's children on every bind, back to front: content frame, background image,
	 * label, icon, then the selector view on top. Each child is placed from the current
	 * layoutSpec, so rows pick up new rects after a rotation.
	 */
	public void bindItem(int position, View view) {
		if(null == view) return;
		RbmHelpRootActivity.ItemViewHolder holder = (ItemViewHolder) view.getTag();
		// The adapter's item is a label string resource id. -1 marks a position with no label, and
		// such a row is left unchanged.
		int id = (Integer) listAdapter.getItem(position);

		if(null == holder ||
		   -1 == id) return;

		// Recycled rows already hold these children, so they are removed before being added again;
		// otherwise addView would fail because the child already has a parent.
		holder.rowLayout.removeAllViews();
		holder.rowLayout.addView(holder.contentLayout, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.largeHeaderRect));
		holder.arrowView.setBackgroundResource(R.drawable.settings_item_alone_selector);
		holder.rowLayout.addView(holder.arrowView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.itemBgRect));
		holder.labelView.setText(id);
		holder.labelView.setScaledTextSize(layoutSpec.itemTextSize,
		preferences.getScaleRatio(getResources().getConfiguration().orientation));
		holder.rowLayout.addView(holder.labelView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.labelShadowRect));
		holder.rowLayout.addView(holder.iconView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.arrowShadowRect));
		holder.rowLayout.addView(holder.dividerView, LayoutParamsFactory.createFrameParamsFrom(layoutSpec.itemBgRect));
	}

	@Override
	protected void applyConfiguration(Configuration configuration) {
		int orientation = configuration.orientation;
		// A new spec is built from preferences on each call, so after a rotation every attach call
		// below reads rects for the new orientation.
		layoutSpec = new LayoutSpec(preferences);
		layoutSpec.applyOrientation(orientation);
		loadArrowBitmap(orientation);

		// The root goes into contentView first, then the parts go into the root, then the title
		// goes into the header.
		attachRoot();
		attachContent();
		attachHeader();
		updateToolBar(orientation);
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	protected boolean handleKey(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back opens the root screen instead of only closing this one, and returning true
			// marks the key as handled.
			returnToRoot();
			return true;
		}
		return false;
	}

	@Override
	protected void onPausing() {
		// Finishing on pause means this screen is never kept behind the screen it opened,
		// including the help viewer and version info screens.
		finish();
	}

	@Override
	protected void onResuming() {
	}

	@Override
	protected void initLayout() {
		// Landscape is requested before any view exists; applyConfiguration then uses the current
		// configuration to lay the views out.
		applyOrientation(Configuration.ORIENTATION_LANDSCAPE, true);
		initViews();
		applyConfiguration(getResources().getConfiguration());
		// Set last, so contentView already holds the laid-out root when it is shown.
		setContentView(contentView);
	}

	@Override
	protected void onUserLeave() {
	}

	@Override
	protected void onServiceReady() {
	}

	@Override
	protected void onStopping() {
	}

	@Override
	protected void onDestroyCleanup() {
		// Backgrounds are cleared and references set to null so the drawables, views and bitmap
		// are no longer held by this activity once it is destroyed.
		if(null != rootLayout) {
			rootLayout.setBackgroundDrawable(null);
			rootLayout.destroyDrawingCache();
			rootLayout = null;
		}
		if(null != headerLayout) {
			headerLayout.setBackgroundDrawable(null);
			headerLayout.destroyDrawingCache();
			headerLayout = null;
		}
		if(null != titleView) {
			titleView.reset();
			titleView = null;
		}
		if(null != listView) {
			listView.setVisibility(View.GONE);
			listView.setBackgroundDrawable(null);
			listView.destroyDrawingCache();
			listView = null;
		}
		if(null != arrowBitmap) {
			// The isRecycled check keeps a bitmap from being recycled twice.
			if(!arrowBitmap.isRecycled()) {
				arrowBitmap.recycle();
			}
			arrowBitmap = null;
		}
		if(null != toolBar) {
			toolBar.release();
			toolBar = null;
		}
	}

	/**
	 * position is not used: every row gets the same set of views, and bindItem later sets their
	 * text, images and positions.
	 */
	public View createItemView(int position) {
		LinearLayout containerLayout = new LinearLayout(this);
		RbmHelpRootActivity.ItemViewHolder holder = new RbmHelpRootActivity.ItemViewHolder();
		holder.rowLayout = new FrameLayout(this);
		holder.contentLayout = new FrameLayout(this);
		holder.arrowView = new ImageView(this);
		holder.arrowView.setScaleType(ScaleType.FIT_XY);
		holder.labelView = new AutoResizeTextView(this);
		holder.iconView = new ImageView(this);
		holder.iconView.setScaleType(ScaleType.CENTER);

		Bitmap bitmap = null;
		// A recycled bitmap cannot be drawn, so rows created after recycling get no icon image
		// instead.
		if(null != arrowBitmap &&
		   !arrowBitmap.isRecycled()) {
			bitmap = arrowBitmap;
		}
		holder.iconView.setImageBitmap(bitmap);
		holder.dividerView = new View(this);
		holder.dividerView.setBackgroundResource(R.drawable.listview_filter_selector);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.MATCH_PARENT);
		containerLayout.addView(holder.rowLayout, params);
		// The holder goes on the outer container, which is the view bindItem receives and reads
		// the tag from.
		containerLayout.setTag(holder);
		return containerLayout;
	}

	/**
	 * Maps a list position to a label resource from HelpConstants.labelResIds and returns -1
	 * outside 0 to length - 1; with a 5-entry array, position 5 gives -1.
	 */
	public int getHelpLabel(int position) {
		if(position >= 0 &&
		   position < HelpConstants.labelResIds.length) {
			return HelpConstants.labelResIds[position];
		}
		return -1;
	}

	/**
	 * Returns the number of help rows, which equals the length of the label array.
	 */
	public int setupWindow() {
		return HelpConstants.labelResIds.length;
	}

}
