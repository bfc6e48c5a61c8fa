/*
 * Builds and refreshes a control panel made of a jog image, eleven pads and play and cue buttons,
 * stacked in nested FrameLayouts. update first has the inner LayoutBuilder pick bounds for the
 * current variant, then detaches every child and re-adds it with bitmaps taken from the JogPanel
 * state. applyLightStates pushes on/off values into the buttons and pads, and findPressedPad and
 * the press getters read state back. Two atomic slots hold one pending pad index and one pending
 * button index until taken. release recycles every view and nulls its field, after which the
 * view-touching methods skip their work.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.LightButton;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.StaticImageView;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.XyPadLayers;

/**
 * Child views are created once in the constructor and kept across update calls; layoutViews only
 * detaches and re-attaches them, so the same view objects stay in use until release.
 */
public class PanelView extends BasePadView {

    /**
     * Its ViewBounds fields are assigned only inside its four layout methods, so they stay null
     * until one of them has run; update calls applyOrientation on it before layoutViews reads any
     * bounds.
     */
    private LayoutBuilder builder;

    /**
     * displayContainer is added to the base container first and hosts the jog image and the four
     * pad layers; transportContainer is added after it, so it draws above it, and it hosts the two
     * buttons.
     */
    private FrameLayout displayContainer;
    private FrameLayout transportContainer;

    private StaticImageView display;

    /**
     * Each of these four layers holds one kind of child for all eleven pads. They are added to
     * displayContainer in the order top, bottom, middle, base, so they hold normal grids, pressed
     * grids, cursors and then touch areas, with the touch areas drawn uppermost.
     */
    private FrameLayout padTopContainer;
    private FrameLayout padBottomContainer;
    private FrameLayout padMiddleContainer;
    private FrameLayout padBaseContainer;

    /**
     * Always 11 entries while live. Pad i uses builder cell i and lightStates[i + 2].
     */
    public XyPadLayers[] pads;

    public LightButton playButton;
    public LightButton cueButton;

    /**
     * -1 means nothing is pending. getAndSet makes each take a single read-and-clear, so a stored
     * index is handed out at most once.
     */
    private AtomicInteger pendingPad;
    private AtomicInteger pendingButton;


    /**
     * initViews attaches nothing to any container; the view tree is built by the first update.
     */
    public PanelView(Context context, LayoutConfig layoutConfig, int currentBank) {
        super(context, layoutConfig, currentBank);
        this.initViews(context, layoutConfig);
    }

    private void initViews(Context context, LayoutConfig layoutConfig) {
        this.builder = new LayoutBuilder(layoutConfig);

        this.displayContainer = new FrameLayout(context);
        this.transportContainer = new FrameLayout(context);

        this.display = new StaticImageView(context, layoutConfig);

        this.padTopContainer = new FrameLayout(context);
        this.padBottomContainer = new FrameLayout(context);
        this.padMiddleContainer = new FrameLayout(context);
        this.padBaseContainer = new FrameLayout(context);

        // The count 11 is repeated in every pad loop, in the builder's three bounds arrays and in
        // the lightStates indexing, so it has to change in all of them together.
        this.pads = new XyPadLayers[11];

        for (int i = 0; i < 11; i++) {
            this.pads[i] = new XyPadLayers(context, layoutConfig);
        }

        this.playButton = new LightButton(context, layoutConfig);
        this.cueButton = new LightButton(context, layoutConfig);

        // Both pending slots start empty at -1, the same value takePendingPad and
        // takePendingButton leave behind.
        this.pendingPad = new AtomicInteger(-1);
        this.pendingButton = new AtomicInteger(-1);
    }

