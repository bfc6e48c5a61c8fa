/*
 * Adds drag-and-drop to a list: startDrag draws a visible row into a bitmap shown in a separate
 * overlay window, and while a drag is active onTouchEvent sends moves to onDragMove and releases
 * or cancels to finishDrag or cancelDrag. During a move the overlay follows the finger, the list
 * auto-scrolls near its edges, the DragAdapter is told which row is under the finger and the
 * DragListener hears start, move and drop. After one second of dragging, a sideways swipe can halt
 * movement, and copyStateFrom hands a running drag, overlay included, to another list.
 */
package app.dialog;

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
import android.widget.ImageView;
import android.widget.ListAdapter;

public abstract class DragListView extends OverScrollListView {

    /**
     * canDragLeft and canDragRight are asked only after a sideways swipe has passed its distance
     * and drift limits.
     */
    public interface DragListener {

        void onDragStarted();
        void onDragDropped();
        void onDragMoved();

        boolean canDragLeft();
        boolean canDragRight();
    }

    /**
     * Must be implemented by the list's adapter, since setAdapter rejects any other; it receives
     * the picked row, each row under the finger, and reset when highlighting should clear.
     */
    public interface DragAdapter {

        void onItemPicked(int index);
        void onItemDropped(int index);

        void reset();
        void copyStateFrom(DragAdapter dragAdapter);
    }


    // Main Area ----------------------------

    private static final int highlightColor = Color.argb(128, 255, 255, 255);

    /**
     * Set by setDragModes to true when any of auto-scroll, left or right drag is on; while false,
     * onTouchEvent leaves every touch to the list.
     */
    private boolean dragEnabled = false;
    private boolean autoScrollEnabled = false;
    private boolean leftDragEnabled = false;
    private boolean rightDragEnabled = false;
    private boolean dragging = false;

    /**
     * Raw screen coordinates: downPoint is where the current movement along each axis began,
     * lastPoint the latest pointer position, dragOffset the distance from the overlay's top-left
     * to the finger.
     */
    private Point downPoint = null;
    private Point lastPoint = null;
    private Point dragOffset = null;

    private DragAdapter dragAdapter = null;
    private ImageView dragView = null;
    private WindowManager.LayoutParams dragLayoutParams = null;

    protected DragListener dragListener = null;


    public DragListView(Context context) {
        super(context);

        downPoint = new Point();
        lastPoint = new Point();
        dragOffset = new Point();

        // Overlay settings: not focusable and not touchable so touches keep reaching the list,
        // top-left gravity so x and y are plain offsets, and no layout limits so the overlay can
        // follow the finger past screen edges.
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;
        dragLayoutParams.x = 0;
        dragLayoutParams.y = 0;
    }

    /**
     * Reports whether the pointer has swiped far enough sideways from downPoint to count as a left
     * or right drag, and on success restarts both tracked points at the current position. The
     * horizontal threshold is a third of the overlay width, e.g. 100 for a 300-pixel overlay, so a
     * leftward swipe from x=500 to x=390 passes; vertical drift must stay below the overlay
     * height. When left drag is enabled, only the left direction is tested.
     */
    private boolean checkDragStart(int x, int y) {

        if (!leftDragEnabled && !rightDragEnabled) {
            return false;
        }

        // Without an overlay, the list's own width and a ninth of its height are used instead.
        final int minThresholdX = ((dragView != null) ? dragView.getWidth() : this.getWidth()) / 3;
        final int maxThresholdY = ((dragView != null) ? dragView.getHeight() : this.getHeight() / 9);

        if (leftDragEnabled) {
            if (downPoint.x - x <= minThresholdX || Math.abs(downPoint.y - y) >= maxThresholdY) {
                return false;
            }

            if (dragListener == null || !dragListener.canDragLeft()) {
                return false;
            }
        }
        else if (rightDragEnabled) {
            if (x - downPoint.x <= minThresholdX || Math.abs(downPoint.y - y) >= maxThresholdY) {
                return false;
            }

            if (dragListener == null || !dragListener.canDragRight()) {
                return false;
            }
        }
        else {
            return false;
        }

        downPoint.x = x;
        downPoint.y = y;
        lastPoint.x = x;
        lastPoint.y = y;

        return true;
    }

