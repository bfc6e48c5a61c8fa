/*
 * Drives a two-deck remote control screen. It builds one view tree of a title bar, two pad panels,
 * two effect panels and four mode buttons, and it sends every pointer event from a single
 * multi-touch overlay to the control under the finger. Touches change press state and per-deck
 * pending values, raise one-shot AtomicBoolean flags and call Listener.onPanelChanged, and a
 * poller reads them back through the get, poll and is methods. Device values arrive through the
 * update methods, which copy the arrays and apply them on the UI thread. The mode buttons choose
 * which panel shows and that choice is saved; setDisplayMode must run before getView's view has
 * content.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.TouchHitTest;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.LevelSlider;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.StaticImageView;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.touch.LightToggleButton;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.titlebar.SimpleTitleBarView;

/**
 * Set in createViews as buttonPanel's multi-touch listener and as the listener of both sliders and
 * both effect surfaces, so user input reaches this object only through those callbacks. The
 * callbacks update flags and panel state, and most of them also notify the Listener.
 */
public class AeroPanelController implements MultiTouchView.MultiTouchListener, LevelSlider.LevelDepthListener, FxPadController.PadListener
{

    // 1 = portrait (single slot), otherwise landscape (left and right slot)
    private int displayMode;
    /**
     * Source of views, preferences and resources, and the target of runOnUiThread. release sets it
     * to null. After that the update methods post nothing and onPointerCancel returns true without
     * forwarding.
     */
    private Activity activity;
    /**
     * Only child of touchView. It stacks the background image, the portraitRow layout and the
     * buttonPanel overlay in that order.
     */
    private FrameLayout rootFrame;
    /**
     * Background image, given the current mode and background bitmap by setImage on each
     * rebuildLayout.
     */
    private StaticImageView staticImageView;
    /**
     * Vertical container, used in every display mode, that puts the title bar above sideColumn.
     */
    private LinearLayout portraitRow;
    /**
     * Multi-touch overlay that sits above everything else in rootFrame. The pointer callbacks
     * compare the views it reports against the views handed to its addChild, so each panel's
     * controls are added when the panel is shown and removed when it is released.
     */
    private MultiTouchView buttonPanel;
    /**
     * Title bar. Its barView and remoteButton are added to buttonPanel once in createViews, stay
     * there for the controller's lifetime, and raise the two Listener click callbacks.
     */
    private BaseTitleBarView devicePanel;
    /**
     * Vertical container holding deckRow above lightRow.
     */
    private LinearLayout sideColumn;
    /**
     * Horizontal row that holds leftSlot alone in portrait, or leftSlot and rightSlot side by side
     * in landscape.
     */
    private LinearLayout deckRow;
    /**
     * Horizontal row of the four mode buttons, in index order 0 to 3.
     */
    private LinearLayout lightRow;
    /**
     * In portrait it holds all four panel views and visibility picks the one shown. In landscape
     * it holds the top panel and levelPanel1.
     */
    private FrameLayout leftSlot;
    /**
     * Holds levelPanel2 and bottomPanel in landscape. In portrait it is emptied, isn't added to
     * deckRow, and its bounds are 0 by 0.
     */
    private FrameLayout rightSlot;
    /**
     * Receives onPanelChanged on presses, releases, depth changes, mode switches and cancels, plus
     * the two click callbacks. It may be null, and then notifications are dropped. release clears
     * it before tearing the views down.
     */
    private Listener listener;
    /**
     * Mode 0 to 3 shown in portrait. It is stored under PANEL_PORT with default 0, which shows the
     * top panel.
     */
    private int portLevel;
    /**
     * Mode of the left slot in landscape. selectModeIndex only ever writes 0 or 1 here. It is
     * stored under PANEL_LAND1 with default 0.
     */
    private int land1Level;
    /**
     * Mode of the right slot in landscape. selectModeIndex only ever writes 2 or 3 here. It is
     * stored under PANEL_LAND2 with default 3, so a first landscape layout shows bottomPanel on
     * the right through showModeFour.
     */
    private int land2Level;
    /**
     * Preferences file opened once in the constructor. loadPreferences and savePreferences both do
     * nothing when it is null.
     */
    private SharedPreferences prefs;
    /**
     * Passed to every view and layout object this controller creates.
     */
    private LayoutConfig resourceSource;
    /**
     * Supplies the background, jog-panel and effect-panel images that rebuildLayout hands to the
     * views. setDisplayMode rescales it before each rebuild, and release recycles it.
     */
    private RemoteControlPanel panelImages;
    /**
     * Per-orientation bounds for every area. applyOrientation must run before rebuildLayout reads
     * the areas, and setDisplayMode keeps that order.
     */
    private LayoutSpec dimensions;
    /**
     * Root view returned by getView. It has a black background, multi-touch is enabled, and it
     * stays empty until the first rebuildLayout adds rootFrame.
     */
    private MultiTouchFrame touchView;
    /**
     * Mode buttons 0 to 3. Releasing inside button n calls selectModeIndex(n). The show methods
     * light the button of the mode they show and unlight the others of the same slot, which is all
     * four in portrait and one pair per side in landscape.
     */
    private LightToggleButton modeButton0;
    private LightToggleButton modeButton1;
    private LightToggleButton modeButton2;
    private LightToggleButton modeButton3;
    /**
     * Deck 0 pad panel with play, cue and the pads array. Mode 0 shows it.
     */
    private PanelView topPanel;
    /**
     * Deck 1 pad panel. Mode 3 shows it.
     */
    private PanelView bottomPanel;
    /**
     * Deck 0 effect panel. It holds a slider and a surface with a hold button, four grid buttons
     * and an XY pad. Mode 1 shows it.
     */
    private LevelPanel levelPanel1;
    /**
     * Deck 1 effect panel. Mode 2 shows it.
     */
    private LevelPanel levelPanel2;
    // per-deck flags, set by callbacks and consumed by the poll methods
    private AtomicBoolean[] padChangedFlags;
    /**
     * Raised by onEffectChanged and consumed by pollEffectSelected.
     */
    private AtomicBoolean[] effectSelectedFlags;
    /**
     * Raised by onLevelDepthChanged, which the sliders call, and consumed by pollXyPadChanged.
     */
    private AtomicBoolean[] xyPadChangedFlags;
    /**
     * Raised by onFilterChanged and consumed by pollFilterChanged.
     */
    private AtomicBoolean[] filterChangedFlags;
    /**
     * Raised by onLevelChanged and consumed by pollEffectToggled.
     */
    private AtomicBoolean[] effectToggledFlags;

    /**
     * Defaults are assigned before loadPreferences, so missing keys and a null prefs both leave
     * portrait 0, left 0 and right 3. The flag arrays are filled before createViews makes this
     * object a listener whose callbacks index them. The constructor lays out nothing:
     * setDisplayMode has to follow before the view shows anything.
     */
    public AeroPanelController(Activity activity, LayoutConfig resourceSource) {
        this.portLevel = 0;
        this.land1Level = 0;
        this.land2Level = 3;
        this.displayMode = 1;

        this.activity = activity;
        this.resourceSource = resourceSource;
        // Mode 0 is Context.MODE_PRIVATE. The three mode levels are kept here under the PanelKey
        // names.
        this.prefs = this.activity.getSharedPreferences("RemoteAeroViewState", 0);
        this.padChangedFlags = new AtomicBoolean[2];
        this.effectSelectedFlags = new AtomicBoolean[2];
        this.xyPadChangedFlags = new AtomicBoolean[2];
        this.filterChangedFlags = new AtomicBoolean[2];
        this.effectToggledFlags = new AtomicBoolean[2];

        // One entry per deck in each array. Index 0 is the topPanel and levelPanel1 deck and index
        // 1 is the bottomPanel and levelPanel2 deck, the same numbering used in notifications and
        // getters.
        for(int deck = 0; deck < 2; ++deck) {
            this.padChangedFlags[deck] = new AtomicBoolean(false);
            this.effectSelectedFlags[deck] = new AtomicBoolean(false);
            this.xyPadChangedFlags[deck] = new AtomicBoolean(false);
            this.filterChangedFlags[deck] = new AtomicBoolean(false);
            this.effectToggledFlags[deck] = new AtomicBoolean(false);
        }

        // Runs before createViews, so the stored levels are already set when the first
        // rebuildLayout calls refreshMode(2).
        this.loadPreferences();
        this.createViews();
    }

    /**
     * Writes all three levels through one editor and commits synchronously. It returns the commit
     * result, or false when there are no prefs. selectModeIndex calls it after every mode tap,
     * even when nothing changed, and ignores the result.
     */
    private boolean savePreferences() {
        return this.prefs != null?this.prefs.edit().putInt(PanelKey.PANEL_PORT.name(), this.portLevel).putInt(PanelKey.PANEL_LAND1.name(), this.land1Level).putInt(PanelKey.PANEL_LAND2.name(), this.land2Level).commit():false;
    }

    /**
     * Re-runs the show method for the stored level of a slot. In portrait the slot argument is
     * ignored and portLevel is shown. In landscape, 0 redraws the left slot, 1 the right, and any
     * other value (2 is used) both, left first. Example: landscape with land1Level 1 and
     * land2Level 3, refreshMode(2) runs showModeTwo and then showModeFour.
     */
    private void refreshMode(int slot) {
        if(1 == this.displayMode) {
            this.showPortSelection();
        } else {
            switch(slot) {
                case 0:
                    this.showLand1Selection();
                    return;
                case 1:
                    this.showLand2Selection();
                    return;
                default:
                    this.showLand1Selection();
                    this.showLand2Selection();
            }
        }

    }

    /**
     * Assigns a tapped mode button to its slot and redraws only when that slot's level changes. In
     * portrait any index replaces portLevel. In landscape 0 and 1 belong to the left slot and 2
     * and 3 to the right. Example: tapping button 2 while land2Level is 3 stores 2 and calls
     * refreshMode(1), which runs showModeThree. Tapping the button that is already selected
     * redraws nothing but still saves.
     */
    private void selectModeIndex(int index) {
        if(1 == this.displayMode) {
            if(this.portLevel != index) {
                this.portLevel = index;
                this.refreshMode(2);
            }
        } else {
            switch(index) {
                case 0:
                case 1:
                    if(this.land1Level != index) {
                        this.land1Level = index;
                        this.refreshMode(0);
                    }
                    break;
                case 2:
                case 3:
                    if(this.land2Level != index) {
                        this.land2Level = index;
                        this.refreshMode(1);
                    }
                    break;
                default:
            }
        }

        this.savePreferences();
    }

