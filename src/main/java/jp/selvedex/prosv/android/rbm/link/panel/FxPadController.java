/*
 * Drives one effect pad: it builds a frame, a hold button, a filter button, four effect-select
 * buttons and an XY pad, places them from per-orientation bounds, and keeps the effect type,
 * on/off, level, filter value and hold flags in sync with those widgets. Touches on the XY pad
 * arrive through onTouch, which turns finger position into an effect level and filter value and
 * reports them to a PadListener. applyGridType and setEffectLevel push values in without listener
 * callbacks, while setFilterValue still reports onFilterChanged. Hold, effect type and effect-on
 * are kept in per-pad SharedPreferences and restored at construction, after the views exist. The
 * container stays empty until setOrientation attaches the widgets.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.LightButton;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.StaticImageView;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.XyPadView;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.XyPadView.XyPadListener;

/**
 * Registered as the XY pad's listener in setupViews, so onTouch and onChanged are the pad's
 * callbacks into this controller; onChanged is also called internally to move the cursor.
 */
public class FxPadController implements XyPadListener {

    /**
     * Receives the controller's outgoing changes, with padId naming the pad in each call.
     * onEffectChanged is always given getGridType(), so -1 means no effect is running even while a
     * grid is selected.
     */
    public interface PadListener {
        void onEffectChanged(int padId, int gridType);

        void onLevelChanged(int padId, int level);

        void onFilterChanged(int padId, int filterValue);

        void onPadChanged(int padId);
    }

    /**
     * The constant names are used directly as SharedPreferences keys through name(), so renaming a
     * constant loses the values saved under the old name.
     */
    private enum PrefKey {
        HOLD,
        EFFECT_TYPE,
        EFFECT_ON
    }

    /**
     * Holds ViewBounds for each widget and recomputes them in the layout method that matches the
     * orientation passed to applyOrientation. attachViews reads each field's layout, so
     * applyOrientation has to run first. The landscape box is 400x350 and the portrait box is
     * 604x598.
     */
    private class PadLayouts extends OrientationLayout {
        public PadLayouts(LayoutConfig config) {
            super(config);
        }

        @Override
        protected void layoutLandscapeFirst() {
            background = blankBounds.create(null,
                    0, 0, 400, 350);

            // The frame covers the whole box and is added first in attachViews, so it sits beneath
            // every other widget.
            frame = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_frame,
                    }, 0, 0, 400, 350);

