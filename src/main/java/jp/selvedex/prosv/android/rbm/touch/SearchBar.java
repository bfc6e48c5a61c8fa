/*
 * Builds the bar's views once in the constructor and places them again on each applyLayout call.
 * That call removes every view and re-adds it, with design-unit frames scaled for the given
 * orientation. release detaches the views and frees their images and button state. Every position
 * is measured from the bar's top-left corner, and the right-hand parts are offsets from its width.
 */
package jp.selvedex.prosv.android.rbm.touch;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams.ScaledLayoutParamsBuilder;
import jp.selvedex.prosv.android.rbm.layout.ScreenBreakpoints;

/**
 * The search bar above a list: a search box with an icon, the text field, a clear button and a
 * cancel button, on a bar as wide as the screen's design grid and 88 high.
 */
public class SearchBar extends FrameLayout {

	private LayoutConfig config = null;
	private View bar = null;
	private BitmapImageView searchBox = null;
	private BitmapImageView searchIcon = null;
	public EditText searchField = null;
	public AutoResizeButton clearButton = null;
	public AutoResizeButton cancelButton = null;

	public SearchBar(Context context, LayoutConfig config) {
		super(context);
		this.config = config;
		// This scale comes from the current configuration and serves only construction;
		// applyLayout computes the scale again for the orientation it is given.
		float scale = config.getScaleRatio(getResources().getConfiguration().orientation);

		bar = new View(context);
		bar.setBackgroundResource(R.drawable.general_bar_640x88);
		searchBox = new BitmapImageView(context, new int[] { R.drawable.list_p_search_box, R.drawable.list_l_search_box }, scale);
		// FIT_XY stretches the box image to the box's width, which grows with the bar width.
		searchBox.setScaleType(ImageView.ScaleType.FIT_XY);
		searchIcon = new BitmapImageView(context, new int[] { R.drawable.search_icon, R.drawable.search_icon }, scale);

		searchField = new EditText(context);
		searchField.setInputType(InputType.TYPE_CLASS_TEXT);
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.setGravity(Gravity.CENTER_VERTICAL);
		searchField.setBackgroundColor(Color.TRANSPARENT);
		// Zero padding and a transparent background let the text sit directly inside the drawn
		// search box.
		searchField.setPadding(0, 0, 0, 0);
		searchField.setHint(R.string.rbms_search_button_label);

		clearButton = new AutoResizeButton(context, R.drawable.selector_search_delete);
		cancelButton = new AutoResizeButton(context, R.drawable.list_topbar_commonbutton2_selector);
		cancelButton.setText(R.string.rbms_cancel_button_label);
	}

	/**
	 * Places the views for the orientation. The box, field and buttons keep their distance from
	 * the bar's right end, so the bar can be 640, 960 or 1136 design units wide. The second
	 * argument is not used.
	 */
	public void applyLayout(int orientation, int[] unused) {
		// Removing the views first lets applyLayout run again, for example after a rotation,
		// without adding a view that already has a parent.
		removeAllViews();
		float scale = config.getScaleRatio(orientation);
		int width = ScreenBreakpoints.widthBreakpoint(config.getLayoutTypeFor(orientation), orientation);
		ScaledLayoutParamsBuilder rects = new ScaledLayoutParamsBuilder(scale, 0, 0);

		// Example with width 640: the box spans 10 to 450, the field 70 to 377, the clear button
		// 400 to 438 (inside the box), and cancel 480 to 629.
		addView(bar, LayoutParamsFactory.createFrameParamsFrom(rects.build(0, 0, width, 88)));
		searchBox.loadBitmap(orientation, scale);
		addView(searchBox, LayoutParamsFactory.createFrameParamsFrom(rects.build(10, 12, width - 200, 62)));
		searchIcon.loadBitmap(orientation, scale);
		addView(searchIcon, LayoutParamsFactory.createFrameParamsFrom(rects.build(30, 29, 30, 30)));
		// The size is set in raw pixels, 25 design units times the scale, so it follows the layout
		// scale rather than the user's font size setting.
		searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);
		addView(searchField, LayoutParamsFactory.createFrameParamsFrom(rects.build(70, 17, width - 333, 52)));
		addView(clearButton, LayoutParamsFactory.createFrameParamsFrom(rects.build(width - 240, 24, 38, 38)));
		cancelButton.setTextSizeScaled(25, scale);
		addView(cancelButton, LayoutParamsFactory.createFrameParamsFrom(rects.build(width - 160, 14, 149, 58)));
	}

	public void release() {
		// The views are detached before their images and button state are released.
		removeAllViews();
		searchBox.release();
		searchIcon.release();
		clearButton.reset();
		cancelButton.reset();
	}
}