    /**
     * Returns every control to idle without changing which panels are shown or added to
     * buttonPanel. One synthetic cancel event goes to the title bar, the mode buttons, both
     * sliders and all surface buttons. Play, cue and pads are reset through their own setters.
     * Pads go through setPressed instead of setPadState, so no pad flag or pending value is
     * produced. Only deck 0 is notified afterwards. pause and setDisplayMode both call it.
     */
    private void sendCancelTouch() {
        // Action 3 is MotionEvent.ACTION_CANCEL, and the -1,-1 position is outside every view. All
        // receivers share this one event, which is recycled at the end, so none of them may keep
        // it.
        MotionEvent event = MotionEvent.obtain(0L, 0L, 3, -1.0F, -1.0F, 0);
        if(this.devicePanel != null && this.devicePanel.barView != null) {
            this.devicePanel.barView.onTouchEvent(event);
        }

        if(this.devicePanel != null && this.devicePanel.remoteButton != null) {
            this.devicePanel.remoteButton.onTouchEvent(event);
        }

        if(this.modeButton0 != null) {
            this.modeButton0.onTouchEvent(event);
        }

        if(this.modeButton1 != null) {
            this.modeButton1.onTouchEvent(event);
        }

        if(this.modeButton2 != null) {
            this.modeButton2.onTouchEvent(event);
        }

        if(this.modeButton3 != null) {
            this.modeButton3.onTouchEvent(event);
        }

        if(this.topPanel != null) {
            if(this.topPanel.playButton != null) {
                this.topPanel.playButton.setPressState(false);
            }

            if(this.topPanel.cueButton != null) {
                this.topPanel.cueButton.setPressState(false);
            }

            if(this.topPanel.pads != null) {
                for(int pad = 0; pad < this.topPanel.pads.length; ++pad) {
                    if(this.topPanel.pads[pad] != null) {
                        this.topPanel.pads[pad].setPressed(false);
                    }
                }
            }
        }

        if(this.bottomPanel != null) {
            if(this.bottomPanel.playButton != null) {
                this.bottomPanel.playButton.setPressState(false);
            }

            if(this.bottomPanel.cueButton != null) {
                this.bottomPanel.cueButton.setPressState(false);
            }

            if(this.bottomPanel.pads != null) {
                for(int pad = 0; pad < this.bottomPanel.pads.length; ++pad) {
                    if(this.bottomPanel.pads[pad] != null) {
                        this.bottomPanel.pads[pad].setPressed(false);
                    }
                }
            }
        }

        if(this.levelPanel1 != null) {
            if(this.levelPanel1.slider != null) {
                this.levelPanel1.slider.onTouchEvent(event);
            }

            if(this.levelPanel1.surface != null) {
                if(this.levelPanel1.surface.holdButton != null) {
                    this.levelPanel1.surface.holdButton.onTouchEvent(event);
                }

                if(this.levelPanel1.surface.transButton != null) {
                    this.levelPanel1.surface.transButton.onTouchEvent(event);
                }

                if(this.levelPanel1.surface.flangerButton != null) {
                    this.levelPanel1.surface.flangerButton.onTouchEvent(event);
                }

                if(this.levelPanel1.surface.echoButton != null) {
                    this.levelPanel1.surface.echoButton.onTouchEvent(event);
                }

                if(this.levelPanel1.surface.rollButton != null) {
                    this.levelPanel1.surface.rollButton.onTouchEvent(event);
                }

                // The XY pad gets the cancel only while it reports a touch down, whereas every
                // button gets it unconditionally.
                if(this.levelPanel1.surface.xyPad != null && this.levelPanel1.surface.xyPad.getIsTouchDown()) {
                    this.levelPanel1.surface.xyPad.onTouchEvent(event);
                }
            }
        }

        if(this.levelPanel2 != null) {
            if(this.levelPanel2.slider != null) {
                this.levelPanel2.slider.onTouchEvent(event);
            }

            if(this.levelPanel2.surface != null) {
                if(this.levelPanel2.surface.holdButton != null) {
                    this.levelPanel2.surface.holdButton.onTouchEvent(event);
                }

                if(this.levelPanel2.surface.transButton != null) {
                    this.levelPanel2.surface.transButton.onTouchEvent(event);
                }

                if(this.levelPanel2.surface.flangerButton != null) {
                    this.levelPanel2.surface.flangerButton.onTouchEvent(event);
                }

                if(this.levelPanel2.surface.echoButton != null) {
                    this.levelPanel2.surface.echoButton.onTouchEvent(event);
                }

                if(this.levelPanel2.surface.rollButton != null) {
                    this.levelPanel2.surface.rollButton.onTouchEvent(event);
                }

                if(this.levelPanel2.surface.xyPad != null && this.levelPanel2.surface.xyPad.getIsTouchDown()) {
                    this.levelPanel2.surface.xyPad.onTouchEvent(event);
                }
            }
        }

        // Recycling returns the event to the framework pool, so it must stay after the last
        // onTouchEvent call above.
        event.recycle();
        this.notifyPanelChanged(0);
    }

    /**
     * Maps land2Level to the show method with the same number: 0 top panel, 1 levelPanel1, 2
     * levelPanel2, 3 bottomPanel. Any value outside 0 to 3 shows nothing.
     */
    private void showLand2Selection() {
        switch(this.land2Level) {
            case 0:
                this.showModeOne();
                return;
            case 1:
                this.showModeTwo();
                return;
            case 2:
                this.showModeThree();
                return;
            case 3:
                this.showModeFour();
            default:
        }
    }

    /**
     * Same mapping for portLevel. In portrait each show method also hides the other three panels.
     */
    private void showPortSelection() {
        switch(this.portLevel) {
            case 0:
                this.showModeOne();
                return;
            case 1:
                this.showModeTwo();
                return;
            case 2:
                this.showModeThree();
                return;
            case 3:
                this.showModeFour();
            default:
        }
    }

    /**
     * Same mapping for land1Level, which selectModeIndex keeps at 0 or 1.
     */
    private void showLand1Selection() {
        switch(this.land1Level) {
            case 0:
                this.showModeOne();
                return;
            case 1:
                this.showModeTwo();
                return;
            case 2:
                this.showModeThree();
                return;
            case 3:
                this.showModeFour();
            default:
        }
    }

    /**
     * Replaces the constructor defaults with stored values. The getInt defaults repeat 0, 0 and 3,
     * so a first launch starts the same way as with no prefs. Values aren't range-checked here,
     * and a level outside 0 to 3 makes the matching show method do nothing.
     */
    private void loadPreferences() {
        if(this.prefs != null) {
            this.portLevel = this.prefs.getInt(PanelKey.PANEL_PORT.name(), 0);
            this.land1Level = this.prefs.getInt(PanelKey.PANEL_LAND1.name(), 0);
            this.land2Level = this.prefs.getInt(PanelKey.PANEL_LAND2.name(), 3);
        }

    }

    /**
     * Undoes addTopPanelChildren. Play, cue and each pad are un-pressed and removed from
     * buttonPanel, and then deck 0 is notified. Pads are removed by their touchArea, the same view
     * that was added. When topPanel is null nothing happens, not even the notification.
     */
    private void releaseTopPanel() {
        if(this.topPanel != null) {
            if(this.topPanel.playButton != null) {
                this.topPanel.playButton.setPressState(false);
                this.buttonPanel.removeChild(this.topPanel.playButton);
            }

            if(this.topPanel.cueButton != null) {
                this.topPanel.cueButton.setPressState(false);
                this.buttonPanel.removeChild(this.topPanel.cueButton);
            }

            if(this.topPanel.pads != null) {
                for(int pad = 0; pad < this.topPanel.pads.length; ++pad) {
                    if(this.topPanel.pads[pad] != null) {
                        this.topPanel.pads[pad].setPressed(false);
                        this.buttonPanel.removeChild(this.topPanel.pads[pad].touchArea);
                    }
                }
            }

            this.notifyPanelChanged(0);
        }

    }

    /**
     * Mirror of releaseTopPanel for deck 1. It removes bottomPanel's play, cue and pad touch areas
     * and notifies deck 1.
     */
    private void releaseBottomPanel() {
        if(this.bottomPanel != null) {
            if(this.bottomPanel.playButton != null) {
                this.bottomPanel.playButton.setPressState(false);
                this.buttonPanel.removeChild(this.bottomPanel.playButton);
            }

            if(this.bottomPanel.cueButton != null) {
                this.bottomPanel.cueButton.setPressState(false);
                this.buttonPanel.removeChild(this.bottomPanel.cueButton);
            }

            if(this.bottomPanel.pads != null) {
                for(int pad = 0; pad < this.bottomPanel.pads.length; ++pad) {
                    if(this.bottomPanel.pads[pad] != null) {
                        this.bottomPanel.pads[pad].setPressed(false);
                        this.buttonPanel.removeChild(this.bottomPanel.pads[pad].touchArea);
                    }
                }
            }

            this.notifyPanelChanged(1);
        }
    }

    /**
     * Before removing each of deck 0's effect controls from buttonPanel, it sends the control a
     * synthetic cancel, so a drag or press in progress ends first. The XY pad gets the cancel only
     * if it is touched, and is then also set GONE (8); addLevelPanel1Children makes it VISIBLE
     * again. The event is recycled and deck 0 notified.
     */
    private void releaseLevelPanel1() {
        if(this.levelPanel1 != null) {
            MotionEvent event = MotionEvent.obtain(0L, 0L, 3, -1.0F, -1.0F, 0);
            if(this.levelPanel1.slider != null) {
                this.levelPanel1.slider.onTouchEvent(event);
                this.buttonPanel.removeChild(this.levelPanel1.slider);
            }

            if(this.levelPanel1.surface != null) {
                if(this.levelPanel1.surface.holdButton != null) {
                    this.levelPanel1.surface.holdButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel1.surface.holdButton);
                }

                if(this.levelPanel1.surface.transButton != null) {
                    this.levelPanel1.surface.transButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel1.surface.transButton);
                }

                if(this.levelPanel1.surface.flangerButton != null) {
                    this.levelPanel1.surface.flangerButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel1.surface.flangerButton);
                }

