/*
 * Draws an XY pad on its own surface: a grid of 11 or 8 columns, a cursor and, while touched, four
 * crosshair bars running from the cursor to the view edges. Once the surface is laid out, a
 * single-thread scheduler runs RedrawTask every 10 ms. Each frame draws the grid and then the
 * cursor under bitmapLock, and the grid is dimmed during a touch and for a short time after it. A
 * touch moves the cursor inside padRect and turns its position into X and Y values from 0 to 1,
 * which are reported through XyPadListener. setValue works the other way and snaps the cursor to a
 * column centre. Nothing is drawn until loadBitmaps decodes the bitmaps, and release ends the
 * scheduler and recycles them all.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.panel.RemoteControlPanel.PlaceholderPanel;

/**
 * ViewConstructor is suppressed because the only constructor also takes a LayoutConfig, so the
 * view cannot be inflated from XML.
 */
@SuppressLint({"ViewConstructor"})
public class XyPadView extends SurfaceView implements SurfaceHolder.Callback {
    // Paint alpha of the dimmed grid, out of 255.
    private static final int ALPHA_DIM = 64;
    // Full alpha of the blinking cursor; onTouchEvent resets to it, and updateFade turns around at
    // the same value, written there as 200.
    private static final int ALPHA_MAX = 200;
    private Bitmap crossBottomBitmap;
    private Bitmap crossLeftBitmap;
    private Bitmap crossRightBitmap;
    private Bitmap crossTopBitmap;
    private Bitmap cursorOffBitmap;
    // Half the cursor bitmap's size, subtracted from cursorX and cursorY so the bitmap is centred
    // on the cursor point.
    private PointF cursorOffOffset;
    private Bitmap cursorOnBitmap;
    private PointF cursorOnOffset;
    private XyPadListener listener;
    private ScheduledFuture<?> blinkTask;
    private Paint cursorPaint;
    private RectF crossBottomRect;
    // Half the thickness of each crosshair bar, so each bar is centred on the cursor's row or
    // column.
    private float crossBottomHalfWidth;
    private RectF crossLeftRect;
    private float crossLeftHalfHeight;
    private RectF crossRightRect;
    private float crossRightHalfHeight;
    private RectF crossTopRect;
    private float crossTopHalfWidth;
    private Paint dimPaint;
    private Bitmap gridBitmap11;
    private Bitmap gridBitmap8;
    // Whole view area that the grid bitmap is stretched into.
    private RectF drawRect;
    private ScheduledExecutorService executor;
    // Held while a frame draws the bitmaps and while release() recycles them.
    private final Object bitmapLock = new Object();
    // Area the cursor is held inside, set by layoutPad from the margin and padding.
    private RectF padRect;
    private float padding;
    private LayoutConfig scaler;
    // Whole view bounds; the right and bottom crosshair bars end at its edges.
    private RectF viewRect;
    // When true and not touched, the on cursor is drawn with cursorPaint, whose changing alpha
    // makes it blink; otherwise the off bitmap is shown.
    private boolean cursorBlink;
    private boolean touchDown;
    // Pad values from 0 to 1; Y is 1 at the top of padRect.
    private float valueX;
    private float valueY;
    // Cursor position in view pixels, kept inside padRect.
    private float cursorX;
    private float cursorY;
    private GridType gridType;
    // Frames of dimmed grid left after a touch ends; -1 means no fade is pending.
    private int fadeCounter;
    // Frames that must still draw the full grid after redrawGrid; -1 when idle.
    private int redrawCountdown;
    // Direction in which updateFade moves the cursor alpha.
    private boolean fadeIn;