            // Each button gets four drawable ids. Read as left, top, width and height, the numbers
            // after the array put hold in the top-left corner, spanning 2 to 84 on both axes.
            holdSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_hold_off_unpressed,
                    R.drawable.load_remote_land_fxpad_hold_on,
                    R.drawable.load_remote_land_fxpad_hold_off_pressed,
                    R.drawable.load_remote_land_fxpad_hold_on,
                    }, 2, 2,
                    82, 82);

            // The filter strip runs down the left edge below hold: top 88 plus height 260 ends at
            // 348, inside the 350-high box.
            filterSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_filter_off,
                    R.drawable.load_remote_land_fxpad_filter_on,
                    R.drawable.load_remote_land_fxpad_filter_off,
                    R.drawable.load_remote_land_fxpad_filter_on,
                    }, 2, 88,
                    82, 260);


            // The four effect buttons tile the top row from x=88: 88+78=166 for flanger, 244 for
            // echo, 322 for roll, and 322+78=400 closes the row at the box width. The first two
            // ids for each effect button are the same image.
            transSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_trans_unselected_off,
                    R.drawable.load_remote_land_fxpad_trans_unselected_off,
                    R.drawable.load_remote_land_fxpad_trans_selected_off,
                    R.drawable.load_remote_land_fxpad_trans_selected_on,
                    }, 88, 2,
                    78, 82);

            flangerSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_land_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_land_fxpad_flanger_selected_off,
                    R.drawable.load_remote_land_fxpad_flanger_selected_on,
                    }, 166, 2,
                    78, 82);

            echoSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_echo_unselected_off,
                    R.drawable.load_remote_land_fxpad_echo_unselected_off,
                    R.drawable.load_remote_land_fxpad_echo_selected_off,
                    R.drawable.load_remote_land_fxpad_echo_selected_on,
                    }, 244, 2,
                    78, 82);

            rollSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_roll_unselected_off,
                    R.drawable.load_remote_land_fxpad_roll_unselected_off,
                    R.drawable.load_remote_land_fxpad_roll_selected_off,
                    R.drawable.load_remote_land_fxpad_roll_selected_on,
                    }, 322, 2,
                    78, 82);

            // No drawables here, because the XY pad loads its own bitmaps. 88+312=400 and
            // 88+262=350, so it fills the lower-right area up to the box edges.
            xyArea = imageBounds.create(null,
                    88, 88, 312, 262);
        }

        @Override
        protected void layoutPortraitFirst() {
            // Same arrangement as landscape, scaled to the 604x598 portrait box.
            background = blankBounds.create(null,
                    0, 0, 604, 598);

            frame = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_frame,
                    }, 0, 0, 604, 598);

            holdSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_hold_off_unpressed,
                    R.drawable.load_remote_port_fxpad_hold_on,
                    R.drawable.load_remote_port_fxpad_hold_off_pressed,
                    R.drawable.load_remote_port_fxpad_hold_on,
                    }, 4, 4,
                    122, 122);

            filterSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_filter_off,
                    R.drawable.load_remote_port_fxpad_filter_on,
                    R.drawable.load_remote_port_fxpad_filter_off,
                    R.drawable.load_remote_port_fxpad_filter_on,
                    }, 4, 130,
                    122, 464);

            // The portrait effect row starts at 130, 248, 366 and 484, each button 118 wide,
            // ending at 602.
            transSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_trans_unselected_off,
                    R.drawable.load_remote_port_fxpad_trans_unselected_off,
                    R.drawable.load_remote_port_fxpad_trans_selected_off,
                    R.drawable.load_remote_port_fxpad_trans_selected_on,
                    }, 130, 4,
                    118, 122);

            flangerSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_port_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_port_fxpad_flanger_selected_off,
                    R.drawable.load_remote_port_fxpad_flanger_selected_on,
                    }, 248, 4,
                    118, 122);

            echoSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_echo_unselected_off,
                    R.drawable.load_remote_port_fxpad_echo_unselected_off,
                    R.drawable.load_remote_port_fxpad_echo_selected_off,
                    R.drawable.load_remote_port_fxpad_echo_selected_on,
                    }, 366, 4,
                    118, 122);

            rollSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_roll_unselected_off,
                    R.drawable.load_remote_port_fxpad_roll_unselected_off,
                    R.drawable.load_remote_port_fxpad_roll_selected_off,
                    R.drawable.load_remote_port_fxpad_roll_selected_on,
                    }, 484, 4,
                    118, 122);

            // 130+474=604 and 130+468=598, so the XY area reaches the portrait box edges.
            xyArea = imageBounds.create(null,
                    130, 130, 474, 468);
        }

        @Override
        protected void layoutLandscapeSecond() {
            // Produces exactly the same bounds as layoutLandscapeFirst.
            background = blankBounds.create(null,
                    0, 0, 400, 350);

            frame = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_frame,
                    }, 0, 0, 400, 350);

            holdSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_hold_off_unpressed,
                    R.drawable.load_remote_land_fxpad_hold_on,
                    R.drawable.load_remote_land_fxpad_hold_off_pressed,
                    R.drawable.load_remote_land_fxpad_hold_on,
                    }, 2, 2,
                    82, 82);

            filterSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_filter_off,
                    R.drawable.load_remote_land_fxpad_filter_on,
                    R.drawable.load_remote_land_fxpad_filter_off,
                    R.drawable.load_remote_land_fxpad_filter_on,
                    }, 2, 88,
                    82, 260);


            transSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_trans_unselected_off,
                    R.drawable.load_remote_land_fxpad_trans_unselected_off,
                    R.drawable.load_remote_land_fxpad_trans_selected_off,
                    R.drawable.load_remote_land_fxpad_trans_selected_on,
                    }, 88, 2,
                    78, 82);

            flangerSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_land_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_land_fxpad_flanger_selected_off,
                    R.drawable.load_remote_land_fxpad_flanger_selected_on,
                    }, 166, 2,
                    78, 82);

            echoSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_echo_unselected_off,
                    R.drawable.load_remote_land_fxpad_echo_unselected_off,
                    R.drawable.load_remote_land_fxpad_echo_selected_off,
                    R.drawable.load_remote_land_fxpad_echo_selected_on,
                    }, 244, 2,
                    78, 82);

            rollSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_land_fxpad_roll_unselected_off,
                    R.drawable.load_remote_land_fxpad_roll_unselected_off,
                    R.drawable.load_remote_land_fxpad_roll_selected_off,
                    R.drawable.load_remote_land_fxpad_roll_selected_on,
                    }, 322, 2,
                    78, 82);

            xyArea = imageBounds.create(null,
                    88, 88, 312, 262);
        }

        @Override
        protected void layoutPortraitSecond() {
            // Produces exactly the same bounds as layoutPortraitFirst.
            background = blankBounds.create(null,
                    0, 0, 604, 598);

            frame = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_frame,
                    }, 0, 0, 604, 598);

            holdSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_hold_off_unpressed,
                    R.drawable.load_remote_port_fxpad_hold_on,
                    R.drawable.load_remote_port_fxpad_hold_off_pressed,
                    R.drawable.load_remote_port_fxpad_hold_on,
                    }, 4, 4,
                    122, 122);

            filterSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_filter_off,
                    R.drawable.load_remote_port_fxpad_filter_on,
                    R.drawable.load_remote_port_fxpad_filter_off,
                    R.drawable.load_remote_port_fxpad_filter_on,
                    }, 4, 130,
                    122, 464);

            transSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_trans_unselected_off,
                    R.drawable.load_remote_port_fxpad_trans_unselected_off,
                    R.drawable.load_remote_port_fxpad_trans_selected_off,
                    R.drawable.load_remote_port_fxpad_trans_selected_on,
                    }, 130, 4,
                    118, 122);

            flangerSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_port_fxpad_flanger_unselected_off,
                    R.drawable.load_remote_port_fxpad_flanger_selected_off,
                    R.drawable.load_remote_port_fxpad_flanger_selected_on,
                    }, 248, 4,
                    118, 122);

            echoSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_echo_unselected_off,
                    R.drawable.load_remote_port_fxpad_echo_unselected_off,
                    R.drawable.load_remote_port_fxpad_echo_selected_off,
                    R.drawable.load_remote_port_fxpad_echo_selected_on,
                    }, 366, 4,
                    118, 122);

            rollSprite = imageBounds.create(new int[] {
                    R.drawable.load_remote_port_fxpad_roll_unselected_off,
                    R.drawable.load_remote_port_fxpad_roll_unselected_off,
                    R.drawable.load_remote_port_fxpad_roll_selected_off,
                    R.drawable.load_remote_port_fxpad_roll_selected_on,
                    }, 484, 4,
                    118, 122);

            xyArea = imageBounds.create(null,
                    130, 130, 474, 468);
        }

        private ViewBounds background;
        private ViewBounds frame;
        public ViewBounds holdSprite;
        private ViewBounds filterSprite;
        public ViewBounds transSprite;
        public ViewBounds flangerSprite;
        public ViewBounds echoSprite;
        public ViewBounds rollSprite;
        public ViewBounds xyArea;
    }

    /**
     * Selects the preferences file and is passed in every PadListener call.
     */
    private int padId;

    private PadLayouts layouts;
    private FrameLayout container;
    private StaticImageView topPad;
    public LightButton holdButton;
    public LightButton filterButton;
    public LightButton transButton;
    public LightButton flangerButton;
    public LightButton echoButton;
    public LightButton rollButton;
    public XyPadView xyPad;

    /**
     * -1 when no grid is selected. Values 0 to 3 map to the trans, flanger, echo and roll buttons
     * in updateLightStates and updatePressStates.
     */
    private int gridType;
    private PadListener listener;
    /**
     * Whether the effect is currently running. This is kept apart from gridType, which stays set
     * while the effect is off.
     */
    private boolean effectOn;
    /**
     * 512 is the neutral point: the filter button is lit only away from it, and resetFilter
     * returns to it.
     */
    private int filterValue; //[0,1023]
    /**
     * Step index along X, which onTouch derives by scaling with LevelRanges.getCodeBits(gridType).
     */
    private int effectLevel;
    /**
     * While set, lifting the finger keeps the effect running and leaves the filter where it was.
     */
    private boolean holdOn;

    private SharedPreferences prefs;

    /**
     * Defaults are set before restoreState, so missing preference entries fall back to them. The
     * listener is still null here, so restoring sends no callbacks.
     */
    public FxPadController(Context ctx, LayoutConfig config, int padId) {
        gridType = -1;
        effectOn = false;
        filterValue = 512;
        effectLevel = 0;
        holdOn = false;

        this.padId = padId;
        // The file name includes padId, so each pad keeps its own saved state.
        prefs = ctx.getSharedPreferences("RemoteAeroEffectPadState" + Integer.toString(this.padId),
                Context.MODE_PRIVATE);

        // Views must exist before restoreState, which calls into holdButton, xyPad and the effect
        // buttons.
        this.setupViews(ctx, config);

        this.restoreState();
    }

    /**
     * Only creates the widgets; attachViews gives them bitmaps and positions later, once an
     * orientation is known.
     */
    private void setupViews(Context ctx, LayoutConfig config) {
        layouts = new PadLayouts(config);

        container = new FrameLayout(ctx);

        topPad = new StaticImageView(ctx, config);
        holdButton = new LightButton(ctx, config);
        filterButton = new LightButton(ctx, config);
        transButton = new LightButton(ctx, config);
        flangerButton = new LightButton(ctx, config);
        echoButton = new LightButton(ctx, config);
        rollButton = new LightButton(ctx, config);
        xyPad = new XyPadView(ctx, config);
        xyPad.setOnXYPadListener(this);
    }

    /**
     * Writes hold, grid type and effect-on together with commit, which writes synchronously and
     * returns whether it succeeded. Returns false when no preferences were opened. Effect level
     * and filter value are not stored.
     */
    private boolean saveState() {
        if (prefs != null) {
            return prefs.edit()
                    .putBoolean(PrefKey.HOLD.name(), holdOn)
                    .putInt(PrefKey.EFFECT_TYPE.name(), gridType)
                    .putBoolean(PrefKey.EFFECT_ON.name(), effectOn)
                    .commit();
        }
        return false;
    }

    /**
     * Lights at most one effect button, and only while effectOn is true. Roll is switched off at
     * the end in every other case; case 3 returns early to skip that step.
     */
    private void updateLightStates() {
        if (effectOn) {
            switch (gridType) {
                case 0:
                    transButton.setLightState(true);
                    flangerButton.setLightState(false);
                    echoButton.setLightState(false);
                    break;

                case 1:
                    transButton.setLightState(false);
                    flangerButton.setLightState(true);
                    echoButton.setLightState(false);
                    break;

                case 2:
                    transButton.setLightState(false);
                    flangerButton.setLightState(false);
                    echoButton.setLightState(true);
                    break;

                case 3:
                    transButton.setLightState(false);
                    flangerButton.setLightState(false);
                    echoButton.setLightState(false);
                    rollButton.setLightState(true);
                    return;

                default:
                    transButton.setLightState(false);
                    flangerButton.setLightState(false);
                    echoButton.setLightState(false);
                    break;
            }
        } else {
            transButton.setLightState(false);
            flangerButton.setLightState(false);
            echoButton.setLightState(false);
        }
        rollButton.setLightState(false);
    }

    /**
     * Uses the same mapping as updateLightStates but depends on selection alone, so the chosen
     * button shows pressed even while the effect is off.
     */
    private void updatePressStates() {
        switch (gridType) {
            case 0:
                transButton.setPressState(true);
                flangerButton.setPressState(false);
                echoButton.setPressState(false);
                break;

            case 1:
                transButton.setPressState(false);
                flangerButton.setPressState(true);
                echoButton.setPressState(false);
                break;

            case 2:
                transButton.setPressState(false);
                flangerButton.setPressState(false);
                echoButton.setPressState(true);
                break;

            case 3:
                transButton.setPressState(false);
                flangerButton.setPressState(false);
                echoButton.setPressState(false);
                rollButton.setPressState(true);
                return;

            default:
                transButton.setPressState(false);
                flangerButton.setPressState(false);
                echoButton.setPressState(false);
                break;
        }
        rollButton.setPressState(false);
    }

    /**
     * Values rejected by LevelRanges.isValidLevelDepth are dropped silently. This does not move
     * the cursor, so callers that need the cursor to follow call onChanged afterwards.
     */
    private void updateFilterValue(int filterLevel) {
        if (LevelRanges.isValidLevelDepth(filterLevel)) {
            filterValue = filterLevel;
            if (listener != null) {
                listener.onFilterChanged(padId, filterValue);
            }
            boolean isEnable = (512 != filterValue);
            filterButton.setLightState(isEnable);

            // The cursor blinks while either the filter or the effect is active. For example,
            // filter 512 with the effect off stops it.
            if (isEnable || effectOn) {
                xyPad.setCursorBlink(true);
            } else {
                xyPad.setCursorBlink(false);
            }
        }
    }

    private void notifyPadChanged() {
        if (this.listener != null) {
            this.listener.onPadChanged(padId);
        }
    }

    /**
     * Returns the filter to 512, which also reports onFilterChanged, then moves the cursor to
     * match through onChanged and sends onPadChanged.
     */
    private void resetFilter() {
        updateFilterValue(512);
        onChanged();
        notifyPadChanged();
    }

    /**
     * Grid type and effect-on are read before setHold because setHold calls saveState, which would
     * overwrite the stored values with the defaults still in the fields. With hold off and no
     * touch, setHold turns the effect off and resets the filter. selectGrid then restores the
     * grid: this.gridType starts at -1, so a saved -1 equals it and changes nothing, while a saved
     * 2 selects echo. Effect-on is applied last, without touch notifications.
     */
    private void restoreState() {
        if (prefs != null) {
            int gridType = prefs.getInt(PrefKey.EFFECT_TYPE.name(), -1);
            boolean savedEffectOn = prefs.getBoolean(PrefKey.EFFECT_ON.name(), false);
            setHold(prefs.getBoolean(PrefKey.HOLD.name(), false));
            selectGrid(gridType);
            setEffectOn(savedEffectOn, false);
        }
    }

    /**
     * Clears the container first so that repeated orientation changes do not stack duplicate
     * children. In a FrameLayout, later children draw on top, so the add order here (frame, hold,
     * filter, effect buttons, XY pad) leaves the XY pad uppermost. Each position comes from the
     * current layouts bounds.
     */
    private void attachViews(int orientation, RemoteControlPanel.FxPadPanel panel) {
        if (container != null) {
            container.removeAllViews();

            if (topPad != null) {
                topPad.setImage(orientation, panel.getFrame());

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.frame.layout);
                container.addView(topPad, params);
            }

            if (holdButton != null) {
                holdButton.setBitmaps(orientation, panel.getHoldButtons());

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.holdSprite.layout);
                container.addView(holdButton, params);
            }

            if (filterButton != null) {
                filterButton.setBitmaps(orientation, panel.getFilterButtons());

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.filterSprite.layout);
                container.addView(filterButton, params);
            }

            if (transButton != null) {
                transButton.setBitmaps(orientation, panel.getTransButtons());

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.transSprite.layout);
                container.addView(transButton, params);
            }

            if (flangerButton != null) {
                flangerButton.setBitmaps(orientation, panel.getFlangerButtons());

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.flangerSprite.layout);
                container.addView(flangerButton, params);
            }

            if (echoButton != null) {
                echoButton.setBitmaps(orientation, panel.getEchoButtons());

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.echoSprite.layout);
                container.addView(echoButton, params);
            }

            if (rollButton != null) {
                rollButton.setBitmaps(orientation, panel.getRollButtons());

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.rollSprite.layout);
                container.addView(rollButton, params);
            }

            if (xyPad != null) {
                xyPad.loadBitmaps(orientation, null);

                LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layouts.xyArea.layout);
                container.addView(xyPad, params);
            }
        }
    }

    /**
     * Recomputes the bounds before rebuilding the view tree. Call it again whenever the
     * orientation or the panel bitmaps change.
     */
    public void setOrientation(int orientation, RemoteControlPanel.FxPadPanel panel) {
        if (layouts != null) {
            layouts.applyOrientation(orientation);
        }

        attachViews(orientation, panel);
    }

    /**
     * Replaces the single listener. Null stops all callbacks, as release does.
     */
    public void setListener(PadListener listener) {
        this.listener = listener;
    }

    public int getEffectLevel() {
        return this.effectLevel;
    }

    /**
     * Accepts only values that LevelRanges.isValidTableIndex allows and ignores repeats. It moves
     * the cursor through onChanged but, unlike onTouch, sends no onLevelChanged.
     */
    public void setEffectLevel(int newEffectLevel) {
        if (LevelRanges.isValidTableIndex(newEffectLevel)) {
            if (effectLevel == newEffectLevel) {
                return;
            }
            effectLevel = newEffectLevel;
            onChanged();
        }
    }

    /**
     * Sets state from an incoming grid value without listener callbacks. A valid value selects
     * that grid and starts the effect. An invalid one turns the effect off but leaves the previous
     * gridType in place, and stops the cursor blink only when the filter sits at 512. State is
     * saved and both button sets are refreshed.
     */
    public void applyGridType(int gridType) {
        effectOn = LevelRanges.isValidMode(gridType);
        if (effectOn) {
            this.gridType = gridType;
            xyPad.setGridType(this.gridType);
            xyPad.setCursorBlink(true);
        } else {
            if (filterValue == 512) {
                xyPad.setCursorBlink(false);
            }
        }

        saveState();
        updateLightStates();
        updatePressStates();
    }

    /**
     * Reports -1 whenever the effect is off, even if a grid is still selected.
     */
    public int getGridType() {
        return effectOn ? gridType : -1;
    }

    /**
     * The value is not validated here. On a real change, the first onEffectChanged reflects
     * effectOn as it was before this call. Deselecting turns the effect off. Selecting a grid
     * turns the effect on only when the filter is already away from 512, so a grid chosen with the
     * filter centred waits for a touch.
     */
    public void selectGrid(int value) {
        // selecting the current grid again deselects it
        int gridType = (value == this.gridType) ? -1 : value;
        if (this.gridType != gridType) {
            this.gridType = gridType;
            if (this.listener!=null) {
                this.listener.onEffectChanged(padId, getGridType());
            }

            saveState();
            updatePressStates();
            xyPad.setGridType(this.gridType);
            if (this.gridType == -1) {
                setEffectOn(false, false);
            } else {
                if (filterValue != 512) {
                    setEffectOn(true, false);
                }
            }
            notifyPadChanged();
        }
    }

    public int getFilterValue() {
        return filterValue;
    }

    /**
     * Ignores invalid and unchanged values. Otherwise it updates the filter, which reports
     * onFilterChanged, and moves the cursor through onChanged.
     */
    public void setFilterValue(int filterValue) {
        if (LevelRanges.isValidLevelDepth(filterValue)) {
            if (this.filterValue == filterValue) {
                return;
            }
            updateFilterValue(filterValue);
            onChanged();
        }
    }

    public View getView() {
        return container;
    }

    /**
     * Clears the listener first so that nothing reaches it from here on, then recycles the
     * container and each widget and nulls the fields. onTouch, selectGrid and setHold use xyPad
     * and the buttons without null checks, so the controller should not be used after release.
     */
    public void release() {
        setListener(null);

        ViewRecycler.recycle(container);

        if (topPad != null) {
            topPad.recycle();
            topPad = null;
        }

        if (holdButton != null) {
            holdButton.recycle();
            holdButton = null;
        }

        if (filterButton != null) {
            filterButton.recycle();
            filterButton = null;
        }

        if (transButton != null) {
            transButton.recycle();
            transButton = null;
        }

        if (flangerButton != null) {
            flangerButton.recycle();
            flangerButton = null;
        }

        if (echoButton != null) {
            echoButton.recycle();
            echoButton = null;
        }

        if (rollButton != null) {
            rollButton.recycle();
            rollButton = null;
        }

        if (xyPad != null) {
            xyPad.release();
            xyPad = null;
        }
    }

    @Override
    public void onTouch(int action, float normalizedX, float normalizedY) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move events count only while the XY pad reports a finger down.
                if (!xyPad.getIsTouchDown()) {
                    return;
                }
                // X picks the effect step. If getCodeBits returns 8, normalizedX 0.5 gives 4 and
                // 0.95 gives 7 after truncation. The listener hears only real changes.
                int newEffectLevel = (int) (LevelRanges.getCodeBits(gridType) * normalizedX);
                if (effectLevel != newEffectLevel) {
                    effectLevel = newEffectLevel;
                    if (listener != null) {
                        listener.onLevelChanged(padId, effectLevel);
                    }
                }
                // Y maps onto the 0..1023 filter range. normalizedY 0.5 gives 511, not the 512
                // centre, so touching the middle still lights the filter button.
                int newFilterValue = (int) (1023 * normalizedY);
                if (filterValue != newFilterValue) {
                    updateFilterValue(newFilterValue);
                }
                // Every down or move turns the effect on with touch notifications, so the listener
                // also gets onPadChanged.
                setEffectOn(true, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger stops the effect, and so resets the filter to 512, unless
                // hold is on or the pad still reports a touch.
                if (!holdOn && !xyPad.getIsTouchDown()) {
                    setEffectOn(false, true);
                }
                break;
        }
    }

    @Override
    public void onChanged() {
        int levelScaling = LevelRanges.getCodeBits(gridType);
        int level = effectLevel;
        // on an 8-step grid the cursor position is capped at step 7
        if (levelScaling == 8 && 7 < level) {
            level = 7;
        }
        // On an 8-step grid with level 8, the capped level 7 gives x 0.875. Filter 512 gives a y
        // of about 0.5005.
        float xValue = level / (float) levelScaling;
        float yValue = filterValue / (float) 1023;
        if (xyPad != null) {
            xyPad.setValue(xValue, yValue);
        }
    }

    /**
     * Sends onEffectChanged with the new state at once, so an effect turned off arrives as -1.
     * Turning off without hold also resets the filter, which sends onFilterChanged and
     * onPadChanged. With isTouch, the listener receives onEffectChanged again, followed by
     * onPadChanged. restoreState and selectGrid pass false.
     */
    private void setEffectOn(boolean isOn, boolean isTouch) {
        effectOn = isOn;
        if (this.listener != null) {
            listener.onEffectChanged(padId, getGridType());
        }

        if (!effectOn && !holdOn) {
            resetFilter();
        }

        saveState();
        updateLightStates();

        if (isTouch) {
            if (listener != null) {
                listener.onEffectChanged(padId, getGridType());
            }
            notifyPadChanged();
        }
    }

    /**
     * The new state is saved and the hold light updated immediately. Releasing hold while no
     * finger is on the pad turns the effect off and resets the filter; turning hold on changes
     * nothing else.
     */
    private void setHold(boolean isHold) {
        holdOn = isHold;
        saveState();
        holdButton.setLightState(holdOn);
        if (!holdOn && !xyPad.getIsTouchDown()) {
            setEffectOn(false, true);
        }
    }

    /**
     * Flips hold through setHold, which applies its saving and effect-off rules.
     */
    public void toggleHold() {
        setHold(!holdOn);
    }
}