    /**
     * Rebuilds the whole tree on each call, level by level: base container, then display layer,
     * then the four pad layers, then the transport layer. Each level is emptied before its
     * children are added again, and a null container at any level skips that level.
     */
    private void layoutViews(int currentBank, RemoteControlPanel.JogPanel stateManager) {
        // container is inherited from BasePadView; it is null after release, so nothing is
        // attached at this level then.
        FrameLayout activeContainer = this.container;

        if (activeContainer != null) {
            // The same two containers were attached on the previous call. Android throws
            // IllegalStateException when addView gets a child that still has a parent, so they
            // must be removed first.
            activeContainer.removeAllViews();

            if (this.displayContainer != null) {
                // Both containers are placed with the builder's full-panel bounds; adding the
                // display layer first keeps the transport buttons above it.
                activeContainer.addView(this.displayContainer, LayoutParamsFactory.createFrameParamsFrom(this.builder.middleBackground.layout));
            }

            if (this.transportContainer != null) {
                activeContainer.addView(this.transportContainer, LayoutParamsFactory.createFrameParamsFrom(this.builder.bottomBackground.layout));
            }
        }

        FrameLayout displayLayer = this.displayContainer;
        if (displayLayer != null) {
            displayLayer.removeAllViews();

            StaticImageView labelView = this.display;
            if (labelView != null) {
                // The jog image gets the bank and the jog state before it is attached. As the
                // first child it is drawn beneath all four pad layers.
                labelView.setImage(currentBank, stateManager.getJog());
                displayLayer.addView(labelView, LayoutParamsFactory.createFrameParamsFrom(this.builder.jogSprite.layout));
            }

            // The pad layers also use full-panel bounds, so every pad child is positioned within
            // the same frame as the jog image.
            if (this.padTopContainer != null) {
                displayLayer.addView(this.padTopContainer, LayoutParamsFactory.createFrameParamsFrom(this.builder.leftBackground.layout));
            }

            if (this.padBottomContainer != null) {
                displayLayer.addView(this.padBottomContainer, LayoutParamsFactory.createFrameParamsFrom(this.builder.rightBackground.layout));
            }

            if (this.padMiddleContainer != null) {
                displayLayer.addView(this.padMiddleContainer, LayoutParamsFactory.createFrameParamsFrom(this.builder.leftPanel.layout));
            }

            if (this.padBaseContainer != null) {
                displayLayer.addView(this.padBaseContainer, LayoutParamsFactory.createFrameParamsFrom(this.builder.rightPanel.layout));
            }
        }

        // All four layers must exist. If any one has been released, no pad children are attached
        // at all, not even to the layers that remain.
        if (this.padTopContainer != null && this.padBottomContainer != null && this.padMiddleContainer != null && this.padBaseContainer != null) {
            this.padTopContainer.removeAllViews();
            this.padBottomContainer.removeAllViews();
            this.padMiddleContainer.removeAllViews();
            this.padBaseContainer.removeAllViews();

            if (this.pads != null) {
                for (int i = 0; i < 11; i++) {
                    XyPadLayers pad = this.pads[i];
                    if (pad != null) {
                        // Each pad gets the bank, its own jog frame and the shared loop-off and
                        // loop-on values; for example, pad 4 receives getJogFrame(4).
                        pad.updateBitmaps(currentBank, stateManager.getJogFrame(i), stateManager.getLoopOff(), stateManager.getLoopOn());

                        // normalGrid and pressedGrid share padSprites[i] but go to different
                        // layers. The cursor uses padLabelSprites[i] and the touch area uses
                        // padFrameSprites[i].
                        if (this.pads[i].normalGrid != null) {
                            this.padTopContainer.addView(this.pads[i].normalGrid, LayoutParamsFactory.createFrameParamsFrom(this.builder.padSprites[i].layout));
                        }

                        if (this.pads[i].pressedGrid != null) {
                            this.padBottomContainer.addView(this.pads[i].pressedGrid, LayoutParamsFactory.createFrameParamsFrom(this.builder.padSprites[i].layout));
                        }

                        if (this.pads[i].cursor != null) {
                            this.padMiddleContainer.addView(this.pads[i].cursor, LayoutParamsFactory.createFrameParamsFrom(this.builder.padLabelSprites[i].layout));
                        }

                        if (this.pads[i].touchArea != null) {
                            this.padBaseContainer.addView(this.pads[i].touchArea, LayoutParamsFactory.createFrameParamsFrom(this.builder.padFrameSprites[i].layout));
                        }
                    }
                }
            }
        }

        FrameLayout transportLayer = this.transportContainer;

        if (transportLayer != null) {
            transportLayer.removeAllViews();

            if (this.playButton != null) {
                // The buttons get their bitmaps for the bank and transport state before they are
                // attached, in the same way as the jog image.
                this.playButton.setBitmaps(currentBank, stateManager.getPlay());
                transportLayer.addView(this.playButton, LayoutParamsFactory.createFrameParamsFrom(this.builder.playSprite.layout));
            }

            if (this.cueButton != null) {
                this.cueButton.setBitmaps(currentBank, stateManager.getCue());
                transportLayer.addView(this.cueButton, LayoutParamsFactory.createFrameParamsFrom(this.builder.cueSprite.layout));
            }
        }
    }

