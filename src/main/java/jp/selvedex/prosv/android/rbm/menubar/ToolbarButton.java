/*
 * Toolbar button built as a FrameLayout that stacks four bitmap layers (idle, pressed, overlay,
 * disabled) and an optional auto-resizing label. Touch events switch which layers are visible, and
 * lifting the finger inside the visible button notifies the confirm listener. Sizes come from
 * ToolbarButtonLayout, whose rectangles are design-unit sizes scaled by the config's ratio for the
 * current orientation. The constructor must set config before initViews and applyOrientation,
 * since both read it. applyOrientation must also rebuild the layout before relayout places the
 * children with its rectangles.
 */
package jp.selvedex.prosv.android.rbm.menubar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * There is no (Context, AttributeSet) constructor, so this view is created in code only; the lint
 * check for that is silenced.
 */
@SuppressLint("ViewConstructor")
public class ToolbarButton extends FrameLayout {

	/**
	 * All four landscape-named hooks give the same rectangles, and applyOrientation picks one of
	 * them for any orientation; the portrait hooks do nothing.
	 */
	private static final class ToolbarButtonLayout extends ScaledLayout {
		public ScaledLayoutParams pressedLabelRect;
		public ScaledLayoutParams overlayRect;
		public ScaledLayoutParams textRect;
		public ScaledLayoutParams pressedRect;
		public ScaledLayoutParams iconRect;
		public ScaledLayoutParams idleRect;
		public ScaledLayoutParams disabledIdleRect;
		public ScaledLayoutParams disabledRect;

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitWide()
		 */
		@Override
		protected void layoutPortraitWide() {
		}

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitWideAlt()
		 */
		@Override
		protected void layoutPortraitWideAlt() {
		}

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitNormal()
		 */
		@Override
		protected void layoutPortraitNormal() {
		}

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutPortraitAlt()
		 */
		@Override
		protected void layoutPortraitAlt() {
		}

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeWideAlt()
		 */
		@Override
		protected void layoutLandscapeWideAlt() {
			// Uses secondaryBounds, which scales but adds no mask offset, because these rectangles
			// are placed inside this button. Example: ratio 1.5 turns the text rect (0, 70, 112,
			// 23) into x 0, y 105, width 168, height 34.
			iconRect = secondaryBounds.build(0, 0, 112, 96);
			overlayRect = secondaryBounds.build(0, 0, 112, 96);
			idleRect = secondaryBounds.build(0, 0, 112, 68);
			pressedRect = secondaryBounds.build(0, 0, 112, 96);
			disabledRect = secondaryBounds.build(0, 0, 112, 68);
			pressedLabelRect = secondaryBounds.build(0, 0, 112, 96);
			disabledIdleRect = secondaryBounds.build(0, 0, 112, 68);
			textRect = secondaryBounds.build(0, 70, 112, 23);
		}

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeWide()
		 */
		@Override
		protected void layoutLandscapeWide() {
			iconRect = secondaryBounds.build(0, 0, 112, 96);
			overlayRect = secondaryBounds.build(0, 0, 112, 96);
			idleRect = secondaryBounds.build(0, 0, 112, 68);
			pressedRect = secondaryBounds.build(0, 0, 112, 96);
			disabledRect = secondaryBounds.build(0, 0, 112, 68);
			pressedLabelRect = secondaryBounds.build(0, 0, 112, 96);
			disabledIdleRect = secondaryBounds.build(0, 0, 112, 68);
			textRect = secondaryBounds.build(0, 70, 112, 23);
		}

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeNormal()
		 */
		@Override
		protected void layoutLandscapeNormal() {
			iconRect = secondaryBounds.build(0, 0, 112, 96);
			overlayRect = secondaryBounds.build(0, 0, 112, 96);
			idleRect = secondaryBounds.build(0, 0, 112, 68);
			pressedRect = secondaryBounds.build(0, 0, 112, 96);
			disabledRect = secondaryBounds.build(0, 0, 112, 68);
			pressedLabelRect = secondaryBounds.build(0, 0, 112, 96);
			disabledIdleRect = secondaryBounds.build(0, 0, 112, 68);
			textRect = secondaryBounds.build(0, 70, 112, 23);
		}

