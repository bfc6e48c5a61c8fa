/*
 * A View that routes touches to its own registered child views instead of Android's normal
 * dispatch. On a down it hit-tests the children from the last added backwards in screen
 * coordinates, records the pointer with the offset into the first child that accepts it, and sends
 * that child a one-pointer event in the child's coordinates through the current dispatcher. Later
 * up, move and cancel events look the pointer up in the shared map, update it, re-send it to the
 * same child, and drop it when the gesture ends or a move is rejected. Two dispatcher strategies
 * decide whether the child's onTouchEvent or a listener receives each event; the mode setters
 * replace the dispatcher and clear both listeners, so a listener must be set after the mode.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.system.SystemUtils;

public class MultiTouchView extends View {

    /**
     * Called by MultiTouchHandler when singleListener is non-null, with the dispatched pointer's
     * coordinates in the child's space.
     */
    public interface SingleTouchListener {
        boolean onDown(View view, float x, float y, MotionEvent event);
        boolean onUp(View view, float x, float y, MotionEvent event);
        boolean onMove(View view, float x, float y, MotionEvent event);
    }

    /**
     * Called by SingleTouchHandler; the arrays hold each pointer tracked on that view in child
     * coordinates, with the pointer that caused the event at index 0.
     */
    public interface MultiTouchListener {
        boolean onPointerDown(View view, float[] x, float[] y, MotionEvent event);
        boolean onPointerUp(View view, float[] x, float[] y, MotionEvent event);
        boolean onPointerMove(View view, float[] x, float[] y, MotionEvent event);
        boolean onPointerCancel(View view, float[] x, float[] y, MotionEvent event);
    }

    /**
     * x and y are in this view's coordinates; adding offsetX and offsetY gives the child's
     * coordinates.
     */
    private class TouchPointer {
        public View view = null;
        public long downTime = 0, eventTime = 0;
        public float x = 0, y = 0;
        public int offsetX = 0, offsetY = 0;

        TouchPointer(View view, long downTime, long eventTime, float x, float y, int offsetX, int offsetY) {
            this.view = view;
            this.downTime = downTime;
            this.eventTime = eventTime;
            this.x = x;
            this.y = y;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /**
     * Order is the stacking order for hit testing: later entries are tested first.
     */
    private List<View> children = new ArrayList<View>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, TouchPointer> pointers = new HashMap<Integer, TouchPointer>();
    private TouchDispatcher dispatcher = null;
    private SingleTouchListener singleListener = null;
    private MultiTouchListener multiListener = null;

    public MultiTouchView(Context context) {
        super(context);
        setFocusable(true);
    }

    /**
     * Before Froyo the index is unpacked from the action bits, e.g. action 0x0105 (pointer down at
     * index 1) gives (0x0105 & 0xff00) >> 8 = 1.
     */
    private int getActionIndex(MotionEvent event) {
        int action = event.getAction();
        if (SystemUtils.isFroyoOrLater()) {
            return event.getActionIndex();
        } else {
            return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
    }

    // The given pointer goes to index 0, the view's other pointers follow.
    private void fillPointerCoords(View view, int pointerId, float[] x, float[] y) {
        int i = 1;
        for (Map.Entry<Integer, TouchPointer> entry : pointers.entrySet()) {
            TouchPointer pointer = entry.getValue();
            if (pointer != null && view == pointer.view) {
                if (entry.getKey().equals(pointerId)) {
                    x[0] = pointer.x + pointer.offsetX;
                    y[0] = pointer.y + pointer.offsetY;
                } else {
                    x[i] = pointer.x + pointer.offsetX;
                    y[i] = pointer.y + pointer.offsetY;
                    i++;
                }
            }
        }
    }

    /**
     * Used by SingleTouchHandler to size the coordinate arrays.
     */
    private int countPointers(View view) {
        int count = 0;
        for (Map.Entry<Integer, TouchPointer> entry : pointers.entrySet()) {
            TouchPointer pointer = entry.getValue();
            if (pointer != null && view == pointer.view) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only from Honeycomb up to, but not including, Ice Cream Sandwich; there, dispatchers
     * catch IllegalArgumentException from a child's onTouchEvent and treat it as a rejection.
     */
    private static boolean needsTouchWorkaround() {
        if (SystemUtils.isHoneycombOrLater() && !SystemUtils.isIceCreamSandwichOrLater()) {
            return true;
        } else {
            return false;
        }
    }

    public void addChild(View view) {
        // Null and already-present views are ignored; a new child goes on top for hit testing.
        if (view != null && !children.contains(view)) {
            children.add(view);
        }
    }

    /**
     * With only one view non-null it adds newView or removes oldView; with both null it does
     * nothing.
     */
    public void replaceChild(View oldView, View newView) {
        if (oldView == null || newView == null) {
            if (newView != null) {
                addChild(newView);
            } else if (oldView != null) {
                removeChild(oldView);
            }

        } else {

            if (children.contains(oldView)) {
                int index = children.indexOf(oldView);
                // Reusing the slot keeps the new view at the old view's hit-test position.
                children.set(index, newView);
            } else {
                addChild(newView);
            }

            for (Map.Entry<Integer, TouchPointer> entry : pointers.entrySet()) {
                TouchPointer pointer = entry.getValue();
                if (pointer != null && oldView == pointer.view) {
                    // Pointers in progress move to the new view, and downTime restarts at their
                    // last event time so the new view's stream begins at the handover.
                    pointer.view = newView;
                    pointer.downTime = pointer.eventTime;
                }
            }
        }
    }

    public void setMultiTouchListener(MultiTouchListener listener) {
        // The listener is served by SingleTouchHandler; a later call to either mode method clears
        // it again.
        useSingleTouchMode();
        multiListener = listener;
    }

    public void clearAll() {
        // Tracking is dropped without sending cancel events to the children.
        pointers.clear();
        children.clear();
    }

    public void removePointersFor(View view) {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // map; the children get no cancel event.
        Iterator<Map.Entry<Integer, TouchPointer>> iterator = pointers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TouchPointer> entry = iterator.next();
            TouchPointer pointer = entry.getValue();
            if (pointer != null && view == pointer.view) {
                iterator.remove();
            }
        }
    }

    public void useSingleTouchMode() {
        dispatcher = new SingleTouchHandler();
        singleListener = null;
        multiListener = null;
    }

    public void removeChild(View view) {
        if(view != null) {
            // Pointers go first, so later events with those ids find no entry and are ignored.
            removePointersFor(view);
            if (children.contains(view)) {
                children.remove(view);
            }
        }
    }

    public void useMultiTouchMode() {
        dispatcher = new MultiTouchHandler();
        singleListener = null;
        multiListener = null;
    }

    public boolean hasActivePointers() {
        return (pointers != null && pointers.size() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ignoreTouchEvent) {
            // While ignoring, the real event is replaced by a synthetic cancel passed to the base
            // View handling.
            return super.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1, -1, 0));
        }
        if (dispatcher == null) return false;

        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match their cases.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {

                final int idx = getActionIndex(event);
                // Uses this pointer's own event time rather than the gesture's down time, so each
                // child's stream starts at that pointer's down.
                final long downTime = event.getEventTime();
                final long eventTime = event.getEventTime();
                final float x = event.getX(idx);
                final float y = event.getY(idx);
                final int[] parentLocXY = { 0, 0 };
                final int[] childLocXY = { 0, 0 };

                // Screen positions let the touch and each child be compared even when the child is
                // not laid out inside this view.
                getLocationOnScreen(parentLocXY);

                // Topmost child under the touch point gets the pointer first.
                Rect bounds = new Rect();
                for (int i = children.size() - 1; i >= 0; i--) {
                    View child = children.get(i);
                    if (child != null
                            && child.getVisibility() == View.VISIBLE
                            && child.isEnabled()) {
                        child.getLocationOnScreen(childLocXY);
                        child.getHitRect(bounds);
                        // getHitRect is relative to the child's parent; the offset moves it to the
                        // child's screen position without changing its size.
                        bounds.offset(childLocXY[0] - bounds.left, childLocXY[1] - bounds.top);

                        if (bounds.contains((int) x + parentLocXY[0], (int) y + parentLocXY[1])) {
                            // Example: this view at screen (0,100) and child at (50,300) give
                            // offsets (-50,-200), so a touch at (60,250) reaches the child as
                            // (10,50).
                            int offsetX = parentLocXY[0] - childLocXY[0];
                            int offsetY = parentLocXY[1] - childLocXY[1];
                            final int pointerId = event.getPointerId(idx);

                            // Stored before dispatching because both dispatchers read the map to
                            // count pointers and fill coordinates.
                            pointers.put(pointerId, new TouchPointer(
                                    child, downTime, eventTime, x, y, offsetX, offsetY));

                            // Even a second finger reaches the child as a one-pointer ACTION_DOWN,
                            // so each child sees its own single-pointer stream.
                            MotionEvent evt = MotionEvent.obtain(
                                    downTime, eventTime, MotionEvent.ACTION_DOWN,
                                    x + offsetX, y + offsetY, 0);

                            // A rejected pointer is untracked and the next child beneath is tried;
                            // if no child accepts it, it stays untracked.
                            if (!dispatcher.dispatch(child, pointerId, evt)) {
                                pointers.remove(pointerId);
                            } else {
                                break;
                            }
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {

                final int idx = getActionIndex(event);
                final int pointerId = event.getPointerId(idx);

                // An untracked pointer is ignored; a tracked one is always dropped after the up,
                // whatever the dispatcher returns.
                TouchPointer pointer = pointers.get(pointerId);
                if (pointer != null) {
                    final long eventTime = event.getEventTime();
                    final float x = event.getX(idx);
                    final float y = event.getY(idx);

                    pointer.eventTime = eventTime;
                    pointer.x = x;
                    pointer.y = y;

                    final MotionEvent evt = MotionEvent.obtain(
                            pointer.downTime, pointer.eventTime, MotionEvent.ACTION_UP,
                            pointer.x + pointer.offsetX, pointer.y + pointer.offsetY, 0);

                    dispatcher.dispatch(pointer.view, pointerId, evt);

                    pointers.remove(pointerId);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                final int pointerCount = event.getPointerCount();

                // Each pointer in the event is checked, but only one whose coordinates changed is
                // dispatched; a rejected move ends tracking of that pointer.
                for (int i = pointerCount - 1; i >= 0; i--) {
                    int pointerId = event.getPointerId(i);
                    TouchPointer pointer = pointers.get(pointerId);
                    if (pointer != null) {
                        final float x = event.getX(i);
                        final float y = event.getY(i);

                        if (x != pointer.x || y != pointer.y) {

                            final long eventTime = event.getEventTime();

                            pointer.eventTime = eventTime;
                            pointer.x = x;
                            pointer.y = y;

                            MotionEvent evt = MotionEvent.obtain(
                                    pointer.downTime, pointer.eventTime, MotionEvent.ACTION_MOVE,
                                    pointer.x + pointer.offsetX, pointer.y + pointer.offsetY, 0);

                            if (!dispatcher.dispatch(pointer.view, pointerId, evt)) {
                                pointers.remove(pointerId);
                            }
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {

                final int pointerCount = event.getPointerCount();

                // Each tracked pointer in the event gets its own cancel and is then dropped,
                // whatever the dispatcher returns.
                for (int i = pointerCount - 1; i >= 0; i--) {
                    int pointerId = event.getPointerId(i);
                    TouchPointer pointer = pointers.get(pointerId);
                    if (pointer != null) {
                        final long eventTime = event.getEventTime();
                        final float x = event.getX(i);
                        final float y = event.getY(i);

                        pointer.eventTime = eventTime;
                        pointer.x = x;
                        pointer.y = y;

                        final MotionEvent evt = MotionEvent.obtain(
                                pointer.downTime, pointer.eventTime, MotionEvent.ACTION_CANCEL,
                                pointer.x + pointer.offsetX, pointer.y + pointer.offsetY, 0);

                        dispatcher.dispatch(pointer.view, pointerId, evt);

                        pointers.remove(pointerId);
                    }
                }
                break;
            }
        }

        return true;
    }

    /**
     * Without multiListener it forwards the event to the child's onTouchEvent; with it, it calls
     * the listener with all pointers on that child, and any other action returns false.
     */
    private class SingleTouchHandler implements TouchDispatcher {

        @Override
        public boolean dispatch(View view, int pointerId, MotionEvent event) {
            boolean result = false;

            if (multiListener == null) {
                if (needsTouchWorkaround()) {
                    try {
                        result = view.onTouchEvent(event);
                    } catch (IllegalArgumentException ex) {
                        result = false;
                    }
                } else {
                    result = view.onTouchEvent(event);
                }

            } else {
                final int count = countPointers(view);
                final float[] x = new float[count];
                final float[] y = new float[count];

                fillPointerCoords(view, pointerId, x, y);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        result = multiListener.onPointerDown(view, x, y, event);
                        break;
                    case MotionEvent.ACTION_UP:
                        result = multiListener.onPointerUp(view, x, y, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        result = multiListener.onPointerMove(view, x, y, event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        result = multiListener.onPointerCancel(view, x, y, event);
                        break;
                }
            }
            return result;
        }
    }

    /**
     * Without singleListener it forwards to the child's onTouchEvent; with it, only the first
     * array entry is passed on, and a cancel returns false as it has no case.
     */
    private class MultiTouchHandler implements TouchDispatcher {
        @Override
        public boolean dispatch(View view, int pointerId, MotionEvent event) {
            boolean result = false;

            // Counts pointers on every view, including a pointer being put down, which is already
            // in the map.
            final int pointerCount = pointers.size();

            final int action = (event.getAction() & MotionEvent.ACTION_MASK);

            // A new gesture is refused while another pointer is already tracked.
            if (action == MotionEvent.ACTION_DOWN && pointerCount > 1) {
                return false;
            }

            if (singleListener == null) {
                if (needsTouchWorkaround()) {
                    try {
                        result = view.onTouchEvent(event);
                    } catch (IllegalArgumentException ex) {
                        result = false;
                    }
                } else {
                    result = view.onTouchEvent(event);
                }

            } else {
                // Sized by the pointers on every view, not only this one.
                final float[] x = new float[pointerCount];
                final float[] y = new float[pointerCount];

                fillPointerCoords(view, pointerId, x, y);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        result = singleListener.onDown(view, x[0], y[0], event);
                        break;
                    case MotionEvent.ACTION_UP:
                        result = singleListener.onUp(view, x[0], y[0], event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        result = singleListener.onMove(view, x[0], y[0], event);
                        break;
                }
            }
            return result;
        }
    }

    /**
     * Returning false on a down makes onTouchEvent try the next child down; on a move it ends
     * tracking of that pointer; on up or cancel it is ignored.
     */
    public interface TouchDispatcher {
        boolean dispatch(View view, int pointerId, MotionEvent event);
    }

    /**
     * While true, onTouchEvent skips all routing and the pointer map is left unchanged.
     */
    private boolean ignoreTouchEvent = false;

    public void setIgnoreTouchEvent(boolean flag) {
        ignoreTouchEvent = flag;
    }
}