    /**
     * Scrolls when the finger, in list coordinates, nears the top or bottom. For a 900-pixel list
     * the bands are 100 and 225: y below 100 gives speed -25, below 225 gives -8, above 800 gives
     * 25, above 675 gives 8, anything else 0. The centre row is re-anchored with its top shifted
     * by minus the speed, so a negative speed pushes content down and reveals earlier rows.
     */
    private void autoScroll(int y) {

        if (!autoScrollEnabled) {
            return;
        }

        final int height = this.getHeight();
        final int thresholdSmall = height / 9;
        final int thresholdLarge = height / 4;
        final int centerY = height/2;

        final int scrollSpeed = (y < thresholdLarge ? (y < thresholdSmall ? -25 : -8) : (y > height-thresholdLarge ? (y > height-thresholdSmall ? 25 : 8) : 0));

        if (scrollSpeed != 0) {
            int centerItemPosition = pointToPosition(0, centerY);
            View centerChild = getViewForPosition(centerItemPosition);

            if (centerChild != null) {
                setSelectionFromTop(centerItemPosition, centerChild.getTop()-scrollSpeed);
            }
        }
    }

    /**
     * Tracked points are updated before the overlay window moves, so the next sideways check
     * measures from the latest turning point.
     */
    private void moveDragView(int x, int y) {

        updateDragPoints(x, y);

        setDragViewPosition(x, y);
        ((WindowManager)getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).updateViewLayout(dragView, dragLayoutParams);
    }

    private void cancelDrag(MotionEvent event) {
        stopDrag();
    }

    /**
     * Resets the adapter and forgets the overlay without removing it from the window;
     * copyStateFrom calls this on the list giving up its overlay, leaving removal to the list that
     * receives it.
     */
    protected void clearDragState() {
        // Reset highlighting and drag view.
        dragAdapter.reset();
        dragView = null;

        // Disable drag mode.
        dragging = false;
    }

    /**
     * Moves downPoint to the previous position whenever the pointer reverses direction on an axis,
     * so sideways distance counts from the last turn. Example: down at x=500, last at 400 (moving
     * left), new x=420 reverses, so downPoint.x becomes 400. A horizontal reversal also copies
     * lastPoint.y into downPoint.y.
     */
    private void updateDragPoints(int x, int y) {

        if (lastPoint.x < downPoint.x) {
            if (lastPoint.x < x) {
                downPoint.x = lastPoint.x;
                downPoint.y = lastPoint.y;
            }
        }
        else if (downPoint.x < lastPoint.x) {
            if (x < lastPoint.x) {
                downPoint.x = lastPoint.x;
                downPoint.y = lastPoint.y;
            }
        }

        lastPoint.x = x;

        if (lastPoint.y < downPoint.y) {
            if (lastPoint.y < y) {
                downPoint.y = lastPoint.y;
            }
        }
        else if (downPoint.y < lastPoint.y) {
            if (y < lastPoint.y) {
                downPoint.y = lastPoint.y;
            }
        }

        lastPoint.y = y;
    }

    private void onDragMove(MotionEvent event) {

        // Don't move if view not visible.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Update drag image and drop position.
        final int pointY = (int)event.getY();
        final int dragX = (int)event.getRawX();
        final int dragY = (int)event.getRawY();

        final long downTime = event.getDownTime();
        final long eventTime = event.getEventTime();
        final long moveTime = eventTime - downTime;

        // Skip moving when a sideways drag was started.
        if (moveTime < 1000 || !checkDragStart(dragX, dragY)) {

            // Scroll only after 200ms.
            if (moveTime >= 200) {
                autoScroll(pointY);
            }

            // Move drag view.
            moveDragView(dragX, dragY);

            // Signal drag drop.
            if (dragAdapter != null) {
                // The adapter is told the row under the finger on every move so it can follow the
                // prospective drop position.
                dragAdapter.onItemDropped(getPositionForEvent(event));
            }

            if (dragListener != null) {
                dragListener.onDragMoved();
            }
        }
    }