    /**
     * The order matters: bounds must be chosen before layoutViews reads them. stateManager is
     * dereferenced whenever the display, a pad or a button still exists, so it must not be null
     * before release.
     */
    public void update(int currentBank, RemoteControlPanel.JogPanel stateManager) {
        this.builder.applyOrientation(currentBank);
        this.layoutViews(currentBank, stateManager);
    }

    // lightStates: [0] play, [1] cue, [2..12] pads; 1 = on, 0 = off, other values leave the state unchanged
    public void applyLightStates(int[] lightStates) {
        // While the pads exist the array needs at least 13 entries. For example, {1, 2, 0, ...}
        // turns play on, leaves cue as it was and turns pad 0 off.
        if (this.playButton != null) {
            if (lightStates[0] == 1) {
                this.playButton.setLightState(true);
            } else if (lightStates[0] == 0) {
                this.playButton.setLightState(false);
            }
        }

        if (this.cueButton != null) {
            if (lightStates[1] == 1) {
                this.cueButton.setLightState(true);
            } else if (lightStates[1] == 0) {
                this.cueButton.setLightState(false);
            }
        }

        if (this.pads != null) {
            for (int i = 0; i < 11; i++) {
                // Pad index plus two skips the play and cue slots; pad 10 reads lightStates[12].
                int stateIndex = i + 2;
                if (lightStates[stateIndex] == 1) {
                    // The pad's flipped flag is what findPressedPad reads back.
                    this.pads[i].setFlipped(true);
                } else if (lightStates[stateIndex] == 0) {
                    this.pads[i].setFlipped(false);
                }
            }
        }
    }