                if(this.levelPanel1.surface.echoButton != null) {
                    this.levelPanel1.surface.echoButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel1.surface.echoButton);
                }

                if(this.levelPanel1.surface.rollButton != null) {
                    this.levelPanel1.surface.rollButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel1.surface.rollButton);
                }

                if(this.levelPanel1.surface.xyPad != null) {
                    if(this.levelPanel1.surface.xyPad.getIsTouchDown()) {
                        this.levelPanel1.surface.xyPad.onTouchEvent(event);
                    }

                    this.buttonPanel.removeChild(this.levelPanel1.surface.xyPad);
                    this.levelPanel1.surface.xyPad.setVisibility(8);
                }
            }

            event.recycle();
            this.notifyPanelChanged(0);
        }

    }

    /**
     * Mirror of releaseLevelPanel1 for levelPanel2, ending with a deck 1 notification.
     */
    private void releaseLevelPanel2() {
        if(this.levelPanel2 != null) {
            MotionEvent event = MotionEvent.obtain(0L, 0L, 3, -1.0F, -1.0F, 0);
            if(this.levelPanel2.slider != null) {
                this.levelPanel2.slider.onTouchEvent(event);
                this.buttonPanel.removeChild(this.levelPanel2.slider);
            }

            if(this.levelPanel2.surface != null) {
                if(this.levelPanel2.surface.holdButton != null) {
                    this.levelPanel2.surface.holdButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel2.surface.holdButton);
                }

                if(this.levelPanel2.surface.transButton != null) {
                    this.levelPanel2.surface.transButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel2.surface.transButton);
                }

                if(this.levelPanel2.surface.flangerButton != null) {
                    this.levelPanel2.surface.flangerButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel2.surface.flangerButton);
                }

                if(this.levelPanel2.surface.echoButton != null) {
                    this.levelPanel2.surface.echoButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel2.surface.echoButton);
                }

                if(this.levelPanel2.surface.rollButton != null) {
                    this.levelPanel2.surface.rollButton.onTouchEvent(event);
                    this.buttonPanel.removeChild(this.levelPanel2.surface.rollButton);
                }

                if(this.levelPanel2.surface.xyPad != null) {
                    if(this.levelPanel2.surface.xyPad.getIsTouchDown()) {
                        this.levelPanel2.surface.xyPad.onTouchEvent(event);
                    }

                    this.buttonPanel.removeChild(this.levelPanel2.surface.xyPad);
                    this.levelPanel2.surface.xyPad.setVisibility(8);
                }
            }

            event.recycle();
            this.notifyPanelChanged(1);
        }

    }

    /**
     * Takes the mode index about to be shown, not a slot. In portrait every panel is released,
     * because the new mode replaces whichever one was showing. In landscape, 0 and 1 release only
     * the left side (topPanel and levelPanel1) and 2 and 3 only the right side, so touches on the
     * other side continue. Example: landscape showModeThree releases bottomPanel and levelPanel2
     * only.
     */
    private void releasePanels(int index) {
        if(1 == this.displayMode) {
            this.releaseTopPanel();
            this.releaseLevelPanel1();
            this.releaseBottomPanel();
            this.releaseLevelPanel2();
        } else {
            switch(index) {
                case 0:
                case 1:
                    this.releaseTopPanel();
                    this.releaseLevelPanel1();
                    break;
                case 2:
                case 3:
                    this.releaseBottomPanel();
                    this.releaseLevelPanel2();
                    break;
                default:
            }
        }
    }

    /**
     * Shows the top panel in four steps: release the slot's panels, set visibility (0 VISIBLE, 8
     * GONE), relight the slot's mode buttons, then add the top panel's controls to buttonPanel.
     * Adding must come last, because releasePanels would otherwise remove them again. In landscape
     * only the left slot's two views and buttons 0 and 1 change.
     */
    private void showModeOne() {
        this.releasePanels(0);
        if(1 == this.displayMode) {
            if(this.topPanel != null) {
                this.topPanel.setVisibility(0);
            }

            if(this.levelPanel1 != null) {
                this.levelPanel1.setVisibility(8);
            }

            if(this.levelPanel2 != null) {
                this.levelPanel2.setVisibility(8);
            }

            if(this.bottomPanel != null) {
                this.bottomPanel.setVisibility(8);
            }

            this.modeButton0.setLightState(true);
            this.modeButton1.setLightState(false);
            this.modeButton2.setLightState(false);
            this.modeButton3.setLightState(false);
        } else {
            if(this.topPanel != null) {
                this.topPanel.setVisibility(0);
            }

            if(this.levelPanel1 != null) {
                this.levelPanel1.setVisibility(8);
            }

            this.modeButton0.setLightState(true);
            this.modeButton1.setLightState(false);
        }

        this.addTopPanelChildren();
    }

    /**
     * Same sequence for levelPanel1 (mode 1). The top panel is hidden, levelPanel1 becomes
     * visible, button 1 is lit, and the slider, surface buttons and XY pad are added to
     * buttonPanel.
     */
    private void showModeTwo() {
        this.releasePanels(1);
        if(1 == this.displayMode) {
            if(this.topPanel != null) {
                this.topPanel.setVisibility(8);
            }

            if(this.levelPanel1 != null) {
                this.levelPanel1.setVisibility(0);
            }

            if(this.levelPanel2 != null) {
                this.levelPanel2.setVisibility(8);
            }

            if(this.bottomPanel != null) {
                this.bottomPanel.setVisibility(8);
            }

            this.modeButton0.setLightState(false);
            this.modeButton1.setLightState(true);
            this.modeButton2.setLightState(false);
            this.modeButton3.setLightState(false);
        } else {
            if(this.topPanel != null) {
                this.topPanel.setVisibility(8);
            }

            if(this.levelPanel1 != null) {
                this.levelPanel1.setVisibility(0);
            }

            this.modeButton0.setLightState(false);
            this.modeButton1.setLightState(true);
        }

        this.addLevelPanel1Children();
    }

    /**
     * Same sequence for levelPanel2 (mode 2). Buttons 2 and 3 are set after the branch for both
     * orientations, while portrait also clears buttons 0 and 1 inside it. In landscape only
     * bottomPanel is hidden on the right.
     */
    private void showModeThree() {
        this.releasePanels(2);
        if(1 == this.displayMode) {
            if(this.topPanel != null) {
                this.topPanel.setVisibility(8);
            }

            if(this.levelPanel1 != null) {
                this.levelPanel1.setVisibility(8);
            }

            if(this.levelPanel2 != null) {
                this.levelPanel2.setVisibility(0);
            }

            if(this.bottomPanel != null) {
                this.bottomPanel.setVisibility(8);
            }

            this.modeButton0.setLightState(false);
            this.modeButton1.setLightState(false);
        } else {
            if(this.levelPanel2 != null) {
                this.levelPanel2.setVisibility(0);
            }

            if(this.bottomPanel != null) {
                this.bottomPanel.setVisibility(8);
            }
        }

        this.modeButton2.setLightState(true);
        this.modeButton3.setLightState(false);
        this.addLevelPanel2Children();
    }

    /**
     * Same sequence for bottomPanel (mode 3). Button 3 is lit and button 2 cleared in both
     * orientations, and bottomPanel's play, cue and pad touch areas are added to buttonPanel.
     */
    private void showModeFour() {
        this.releasePanels(3);
        if(1 == this.displayMode) {
            if(this.topPanel != null) {
                this.topPanel.setVisibility(8);
            }

            if(this.levelPanel1 != null) {
                this.levelPanel1.setVisibility(8);
            }

            if(this.levelPanel2 != null) {
                this.levelPanel2.setVisibility(8);
            }

            if(this.bottomPanel != null) {
                this.bottomPanel.setVisibility(0);
            }

            this.modeButton0.setLightState(false);
            this.modeButton1.setLightState(false);
        } else {
            if(this.levelPanel2 != null) {
                this.levelPanel2.setVisibility(8);
            }

            if(this.bottomPanel != null) {
                this.bottomPanel.setVisibility(0);
            }
        }

        this.modeButton2.setLightState(false);
        this.modeButton3.setLightState(true);
        this.addBottomPanelChildren();
    }

    /**
     * Adds play, cue and each non-null pad's touchArea to buttonPanel. The pointer callbacks match
     * a pad by its touchArea, not by the pad object itself.
     */
    private void addTopPanelChildren() {
        if(this.topPanel != null && this.buttonPanel != null) {
            if(this.topPanel.playButton != null) {
                this.buttonPanel.addChild(this.topPanel.playButton);
            }

            if(this.topPanel.cueButton != null) {
                this.buttonPanel.addChild(this.topPanel.cueButton);
            }

            if(this.topPanel.pads != null) {
                for(int pad = 0; pad < this.topPanel.pads.length; ++pad) {
                    if(this.topPanel.pads[pad] != null) {
                        this.buttonPanel.addChild(this.topPanel.pads[pad].touchArea);
                    }
                }
            }

        }
    }

    /**
     * Mirror of addTopPanelChildren for bottomPanel.
     */
    private void addBottomPanelChildren() {
        if(this.bottomPanel != null && this.buttonPanel != null) {
            if(this.bottomPanel.playButton != null) {
                this.buttonPanel.addChild(this.bottomPanel.playButton);
            }

            if(this.bottomPanel.cueButton != null) {
                this.buttonPanel.addChild(this.bottomPanel.cueButton);
            }

            if(this.bottomPanel.pads != null) {
                for(int pad = 0; pad < this.bottomPanel.pads.length; ++pad) {
                    if(this.bottomPanel.pads[pad] != null) {
                        this.buttonPanel.addChild(this.bottomPanel.pads[pad].touchArea);
                    }
                }
            }

        }
    }

    /**
     * Adds the slider, the five surface buttons and the XY pad to buttonPanel. The XY pad is made
     * VISIBLE because releaseLevelPanel1 left it GONE.
     */
    private void addLevelPanel1Children() {
        if(this.levelPanel1 != null && this.buttonPanel != null) {
            if(this.levelPanel1.slider != null) {
                this.buttonPanel.addChild(this.levelPanel1.slider);
            }

            if(this.levelPanel1.surface != null) {
                if(this.levelPanel1.surface.holdButton != null) {
                    this.buttonPanel.addChild(this.levelPanel1.surface.holdButton);
                }

                if(this.levelPanel1.surface.transButton != null) {
                    this.buttonPanel.addChild(this.levelPanel1.surface.transButton);
                }

                if(this.levelPanel1.surface.flangerButton != null) {
                    this.buttonPanel.addChild(this.levelPanel1.surface.flangerButton);
                }

                if(this.levelPanel1.surface.echoButton != null) {
                    this.buttonPanel.addChild(this.levelPanel1.surface.echoButton);
                }

                if(this.levelPanel1.surface.rollButton != null) {
                    this.buttonPanel.addChild(this.levelPanel1.surface.rollButton);
                }

                if(this.levelPanel1.surface.xyPad != null) {
                    this.buttonPanel.addChild(this.levelPanel1.surface.xyPad);
                    this.levelPanel1.surface.xyPad.setVisibility(0);
                }
            }

        }
    }

    /**
     * Mirror of addLevelPanel1Children for levelPanel2.
     */
    private void addLevelPanel2Children() {
        if(this.levelPanel2 != null) {
            if(this.levelPanel2.slider != null) {
                this.buttonPanel.addChild(this.levelPanel2.slider);
            }

            if(this.levelPanel2.surface != null) {
                if(this.levelPanel2.surface.holdButton != null) {
                    this.buttonPanel.addChild(this.levelPanel2.surface.holdButton);
                }

                if(this.levelPanel2.surface.transButton != null) {
                    this.buttonPanel.addChild(this.levelPanel2.surface.transButton);
                }

                if(this.levelPanel2.surface.flangerButton != null) {
                    this.buttonPanel.addChild(this.levelPanel2.surface.flangerButton);
                }

                if(this.levelPanel2.surface.echoButton != null) {
                    this.buttonPanel.addChild(this.levelPanel2.surface.echoButton);
                }

                if(this.levelPanel2.surface.rollButton != null) {
                    this.buttonPanel.addChild(this.levelPanel2.surface.rollButton);
                }

                if(this.levelPanel2.surface.xyPad != null) {
                    this.buttonPanel.addChild(this.levelPanel2.surface.xyPad);
                    this.levelPanel2.surface.xyPad.setVisibility(0);
                }
            }

        }
    }

    /**
     * Creates every view once and wires the listeners, but builds no hierarchy; rebuildLayout
     * places the views on each setDisplayMode. The title bar's two views and the four mode buttons
     * are added to buttonPanel here and stay there, while panel controls are added and removed per
     * mode by the show and release methods.
     */
    private void createViews() {
        this.dimensions = new LayoutSpec(this.resourceSource);
        this.panelImages = new RemoteControlPanel(this.resourceSource);
        this.touchView = new MultiTouchFrame(this.activity);
        // -16777216 is 0xFF000000, opaque black, which shows behind the background image.
        this.touchView.setBackgroundColor(-16777216);
        this.touchView.setMultiTouchEnabled(true);
        this.rootFrame = new FrameLayout(this.activity);
        this.staticImageView = new StaticImageView(this.activity, this.resourceSource);
        this.portraitRow = new LinearLayout(this.activity);
        // Orientation 1 is LinearLayout.VERTICAL, and the 0 used for the rows below is HORIZONTAL.
        this.portraitRow.setOrientation(1);
        this.buttonPanel = new MultiTouchView(this.activity);
        this.buttonPanel.setMultiTouchListener(this);
        // The title bar is built for a fixed device type and the WIFI connection type, and its
        // wifiView is then disabled.
        this.devicePanel = new SimpleTitleBarView(this.activity, this.resourceSource, false, RbmLinkType.DeviceType.XDJ_AERO, RbmLinkType.ConnectionType.WIFI);
        this.devicePanel.wifiView.setEnabled(false);
        this.sideColumn = new LinearLayout(this.activity);
        this.sideColumn.setOrientation(1);
        this.deckRow = new LinearLayout(this.activity);
        this.deckRow.setOrientation(0);
        this.lightRow = new LinearLayout(this.activity);
        this.lightRow.setOrientation(0);
        this.leftSlot = new FrameLayout(this.activity);
        this.rightSlot = new FrameLayout(this.activity);
        // The trailing 0 or 1 on each panel matches the deck index the controller uses for that
        // panel in flags, notifications and getters.
        this.topPanel = new PanelView(this.activity, this.resourceSource, 0);
        this.levelPanel1 = new LevelPanel(this.activity, this.resourceSource, 0);
        this.levelPanel2 = new LevelPanel(this.activity, this.resourceSource, 1);
        this.bottomPanel = new PanelView(this.activity, this.resourceSource, 1);
        this.modeButton0 = new LightToggleButton(this.activity, this.resourceSource);
        this.modeButton1 = new LightToggleButton(this.activity, this.resourceSource);
        this.modeButton2 = new LightToggleButton(this.activity, this.resourceSource);
        this.modeButton3 = new LightToggleButton(this.activity, this.resourceSource);
        this.buttonPanel.addChild(this.devicePanel.barView);
        this.buttonPanel.addChild(this.devicePanel.remoteButton);
        this.buttonPanel.addChild(this.modeButton0);
        this.buttonPanel.addChild(this.modeButton1);
        this.buttonPanel.addChild(this.modeButton2);
        this.buttonPanel.addChild(this.modeButton3);
        if(this.levelPanel1 != null) {
            if(this.levelPanel1.slider != null) {
                this.levelPanel1.slider.setOnLevelDepthChangedListener(this);
            }

            if(this.levelPanel1.surface != null) {
                this.levelPanel1.surface.setListener(this);
            }
        }

        if(this.levelPanel2 != null) {
            if(this.levelPanel2.slider != null) {
                this.levelPanel2.slider.setOnLevelDepthChangedListener(this);
            }

            if(this.levelPanel2.surface != null) {
                this.levelPanel2.surface.setListener(this);
            }
        }

    }

    /**
     * Rebuilds the whole tree for mode (1 portrait, anything else landscape). The nesting is
     * touchView, rootFrame, then the image, portraitRow and buttonPanel; portraitRow holds the
     * title and sideColumn, which holds deckRow and lightRow; deckRow holds the slots and the
     * slots hold the panels. Each container is emptied before it is refilled, so a view attached
     * on the previous pass can be added again without still having a parent.
     */
    private void rebuildLayout(int mode) {
        if(this.touchView != null) {
            this.touchView.removeAllViews();
            if(this.rootFrame != null) {
                // Layout params come from the bounds applyOrientation selected. backgroundArea is
                // the only area built from primaryBounds.
                this.touchView.addView(this.rootFrame, LayoutParamsFactory.createFrameParamsFrom(this.dimensions.backgroundArea.layout));
            }
        }

        if(this.rootFrame != null) {
            this.rootFrame.removeAllViews();
            if(this.staticImageView != null) {
                this.staticImageView.setImage(mode, this.panelImages.getBackground());
                this.rootFrame.addView(this.staticImageView, LayoutParamsFactory.createFrameParamsFrom(this.dimensions.imageArea.layout));
            }

            if(this.portraitRow != null) {
                this.rootFrame.addView(this.portraitRow, LayoutParamsFactory.createFrameParamsFrom(this.dimensions.portraitRowArea.layout));
            }

            // Added last, so inside the FrameLayout it is drawn above the image and portraitRow
            // and receives touches before them.
            if(this.buttonPanel != null) {
                this.rootFrame.addView(this.buttonPanel, LayoutParamsFactory.createFrameParamsFrom(this.dimensions.touchArea.layout));
            }
        }

        if(this.portraitRow != null) {
            this.portraitRow.removeAllViews();
            if(this.devicePanel != null) {
                // The title bar is relaid with this mode's title values before it is added again.
                this.devicePanel.relayout(mode, this.dimensions.titleArea.values);
                this.portraitRow.addView(this.devicePanel, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.titleArea.layout));
            }

            if(this.sideColumn != null) {
                this.portraitRow.addView(this.sideColumn, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.sideArea.layout));
            }
        }

        if(this.sideColumn != null) {
            this.sideColumn.removeAllViews();
            if(this.deckRow != null) {
                this.sideColumn.addView(this.deckRow, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.deckRowArea.layout));
            }

            if(this.lightRow != null) {
                this.sideColumn.addView(this.lightRow, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.lightRowArea.layout));
            }
        }

        if(this.deckRow != null) {
            this.deckRow.removeAllViews();
            // Portrait adds only leftSlot, so rightSlot stays detached and its 0-by-0 bounds go
            // unused.
            if(1 == mode) {
                this.deckRow.addView(this.leftSlot, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.leftSlotArea.layout));
            } else {
                this.deckRow.addView(this.leftSlot, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.leftSlotArea.layout));
                this.deckRow.addView(this.rightSlot, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.rightSlotArea.layout));
            }
        }

        if(this.leftSlot != null && this.rightSlot != null) {
            this.leftSlot.removeAllViews();
            this.rightSlot.removeAllViews();
            // Portrait puts all four panels into leftSlot, and the show methods keep only one
            // VISIBLE. Landscape splits them: top and levelPanel1 on the left, levelPanel2 and
            // bottom on the right. On the 1136-wide layout that gives each side 568 pixels.
            if(1 == mode) {
                if(this.topPanel != null) {
                    this.topPanel.update(mode, this.panelImages.getJogPanel());
                    this.leftSlot.addView(this.topPanel.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.topPanelArea.layout));
                }

                if(this.levelPanel1 != null) {
                    this.levelPanel1.update(mode, this.panelImages.getEffectPanel());
                    this.leftSlot.addView(this.levelPanel1.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.levelArea1.layout));
                }

                if(this.levelPanel2 != null) {
                    this.levelPanel2.update(mode, this.panelImages.getEffectPanel());
                    this.leftSlot.addView(this.levelPanel2.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.levelArea2.layout));
                }

                if(this.bottomPanel != null) {
                    this.bottomPanel.update(mode, this.panelImages.getJogPanel());
                    this.leftSlot.addView(this.bottomPanel.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.bottomPanelArea.layout));
                }
            } else {
                if(this.topPanel != null) {
                    this.topPanel.update(mode, this.panelImages.getJogPanel());
                    this.leftSlot.addView(this.topPanel.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.topPanelArea.layout));
                }

                if(this.levelPanel1 != null) {
                    this.levelPanel1.update(mode, this.panelImages.getEffectPanel());
                    this.leftSlot.addView(this.levelPanel1.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.levelArea1.layout));
                }

                if(this.levelPanel2 != null) {
                    this.levelPanel2.update(mode, this.panelImages.getEffectPanel());
                    this.rightSlot.addView(this.levelPanel2.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.levelArea2.layout));
                }

                if(this.bottomPanel != null) {
                    this.bottomPanel.update(mode, this.panelImages.getJogPanel());
                    this.rightSlot.addView(this.bottomPanel.getView(), LayoutParamsFactory.createLinearParamsDefault(this.dimensions.bottomPanelArea.layout));
                }
            }
        }

        if(this.lightRow != null) {
            this.lightRow.removeAllViews();
            if(this.modeButton0 != null) {
                // Each mode button is given its four drawable ids for this mode before it is added
                // again.
                this.modeButton0.setImages(mode, this.dimensions.modeButton0Area.values);
                this.lightRow.addView(this.modeButton0, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.modeButton0Area.layout));
            }

            if(this.modeButton1 != null) {
                this.modeButton1.setImages(mode, this.dimensions.modeButton1Area.values);
                this.lightRow.addView(this.modeButton1, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.modeButton1Area.layout));
            }

            if(this.modeButton2 != null) {
                this.modeButton2.setImages(mode, this.dimensions.modeButton2Area.values);
                this.lightRow.addView(this.modeButton2, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.modeButton2Area.layout));
            }

            if(this.modeButton3 != null) {
                this.modeButton3.setImages(mode, this.dimensions.modeButton3Area.values);
                this.lightRow.addView(this.modeButton3, LayoutParamsFactory.createLinearParamsDefault(this.dimensions.modeButton3Area.layout));
            }
        }

        // Slot 2 redraws every slot. After the rebuild this resets visibility and button lights,
        // and adds the visible panels' controls to buttonPanel again.
        this.refreshMode(2);
    }

    /**
     * Static forwarders, one for each package-private setter below, which take the controller as
     * an argument. Each one only calls its named setter with the array it is given.
     */
    static void access$3200(AeroPanelController controller, int[] values) {
        controller.setLevelDepths(values);
    }

    static void access$3300(AeroPanelController controller, int[][] values) {
        controller.applyPanelLightStates(values);
    }

    static void access$3400(AeroPanelController controller, int[] values) {
        controller.setFilterValues(values);
    }

    static void access$3500(AeroPanelController controller, int[] values) {
        controller.setGridTypes(values);
    }

    static void access$3600(AeroPanelController controller, int[] values) {
        controller.setEffectLevels(values);
    }

    /**
     * Returns touchView. It has no content until setDisplayMode has run and is null after release.
     */
    public View getView() {
        return this.touchView;
    }

    @Override
    public void onPadChanged(int deck) {
        this.notifyPanelChanged(deck);
    }

    @Override
    public void onFilterChanged(int deck, int value) {
        if(LevelRanges.isValidFlag(deck)) {
            this.filterChangedFlags[deck].compareAndSet(false, true);
        }

    }

    @Override
    public void onLevelChanged(int deck, int value) {
        if(LevelRanges.isValidFlag(deck)) {
            this.effectToggledFlags[deck].compareAndSet(false, true);
        }
    }

    @Override
    public void onEffectChanged(int deck, int value) {
        if(LevelRanges.isValidFlag(deck)) {
            this.effectSelectedFlags[deck].compareAndSet(false, true);
        }
    }

    /**
     * The slider's depth change. Unlike the surface callbacks, this also notifies the listener,
     * and it does so for any deck value, even one that fails the range check.
     */
    @Override
    public void onLevelDepthChanged(int deck, int value) {
        // The slider's change is recorded in xyPadChangedFlags, the array pollXyPadChanged reads.
        if(LevelRanges.isValidFlag(deck)) {
            this.xyPadChangedFlags[deck].compareAndSet(false, true);
        }
        this.notifyPanelChanged(deck);
    }

    /**
     * Common path for every pad press, release and cancel. The change flag is raised first. If pad
     * passes LevelRanges.isValidBandIndex, the pad image is updated and the pad recorded: a press
     * goes to setPendingPad and a release to setPendingButton. Deck 0 addresses topPanel and deck
     * 1 bottomPanel. Example: lifting from pads[4] on deck 1 raises padChangedFlags[1], un-presses
     * the pad, calls bottomPanel.setPendingButton(4) and notifies deck 1.
     */
    private void setPadState(int deck, int pad, boolean pressed) {
        if(LevelRanges.isValidFlag(deck)) {
            this.padChangedFlags[deck].compareAndSet(false, true);
        }

        if(LevelRanges.isValidBandIndex(pad)) {
            switch(deck) {
                case 0:
                    if(this.topPanel != null) {
                        if(this.topPanel.pads != null) {
                            this.topPanel.pads[pad].setPressed(pressed);
                        }
                        if(!pressed) {
                            this.topPanel.setPendingButton(pad);
                        } else {
                            this.topPanel.setPendingPad(pad);
                        }
                    }
                    break;
                case 1:
                    if(this.bottomPanel != null) {
                        if(this.bottomPanel.pads != null) {
                            this.bottomPanel.pads[pad].setPressed(pressed);
                        }
                        if(!pressed) {
                            this.bottomPanel.setPendingButton(pad);
                        } else {
                            this.bottomPanel.setPendingPad(pad);
                        }
                    }
            }
        }

        this.notifyPanelChanged(deck);
    }

    /**
     * Applies the device's depth for each deck, index 0 to levelPanel1 and 1 to levelPanel2,
     * through setLevelDepthByPlayer. values needs two entries whenever both panels exist.
     */
    void setLevelDepths(int[] values) {
        if(this.levelPanel1 != null) {
            this.levelPanel1.slider.setLevelDepthByPlayer(values[0]);
        }

        if(this.levelPanel2 != null) {
            this.levelPanel2.slider.setLevelDepthByPlayer(values[1]);
        }

    }

    /**
     * Index 0 goes to levelPanel1's surface and 1 to levelPanel2's, through setEffectLevel.
     */
    void setEffectLevels(int[] values) {
        if(this.levelPanel1 != null) {
            this.levelPanel1.surface.setEffectLevel(values[0]);
        }

        if(this.levelPanel2 != null) {
            this.levelPanel2.surface.setEffectLevel(values[1]);
        }

    }

    /**
     * Same per-deck split, through each surface's setFilterValue.
     */
    void setFilterValues(int[] values) {
        if(this.levelPanel1 != null) {
            this.levelPanel1.surface.setFilterValue(values[0]);
        }

        if(this.levelPanel2 != null) {
            this.levelPanel2.surface.setFilterValue(values[1]);
        }

    }

    /**
     * Same per-deck split, through each surface's applyGridType.
     */
    void setGridTypes(int[] values) {
        if(this.levelPanel1 != null) {
            this.levelPanel1.surface.applyGridType(values[0]);
        }

        if(this.levelPanel2 != null) {
            this.levelPanel2.surface.applyGridType(values[1]);
        }

    }

    /**
     * Row 0 sets topPanel's lights and row 1 bottomPanel's, each through applyLightStates.
     */
    void applyPanelLightStates(int[][] values) {
        if(this.topPanel != null) {
            this.topPanel.applyLightStates(values[0]);
        }

        if(this.bottomPanel != null) {
            this.bottomPanel.applyLightStates(values[1]);
        }

    }

    /**
     * Touches no view itself. It copies values, so later writes by the caller can't change what
     * the UI thread applies, and then posts a task holding the copy. Once the activity is
     * finishing, or release has cleared it, nothing is posted and the update is dropped.
     */
    public void updateLevelDepths(int[] values) {
        int[] copy = new int[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        if(this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(new ArrayUpdateTask(this, new Object[]{copy}));
        }

    }

    /**
     * Deep copy: each row is copied separately, because copying only the outer array would still
     * share the rows with the caller. Rows may differ in length, and each copy matches its own
     * source row.
     */
    public void updatePadLights(int[][] values) {
        int[][] copy = new int[values.length][];
        for(int deck = 0; deck < values.length; ++deck) {
            copy[deck] = new int[values[deck].length];
            System.arraycopy(values[deck], 0, copy[deck], 0, values[deck].length);
        }

        if(this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(new MatrixUpdateTask(this, new Object[][]{copy}));
        }

    }

    /**
     * Same copy-and-post pattern as updateLevelDepths, with its own task type wrapping the copy.
     */
    public void updateFilterValues(int[] values) {
        int[] copy = new int[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        if(this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(new ArrayClearTask(this, new Object[]{copy}));
        }
    }

    /**
     * Same copy-and-post pattern, with its own task type.
     */
    public void updateGridTypes(int[] values) {
        int[] copy = new int[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        if(this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(new ArrayMoveTask(this, new Object[]{copy}));
        }
    }

    /**
     * Same copy-and-post pattern, with its own task type.
     */
    public void updateEffectLevels(int[] values) {
        int[] copy = new int[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        if(this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(new ArrayResetTask(this, new Object[]{copy}));
        }
    }

    @Override
    public boolean onPointerUp(View view, float[] xs, float[] ys, MotionEvent event) {
        if(view == null) {
            return false;
        }
        if(view == this.devicePanel.barView) {
            boolean handled = view.onTouchEvent(event);
            // The hit test uses the up event, so a finger that slides off before lifting produces
            // no click.
            if(TouchHitTest.isInside(view, event) && this.listener != null) {
                this.listener.onBarViewClicked();
            }
            return handled;
        }
        if(view == this.devicePanel.remoteButton) {
            boolean handled = view.onTouchEvent(event);
            if(TouchHitTest.isInside(view, event) && this.listener != null) {
                this.listener.onRemoteButtonClicked();
            }
            return handled;
        }
        // selectModeIndex runs before the button's own onTouchEvent, which is reached at the end
        // of the method.
        if(view == this.modeButton0) {
            if(TouchHitTest.isInside(view, event)) {
                this.selectModeIndex(0);
            }
        } else if(view == this.modeButton1) {
            if(TouchHitTest.isInside(view, event)) {
                this.selectModeIndex(1);
            }
        } else if(view == this.modeButton2) {
            if(TouchHitTest.isInside(view, event)) {
                this.selectModeIndex(2);
            }
        } else if(view == this.modeButton3) {
            if(TouchHitTest.isInside(view, event)) {
                this.selectModeIndex(3);
            }
        } else if(this.topPanel != null && this.topPanel.playButton != null && view == this.topPanel.playButton) {
            this.topPanel.playButton.setPressState(false);
            this.notifyPanelChanged(0);
        } else if(this.topPanel != null && this.topPanel.cueButton != null && view == this.topPanel.cueButton) {
            this.topPanel.cueButton.setPressState(false);
            this.notifyPanelChanged(0);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[0] != null && view == this.topPanel.pads[0].touchArea) {
            this.setPadState(0, 0, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[1] != null && view == this.topPanel.pads[1].touchArea) {
            this.setPadState(0, 1, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[2] != null && view == this.topPanel.pads[2].touchArea) {
            this.setPadState(0, 2, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[3] != null && view == this.topPanel.pads[3].touchArea) {
            this.setPadState(0, 3, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[4] != null && view == this.topPanel.pads[4].touchArea) {
            this.setPadState(0, 4, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[5] != null && view == this.topPanel.pads[5].touchArea) {
            this.setPadState(0, 5, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[6] != null && view == this.topPanel.pads[6].touchArea) {
            this.setPadState(0, 6, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[7] != null && view == this.topPanel.pads[7].touchArea) {
            this.setPadState(0, 7, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[8] != null && view == this.topPanel.pads[8].touchArea) {
            this.setPadState(0, 8, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[9] != null && view == this.topPanel.pads[9].touchArea) {
            this.setPadState(0, 9, false);
        } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[10] != null && view == this.topPanel.pads[10].touchArea) {
            this.setPadState(0, 10, false);
        } else if(this.bottomPanel != null && this.bottomPanel.playButton != null && view == this.bottomPanel.playButton) {
            this.bottomPanel.playButton.setPressState(false);
            this.notifyPanelChanged(1);
        } else if(this.bottomPanel != null && this.bottomPanel.cueButton != null && view == this.bottomPanel.cueButton) {
            this.bottomPanel.cueButton.setPressState(false);
            this.notifyPanelChanged(1);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[0] != null && view == this.bottomPanel.pads[0].touchArea) {
            this.setPadState(1, 0, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[1] != null && view == this.bottomPanel.pads[1].touchArea) {
            this.setPadState(1, 1, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[2] != null && view == this.bottomPanel.pads[2].touchArea) {
            this.setPadState(1, 2, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[3] != null && view == this.bottomPanel.pads[3].touchArea) {
            this.setPadState(1, 3, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[4] != null && view == this.bottomPanel.pads[4].touchArea) {
            this.setPadState(1, 4, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[5] != null && view == this.bottomPanel.pads[5].touchArea) {
            this.setPadState(1, 5, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[6] != null && view == this.bottomPanel.pads[6].touchArea) {
            this.setPadState(1, 6, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[7] != null && view == this.bottomPanel.pads[7].touchArea) {
            this.setPadState(1, 7, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[8] != null && view == this.bottomPanel.pads[8].touchArea) {
            this.setPadState(1, 8, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[9] != null && view == this.bottomPanel.pads[9].touchArea) {
            this.setPadState(1, 9, false);
        } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[10] != null && view == this.bottomPanel.pads[10].touchArea) {
            this.setPadState(1, 10, false);
        } else {
            // Slider and XY pad events return directly. The five surface buttons are matched only
            // so that they skip the remaining checks and reach the final onTouchEvent.
            if(this.levelPanel1 != null && this.levelPanel1.slider != null && view == this.levelPanel1.slider) {
                return this.levelPanel1.slider.onTouchEvent(event);
            }

            boolean levelPanel1Button = (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.holdButton != null && view == this.levelPanel1.surface.holdButton)
                    || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.transButton != null && view == this.levelPanel1.surface.transButton)
                    || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.flangerButton != null && view == this.levelPanel1.surface.flangerButton)
                    || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.echoButton != null && view == this.levelPanel1.surface.echoButton)
                    || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.rollButton != null && view == this.levelPanel1.surface.rollButton);
            if(!levelPanel1Button) {
                if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.xyPad != null && view == this.levelPanel1.surface.xyPad) {
                    return this.levelPanel1.surface.xyPad.onTouchEvent(event);
                }

                if(this.levelPanel2 != null && this.levelPanel2.slider != null && view == this.levelPanel2.slider) {
                    return this.levelPanel2.slider.onTouchEvent(event);
                }

                boolean levelPanel2Button = (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.holdButton != null && view == this.levelPanel2.surface.holdButton)
                        || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.transButton != null && view == this.levelPanel2.surface.transButton)
                        || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.flangerButton != null && view == this.levelPanel2.surface.flangerButton)
                        || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.echoButton != null && view == this.levelPanel2.surface.echoButton)
                        || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.rollButton != null && view == this.levelPanel2.surface.rollButton);
                if(!levelPanel2Button && this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.xyPad != null && view == this.levelPanel2.surface.xyPad) {
                    return this.levelPanel2.surface.xyPad.onTouchEvent(event);
                }
            }
        }
        // Mode buttons, play, cue, pads and surface buttons all end here after their handling
        // above.
        return view.onTouchEvent(event);
    }

    @Override
    public boolean onPointerDown(View view, float[] xs, float[] ys, MotionEvent event) {
        if(view == null) {
            return false;
        }
        if(view == this.devicePanel.barView) {
            // only single-pointer presses are accepted on the title bar
            if(xs.length > 1 || ys.length > 1) {
                // Returned without forwarding, so the view never sees this down.
                return false;
            }
        } else if(view == this.devicePanel.remoteButton) {
            if(xs.length > 1 || ys.length > 1) {
                return false;
            }
        } else if(view != this.modeButton0 && view != this.modeButton1 && view != this.modeButton2 && view != this.modeButton3) {
            if(this.topPanel != null && this.topPanel.playButton != null && view == this.topPanel.playButton) {
                this.topPanel.playButton.setPressState(true);
                this.notifyPanelChanged(0);
            } else if(this.topPanel != null && this.topPanel.cueButton != null && view == this.topPanel.cueButton) {
                this.topPanel.cueButton.setPressState(true);
                this.notifyPanelChanged(0);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[0] != null && view == this.topPanel.pads[0].touchArea) {
                this.setPadState(0, 0, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[1] != null && view == this.topPanel.pads[1].touchArea) {
                this.setPadState(0, 1, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[2] != null && view == this.topPanel.pads[2].touchArea) {
                this.setPadState(0, 2, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[3] != null && view == this.topPanel.pads[3].touchArea) {
                this.setPadState(0, 3, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[4] != null && view == this.topPanel.pads[4].touchArea) {
                this.setPadState(0, 4, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[5] != null && view == this.topPanel.pads[5].touchArea) {
                this.setPadState(0, 5, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[6] != null && view == this.topPanel.pads[6].touchArea) {
                this.setPadState(0, 6, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[7] != null && view == this.topPanel.pads[7].touchArea) {
                this.setPadState(0, 7, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[8] != null && view == this.topPanel.pads[8].touchArea) {
                this.setPadState(0, 8, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[9] != null && view == this.topPanel.pads[9].touchArea) {
                this.setPadState(0, 9, true);
            } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[10] != null && view == this.topPanel.pads[10].touchArea) {
                this.setPadState(0, 10, true);
            } else if(this.bottomPanel != null && this.bottomPanel.playButton != null && view == this.bottomPanel.playButton) {
                this.bottomPanel.playButton.setPressState(true);
                this.notifyPanelChanged(1);
            } else if(this.bottomPanel != null && this.bottomPanel.cueButton != null && view == this.bottomPanel.cueButton) {
                this.bottomPanel.cueButton.setPressState(true);
                this.notifyPanelChanged(1);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[0] != null && view == this.bottomPanel.pads[0].touchArea) {
                this.setPadState(1, 0, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[1] != null && view == this.bottomPanel.pads[1].touchArea) {
                this.setPadState(1, 1, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[2] != null && view == this.bottomPanel.pads[2].touchArea) {
                this.setPadState(1, 2, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[3] != null && view == this.bottomPanel.pads[3].touchArea) {
                this.setPadState(1, 3, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[4] != null && view == this.bottomPanel.pads[4].touchArea) {
                this.setPadState(1, 4, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[5] != null && view == this.bottomPanel.pads[5].touchArea) {
                this.setPadState(1, 5, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[6] != null && view == this.bottomPanel.pads[6].touchArea) {
                this.setPadState(1, 6, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[7] != null && view == this.bottomPanel.pads[7].touchArea) {
                this.setPadState(1, 7, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[8] != null && view == this.bottomPanel.pads[8].touchArea) {
                this.setPadState(1, 8, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[9] != null && view == this.bottomPanel.pads[9].touchArea) {
                this.setPadState(1, 9, true);
            } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[10] != null && view == this.bottomPanel.pads[10].touchArea) {
                this.setPadState(1, 10, true);
            } else if(this.levelPanel1 != null && this.levelPanel1.slider != null && view == this.levelPanel1.slider) {
                return this.levelPanel1.slider.onTouchEvent(event);
            } else if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.holdButton != null && view == this.levelPanel1.surface.holdButton) {
                this.levelPanel1.surface.toggleHold();
            } else if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.transButton != null && view == this.levelPanel1.surface.transButton) {
                this.levelPanel1.surface.selectGrid(0);
            } else if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.flangerButton != null && view == this.levelPanel1.surface.flangerButton) {
                this.levelPanel1.surface.selectGrid(1);
            } else if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.echoButton != null && view == this.levelPanel1.surface.echoButton) {
                this.levelPanel1.surface.selectGrid(2);
            } else if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.rollButton != null && view == this.levelPanel1.surface.rollButton) {
                this.levelPanel1.surface.selectGrid(3);
            } else if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.xyPad != null && view == this.levelPanel1.surface.xyPad) {
                return this.levelPanel1.surface.xyPad.onTouchEvent(event);
            } else if(this.levelPanel2 != null && this.levelPanel2.slider != null && view == this.levelPanel2.slider) {
                return this.levelPanel2.slider.onTouchEvent(event);
            } else if(this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.holdButton != null && view == this.levelPanel2.surface.holdButton) {
                this.levelPanel2.surface.toggleHold();
            } else if(this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.transButton != null && view == this.levelPanel2.surface.transButton) {
                this.levelPanel2.surface.selectGrid(0);
            } else if(this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.flangerButton != null && view == this.levelPanel2.surface.flangerButton) {
                this.levelPanel2.surface.selectGrid(1);
            } else if(this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.echoButton != null && view == this.levelPanel2.surface.echoButton) {
                this.levelPanel2.surface.selectGrid(2);
            } else if(this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.rollButton != null && view == this.levelPanel2.surface.rollButton) {
                this.levelPanel2.surface.selectGrid(3);
            } else if(this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.xyPad != null && view == this.levelPanel2.surface.xyPad) {
                return this.levelPanel2.surface.xyPad.onTouchEvent(event);
            }
        }
        return view.onTouchEvent(event);
    }

    @Override
    public boolean onPointerMove(View view, float[] xs, float[] ys, MotionEvent event) {
        if(view == null) {
            return false;
        }
        if(view != this.devicePanel.barView && view != this.devicePanel.remoteButton && view != this.modeButton0 && view != this.modeButton1 && view != this.modeButton2 && view != this.modeButton3) {
            boolean padPanelView = (this.topPanel != null && this.topPanel.playButton != null && view == this.topPanel.playButton)
                    || (this.topPanel != null && this.topPanel.cueButton != null && view == this.topPanel.cueButton)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[0] != null && view == this.topPanel.pads[0].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[1] != null && view == this.topPanel.pads[1].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[2] != null && view == this.topPanel.pads[2].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[3] != null && view == this.topPanel.pads[3].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[4] != null && view == this.topPanel.pads[4].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[5] != null && view == this.topPanel.pads[5].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[6] != null && view == this.topPanel.pads[6].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[7] != null && view == this.topPanel.pads[7].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[8] != null && view == this.topPanel.pads[8].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[9] != null && view == this.topPanel.pads[9].touchArea)
                    || (this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[10] != null && view == this.topPanel.pads[10].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.playButton != null && view == this.bottomPanel.playButton)
                    || (this.bottomPanel != null && this.bottomPanel.cueButton != null && view == this.bottomPanel.cueButton)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[0] != null && view == this.bottomPanel.pads[0].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[1] != null && view == this.bottomPanel.pads[1].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[2] != null && view == this.bottomPanel.pads[2].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[3] != null && view == this.bottomPanel.pads[3].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[4] != null && view == this.bottomPanel.pads[4].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[5] != null && view == this.bottomPanel.pads[5].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[6] != null && view == this.bottomPanel.pads[6].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[7] != null && view == this.bottomPanel.pads[7].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[8] != null && view == this.bottomPanel.pads[8].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[9] != null && view == this.bottomPanel.pads[9].touchArea)
                    || (this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[10] != null && view == this.bottomPanel.pads[10].touchArea);
            if(!padPanelView) {
                if(this.levelPanel1 != null && this.levelPanel1.slider != null && view == this.levelPanel1.slider) {
                    return this.levelPanel1.slider.onTouchEvent(event);
                }

                boolean levelPanel1Button = (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.holdButton != null && view == this.levelPanel1.surface.holdButton)
                        || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.transButton != null && view == this.levelPanel1.surface.transButton)
                        || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.flangerButton != null && view == this.levelPanel1.surface.flangerButton)
                        || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.echoButton != null && view == this.levelPanel1.surface.echoButton)
                        || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.rollButton != null && view == this.levelPanel1.surface.rollButton);
                if(!levelPanel1Button) {
                    if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.xyPad != null && view == this.levelPanel1.surface.xyPad) {
                        return this.levelPanel1.surface.xyPad.onTouchEvent(event);
                    }

                    if(this.levelPanel2 != null && this.levelPanel2.slider != null && view == this.levelPanel2.slider) {
                        return this.levelPanel2.slider.onTouchEvent(event);
                    }

                    boolean levelPanel2Button = (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.holdButton != null && view == this.levelPanel2.surface.holdButton)
                            || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.transButton != null && view == this.levelPanel2.surface.transButton)
                            || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.flangerButton != null && view == this.levelPanel2.surface.flangerButton)
                            || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.echoButton != null && view == this.levelPanel2.surface.echoButton)
                            || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.rollButton != null && view == this.levelPanel2.surface.rollButton);
                    if(!levelPanel2Button && this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.xyPad != null && view == this.levelPanel2.surface.xyPad) {
                        return this.levelPanel2.surface.xyPad.onTouchEvent(event);
                    }
                }
            }
        }
        return view.onTouchEvent(event);
    }

    @Override
    public boolean onPointerCancel(View view, float[] xs, float[] ys, MotionEvent event) {
        if(this.activity != null && !this.activity.isFinishing()) {
            if(view == null) {
                return false;
            }
            if((this.devicePanel == null || view != this.devicePanel.barView)
                    && (this.devicePanel == null || view != this.devicePanel.remoteButton)
                    && view != this.modeButton0 && view != this.modeButton1 && view != this.modeButton2 && view != this.modeButton3) {
                if(this.topPanel != null && this.topPanel.playButton != null && view == this.topPanel.playButton) {
                    this.topPanel.playButton.setPressState(false);
                    this.notifyPanelChanged(0);
                } else if(this.topPanel != null && this.topPanel.cueButton != null && view == this.topPanel.cueButton) {
                    this.topPanel.cueButton.setPressState(false);
                    this.notifyPanelChanged(0);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[0] != null && view == this.topPanel.pads[0].touchArea) {
                    this.setPadState(0, 0, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[1] != null && view == this.topPanel.pads[1].touchArea) {
                    this.setPadState(0, 1, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[2] != null && view == this.topPanel.pads[2].touchArea) {
                    this.setPadState(0, 2, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[3] != null && view == this.topPanel.pads[3].touchArea) {
                    this.setPadState(0, 3, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[4] != null && view == this.topPanel.pads[4].touchArea) {
                    this.setPadState(0, 4, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[5] != null && view == this.topPanel.pads[5].touchArea) {
                    this.setPadState(0, 5, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[6] != null && view == this.topPanel.pads[6].touchArea) {
                    this.setPadState(0, 6, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[7] != null && view == this.topPanel.pads[7].touchArea) {
                    this.setPadState(0, 7, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[8] != null && view == this.topPanel.pads[8].touchArea) {
                    this.setPadState(0, 8, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[9] != null && view == this.topPanel.pads[9].touchArea) {
                    this.setPadState(0, 9, false);
                } else if(this.topPanel != null && this.topPanel.pads != null && this.topPanel.pads[10] != null && view == this.topPanel.pads[10].touchArea) {
                    this.setPadState(0, 10, false);
                } else if(this.bottomPanel != null && this.bottomPanel.playButton != null && view == this.bottomPanel.playButton) {
                    this.bottomPanel.playButton.setPressState(false);
                    this.notifyPanelChanged(1);
                } else if(this.bottomPanel != null && this.bottomPanel.cueButton != null && view == this.bottomPanel.cueButton) {
                    this.bottomPanel.cueButton.setPressState(false);
                    this.notifyPanelChanged(1);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[0] != null && view == this.bottomPanel.pads[0].touchArea) {
                    this.setPadState(1, 0, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[1] != null && view == this.bottomPanel.pads[1].touchArea) {
                    this.setPadState(1, 1, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[2] != null && view == this.bottomPanel.pads[2].touchArea) {
                    this.setPadState(1, 2, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[3] != null && view == this.bottomPanel.pads[3].touchArea) {
                    this.setPadState(1, 3, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[4] != null && view == this.bottomPanel.pads[4].touchArea) {
                    this.setPadState(1, 4, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[5] != null && view == this.bottomPanel.pads[5].touchArea) {
                    this.setPadState(1, 5, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[6] != null && view == this.bottomPanel.pads[6].touchArea) {
                    this.setPadState(1, 6, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[7] != null && view == this.bottomPanel.pads[7].touchArea) {
                    this.setPadState(1, 7, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[8] != null && view == this.bottomPanel.pads[8].touchArea) {
                    this.setPadState(1, 8, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[9] != null && view == this.bottomPanel.pads[9].touchArea) {
                    this.setPadState(1, 9, false);
                } else if(this.bottomPanel != null && this.bottomPanel.pads != null && this.bottomPanel.pads[10] != null && view == this.bottomPanel.pads[10].touchArea) {
                    this.setPadState(1, 10, false);
                } else {
                    if(this.levelPanel1 != null && this.levelPanel1.slider != null && view == this.levelPanel1.slider) {
                        return this.levelPanel1.slider.onTouchEvent(event);
                    }

                    boolean levelPanel1Button = (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.holdButton != null && view == this.levelPanel1.surface.holdButton)
                            || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.transButton != null && view == this.levelPanel1.surface.transButton)
                            || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.flangerButton != null && view == this.levelPanel1.surface.flangerButton)
                            || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.echoButton != null && view == this.levelPanel1.surface.echoButton)
                            || (this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.rollButton != null && view == this.levelPanel1.surface.rollButton);
                    if(!levelPanel1Button) {
                        if(this.levelPanel1 != null && this.levelPanel1.surface != null && this.levelPanel1.surface.xyPad != null && view == this.levelPanel1.surface.xyPad) {
                            return this.levelPanel1.surface.xyPad.onTouchEvent(event);
                        }

                        if(this.levelPanel2 != null && this.levelPanel2.slider != null && view == this.levelPanel2.slider) {
                            return this.levelPanel2.slider.onTouchEvent(event);
                        }

                        boolean levelPanel2Button = (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.holdButton != null && view == this.levelPanel2.surface.holdButton)
                                || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.transButton != null && view == this.levelPanel2.surface.transButton)
                                || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.flangerButton != null && view == this.levelPanel2.surface.flangerButton)
                                || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.echoButton != null && view == this.levelPanel2.surface.echoButton)
                                || (this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.rollButton != null && view == this.levelPanel2.surface.rollButton);
                        if(!levelPanel2Button && this.levelPanel2 != null && this.levelPanel2.surface != null && this.levelPanel2.surface.xyPad != null && view == this.levelPanel2.surface.xyPad) {
                            return this.levelPanel2.surface.xyPad.onTouchEvent(event);
                        }
                    }
                }
            }
            return view.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Deck 0 reads topPanel and deck 1 bottomPanel. Any other deck, or a panel cleared by release,
     * gives -1. The result is whatever takePendingPad yields for the value setPadState records on
     * a press.
     */
    public int getPendingPad(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.bottomPanel != null) {
                return this.bottomPanel.takePendingPad();
            }
        } else if(this.topPanel != null) {
            return this.topPanel.takePendingPad();
        }
        return -1;
    }

    /**
     * Same routing as getPendingPad, for the value setPadState records on a release or cancel.
     */
    public int getPendingButton(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.bottomPanel != null) {
                return this.bottomPanel.takePendingButton();
            }
        } else if(this.topPanel != null) {
            return this.topPanel.takePendingButton();
        }
        return -1;
    }

    /**
     * Asks the deck's pad panel which pad is pressed through findPressedPad. It returns -1 for an
     * unknown deck or a released panel.
     */
    public int getPadMode(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.bottomPanel != null) {
                return this.bottomPanel.findPressedPad();
            }
        } else if(this.topPanel != null) {
            return this.topPanel.findPressedPad();
        }
        return -1;
    }

    /**
     * levelPanel1 answers for deck 0 and levelPanel2 for deck 1; anything else gives -1.
     */
    public int getLevelDepth(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.levelPanel2 != null) {
                return this.levelPanel2.getLevelDepth();
            }
        } else if(this.levelPanel1 != null) {
            return this.levelPanel1.getLevelDepth();
        }
        return -1;
    }

    /**
     * Returns the effect panel's getLevelMax value, with the same deck routing and -1 fallback as
     * getLevelDepth.
     */
    public int getEffectType(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.levelPanel2 != null) {
                return this.levelPanel2.getLevelMax();
            }
        } else if(this.levelPanel1 != null) {
            return this.levelPanel1.getLevelMax();
        }
        return -1;
    }

    /**
     * Returns the effect panel's getLevelMin value, with the same deck routing and -1 fallback.
     */
    public int getPadX(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.levelPanel2 != null) {
                return this.levelPanel2.getLevelMin();
            }
        } else if(this.levelPanel1 != null) {
            return this.levelPanel1.getLevelMin();
        }
        return -1;
    }

    /**
     * Returns the effect panel's getLevelCurrent value, with the same deck routing and -1
     * fallback.
     */
    public int getPadY(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.levelPanel2 != null) {
                return this.levelPanel2.getLevelCurrent();
            }
        } else if(this.levelPanel1 != null) {
            return this.levelPanel1.getLevelCurrent();
        }
        return -1;
    }

    /**
     * Read and clear: compareAndSet(true, false) returns true once per run of changes. With two
     * onEffectChanged calls before polling, the first poll returns true and the second false. A
     * deck that fails isValidFlag returns false.
     */
    public boolean pollEffectSelected(int deck) {
        if(LevelRanges.isValidFlag(deck)) {
            return this.effectSelectedFlags[deck].compareAndSet(true, false);
        }
        return false;
    }

    /**
     * Same read-and-clear on the flag raised by onLevelChanged.
     */
    public boolean pollEffectToggled(int deck) {
        if(LevelRanges.isValidFlag(deck)) {
            return this.effectToggledFlags[deck].compareAndSet(true, false);
        }
        return false;
    }

    /**
     * Same read-and-clear on the flag raised by onFilterChanged.
     */
    public boolean pollFilterChanged(int deck) {
        if(LevelRanges.isValidFlag(deck)) {
            return this.filterChangedFlags[deck].compareAndSet(true, false);
        }
        return false;
    }

    /**
     * Same read-and-clear on the flag raised by onLevelDepthChanged.
     */
    public boolean pollXyPadChanged(int deck) {
        if(LevelRanges.isValidFlag(deck)) {
            return this.xyPadChangedFlags[deck].compareAndSet(true, false);
        }
        return false;
    }

    /**
     * Same read-and-clear on the flag setPadState raises for every pad press, release or cancel.
     */
    public boolean pollPadChanged(int deck) {
        if(LevelRanges.isValidFlag(deck)) {
            return this.padChangedFlags[deck].compareAndSet(true, false);
        }
        return false;
    }

    /**
     * Current press state of the deck's play button. It is false for an unknown deck or after
     * release.
     */
    public boolean isPlayPressed(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.bottomPanel != null) {
                return this.bottomPanel.isPlayPressed();
            }
        } else if(this.topPanel != null) {
            return this.topPanel.isPlayPressed();
        }
        return false;
    }

    /**
     * Current press state of the deck's cue button, with the same fallbacks as isPlayPressed.
     */
    public boolean isCuePressed(int deck) {
        if(deck != 0) {
            if(deck == 1 && this.bottomPanel != null) {
                return this.bottomPanel.isCuePressed();
            }
        } else if(this.topPanel != null) {
            return this.topPanel.isCuePressed();
        }
        return false;
    }

    /**
     * Sets touchView's intercept flag, then sendCancelTouch resets every control and notifies deck
     * 0. resume clears the flag but presses nothing again.
     */
    public void pause() {
        if(this.touchView != null) {
            this.touchView.setInterceptTouchEvent(true);
        }
        this.sendCancelTouch();
    }

    public void resume() {
        if(this.touchView != null) {
            this.touchView.setInterceptTouchEvent(false);
        }
    }

    /**
     * Handles display mode changes and also builds the layout the first time. Order matters:
     * displayMode is stored first because the show methods read it, then the bounds and images are
     * switched, touches are cancelled, and only then is the tree rebuilt. Mode 1 is portrait; any
     * other value lays out landscape.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        if(this.dimensions != null) {
            this.dimensions.applyOrientation(this.displayMode);
        }
        if(this.activity != null && this.panelImages != null) {
            this.panelImages.scale(mode, this.activity.getResources());
        }
        this.sendCancelTouch();
        this.rebuildLayout(this.displayMode);
    }

    /**
     * pause runs first, so touches are cancelled while the listener is still set; the listener is
     * then cleared so nothing below notifies. Views are emptied or released and most fields
     * nulled. Afterwards the getters return -1 or false and the update methods post nothing. The
     * poll methods still work, because the flag arrays are kept.
     */
    public void release() {
        this.pause();
        this.setListener(null);
        if(this.touchView != null) {
            this.touchView.removeAllViews();
            ViewRecycler.recycle(this.touchView);
            this.touchView = null;
        }
        ViewRecycler.recycle(this.rootFrame);
        if(this.staticImageView != null) {
            this.staticImageView.recycle();
            this.staticImageView = null;
        }
        ViewRecycler.recycle(this.portraitRow);
        if(this.buttonPanel != null) {
            this.buttonPanel.clearAll();
            ViewRecycler.recycle(this.buttonPanel);
            this.buttonPanel = null;
        }
        if(this.devicePanel != null) {
            this.devicePanel.release();
            this.devicePanel = null;
        }
        ViewRecycler.recycle(this.sideColumn);
        ViewRecycler.recycle(this.deckRow);
        ViewRecycler.recycle(this.lightRow);
        ViewRecycler.recycle(this.leftSlot);
        ViewRecycler.recycle(this.rightSlot);
        if(this.topPanel != null) {
            this.topPanel.release();
            this.topPanel = null;
        }
        if(this.levelPanel1 != null) {
            this.levelPanel1.release();
            this.levelPanel1 = null;
        }
        if(this.levelPanel2 != null) {
            this.levelPanel2.release();
            this.levelPanel2 = null;
        }
        if(this.bottomPanel != null) {
            this.bottomPanel.release();
            this.bottomPanel = null;
        }
        if(this.modeButton0 != null) {
            this.modeButton0.release();
            this.modeButton0 = null;
        }
        if(this.modeButton1 != null) {
            this.modeButton1.release();
            this.modeButton1 = null;
        }
        if(this.modeButton2 != null) {
            this.modeButton2.release();
            this.modeButton2 = null;
        }
        if(this.modeButton3 != null) {
            this.modeButton3.release();
            this.modeButton3 = null;
        }
        if(this.panelImages != null) {
            this.panelImages.recycle();
            this.panelImages = null;
        }
        if(this.activity != null) {
            this.activity = null;
        }
    }

    /**
     * Synchronized on the controller, so two notifications never overlap. The listener runs while
     * the lock is held.
     */
    private synchronized void notifyPanelChanged(int deck) {
        if(this.listener != null) {
            this.listener.onPanelChanged(deck);
        }

    }

    /**
     * Not synchronized. notifyPanelChanged reads this field under the lock.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Four size sets for the same 18 bounds, with OrientationLayout choosing which override runs.
     * Every set has an 88-high title and a 64-high mode-button row, and the deck row fills the
     * height between them.
     */
    private class LayoutSpec extends OrientationLayout {
        private ViewBounds backgroundArea;
        private ViewBounds imageArea;
        private ViewBounds portraitRowArea;
        private ViewBounds touchArea;
        private ViewBounds titleArea;
        private ViewBounds sideArea;
        private ViewBounds deckRowArea;
        private ViewBounds lightRowArea;
        private ViewBounds leftSlotArea;
        private ViewBounds rightSlotArea;
        private ViewBounds topPanelArea;
        private ViewBounds levelArea1;
        private ViewBounds levelArea2;
        private ViewBounds bottomPanelArea;
        private ViewBounds modeButton0Area;
        private ViewBounds modeButton1Area;
        private ViewBounds modeButton2Area;
        private ViewBounds modeButton3Area;

        public LayoutSpec(LayoutConfig resources) {
            super(resources);
        }

        @Override
        protected void layoutLandscapeFirst() {
            // 1136 x 600: title 88 + side 512 = 600, and side 512 = deck row 448 + mode row 64.
            // Two 568-wide slots and four 284-wide buttons each fill 1136.
            backgroundArea = primaryBounds.create(null, 0, 0, 1136, 600);
            // Only the image and the four mode buttons carry drawable ids; the other bounds pass
            // null.
            imageArea = secondaryBounds.create(new int[]{R.drawable.load_remote_land_background_568h}, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            portraitRowArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            touchArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            titleArea = secondaryBounds.create(null, 0, 0, 1136, 88);
            sideArea = secondaryBounds.create(null, 0, 0, 1136, 512);
            deckRowArea = secondaryBounds.create(null, 0, 0, 1136, 448);
            lightRowArea = secondaryBounds.create(null, 0, 0, 1136, 64);
            leftSlotArea = secondaryBounds.create(null, 0, 0, 568, 448);
            rightSlotArea = secondaryBounds.create(null, 0, 0, 568, 448);
            topPanelArea = secondaryBounds.create(null, 0, 0, 568, 448);
            levelArea1 = secondaryBounds.create(null, 0, 0, 568, 448);
            levelArea2 = secondaryBounds.create(null, 0, 0, 568, 448);
            bottomPanelArea = secondaryBounds.create(null, 0, 0, 568, 448);
            // Four drawable ids per button, handed to LightToggleButton.setImages in
            // rebuildLayout.
            modeButton0Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_deck1_unpressed_unlighted_568h,
                    R.drawable.load_remote_land_deck1_unpressed_lighted_568h,
                    R.drawable.load_remote_land_deck1_pressed_unlighted_568h,
                    R.drawable.load_remote_land_deck1_unpressed_lighted_568h}, 0, 0, 284, 64);
            modeButton1Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_fx1_unpressed_unlighted_568h,
                    R.drawable.load_remote_land_fx1_unpressed_lighted_568h,
                    R.drawable.load_remote_land_fx1_pressed_unlighted_568h,
                    R.drawable.load_remote_land_fx1_unpressed_lighted_568h}, 0, 0, 284, 64);
            modeButton2Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_fx2_unpressed_unlighted_568h,
                    R.drawable.load_remote_land_fx2_unpressed_lighted_568h,
                    R.drawable.load_remote_land_fx2_pressed_unlighted_568h,
                    R.drawable.load_remote_land_fx2_unpressed_lighted_568h}, 0, 0, 284, 64);
            modeButton3Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_deck2_unpressed_unlighted_568h,
                    R.drawable.load_remote_land_deck2_unpressed_lighted_568h,
                    R.drawable.load_remote_land_deck2_pressed_unlighted_568h,
                    R.drawable.load_remote_land_deck2_unpressed_lighted_568h}, 0, 0, 284, 64);
        }

        @Override
        protected void layoutPortraitFirst() {
            // 640 x 1096: 88 + 1008, with side 1008 = 944 + 64. There is one 640-wide slot and
            // four 160-wide buttons, and rightSlot is 0 x 0 because portrait doesn't attach it.
            backgroundArea = primaryBounds.create(null, 0, 0, 640, 1096);
            imageArea = secondaryBounds.create(new int[]{R.drawable.load_remote_port_background_568h}, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            portraitRowArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            touchArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            titleArea = secondaryBounds.create(null, 0, 0, 640, 88);
            sideArea = secondaryBounds.create(null, 0, 0, 640, 1008);
            deckRowArea = secondaryBounds.create(null, 0, 0, 640, 944);
            lightRowArea = secondaryBounds.create(null, 0, 0, 640, 64);
            leftSlotArea = secondaryBounds.create(null, 0, 0, 640, 944);
            rightSlotArea = secondaryBounds.create(null, 0, 0, 0, 0);
            topPanelArea = secondaryBounds.create(null, 0, 0, 640, 944);
            levelArea1 = secondaryBounds.create(null, 0, 0, 640, 944);
            levelArea2 = secondaryBounds.create(null, 0, 0, 640, 944);
            bottomPanelArea = secondaryBounds.create(null, 0, 0, 640, 944);
            modeButton0Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_deck1_unpressed_unlighted,
                    R.drawable.load_remote_port_deck1_unpressed_lighted,
                    R.drawable.load_remote_port_deck1_pressed_unlighted,
                    R.drawable.load_remote_port_deck1_unpressed_lighted}, 0, 0, 160, 64);
            modeButton1Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_fx1_unpressed_unlighted,
                    R.drawable.load_remote_port_fx1_unpressed_lighted,
                    R.drawable.load_remote_port_fx1_pressed_unlighted,
                    R.drawable.load_remote_port_fx1_unpressed_lighted}, 0, 0, 160, 64);
            modeButton3Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_deck2_unpressed_unlighted,
                    R.drawable.load_remote_port_deck2_unpressed_lighted,
                    R.drawable.load_remote_port_deck2_pressed_unlighted,
                    R.drawable.load_remote_port_deck2_unpressed_lighted}, 0, 0, 160, 64);
            modeButton2Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_fx2_unpressed_unlighted,
                    R.drawable.load_remote_port_fx2_unpressed_lighted,
                    R.drawable.load_remote_port_fx2_pressed_unlighted,
                    R.drawable.load_remote_port_fx2_unpressed_lighted}, 0, 0, 160, 64);
        }

        @Override
        protected void layoutLandscapeSecond() {
            // 960 x 600: the same heights as the first landscape set, with 480-wide slots and
            // 240-wide buttons (2 × 480 = 4 × 240 = 960).
            backgroundArea = primaryBounds.create(null, 0, 0, 960, 600);
            imageArea = secondaryBounds.create(new int[]{R.drawable.load_remote_land_background}, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            portraitRowArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            touchArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            titleArea = secondaryBounds.create(null, 0, 0, 960, 88);
            sideArea = secondaryBounds.create(null, 0, 0, 960, 512);
            deckRowArea = secondaryBounds.create(null, 0, 0, 960, 448);
            lightRowArea = secondaryBounds.create(null, 0, 0, 960, 64);
            leftSlotArea = secondaryBounds.create(null, 0, 0, 480, 448);
            rightSlotArea = secondaryBounds.create(null, 0, 0, 480, 448);
            topPanelArea = secondaryBounds.create(null, 0, 0, 480, 448);
            levelArea1 = secondaryBounds.create(null, 0, 0, 480, 448);
            levelArea2 = secondaryBounds.create(null, 0, 0, 480, 448);
            bottomPanelArea = secondaryBounds.create(null, 0, 0, 480, 448);
            modeButton0Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_deck1_unpressed_unlighted,
                    R.drawable.load_remote_land_deck1_unpressed_lighted,
                    R.drawable.load_remote_land_deck1_pressed_unlighted,
                    R.drawable.load_remote_land_deck1_unpressed_lighted}, 0, 0, 240, 64);
            modeButton1Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_fx1_unpressed_unlighted,
                    R.drawable.load_remote_land_fx1_unpressed_lighted,
                    R.drawable.load_remote_land_fx1_pressed_unlighted,
                    R.drawable.load_remote_land_fx1_unpressed_lighted}, 0, 0, 240, 64);
            modeButton2Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_fx2_unpressed_unlighted,
                    R.drawable.load_remote_land_fx2_unpressed_lighted,
                    R.drawable.load_remote_land_fx2_pressed_unlighted,
                    R.drawable.load_remote_land_fx2_unpressed_lighted}, 0, 0, 240, 64);
            modeButton3Area = secondaryBounds.create(new int[]{R.drawable.load_remote_land_deck2_unpressed_unlighted,
                    R.drawable.load_remote_land_deck2_unpressed_lighted,
                    R.drawable.load_remote_land_deck2_pressed_unlighted,
                    R.drawable.load_remote_land_deck2_unpressed_lighted}, 0, 0, 240, 64);
        }

        @Override
        protected void layoutPortraitSecond() {
            // 640 x 920: 88 + 832, with side 832 = 768 + 64. Widths match the first portrait set.
            backgroundArea = primaryBounds.create(null, 0, 0, 640, 920);
            imageArea = secondaryBounds.create(new int[]{R.drawable.load_remote_port_background}, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            portraitRowArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            touchArea = secondaryBounds.create(null, 0, 0, LayoutParamsFactory.MATCH_PARENT, LayoutParamsFactory.MATCH_PARENT);
            titleArea = secondaryBounds.create(null, 0, 0, 640, 88);
            sideArea = secondaryBounds.create(null, 0, 0, 640, 832);
            deckRowArea = secondaryBounds.create(null, 0, 0, 640, 768);
            lightRowArea = secondaryBounds.create(null, 0, 0, 640, 64);
            leftSlotArea = secondaryBounds.create(null, 0, 0, 640, 768);
            rightSlotArea = secondaryBounds.create(null, 0, 0, 0, 0);
            topPanelArea = secondaryBounds.create(null, 0, 0, 640, 768);
            levelArea1 = secondaryBounds.create(null, 0, 0, 640, 768);
            levelArea2 = secondaryBounds.create(null, 0, 0, 640, 768);
            bottomPanelArea = secondaryBounds.create(null, 0, 0, 640, 768);
            modeButton0Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_deck1_unpressed_unlighted,
                    R.drawable.load_remote_port_deck1_unpressed_lighted,
                    R.drawable.load_remote_port_deck1_pressed_unlighted,
                    R.drawable.load_remote_port_deck1_unpressed_lighted}, 0, 0, 160, 64);
            modeButton1Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_fx1_unpressed_unlighted,
                    R.drawable.load_remote_port_fx1_unpressed_lighted,
                    R.drawable.load_remote_port_fx1_pressed_unlighted,
                    R.drawable.load_remote_port_fx1_unpressed_lighted}, 0, 0, 160, 64);
            modeButton2Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_fx2_unpressed_unlighted,
                    R.drawable.load_remote_port_fx2_unpressed_lighted,
                    R.drawable.load_remote_port_fx2_pressed_unlighted,
                    R.drawable.load_remote_port_fx2_unpressed_lighted}, 0, 0, 160, 64);
            modeButton3Area = secondaryBounds.create(new int[]{R.drawable.load_remote_port_deck2_unpressed_unlighted,
                    R.drawable.load_remote_port_deck2_unpressed_lighted,
                    R.drawable.load_remote_port_deck2_pressed_unlighted,
                    R.drawable.load_remote_port_deck2_unpressed_lighted}, 0, 0, 160, 64);
        }
    }

    /**
     * onPanelChanged receives the deck passed by the controller, which is 0 or 1 except from
     * onLevelDepthChanged, which forwards any value. The two clicks fire only on a pointer up inside
     * the view.
     */
    public interface Listener {
        /**
         * Only the hit test gates this callback. The return value of remoteButton's own
         * onTouchEvent doesn't.
         */
        void onRemoteButtonClicked();

        /**
         * Also raised by mode switches, panel releases and sendCancelTouch, not only by presses.
         */
        void onPanelChanged(int deck);

        void onBarViewClicked();
    }

    // names double as SharedPreferences keys
    private enum PanelKey {
        /**
         * PANEL_PORT holds portLevel, PANEL_LAND1 holds land1Level and PANEL_LAND2 holds
         * land2Level. Renaming a constant orphans the value already saved under the old name.
         */
        PANEL_PORT,
        PANEL_LAND1,
        PANEL_LAND2
    }

}