    /**
     * Ends a drag without any drop notice: removes the overlay window, clears adapter highlighting
     * and leaves drag mode; both cancelDrag and finishDrag end here.
     */
    private void stopDrag() {

        // Remove drag view from window.
        if (dragView != null) {
            ((WindowManager)getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).removeView(dragView);
            dragView = null;
        }

        // Reset highlighting.
        if (dragAdapter != null) {
            dragAdapter.reset();
        }

        dragging = false;
    }

    /**
     * Keeps the finger at the same spot on the overlay as where the row was first touched.
     */
    private void setDragViewPosition(int x, int y) {
        dragLayoutParams.x = x - this.dragOffset.x;
        dragLayoutParams.y = y - this.dragOffset.y;
    }

    /**
     * The drop row and drop event are reported before the drag is torn down, so adapter and
     * listener see them while drag state still exists.
     */
    private void finishDrag(MotionEvent event) {

        // Signal drop position.
        if (dragAdapter != null) {
            dragAdapter.onItemDropped(getPositionForEvent(event));
        }

        if (dragListener != null) {
            dragListener.onDragDropped();
        }

        stopDrag();
    }

    /**
     * Maps a touch in list coordinates to an adapter position. When pointToPosition finds no row,
     * a point above the first visible row yields the position before it, and a point below the top
     * of the last visible row yields the one after it; e.g. with rows 5 to 12 visible, a point
     * above row 5 gives 4. Otherwise the negative value is returned unchanged.
     */
    public int getPositionForEvent(MotionEvent event) {

        final int x = (int)event.getX();
        final int y = (int)event.getY();

        int itemPosition = pointToPosition(x, y);

        if (itemPosition < 0) {
            int firstVisibleItemPosition = this.getFirstVisiblePosition();
            View firstVisibleChild = this.getViewForPosition(firstVisibleItemPosition);
            int lastVisibleItemPosition = this.getLastVisiblePosition();
            View lastVisibleChild = this.getViewForPosition(lastVisibleItemPosition);

            if (firstVisibleChild != null && y < firstVisibleChild.getTop()) {
                itemPosition = firstVisibleItemPosition - 1;
            }
            else if (lastVisibleChild != null && y > lastVisibleChild.getTop()) {
                itemPosition = lastVisibleItemPosition + 1;
            }
        }

        return itemPosition;
    }

    /**
     * Child views exist only for visible rows, so this is null for positions outside the visible
     * range.
     */
    public View getViewForPosition(int itemPosition) {
        return this.getChildAt(itemPosition - this.getFirstVisiblePosition());
    }