    /**
     * Returns the lowest index whose pad reports getFlipped(); for example, with pads 3 and 7
     * flipped it returns 3. It returns -1 when none is flipped or after release.
     */
    public int findPressedPad() {
        if (this.pads != null) {
            for (int i = 0; i < 11; i++) {
                XyPadLayers pad = this.pads[i];
                if (pad != null && pad.getFlipped()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Validation is left to LevelRanges.isValidBandIndex. Any index it rejects clears the slot to
     * -1, so an invalid call also cancels an earlier valid one, and the last call wins.
     */
    public void setPendingPad(int padIndex) {
        if (LevelRanges.isValidBandIndex(padIndex)) {
            this.pendingPad.set(padIndex);
        } else {
            this.pendingPad.set(-1);
        }
    }

    /**
     * Returns the stored index and clears it in one step; a second call returns -1 until the next
     * set.
     */
    public int takePendingPad() {
        return this.pendingPad.getAndSet(-1);
    }

    /**
     * Button indices go through the same isValidBandIndex check as pad indices and follow the same
     * rejection rule.
     */
    public void setPendingButton(int buttonIndex) {
        if (LevelRanges.isValidBandIndex(buttonIndex)) {
            this.pendingButton.set(buttonIndex);
        } else {
            this.pendingButton.set(-1);
        }
    }

    /**
     * Same read-and-clear as takePendingPad, on the button slot.
     */
    public int takePendingButton() {
        return this.pendingButton.getAndSet(-1);
    }

    /**
     * Reports the button's own press state; after release it returns false.
     */
    public boolean isCuePressed() {
        if (this.cueButton != null) {
            return this.cueButton.getPressState();
        }
        return false;
    }

    public boolean isPlayPressed() {
        if (this.playButton != null) {
            return this.playButton.getPressState();
        }
        return false;
    }

    /**
     * Frees every view and nulls its field, so a repeated call finds nothing left to free.
     * Afterwards update, applyLightStates, findPressedPad and the press getters skip all view
     * work. The builder and the pending slots are kept, so takePendingPad and takePendingButton
     * still work.
     */
    public void release() {
        if (this.container != null) {
            // Once container is null, layoutViews no longer attaches anything at the top level.
            ViewRecycler.recycle(this.container);
            this.container = null;
        }

        if (this.displayContainer != null) {
            ViewRecycler.recycle(this.displayContainer);
            this.displayContainer = null;
        }

        if (this.transportContainer != null) {
            ViewRecycler.recycle(this.transportContainer);
            this.transportContainer = null;
        }

        if (this.display != null) {
            this.display.recycle();
            this.display = null;
        }

        if (this.padTopContainer != null) {
            ViewRecycler.recycle(this.padTopContainer);
            this.padTopContainer = null;
        }
        if (this.padBottomContainer != null) {
            ViewRecycler.recycle(this.padBottomContainer);
            this.padBottomContainer = null;
        }
        if (this.padMiddleContainer != null) {
            ViewRecycler.recycle(this.padMiddleContainer);
            this.padMiddleContainer = null;
        }
        if (this.padBaseContainer != null) {
            ViewRecycler.recycle(this.padBaseContainer);
            this.padBaseContainer = null;
        }

        // Each pad is released and its slot nulled before the array itself is dropped. A null pads
        // array is what later calls test for.
        if (this.pads != null) {
            for (int i = 0; i < 11; i++) {
                XyPadLayers pad = this.pads[i];
                if (pad != null) {
                    pad.release();
                    this.pads[i] = null;
                }
            }
            this.pads = null;
        }

        if (this.playButton != null) {
            this.playButton.recycle();
            this.playButton = null;
        }

        if (this.cueButton != null) {
            this.cueButton.recycle();
            this.cueButton = null;
        }
    }

    /**
     * Inner class holding the bounds that layoutViews reads. Each of its four overrides reassigns
     * every field for one layout variant, passing build an array of drawable ids or null, followed
     * by four ints. An override that skipped a field would leave the previous variant's value in
     * place, or null on first use.
     */
    private class LayoutBuilder extends OrientationLayout {

        private ViewBounds topBackground;
        private ViewBounds middleBackground;
        private ViewBounds bottomBackground;

        private ViewBounds jogSprite;
        private ViewBounds leftBackground;
        private ViewBounds rightBackground;
        private ViewBounds leftPanel;
        private ViewBounds rightPanel;

        /**
         * Three parallel arrays of 11, indexed by cell index, which is also the pad index.
         */
        private ViewBounds[] padSprites;
        private ViewBounds[] padLabelSprites;
        private ViewBounds[] padFrameSprites;

        private ViewBounds playSprite;
        private ViewBounds cueSprite;

        public LayoutBuilder(LayoutConfig layoutConfig) {
            super(layoutConfig);
        }

        @Override
        protected void layoutLandscapeFirst() {
            // All full-panel bounds in this variant share the arguments 0, 0, 568, 448.
            this.topBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    568, 448);

            this.middleBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    568, 448);

            this.bottomBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    568, 448);

            // The jog is the only bounds here built with a single drawable.
            this.jogSprite = this.secondaryBounds.build(new int[]{R.drawable.load_remote_land_jog},
                    70, 22,
                    428, 428);

            this.leftBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    568, 448);

            this.rightBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    568, 448);

            this.leftPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    568, 448);