    public XyPadView(Context context, LayoutConfig scaler) {
        super(context);
        // Places this surface above the window so the pad's frames show on top.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        getHolder().addCallback(this);
        this.scaler = scaler;

        this.valueX = 0.0F;
        this.valueY = 0.0F;
        this.cursorX = 0.0F;
        this.cursorY = 0.0F;
        this.cursorOnOffset = new PointF();
        this.cursorOffOffset = new PointF();
        this.crossLeftHalfHeight = 0.0F;
        this.crossRightHalfHeight = 0.0F;
        this.crossTopHalfWidth = 0.0F;
        this.crossBottomHalfWidth = 0.0F;
        this.touchDown = false;
        this.gridType = GridType.GRID_11;
        this.cursorBlink = false;
        // One background thread runs every RedrawTask, so two frames never draw at the same time.
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.viewRect = new RectF();
        this.padRect = new RectF();
        this.drawRect = new RectF();
        this.crossLeftRect = new RectF();
        this.crossRightRect = new RectF();
        this.crossTopRect = new RectF();
        this.crossBottomRect = new RectF();
        this.dimPaint = new Paint();
        this.dimPaint.setAlpha(ALPHA_DIM);
        this.cursorPaint = new Paint();
        this.cursorPaint.setAlpha(ALPHA_MAX);
        this.fadeIn = false;
        this.fadeCounter = -1;
        this.redrawCountdown = -1;
    }

    // Limits v to the range 0..1; for example, 1.3 becomes 1 and -0.2 becomes 0.
    private static float clamp(float v) {
        if (v < 0.0F) {
            v = 0.0F;
        }
        if (1.0F < v) {
            v = 1.0F;
        }
        return v;
    }

    // GRID_8 gives 8 columns; any other type, null included, gives 11.
    private static int gridColumns(GridType type) {
        if (GridType.GRID_8 == type) {
            return 8;
        }
        return 11;
    }

    private void drawGrid(Canvas canvas) {
        // && binds tighter than ||, so the full grid is drawn when the pad is untouched with no
        // fade pending, or while redrawCountdown is still positive.
        if (!this.touchDown && this.fadeCounter < 0 || this.redrawCountdown > 0) {
            switch (this.gridType) {
                case GRID_8:
                    if (this.gridBitmap8 != null) {
                        canvas.drawBitmap(this.gridBitmap8, null, this.drawRect, null);
                    }
                    break;
                default:
                    if (this.gridBitmap11 != null) {
                        canvas.drawBitmap(this.gridBitmap11, null, this.drawRect, null);
                    }
                    break;
            }
            // This also takes the countdown from 0 to -1 on the next full frame, which leaves it
            // idle; -1 is never decremented.
            if (0 <= this.redrawCountdown) {
                this.redrawCountdown--;
            }
        } else {
            // dimmed grid while touched and for a while after release
            if (this.touchDown) {
                // Re-armed on every frame of a touch. After release it counts 24 down to -1, which
                // gives 25 dimmed frames (about 250 ms at the 10 ms period) before the full grid
                // returns.
                this.fadeCounter = 24;
            } else {
                this.fadeCounter--;
            }
            switch (this.gridType) {
                case GRID_8:
                    if (this.gridBitmap8 != null) {
                        canvas.drawBitmap(this.gridBitmap8, null, this.drawRect, this.dimPaint);
                    }
                    break;
                default:
                    if (this.gridBitmap11 != null) {
                        canvas.drawBitmap(this.gridBitmap11, null, this.drawRect, this.dimPaint);
                    }
                    break;
            }
        }
    }