    /**
     * The row must currently have a laid-out view, since it is used without a null check and its
     * size sets the bitmap size.
     */
    public void startDrag(MotionEvent event, int itemPosition) {

        final int downX = (int)event.getRawX();
        final int downY = (int)event.getRawY();

        View item = getViewForPosition(itemPosition);

        Rect r = new Rect();
        item.getWindowVisibleDisplayFrame(r);

        int[] location = { 0, 0 };
        item.getLocationOnScreen(location);

        item.setBackgroundColor(highlightColor);

        downPoint.x = downX;
        downPoint.y = downY;

        lastPoint.x = downX;
        lastPoint.y = downY;

        // Offset of the touch inside the row plus the origin of the visible display frame, which
        // overlay coordinates are relative to. Example: row at screen y=300, touch at 340, frame
        // top 50 gives 90, so the overlay y is 340-90=250, the row's 300 in frame terms.
        dragOffset.x = (downX - location[0]) + r.left;
        dragOffset.y = (downY - location[1]) + r.top;

        // Get item bitmap.
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        item.draw(canvas);

        // Create drag view.
        ImageView newDragView = new ImageView(getContext());

        // Apply status highlighting.
        newDragView.setBackgroundColor(highlightColor);

        newDragView.setImageBitmap(bitmap);

        // Set drag position.
        setDragViewPosition(downX, downY);

        WindowManager windowManager = (WindowManager)getContext().getSystemService(android.content.Context.WINDOW_SERVICE);

        // Stop current drag.
        if (dragView != null) {
            // Any earlier overlay is removed first, so only one drag image is ever in the window.
            windowManager.removeView(dragView);
        }

        // Start drag.
        windowManager.addView(newDragView, dragLayoutParams);
        dragView = newDragView;

        // Highlight first item.
        if (dragAdapter != null) {
            // Picking and then dropping on the same row highlights the start row before any move
            // arrives.
            dragAdapter.onItemPicked(itemPosition);
            dragAdapter.onItemDropped(itemPosition);
        }

        if (dragListener != null) {
            dragListener.onDragStarted();
        }

        // Enable drag mode.
        dragging = true;
    }

    /**
     * Takes over a drag running in another list: adapter state and drag flag are copied, the
     * points are shifted by mainLeft and mainTop into this list's frame, and the same overlay view
     * and layout parameters are reused. The other list then drops its references without removing
     * the overlay, so only this list removes it when the drag ends. Both lists need adapters set.
     */
    public void copyStateFrom(DragListView other, int mainLeft, int mainTop) {

        this.dragAdapter.copyStateFrom(other.dragAdapter);
        this.dragging = other.dragging;

        this.downPoint.x = other.downPoint.x + mainLeft;
        this.downPoint.y = other.downPoint.y + mainTop;

        this.lastPoint.x = other.lastPoint.x + mainLeft;
        this.lastPoint.y = other.lastPoint.y + mainTop;

        this.dragOffset.x = other.dragOffset.x + mainLeft;
        this.dragOffset.y = other.dragOffset.y + mainTop;

        this.dragView = other.dragView;
        this.dragLayoutParams = other.dragLayoutParams;

        other.clearDragState();
    }


    // Interface -----------------------------

    public void setDragModes(boolean enableAutoScroll, boolean enableLeftDrag, boolean enableRightDrag) {
        autoScrollEnabled = enableAutoScroll;
        leftDragEnabled = enableLeftDrag;
        rightDragEnabled = enableRightDrag;
        dragEnabled = (autoScrollEnabled | leftDragEnabled | rightDragEnabled);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isDragging() {
        return dragging;
    }


    // List interface ------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Do special handling only if enabled.
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }

        // Do normal handling if not in drag mode.
        if (!dragging) {
            return super.onTouchEvent(event);
        }

        // Handle drag view.
        switch(event.getAction()) {
            // After the drop is reported, the release is passed on as a cancel, so the list ends
            // its gesture without acting on a release over the row under the finger.
            case MotionEvent.ACTION_UP:
                finishDrag(event);

                // Pass on to the list as "cancel".
                event.setAction(MotionEvent.ACTION_CANCEL);
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_CANCEL:
                cancelDrag(event);
                return super.onTouchEvent(event);

            // Down and move events are consumed while dragging, so the list's own handling never
            // sees them.
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_MOVE:
                onDragMove(event);
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter, or one not implementing DragAdapter, throws before anything is
        // installed, so the list keeps its previous adapter.
        if (adapter instanceof DragAdapter) {
            dragAdapter = (DragAdapter) adapter;
        } else {
            throw new RuntimeException("Adapter of DragListView must be DragAdapter.");
        }

        super.setAdapter(adapter);
    }


    // Events --------------------------------

    public void setOnDragListener(DragListener listener) {
        dragListener = listener;
    }
}