		/* (非 Javadoc)
		 * @see jp.selvedex.prosv.android.rbm.layout.ScaledLayout#layoutLandscapeAlt()
		 */
		@Override
		protected void layoutLandscapeAlt() {
			iconRect = secondaryBounds.build(0, 0, 112, 96);
			overlayRect = secondaryBounds.build(0, 0, 112, 96);
			idleRect = secondaryBounds.build(0, 0, 112, 68);
			pressedRect = secondaryBounds.build(0, 0, 112, 96);
			disabledRect = secondaryBounds.build(0, 0, 112, 68);
			pressedLabelRect = secondaryBounds.build(0, 0, 112, 96);
			disabledIdleRect = secondaryBounds.build(0, 0, 112, 68);
			textRect = secondaryBounds.build(0, 70, 112, 23);
		}

		public ToolbarButtonLayout(LayoutConfig conf) {
			super(conf);
			// layoutAll only runs the portrait hooks, which are empty here, so no rectangle exists
			// until applyOrientation. The builders are still null at this point, so those hooks
			// must not use them.
			this.layoutAll();
		}
	}


	public interface OnConfirmClickListener {
		public void onConfirmClick();
	}


	private BitmapImageView pressedView = null;
	private BitmapImageView disabledView = null;
	private BitmapImageView overlayView = null;
	private BitmapImageView idleView = null;

	/**
	 * Kept apart from the view; when it is null, relayout uses the no-label arrangement.
	 */
	private String labelText = null;

	private AutoResizeTextView labelView = null;

	private ToolbarButtonLayout layout = null;

	private LayoutConfig config = null;

	/**
	 * When true, onTouchEvent ignores all touches and returns false.
	 */
	private boolean disabled = false;

	private OnConfirmClickListener confirmListener = null;


	private void initViews(Context context, String label, int resPressed, int resIdle, int resDisabled) {
		// Only used for the initial scale ratio; relayout later reloads each bitmap for the
		// orientation it is given.
		int orientation = getResources().getConfiguration().orientation;
		if(label != null){
			labelText = label;
			labelView = new AutoResizeTextView(context);
			labelView.setGravity(Gravity.CENTER);
			labelView.setText(labelText);
		}

		pressedView = new BitmapImageView(context, new int[]{resPressed, resPressed}, config.getScaleRatio(orientation));
		// CENTER draws the bitmap at its own size without further scaling by the view.
		pressedView.setScaleType(ImageView.ScaleType.CENTER);

		idleView = new BitmapImageView(context, new int[]{resIdle, resIdle}, config.getScaleRatio(orientation));
		idleView.setScaleType(ImageView.ScaleType.CENTER);

		overlayView = new BitmapImageView(context, new int[]{R.drawable.menubar_button_overlay, R.drawable.menubar_button_overlay}, config.getScaleRatio(orientation));
		overlayView.setScaleType(ImageView.ScaleType.CENTER);

		disabledView = new BitmapImageView(context, new int[]{resDisabled, resDisabled}, config.getScaleRatio(orientation));
		disabledView.setScaleType(ImageView.ScaleType.CENTER);

	}


	public ToolbarButton(Context context,
					int resIdle,
					int resPressed,
					int resDisabled,
					String label,
					LayoutConfig conf) {
		super(context);
		setFocusable(true);
		setClickable(true);

		config = conf;

		initViews(context, label, resPressed, resIdle, resDisabled);
		applyOrientation(ViewUtils.getOrientation(getResources()));

		// Starts in the idle look: only the idle layer is visible and the label text is white.
		showIdle();
	}


	private void showDisabled() {
		if (pressedView != null) { pressedView.setVisibility(View.GONE); }
		if (idleView != null) { idleView.setVisibility(View.GONE); }
		if (overlayView != null) { overlayView.setVisibility(View.GONE); }
		if (disabledView != null) { disabledView.setVisibility(View.VISIBLE); }
		// Light grey label text marks the disabled look, and only the disabled layer stays
		// visible.
		if (labelView != null) { labelView.setTextColor(Color.LTGRAY); }
	}