            this.rightPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    568, 448);

            this.padSprites = new ViewBounds[11];
            this.padLabelSprites = new ViewBounds[11];
            this.padFrameSprites = new ViewBounds[11];

            // 11 pads in a grid of 3 rows by 4 columns
            for (int row = 0; row < 3; row++) {
                // cellIndex is row * 4 + col. The break triggers only at row 2, col 3, giving
                // index 11; since that is the last iteration, the twelfth grid cell is simply left
                // empty.
                for (int col = 0; col < 4; col++) {
                    int cellIndex = (row * 4) + col;
                    if (cellIndex >= 11) {
                        break;
                    }
                    // Subtracting 128 makes row 0 start at 4. For example, cell 6 (row 1, col 2)
                    // gets 4 + 272 = 276 and 132 + 112 - 128 = 116.
                    this.padSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            4 + col * 136, 132 + row * 112 - 128,
                            152, 128);

                    // Relative to each pad sprite, the label is offset by 40 and 46 and the frame
                    // by 10 and 10, in the first two arguments.
                    this.padLabelSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            44 + col * 136, 178 + row * 112 - 128,
                            72, 36);

                    this.padFrameSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            14 + col * 136, 142 + row * 112 - 128,
                            132, 108);
                }
            }

            // The four drawables are listed as unpressed-unlighted, unpressed-lighted,
            // pressed-unlighted, pressed-lighted. All eight button arrays in this class use that
            // same order.
            this.playSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_land_play_unpressed_unlighted_568h,
                            R.drawable.load_remote_land_play_unpressed_lighted_568h,
                            R.drawable.load_remote_land_play_pressed_unlighted_568h,
                            R.drawable.load_remote_land_play_pressed_lighted_568h},
                    288, 358,
                    266, 72);

            // Cue shares play's second argument and size here and differs only in the first
            // argument, 14 against 288.
            this.cueSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_land_cue_unpressed_unlighted_568h,
                            R.drawable.load_remote_land_cue_unpressed_lighted_568h,
                            R.drawable.load_remote_land_cue_pressed_unlighted_568h,
                            R.drawable.load_remote_land_cue_pressed_lighted_568h},
                    14, 358,
                    266, 72);

        }

        /**
         * Portrait variant with full-panel arguments 640 by 944; pads step 152 per column and 252
         * per row.
         */
        @Override
        protected void layoutPortraitFirst() {
            this.topBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 944);

            this.middleBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 944);

            this.bottomBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 944);

            this.jogSprite = this.secondaryBounds.build(new int[]{R.drawable.load_remote_port_jog},
                    40, 118,
                    558, 558);

            this.leftBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 944);

            this.rightBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 944);

            this.leftPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 944);

            this.rightPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 944);

            this.padSprites = new ViewBounds[11];
            this.padLabelSprites = new ViewBounds[11];
            this.padFrameSprites = new ViewBounds[11];

            // For example, cell 10 (row 2, col 2) gets 0 + 304 = 304 and 134 + 504 - 128 = 510.
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 4; col++) {
                    int cellIndex = (row * 4) + col;
                    if (cellIndex >= 11) {
                        break;
                    }
                    this.padSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            0 + col * 152, 134 + row * 252 - 128,
                            184, 284);

                    this.padLabelSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            56 + col * 152, 258 + row * 252 - 128,
                            72, 36);

                    this.padFrameSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            18 + col * 152, 152 + row * 252 - 128,
                            148, 248);
                }
            }

            // Portrait buttons use the port drawables with arguments 298, 112, placed at 796 in
            // the second argument.
            this.playSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_port_play_unpressed_unlighted,
                            R.drawable.load_remote_port_play_unpressed_lighted,
                            R.drawable.load_remote_port_play_pressed_unlighted,
                            R.drawable.load_remote_port_play_pressed_lighted},
                    324, 796,
                    298, 112);

            this.cueSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_port_cue_unpressed_unlighted,
                            R.drawable.load_remote_port_cue_unpressed_lighted,
                            R.drawable.load_remote_port_cue_pressed_unlighted,
                            R.drawable.load_remote_port_cue_pressed_lighted},
                    18, 796,
                    298, 112);
        }

        /**
         * Compared with layoutLandscapeFirst, the full-panel third argument shrinks from 568 to
         * 480, the pad step narrows from 136 to 114, and the buttons use drawables without the
         * 568h suffix.
         */
        @Override
        protected void layoutLandscapeSecond() {
            this.topBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    480, 448);

            this.middleBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    480, 448);

            this.bottomBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    480, 448);

            // The jog's first argument drops from 70 to 26, which is 44, half of the 88 lost from
            // the full-panel third argument.
            this.jogSprite = this.secondaryBounds.build(new int[]{R.drawable.load_remote_land_jog},
                    26, 22,
                    428, 428);

            this.leftBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    480, 448);

            this.rightBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    480, 448);

            this.leftPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    480, 448);

            this.rightPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    480, 448);

            this.padSprites = new ViewBounds[11];
            this.padLabelSprites = new ViewBounds[11];
            this.padFrameSprites = new ViewBounds[11];

            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 4; col++) {
                    int cellIndex = (row * 4) + col;
                    if (cellIndex >= 11) {
                        break;
                    }
                    // For example, cell 7 (row 1, col 3) gets 4 + 342 = 346 and 132 + 112 - 128 =
                    // 116.
                    this.padSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            4 + col * 114, 132 + row * 112 - 128,
                            130, 128);

                    this.padLabelSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            33 + col * 114, 178 + row * 112 - 128,
                            72, 36);

                    this.padFrameSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            14 + col * 114, 142 + row * 112 - 128,
                            110, 108);
                }
            }

            this.playSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_land_play_unpressed_unlighted,
                            R.drawable.load_remote_land_play_unpressed_lighted,
                            R.drawable.load_remote_land_play_pressed_unlighted,
                            R.drawable.load_remote_land_play_pressed_lighted},
                    244, 358,
                    222, 72);

            this.cueSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_land_cue_unpressed_unlighted,
                            R.drawable.load_remote_land_cue_unpressed_lighted,
                            R.drawable.load_remote_land_cue_pressed_unlighted,
                            R.drawable.load_remote_land_cue_pressed_lighted},
                    14, 358,
                    222, 72);
        }

        /**
         * This portrait variant's full-panel fourth argument is 768, which is 176 less than the
         * 944 in layoutPortraitFirst; the pad row step shrinks from 252 to 192.
         */
        @Override
        protected void layoutPortraitSecond() {
            this.topBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 768);

            this.middleBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 768);

            this.bottomBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 768);

            // The jog's second argument moves from 118 to 42, while its size stays 558.
            this.jogSprite = this.secondaryBounds.build(new int[]{R.drawable.load_remote_port_jog},
                    40, 42,
                    558, 558);

            this.leftBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 768);

            this.rightBackground = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 768);

            this.leftPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 768);

            this.rightPanel = this.secondaryBounds.build((int[]) null,
                    0, 0,
                    640, 768);

            this.padSprites = new ViewBounds[11];
            this.padLabelSprites = new ViewBounds[11];
            this.padFrameSprites = new ViewBounds[11];

            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 4; col++) {
                    int cellIndex = (row * 4) + col;
                    if (cellIndex >= 11) {
                        break;
                    }
                    // For example, cell 9 (row 2, col 1) gets 0 + 152 = 152 and 140 + 384 - 128 =
                    // 396.
                    this.padSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            0 + col * 152, 140 + row * 192 - 128,
                            184, 224);

                    this.padLabelSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            56 + col * 152, 240 + row * 192 - 128,
                            72, 36);

                    this.padFrameSprites[cellIndex] = this.secondaryBounds.build((int[]) null,
                            18 + col * 152, 164 + row * 192 - 128,
                            148, 188);
                }
            }

            // The button row's second argument is 620, exactly 796 minus the 176 difference
            // between the two portrait variants.
            this.playSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_port_play_unpressed_unlighted,
                            R.drawable.load_remote_port_play_unpressed_lighted,
                            R.drawable.load_remote_port_play_pressed_unlighted,
                            R.drawable.load_remote_port_play_pressed_lighted},
                    324, 620,
                    298, 112);

            this.cueSprite = this.secondaryBounds.build(new int[]{
                            R.drawable.load_remote_port_cue_unpressed_unlighted,
                            R.drawable.load_remote_port_cue_unpressed_lighted,
                            R.drawable.load_remote_port_cue_pressed_unlighted,
                            R.drawable.load_remote_port_cue_pressed_lighted},
                    18, 620,
                    298, 112);
        }
    }
}
