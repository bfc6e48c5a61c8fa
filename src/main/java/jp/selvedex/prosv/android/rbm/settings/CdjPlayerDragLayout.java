/*
 * Lets the user reorder four player pads by dragging them, shown under a text label. onTouchEvent
 * drives the flow. ACTION_DOWN hit-tests a pad and floats a bitmap copy of it in a WindowManager
 * overlay. ACTION_MOVE moves that copy, and when the finger's x lands on another pad it bubbles
 * the dragged entry through order and passes order to the mapper. ACTION_UP and ACTION_CANCEL
 * remove the overlay and clear the selection. After each event that is not ignored, rebuildViews
 * re-adds the label and pads at the ScreenLayout areas in slot order.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams.ScaledLayoutParamsBuilder;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rekordbox.R;

@SuppressLint("ViewConstructor")
public class CdjPlayerDragLayout extends FrameLayout {
	/**
	 * Consulted after each reorder; the array it returns replaces order.
	 */
	private PlayerOrderMapper listener = null;

	/**
	 * Slot-to-pad map: order[slot] is a pad id from 1 to 4, and pads[id - 1] is that pad, so every
	 * entry must lie in 1..4.
	 */
	private int[] order = null;

	private AutoResizeTextView labelView = null;

	private StateImageView[] pads = null;

	/**
	 * Slot being dragged, or -1 when no drag is in progress; swapOrder moves it along with the
	 * dragged entry.
	 */
	int selectedIndex = -1;

	private WindowManager.LayoutParams dragParams = null;

	private ImageView dragImage = null;

	/**
	 * Added to the touch point to give the overlay's window position; set once per drag in
	 * startDrag.
	 */
	private Point dragOffset = null;

	private ScreenLayout layout = null;

	private LayoutConfig sizeProvider = null;

	public interface PlayerOrderMapper {
		public int[] remap(int[] order);
	}

	public CdjPlayerDragLayout(final Context context, final int[] CDJ_ORDER, LayoutConfig sizeProvider) {
		super(context);
		this.sizeProvider = sizeProvider;
		this.order = new int[4];
		this.labelView = new AutoResizeTextView(context);
		this.labelView.setSingleLine(false);
		this.labelView.setGravity(Gravity.CENTER);
		this.labelView.setTextSizeScaled(25.0f, this.sizeProvider.getScaleRatio(this.getResources().getConfiguration().orientation));
		this.labelView.setSingleLine(false);
		this.labelView.setVerticalScrollBarEnabled(true);
		this.labelView.setHorizontalScrollBarEnabled(false);
		this.labelView.setEllipsize(null);
		this.labelView.setText(R.string.rbms_cdj_drag_and_drop_label);

		this.pads = new StateImageView[4];
		for (int i = 0; i < 4; ++i) {
			// Only the first four CDJ_ORDER entries are copied, and each must be a 1-based pad id
			// because later code indexes pads with it minus one.
			this.order[i] = CDJ_ORDER[i];
			// Pad i uses the drawables whose resource ids are i*6 past the pad-0 ones, in two rows
			// of off, del and on images.
			int baseline_id = 0 + i*6;
			this.pads[i] = new StateImageView(
					context,
					new int[][] {
							new int[] { R.drawable.kuro0_off + baseline_id, R.drawable.kuro0_del + baseline_id, R.drawable.kuro0_on + baseline_id },
							new int[] { R.drawable.gray0_off + baseline_id, R.drawable.gray0_del + baseline_id, R.drawable.gray0_on + baseline_id }
					},
					this.sizeProvider.getScaleRatio(this.getResources().getConfiguration().orientation)
			);
		}
		// Runs last because rebuildViews adds labelView and every pad, so they must exist first.
		this.setOrientation(ViewUtils.getOrientation(this.getResources()));
	}

	private void moveDrag(final MotionEvent event) {
		if (this.selectedIndex < 0 ||
			this.selectedIndex >= 4) {
			return;
		}

		if (this.dragImage == null || this.dragParams == null || this.dragOffset == null) {
			return;
		}
		// Touch coordinates are relative to this layout, so the overlay moves exactly as far as
		// the finger moves.
		this.dragParams.x = this.dragOffset.x + (int)event.getX();
		this.dragParams.y = this.dragOffset.y + (int)event.getY();

		WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.updateViewLayout(this.dragImage, this.dragParams);
	}

	/**
	 * Removes the image for d&d
	 */
	private void removeDragImage() {
		if (this.dragImage != null) {
			WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(this.dragImage);
		}
		// With these null, moveDrag does nothing until the next startDrag.
		this.dragImage = null;
		this.dragParams = null;
		this.dragOffset = null;
	}

	private void startDrag(final MotionEvent event) {
		this.removeDragImage();	// Remove just in case
		if (this.selectedIndex < 0 ||
				this.selectedIndex >= 4) {
			return;
		}

		// Drags the pad shown in the selected slot, not the pad numbered selectedIndex.
		int id = this.order[this.selectedIndex] - 1;
		View srcview = this.pads[id];
		// Snapshot of the pad as currently drawn; the pad must be laid out, since
		// Bitmap.createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(srcview.getWidth(), srcview.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		srcview.draw(canvas);

		int[] loc = new int[] { 0, 0 };
		srcview.getLocationOnScreen(loc);
		Rect rect = new Rect();
		srcview.getWindowVisibleDisplayFrame(rect);

		this.dragImage = new ImageView(this.getContext());
		this.dragImage.setBackgroundColor(Color.TRANSPARENT);
		this.dragImage.setImageBitmap(bitmap);

		this.dragParams = new WindowManager.LayoutParams();
		this.dragParams.gravity = Gravity.TOP|Gravity.LEFT;
		this.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.dragParams.width  = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so the moves keep reaching this layout instead of the overlay.
		this.dragParams.flags  = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				  				 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				  				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				  				 WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		this.dragParams.format = PixelFormat.TRANSLUCENT;
		this.dragParams.windowAnimations = 0;
		this.dragParams.x = 0;
		this.dragParams.y = 0;

		this.dragOffset = new Point();
		// The first position is the pad's place in the visible frame. With the pad at screen x
		// 300, frame left 0 and a touch at x 40, the offset is 260 and dragParams.x is 300; moving
		// the finger to x 90 gives 350.
		this.dragOffset.x = loc[0] - (int)event.getX() - rect.left;
		this.dragOffset.y = loc[1] - (int)event.getY() - rect.top;
		this.dragParams.x = this.dragOffset.x + (int)event.getX();
		this.dragParams.y = this.dragOffset.y + (int)event.getY();

		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.addView(this.dragImage, this.dragParams);
	}

	/**
	 * Moves the selected slot to index by swapping neighbouring entries.
	 */
	private boolean swapOrder(final int index) {
		if ((this.selectedIndex < 0 ||
			 this.selectedIndex >= 4)) {
			return false;
		}

		if (index < 0 ||
			index >= 4) {
			return false;
		}

		// Returning false here, or for either index out of range, tells ACTION_MOVE to skip the
		// rebuild.
		if (this.selectedIndex == index) {
			return false;
		}

		// Bubbles the entry one slot at a time: order {1,2,3,4} with selectedIndex 0 and index 2
		// becomes {2,3,1,4}, with selectedIndex ending at 2, so the drag keeps following the same
		// pad.
		while (this.selectedIndex < index) {
			int tmp = this.order[this.selectedIndex];
			this.order[this.selectedIndex] = this.order[this.selectedIndex + 1];
			this.order[this.selectedIndex + 1] = tmp;
			++this.selectedIndex;
		}

		while (this.selectedIndex > index) {
			int tmp = this.order[this.selectedIndex];
			this.order[this.selectedIndex] = this.order[this.selectedIndex - 1];
			this.order[this.selectedIndex - 1] = tmp;
			--this.selectedIndex;
		}

		// True is returned whatever array the mapper gives back.
		if (this.listener != null) {
			this.order = this.listener.remap(this.order);
		}

		return true;
	}

	/**
	 * Returns the slot whose pad contains the touch point, or -1.
	 */
	private int hitTestPad(final MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final int[] base = new int[] { 0, 0 };
		// This layout's screen origin converts the layout-relative touch point to screen
		// coordinates.
		this.getLocationOnScreen(base);
		final int[] loc = new int[] { 0, 0 };
		final Rect rect = new Rect();
		for (int i = 0; i < 4; ++i) {
			int id = this.order[i] - 1;
			View child = this.pads[id];
			child.getLocationOnScreen(loc);
			child.getHitRect(rect);
			// Moves the hit rect, given in parent coordinates, so its top-left sits at the pad's
			// screen position; rect and touch are then both in screen coordinates.
			rect.offset(loc[0] - rect.left,
						loc[1] - rect.top
				);
			if (rect.contains((int)x+base[0], (int)y+base[1])) {
				// Slots are tested in order, so the first containing pad wins.
				return i;
			}
		}
		return -1;
	}

	private void rebuildViews() {
		// Children are re-added from scratch, so after a reorder slot i's pad sits in padAreas[i].
		this.removeAllViews();

		// Needs layout from setOrientation, with headerArea and padAreas filled for the current
		// orientation.
		this.addView(this.labelView, LayoutParamsFactory.createFrameParamsFrom(layout.headerArea));

		int pressed = -1;
		if (this.selectedIndex >= 0 &&
		    this.selectedIndex < 4) {
			// The pressed look marks the pad being dragged, wherever it now sits.
			pressed = this.order[this.selectedIndex] - 1;
		}
		for (int i = 0; i < 4; ++i) {
			final int id = this.order[i] - 1;
			this.pads[id].setPressState(pressed == id);
			this.addView(this.pads[id], LayoutParamsFactory.createFrameParamsFrom(layout.padAreas[i]));
		}
	}

	/**
	 * Returns the slot whose pad spans the touch point horizontally, or -1.
	 */
	private int pickPadIndex(final MotionEvent event) {
		final float x = event.getX();
		final int[] base = new int[] { 0, 0 };
		this.getLocationOnScreen(base);
		final int[] loc = new int[] { 0, 0 };
		final Rect rect = new Rect();
		for (int i = 0; i < 4; ++i) {
			int id = this.order[i] - 1;
			View child = this.pads[id];
			child.getLocationOnScreen(loc);
			child.getHitRect(rect);
			rect.offset(loc[0] - rect.left,
					loc[1] - rect.top
					);
			// Passing rect.top as y makes the vertical test pass whenever the pad has height,
			// since Rect.contains includes the top edge, so only x decides.
			if (rect.contains((int)x+base[0], rect.top)) {
				return i;
			}
		}
		return -1;
	}

	public void reset() {
		this.removeDragImage();
		this.selectedIndex = -1;

		if (this.labelView != null) {
			this.labelView = ViewUtils.clearAutoResizeTextView(this.labelView);
		}
		if (this.pads != null) {
			for (int i = 0; i < this.pads.length; ++i) {
				this.pads[i] = ViewUtils.clearStateImageView(this.pads[i]);
			}
			// After reset, pads is null, so the layout is not to be rebuilt or touched again.
			this.pads = null;
		}
	}

	public void setOrientation(final int orientation) {
		// A fresh ScreenLayout is made on each call, and rebuildViews then places every child
		// again.
		layout = new ScreenLayout(sizeProvider);
		layout.applyOrientation(orientation);
		this.rebuildViews();
	}

	/* (非 Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		int idx;
		// The action is masked, so the pointer-down and pointer-up of extra fingers fall to
		// default and are ignored.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A second ACTION_DOWN during a drag is ignored, and a miss leaves nothing selected
			// and nothing rebuilt.
			if (this.selectedIndex >= 0 &&
				this.selectedIndex < 4) {
				return true;
			}
			idx = this.hitTestPad(event);
			if (idx < 0 ||
				idx >= 4) {
				return true;
			}
			this.selectedIndex = idx;
			this.startDrag(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.selectedIndex < 0 ||
				this.selectedIndex >= 4) {
				return true;
			}
			this.moveDrag(event);
			idx = this.pickPadIndex(event);
			// Views are rebuilt only when swapOrder reports a move.
			if (!this.swapOrder(idx)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.selectedIndex < 0 ||
				this.selectedIndex >= 4) {
				return true;
			}
			this.removeDragImage();
			// The release position decides one more move before the selection clears.
			idx = this.pickPadIndex(event);
			this.swapOrder(idx);
			this.selectedIndex = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (this.selectedIndex < 0 ||
				this.selectedIndex >= 4) {
				return true;
			}
			this.removeDragImage();
			this.selectedIndex = -1;
			break;
		default:
			// Every event is consumed, including ignored ones, so this layout keeps receiving the
			// gesture.
			return true;
		}
		this.rebuildViews();
		return true;
	}

	/**
	 * The mapper set here decides the final order after each move; with null, the bubbled order
	 * stays.
	 */
	public void setOnRbmCdjPlayerNoChangeListener(final PlayerOrderMapper listener) {
		this.listener = listener;
	}

	private static final class ScreenLayout extends ScaledLayout {
		public ScaledLayoutParams headerArea = null;
		/**
		 * One area per slot, indexed by slot, not by pad id.
		 */
		public ScaledLayoutParams[] padAreas = null;

		public ScreenLayout(LayoutConfig provider) {
			super(provider);
		}

		/**
		 * The portrait variants leave headerArea and padAreas null.
		 */
		@Override
		protected void layoutPortraitNormal() {}
		
		@Override
		protected void layoutPortraitAlt() {}
		
		@Override
		protected void layoutPortraitWide() {}
		
		@Override
		protected void layoutPortraitWideAlt() {}

		@Override
		protected void layoutLandscapeNormal() {
			ScaledLayoutParamsBuilder b = this.secondaryBounds;
			this.headerArea = b.build(
					116,
					0,
					904,
					120
					);
			this.padAreas = new ScaledLayoutParams[4];
			for (int i = 0; i < this.padAreas.length; ++i) {
				// The first argument steps 255 per slot (115, 370, 625, 880), and the other
				// arguments match for all four.
				this.padAreas[i] = b.build(
						115 + i * 255,
						120,
						140,
						200
						);
			}
		}

		@Override
		protected void layoutLandscapeAlt() {ScaledLayoutParamsBuilder b = this.secondaryBounds;
			this.headerArea = b.build(
					116,
					0,
					728,
					120
					);
			this.padAreas = new ScaledLayoutParams[4];
			for (int i = 0; i < this.padAreas.length; ++i) {
				// Same pattern, stepping 196: 116, 312, 508, 704.
				this.padAreas[i] = b.build(
						116 + i * 196,
						120,
						140,
						200
						);
			}
		}

		@Override
		protected void layoutLandscapeWide() {
			ScaledLayoutParamsBuilder b = this.secondaryBounds;
			// The wide layouts give the label a much taller area and put the pads at second
			// argument 440, stepping 156: 16, 172, 328, 484.
			this.headerArea = b.build(
					16,
					50,
					608,
					390
					);
			this.padAreas = new ScaledLayoutParams[4];
			for (int i = 0; i < this.padAreas.length; ++i) {
				this.padAreas[i] = b.build(
						16 + i * 156,
						440,
						140,
						200
						);
			}
		}

		@Override
		protected void layoutLandscapeWideAlt() {
			// Identical to layoutLandscapeWide.
			ScaledLayoutParamsBuilder b = this.secondaryBounds;
			this.headerArea = b.build(
					16,
					50,
					608,
					390
					);
			this.padAreas = new ScaledLayoutParams[4];
			for (int i = 0; i < this.padAreas.length; ++i) {
				this.padAreas[i] = b.build(
						16 + i * 156,
						440,
						140,
						200
						);
			}
		}

	};

}