	private void relayout(int orientation) {
		// Clearing first lets relayout run again on each orientation change; adding a view that
		// already has a parent would throw.
		removeAllViews();

		// If any layer is null, the button is left with no children.
		if (pressedView == null || idleView == null || overlayView == null || disabledView == null) {
			return;
		}

		// Each layer reloads its bitmap with this orientation's ratio, the same ratio the layout's
		// rectangles were built with.
		pressedView.loadBitmap(orientation, config.getScaleRatio(orientation));
		idleView.loadBitmap(orientation, config.getScaleRatio(orientation));
		overlayView.loadBitmap(orientation, config.getScaleRatio(orientation));
		disabledView.loadBitmap(orientation, config.getScaleRatio(orientation));

		if(labelText != null && labelView != null){
			// Text size 18 is handed over together with the ratio used for the rectangles.
			labelView.setScaledTextSize(18f, config.getScaleRatio(orientation));

			// Later children draw over earlier ones in a FrameLayout, so the label sits beneath
			// every image layer. With a label, the pressed, idle and disabled layers use the
			// 68-high rectangles and the overlay takes the full 96. This leaves the 23-high label
			// at y 70 clear.
			addView(labelView, LayoutParamsFactory.createFrameParamsFrom(layout.textRect));	//文字
			addView(pressedView, LayoutParamsFactory.createFrameParamsFrom(layout.disabledRect));
			addView(idleView, LayoutParamsFactory.createFrameParamsFrom(layout.idleRect));
			addView(overlayView, LayoutParamsFactory.createFrameParamsFrom(layout.iconRect));
			addView(disabledView, LayoutParamsFactory.createFrameParamsFrom(layout.disabledIdleRect));
		}else{
			if (pressedView != null) {
				// Without a label, every layer uses a full 112 by 96 rectangle.
				addView(pressedView, LayoutParamsFactory.createFrameParamsFrom(layout.pressedRect));
			}

			addView(idleView, LayoutParamsFactory.createFrameParamsFrom(layout.overlayRect));
			addView(overlayView, LayoutParamsFactory.createFrameParamsFrom(layout.iconRect));
			addView(disabledView, LayoutParamsFactory.createFrameParamsFrom(layout.pressedLabelRect));
		}
	}


	private void showPressed() {
		if (pressedView != null) { pressedView.setVisibility(View.VISIBLE); }
		if (idleView != null) { idleView.setVisibility(View.GONE); }
		// The overlay appears only in the pressed look, drawn above the pressed layer.
		if (overlayView != null) { overlayView.setVisibility(View.VISIBLE); }
		if (disabledView != null) { disabledView.setVisibility(View.GONE); }
		if (labelView != null) { labelView.setTextColor(Color.WHITE); }
	}


	private void showIdle() {
		if (pressedView != null) { pressedView.setVisibility(View.GONE); }
		if (idleView != null) { idleView.setVisibility(View.VISIBLE); }
		if (overlayView != null) { overlayView.setVisibility(View.GONE); }
		if (disabledView != null) { disabledView.setVisibility(View.GONE); }
		if (labelView != null) { labelView.setTextColor(Color.WHITE); }
	}


	/**
	 * Fields take whatever the ViewUtils clear methods return. The show methods and relayout all
	 * check for null, so they can still be called afterwards.
	 */
	public void recycle() {
		// layout, config and labelText are left as they are.
		overlayView = ViewUtils.clearBitmapImageView(overlayView);
		idleView = ViewUtils.clearBitmapImageView(idleView);
		pressedView = ViewUtils.clearBitmapImageView(pressedView);
		disabledView = ViewUtils.clearBitmapImageView(disabledView);
		labelView = ViewUtils.clearAutoResizeTextView(labelView);
	}


	public void applyOrientation(int orientation) {
		// A fresh layout object is built on every call, so no rectangle from the previous
		// orientation survives.
		layout = new ToolbarButtonLayout(config);
		layout.applyOrientation(orientation);
		relayout(orientation);
	}


	public boolean getDisabled() {
		return this.disabled;
	}
    

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed, and a disabled button never shows the
		// pressed look.
		if (disabled) {
			return false;
		}

		final int action = event.getAction();
		// ACTION_MASK drops the pointer-index bits so the cases compare correctly. Other actions,
		// such as a second pointer going down, fall through and return false.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			showPressed();
			return true;

		case MotionEvent.ACTION_CANCEL:
			showIdle();
			return true;

		case MotionEvent.ACTION_UP:
			showIdle();
			// The listener fires only if the finger lifts inside the button, a listener is set and
			// the button is visible; the idle look is restored first either way.
			if (ViewUtils.isTouchInside(this, event) && (confirmListener != null) && (getVisibility() == View.VISIBLE)) {
				confirmListener.onConfirmClick();
			}
			return true;

		case MotionEvent.ACTION_MOVE:
			// Dragging out shows the idle look and dragging back shows pressed again, without
			// firing anything.
			if (ViewUtils.isTouchInside(this, event)) {
				showPressed();
			} else {
				showIdle();
			}
			return true;
		}
		return false;
	}


	public void setDisabled(boolean flag) {
		// Re-enabling always returns to the idle look, whatever was shown before.
		this.disabled = flag;

		if (this.disabled) {
			showDisabled();
		} else {
			showIdle();
		}
	}


	public void setOnConfirmClickListener(OnConfirmClickListener listener) {
		// Pass null to stop notifications; ACTION_UP checks for null before calling.
		confirmListener = listener;
	}
    
}