    // Called by RedrawTask on the scheduler thread. If lockCanvas returns null because the surface
    // isn't ready, the frame is skipped. The lock covers only the drawing, so release cannot
    // recycle a bitmap in the middle of a frame.
    void drawFrame(SurfaceHolder holder) {
        if (holder != null) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                synchronized (this.bitmapLock) {
                    drawGrid(canvas);
                    drawCursor(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    // Touch path: clamps the point into padRect and derives the values from it without snapping to
    // a column, unlike setValue.
    private void setCursorPosition(float x, float y) {
        if (x < this.padRect.left) {
            x = this.padRect.left;
        } else if (this.padRect.right < x) {
            x = this.padRect.right;
        }
        if (y < this.padRect.top) {
            y = this.padRect.top;
        } else if (this.padRect.bottom < y) {
            y = this.padRect.bottom;
        }
        this.cursorY = y;
        this.cursorX = x;
        updateNormalized();
    }

    private void drawCursor(Canvas canvas) {
        // The alpha advances on every frame, even when the blinking cursor is not drawn.
        updateFade();
        // While touched, the four crosshair bars are stretched from the cursor to the left, right,
        // top and bottom view edges, and then the on cursor is drawn at full opacity.
        if (this.touchDown) {
            if (this.crossLeftBitmap != null) {
                this.crossLeftRect.set(0.0F, this.cursorY - this.crossLeftHalfHeight, this.cursorX, this.cursorY + this.crossLeftHalfHeight);
                canvas.drawBitmap(this.crossLeftBitmap, null, this.crossLeftRect, null);
            }
            if (this.crossRightBitmap != null) {
                this.crossRightRect.set(this.cursorX, this.cursorY - this.crossRightHalfHeight, this.viewRect.width(), this.cursorY + this.crossRightHalfHeight);
                canvas.drawBitmap(this.crossRightBitmap, null, this.crossRightRect, null);
            }
            if (this.crossTopBitmap != null) {
                this.crossTopRect.set(this.cursorX - this.crossTopHalfWidth, 0.0F, this.cursorX + this.crossTopHalfWidth, this.cursorY);
                canvas.drawBitmap(this.crossTopBitmap, null, this.crossTopRect, null);
            }
            if (this.crossBottomBitmap != null) {
                this.crossBottomRect.set(this.cursorX - this.crossBottomHalfWidth, this.cursorY, this.cursorX + this.crossBottomHalfWidth, this.viewRect.height());
                canvas.drawBitmap(this.crossBottomBitmap, null, this.crossBottomRect, null);
            }
            if (this.cursorOnBitmap != null) {
                canvas.drawBitmap(this.cursorOnBitmap, this.cursorX - this.cursorOnOffset.x, this.cursorY - this.cursorOnOffset.y, null);
            }
        } else if (this.cursorBlink) {
            if (this.cursorOnBitmap != null) {
                canvas.drawBitmap(this.cursorOnBitmap, this.cursorX - this.cursorOnOffset.x, this.cursorY - this.cursorOnOffset.y, this.cursorPaint);
                return;
            }
        } else if (this.cursorOffBitmap != null) {
            // Neither touched nor blinking: the static off cursor is drawn.
            canvas.drawBitmap(this.cursorOffBitmap, this.cursorX - this.cursorOffOffset.x, this.cursorY - this.cursorOffOffset.y, null);
        }
    }

    // Paints the grid at once on the calling thread, filling the whole canvas first. It also makes
    // the next three frames draw the full grid even if a fade is under way.
    private void redrawGrid(SurfaceHolder holder) {
        this.redrawCountdown = 3;
        if (holder != null) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(-16777216);
                switch (this.gridType) {
                    case GRID_8:
                        if (this.gridBitmap8 != null) {
                            canvas.drawBitmap(this.gridBitmap8, null, this.drawRect, null);
                            break;
                        }
                        break;
                    default:
                        if (this.gridBitmap11 != null) {
                            canvas.drawBitmap(this.gridBitmap11, null, this.drawRect, null);
                            break;
                        }
                        break;
                }
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    // Returns whether either value changed. X is cursorX over the grid width minus padding: with
    // width 1000, padding 4 and 11 columns, cursorX 498 gives 498/996 = 0.5. Y is the distance up
    // from padRect's bottom over its height: with top 21 and height 400, cursorY 121 gives 1 -
    // 100/400 = 0.75.
    private boolean updateNormalized() {
        boolean changed = false;
        int count = gridColumns(this.gridType);
        float grid = (this.drawRect.width() - this.padding) / count;
        float v = (this.cursorX / grid) / count;
        if (v < 0.0F) {
            v = 0.0F;
        } else if (1.0F < v) {
            v = 1.0F;
        }
        if (this.valueX != v) {
            this.valueX = v;
            changed = true;
        }
        float rate = 1.0F - ((this.cursorY - this.padRect.top) / this.padRect.height());
        if (rate < 0.0F) {
            rate = 0.0F;
        } else if (1.0F < rate) {
            rate = 1.0F;
        }
        if (this.valueY != rate) {
            this.valueY = rate;
            changed = true;
        }
        return changed;
    }

    // Reverses updateNormalized, but X snaps to the nearest column centre, round(count * valueX) *
    // cell + cell / 2. For example, 8 columns with width 804 and padding 4 give cell 100, so
    // valueX 0.3 rounds to column 2 and x = 250. valueX 1.0 gives 850, which is clamped to
    // padRect.right.
    private boolean updatePosition() {
        boolean changed = false;
        int count = gridColumns(this.gridType);
        float area = ((this.drawRect.width() - this.padding) / count) / 2.0F;
        float x = (((float) Math.round(((float) count) * this.valueX)) * ((this.drawRect.width() - this.padding) / count)) + area;
        if (x < this.padRect.left) {
            x = this.padRect.left;
        } else if (this.padRect.right < x) {
            x = this.padRect.right;
        }
        if (this.cursorX != x) {
            this.cursorX = x;
            changed = true;
        }
        // Y is linear: valueY 1 puts the cursor on padRect.top and 0 puts it on padRect.bottom.
        float posY = this.padRect.top + (this.padRect.height() - (this.padRect.height() * this.valueY));
        if (posY < this.padRect.top) {
            posY = this.padRect.top;
        } else if (this.padRect.bottom < posY) {
            posY = this.padRect.bottom;
        }
        if (this.cursorY != posY) {
            this.cursorY = posY;
            return true;
        }
        return changed;
    }

    // Recomputes the geometry from the current size. The redraw task is stopped while the
    // rectangles change and started again afterwards.
    private void layoutPad() {
        stopBlink();
        int w = getWidth();
        int h = getHeight();
        this.viewRect.set(0.0F, 0.0F, (float) w, (float) h);
        this.drawRect.set(0.0F, 0.0F, (float) w, (float) h);
        int orientation = getResources().getConfiguration().orientation;
        float ratio = this.scaler.getScaleRatio(orientation);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape uses margin 14 and
        // padding 2, other orientations use 21 and 4, and all are multiplied by the scale ratio.
        float margin = (2 != orientation ? 21.0F : 14.0F) * ratio;
        this.padding = (2 != orientation ? 4.0F : 2.0F) * ratio;
        // Right and bottom are inset by margin plus padding. For example, ratio 1.5 in portrait
        // with width 600 gives margin 31.5 and padding 6, so right = 600 - 31.5 - 6 = 562.5.
        this.padRect.set(margin, margin, (((float) w) - margin) - this.padding, (((float) h) - margin) - this.padding);
        if (this.listener != null) {
            this.listener.onChanged();
        }
        startBlink();
    }

    private boolean isBlinking() {
        return this.blinkTask != null;
    }

    private void startBlink() {
        stopBlink();
        if (this.executor != null) {
            // First frame after 50 ms, then one every 10 ms. This is the frame clock for the fade
            // counter and redraw countdown as well as for blinking.
            this.blinkTask = this.executor.scheduleAtFixedRate(new RedrawTask(this), 50, 10, TimeUnit.MILLISECONDS);
        }
    }

    private void stopBlink() {
        if (this.blinkTask != null) {
            // cancel(true) may interrupt a running frame, and nulling the field makes isBlinking
            // return false.
            this.blinkTask.cancel(true);
            this.blinkTask = null;
        }
    }

    // Moves the alpha by 10 per frame and reverses at 0 and 200. From 200 it takes 20 frames to
    // reach 0 and 20 to come back, about 400 ms per cycle at 10 ms per frame.
    private void updateFade() {
        int a = this.cursorPaint.getAlpha();
        if (this.fadeIn) {
            a += 10;
        } else {
            a -= 10;
        }
        if (a <= 0) {
            this.fadeIn = true;
        } else if (200 <= a) {
            this.fadeIn = false;
        }
        this.cursorPaint.setAlpha(a);
    }

    public void release() {
        // Order matters. The listener and redraw task go first, then the executor is shut down and
        // nulled so startBlink can schedule nothing more. Only after that are the bitmaps recycled
        // under bitmapLock, which waits for any frame in progress.
        setOnXYPadListener(null);
        stopBlink();
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
        synchronized (this.bitmapLock) {
            if (this.gridBitmap11 != null) {
                this.gridBitmap11 = BitmapUtils.recycleBitmap(this.gridBitmap11);
                this.gridBitmap11 = null;
            }
            if (this.gridBitmap8 != null) {
                this.gridBitmap8 = BitmapUtils.recycleBitmap(this.gridBitmap8);
                this.gridBitmap8 = null;
            }
            if (this.cursorOnBitmap != null) {
                this.cursorOnBitmap = BitmapUtils.recycleBitmap(this.cursorOnBitmap);
                this.cursorOnBitmap = null;
            }
            if (this.cursorOffBitmap != null) {
                this.cursorOffBitmap = BitmapUtils.recycleBitmap(this.cursorOffBitmap);
                this.cursorOffBitmap = null;
            }
            if (this.crossLeftBitmap != null) {
                this.crossLeftBitmap = BitmapUtils.recycleBitmap(this.crossLeftBitmap);
                this.crossLeftBitmap = null;
            }
            if (this.crossRightBitmap != null) {
                this.crossRightBitmap = BitmapUtils.recycleBitmap(this.crossRightBitmap);
                this.crossRightBitmap = null;
            }
            if (this.crossTopBitmap != null) {
                this.crossTopBitmap = BitmapUtils.recycleBitmap(this.crossTopBitmap);
                this.crossTopBitmap = null;
            }
            if (this.crossBottomBitmap != null) {
                this.crossBottomBitmap = BitmapUtils.recycleBitmap(this.crossBottomBitmap);
                this.crossBottomBitmap = null;
            }
        }
    }

    // Clamps both inputs to 0..1 and moves the cursor to the matching snapped position; the
    // listener is not notified.
    public void setValue(float x, float y) {
        float gridX = clamp(x);
        float gridY = clamp(y);
        if (this.valueX != gridX) {
            this.valueX = gridX;
        }
        if (this.valueY != gridY) {
            this.valueY = gridY;
        }
        updatePosition();
    }

    // Decodes every bitmap scaled for the orientation. A running redraw task is paused during the
    // swap and restarted only if it had been running.
    public void loadBitmaps(int orientation, PlaceholderPanel onSizeChanged) {
        int resGrid11;
        int resGrid8;
        boolean blink = isBlinking();
        if (blink) {
            stopBlink();
        }
        if (2 != orientation) {
            resGrid11 = R.drawable.load_remote_port_xypad_11_background;
            resGrid8 = R.drawable.load_remote_port_xypad_08_background;
        } else {
            resGrid11 = R.drawable.load_remote_land_xypad_11_background;
            resGrid8 = R.drawable.load_remote_land_xypad_08_background;
        }
        float ratio = this.scaler.getScaleRatio(orientation);
        this.gridBitmap11 = BitmapUtils.decodeResourceScaled(getResources(), resGrid11, ratio);
        this.gridBitmap8 = BitmapUtils.decodeResourceScaled(getResources(), resGrid8, ratio);
        // Cursor and crosshair bitmaps are scaled down further: by 0.7 outside landscape and by
        // 0.5 in landscape.
        float cursorRatio = ratio * (2 != orientation ? 0.7f : 0.5f);
        this.cursorOnBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.load_remote_xypad_cursor_on, cursorRatio);
        this.cursorOffBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.load_remote_xypad_cursor_off, cursorRatio);
        this.crossLeftBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.load_remote_xypad_cross_left, cursorRatio);
        this.crossRightBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.load_remote_xypad_cross_right, cursorRatio);
        this.crossTopBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.load_remote_xypad_cross_top, cursorRatio);
        this.crossBottomBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.load_remote_xypad_cross_bottom, cursorRatio);
        // Half sizes are updated only for bitmaps that decoded; for any other bitmap the previous
        // value stays.
        if (this.cursorOnBitmap != null) {
            this.cursorOnOffset.x = ((float) this.cursorOnBitmap.getWidth()) / 2.0F;
            this.cursorOnOffset.y = ((float) this.cursorOnBitmap.getHeight()) / 2.0F;
        }
        if (this.cursorOffBitmap != null) {
            this.cursorOffOffset.x = ((float) this.cursorOffBitmap.getWidth()) / 2.0F;
            this.cursorOffOffset.y = ((float) this.cursorOffBitmap.getHeight()) / 2.0F;
        }
        if (this.crossLeftBitmap != null) {
            this.crossLeftHalfHeight = ((float) this.crossLeftBitmap.getHeight()) / 2.0F;
        }
        if (this.crossRightBitmap != null) {
            this.crossRightHalfHeight = ((float) this.crossRightBitmap.getHeight()) / 2.0F;
        }
        if (this.crossTopBitmap != null) {
            this.crossTopHalfWidth = ((float) this.crossTopBitmap.getWidth()) / 2.0F;
        }
        if (this.crossBottomBitmap != null) {
            this.crossBottomHalfWidth = ((float) this.crossBottomBitmap.getWidth()) / 2.0F;
        }
        // Notifies the listener, as layoutPad and setGridType also do.
        if (this.listener != null) {
            this.listener.onChanged();
        }
        if (blink) {
            startBlink();
        }
    }

    public boolean getIsTouchDown() {
        return this.touchDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions 0 to 3 are MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
        // Any other action changes nothing but is still forwarded.
        int eventAction = event.getAction();
        switch (eventAction) {
            case 0:
                this.touchDown = true;
                setCursorPosition(event.getX(), event.getY());
                break;
            case 1:
                this.touchDown = false;
                break;
            case 2:
                // Moves are ignored unless a down was seen first.
                if (this.touchDown) {
                    setCursorPosition(event.getX(), event.getY());
                    break;
                }
                break;
            case 3:
                this.touchDown = false;
                break;
        }
        // Every event restarts the blink at full alpha.
        this.cursorPaint.setAlpha(ALPHA_MAX);
        if (this.listener != null) {
            // The listener gets the raw action and the values after this event.
            this.listener.onTouch(eventAction, this.valueX, this.valueY);
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    public void setCursorBlink(boolean blink) {
        this.cursorBlink = blink;
    }

    // Codes 0, 2 and 3 select 8 columns; -1, 1 and any other code select 11.
    public void setGridType(int gridType) {
        GridType type = GridType.GRID_11;
        switch (gridType) {
            case -1:
                type = GridType.GRID_11;
                break;
            case 0:
                type = GridType.GRID_8;
                break;
            case 1:
                type = GridType.GRID_11;
                break;
            case 2:
            case 3:
                type = GridType.GRID_8;
                break;
        }
        // Only a real change notifies the listener and repaints the grid at once through
        // redrawGrid.
        if (this.gridType == null || !this.gridType.equals(type)) {
            this.gridType = type;
            if (this.listener != null) {
                this.listener.onChanged();
            }
            redrawGrid(getHolder());
        }
    }

    public void setOnXYPadListener(XyPadListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Creation and every size change re-run layoutPad, which also restarts the redraw task.
        layoutPad();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        layoutPad();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // No frames are scheduled while the surface is gone; surfaceCreated starts them again.
        stopBlink();
    }

    // onChanged follows layout, bitmap and grid type changes, and onTouch follows each touch event
    // with the current values.
    public interface XyPadListener {
        void onChanged();

        void onTouch(int action, float x, float y);
    }

    enum GridType {
        GRID_11,
        GRID_8
    }
}
