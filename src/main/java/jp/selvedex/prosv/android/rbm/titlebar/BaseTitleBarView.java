/*
 * Builds an Android title bar as a FrameLayout whose children sit at fixed bounds chosen per
 * orientation. The constructor stores the scaling config and the device and connection state,
 * builds a TitleBarLayout, and lets a subclass create its views through initViews. It then creates
 * the connection views that every subclass shares. Nothing is attached until relayout or refresh
 * runs. Each relayout reapplies the orientation, detaches every child and re-adds them in draw
 * order: the subclass views first through addLayoutViews, then the connection icons picked by
 * device and connection type. release clears backgrounds and drops the view references.
 */
package jp.selvedex.prosv.android.rbm.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.FrameLayout;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.TextSurfaceView;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.PressImageButton;
import jp.selvedex.prosv.android.rbm.touch.TouchTarget;

/**
 * Base layout for the title bar.
 */
public abstract class BaseTitleBarView extends FrameLayout implements TouchTarget {

    /** Logger Tag String. */
    private static final String logTag = "c";

    //-------------------------------------------------------
    // Variable Declarations
    //-------------------------------------------------------
    /** Layout scaling settings. */
    protected LayoutConfig controller = null;
    /** Current Layout configuration. */
    protected TitleBarLayout layoutConfig = null;
    /** Compact mode (no back button). */
    protected boolean compact = false;
    /** Apply the Edit mode. */
    protected boolean editMode = false;
    /** Current Device Type. */
    private RbmLinkType.DeviceType deviceType = RbmLinkType.DeviceType.ANDROID;
    /** Current Connection Type. */
    protected RbmLinkType.ConnectionType connectionType = RbmLinkType.ConnectionType.NONE;

    /** ActionImageButton::<br> Bar BackGround Image . */
    protected ActionImageButton backgroundView = null;
    /** AutoResizeButton::<br> Back button. */
    public AutoResizeButton barView = null;
    /** AutoResizeTextView::<br> Title text. */
    protected AutoResizeTextView titleView = null;

    /** AutoResizedButton:: Edit / Done button. */
    public AutoResizeButton editButton = null;
    /** AutoResizedButton:: second button. */
    public AutoResizeButton secondaryButton = null;
    /** AutoResizedButton:: 3rd (if shown). */
    public AutoResizeButton thirdView = null;
    /** AutoResizedButton:: 4th (if shown). */
    public AutoResizeButton fourthView = null;
    /** AutoResizedButton:: shadow. */
    public AutoResizeButton shadowView = null;
    /** AutoResizedTextView:: Subtitle display. */
    protected AutoResizeTextView subtitleView = null;

    /** ActionImageButton::<br> Connection type icon (USB or WIFI). */
    protected ActionImageButton usbView = null;
    /** AutoResizeButton::<br> Remote controller button. */
    public AutoResizeButton wifiView = null;
    /** AutoResizeButton::<br> Player state button. */
    public AutoResizeButton remoteButton = null;
    
    /** Play status view **/
    public PressImageButton playerStateView = null;

    /** Title Label. */
    protected TextSurfaceView titleLabel = null;

    /**
     * Constructor.
     * @param context launching context
     * @param controller layout scaling settings
     * @param compact mode
     * @param device type of the current selected device
     * @param connection type of the current selected device
     */
    public BaseTitleBarView(final Context context, final LayoutConfig controller, final boolean compact, RbmLinkType.DeviceType device, RbmLinkType.ConnectionType connection) {
        super(context);

        // controller is stored first because the TitleBarLayout built below and the subclass
        // initViews both read it.
        this.controller = controller;
        this.compact = compact;

        // update connection information
        setDeviceConnectionType(device, connection, false);
        // layoutConfig is still null when the device and connection types are stored above, which
        // is why refresh must be false there: a refresh would reach layoutConfig.applyOrientation
        // inside relayout and fail.
        layoutConfig = new TitleBarLayout(this.controller);

        // init and setup views
        initViews();
        // initViews has just run inside this superclass constructor, before any subclass
        // constructor body or subclass field initializer, so subclasses create their views only
        // through the fields declared here. createViews then builds the three connection views,
        // and none of these views is a child until relayout.
        createViews();
    }

    /**
     * Relayout based on Orientation.
     * @param orientation to use ( Resources.getConfiguration().orientation )
     * @param currentRect not used
     */
    public void relayout(final int orientation, final int[] currentRect) {
        // The ViewBounds fields read afterwards by addLayoutViews and addConnectionViews are the
        // ones the TitleBarLayout layout methods last assigned, so the orientation must be applied
        // before any view is added.
        layoutConfig.applyOrientation(orientation);
        // Detaching every child lets the same view objects be added again with new params and
        // images; a view that still has this parent would be rejected by addView.
        removeAllViews();
        // The order sets stacking, because FrameLayout draws later children on top: the subclass
        // background added first lies under everything, and the connection icons added next sit
        // above the subclass views.
        addLayoutViews(orientation);
        addConnectionViews(orientation);
    }

    /**
     * Sets the DeviceType and ConnectionType for the titlebar.
     * @param device DeviceType
     * @param connection ConnectionType
     * @param refresh reload
     */
    public void setDeviceConnectionType(final RbmLinkType.DeviceType device, final RbmLinkType.ConnectionType connection, final boolean refresh) {
        SystemUtils.Logger.debug(logTag, "setDeviceConnectionType - DeviceType:"+device+" ConnectionType:"+connection+" Layout:"+refresh);
        // Both setters get refresh false, so at most one relayout happens, driven only by this
        // method's own flag.
        setDeviceType(device, false);
        setConnectionType(connection, false);
        if (refresh) {
            refresh();
        }
    }

    /** 
     * Display the ConnectionType dependant buttons.
     * @param orientation as used in the layout map
     */
    private void addConnectionViews(final int orientation) {
        // ANDROID returns before the switch, so for that device type not even the player state
        // button at the end is added.
        if (deviceType == RbmLinkType.DeviceType.ANDROID) {
            return;
        }
        // Device types not listed fall to default and get no connection icon, but they still reach
        // the player state button below.
        switch (deviceType) {
            case CDJ_2000NXS:
            case XDJ_XZ:
                // One usbView serves both connection icons; only its image and bounds change, so
                // at most one of the two is shown. For example, with WIFI in the first portrait
                // layout it is placed at x=506, width 64 and the full bar height of 88, ending at
                // x=570, where playerStateIcon begins. NONE or any other type adds nothing.
                switch (connectionType) {
                    case WIFI:
                        if (usbView != null) {
                            usbView.loadImage(orientation, layoutConfig.wifiIcon.values);
                            addView(usbView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.wifiIcon.layout));
                        }
                        break;
                    case WIRED:
                        if (usbView != null) {
                            usbView.loadImage(orientation, layoutConfig.usbIcon.values);
                            addView(usbView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.usbIcon.layout));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case XDJ_RX:
            case XDJ_RX2:
            case XDJ_RR:
                // Same handling as the CDJ_2000NXS / XDJ_XZ group: WIFI shows the wifiIcon bounds,
                // WIRED the usbIcon bounds, and anything else adds nothing.
                switch (connectionType) {
                    case WIFI:
                        if (usbView != null) {
                            usbView.loadImage(orientation, layoutConfig.wifiIcon.values);
                            addView(usbView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.wifiIcon.layout));
                        }
                        break;
                    case WIRED:
                        if (usbView != null) {
                            usbView.loadImage(orientation, layoutConfig.usbIcon.values);
                            addView(usbView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.usbIcon.layout));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case XDJ_AERO:
                // XDJ_AERO ignores connectionType and shows wifiView with the remoteControllerIcon
                // bounds instead. In the first portrait layout that spans x=500 to 562, leaving an
                // 8-pixel gap before the player state button at 570.
                if (wifiView != null) {
                    wifiView.setBackgroundImage(orientation, layoutConfig.remoteControllerIcon.values);
                    addView(wifiView, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.remoteControllerIcon.layout));
                }
                break;
            default:
                break;
        }
        // Reached for every device type except ANDROID. remoteButton takes the playerStateIcon
        // bounds, the rightmost item of the top row (portrait 570 + 63 = 633 of 640).
        if (remoteButton != null) {
            remoteButton.setBackgroundImage(orientation, layoutConfig.playerStateIcon.values);
            addView(remoteButton, LayoutParamsFactory.createFrameParamsFrom(layoutConfig.playerStateIcon.layout));
        }
    }

    /**
     * Initialize views.
     */
    protected abstract void initViews();

    /**
     * Layout views for this class
     * @param orientation of the layout map to use
     */
    protected abstract void addLayoutViews(final int orientation);

    /**
     * Create the View.
     */
    private void createViews() {
        // These three views are created only here, after initViews, so every subclass has them.
        // Nothing re-creates them, so once release sets them to null the connection area stays
        // empty on later relayouts.
        usbView = new ActionImageButton(getContext(), this.controller);
        wifiView = new AutoResizeButton(getContext());
        remoteButton = new AutoResizeButton(getContext());
    }

    /**
     * Set the Text for the large title.
     * @param title string to use
     */
    public void setTitle(final String title) {
        // Writes to titleLabel, the TextSurfaceView; the setTitleText methods write to titleView
        // instead. Each call is ignored while its target is null.
        if (titleLabel != null) {
            titleLabel.setText(title);
        }
    }

    /**
     * Update current ConnectionType.
     * @param type newly applied from the receiver
     * @param refresh redraw
     */
    public void setConnectionType(final RbmLinkType.ConnectionType type, final boolean refresh) {
        // With refresh false only the field changes; the icon on screen stays as it is until the
        // next relayout.
        connectionType = type;
        if (refresh) { refresh(); }
    }

    /**
     * Update current DeviceType.
     * @param type newly applied from the receiver
     * @param refresh redraw
     */
    public void setDeviceType(final RbmLinkType.DeviceType type, final boolean refresh) {
        // With refresh false the new device type takes effect only at the next relayout, where
        // addConnectionViews reads it.
        deviceType = type;
        if (refresh) { refresh(); }
    }

    /** Release the child views and the background. */
    @TargetApi(16)
    public void release() {
        // ActionImageButton based
        if (backgroundView != null) {
            // Each view is cleared through its own reset or clearBackground method and then set to
            // null. The null checks in addLayoutViews and addConnectionViews then make any later
            // relayout skip it.
            backgroundView.reset();
            backgroundView = null;
        }
        // AutoResizeButton based
        if (barView != null) {
            barView.clearBackground();
            barView = null;
        }
        // AutoResizeTextView based
        if (titleView != null) {
            titleView.clearBackground();
            titleView = null;
        }
        // Edit Button
        if (editButton != null) {
            editButton.clearBackground();
            editButton = null;
        }
        // second button
        if (secondaryButton != null) {
            secondaryButton.clearBackground();
            secondaryButton = null;
        }
        // third button
        if (thirdView != null) {
            thirdView.clearBackground();
            thirdView = null;
        }
        // fourth button
        if (fourthView != null) {
            fourthView.clearBackground();
            fourthView = null;
        }
        // shadow button
        if (shadowView != null) {
            shadowView.clearBackground();
            shadowView = null;
        }
        // subtitle text label
        if (subtitleView != null) {
            subtitleView.clearBackground();
            subtitleView = null;
        }
        // connection type icon
        if (usbView != null) {
            usbView.reset();
            usbView = null;
        }
        if (remoteButton != null) {
            remoteButton.clearBackground();
            remoteButton = null;
        }
        if (wifiView != null) {
            wifiView.clearBackground();
            wifiView = null;
        }
        // player state button
        if (playerStateView != null) {
            playerStateView.reset();
            playerStateView = null;
        }
        // recycler for the title
        ViewRecycler.recycle(titleLabel);
        // recycle this level 
        if (SystemUtils.isJellyBeanOrLater()) {
            // setBackground exists only from API 16 (Jelly Bean), hence the runtime check and the
            // @TargetApi annotation; older versions use the deprecated setBackgroundDrawable for
            // the same effect.
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
        // A resource id of 0 removes any background resource as well; destroyDrawingCache then
        // frees this view's cached drawing bitmap.
        setBackgroundResource(0);
        destroyDrawingCache();
    }

    /** Refresh. */
    public void refresh() {
        // Takes the orientation from the current resource Configuration; the rectangle is passed
        // as null because relayout never reads it.
        relayout(getResources().getConfiguration().orientation, null);
    }

    /**
     * Set the Edit mode.
     * @param edit mode
     */
    public void setEdit(final boolean edit) {
        editMode = edit;
        // The label shows the edit string while editMode is false and the done string while it is
        // true. No relayout is done, so the button's bounds and image stay the same.
        if (editButton != null) { editButton.setText(!editMode ? R.string.rbms_edit_button_label : R.string.rbms_done_button_label); }
    }

    /**
     * Set title text.
     * @param resId of the label to show
     */
    public void setTitleText(final int resId) {
        // The title setters target titleView and do nothing while it is null, for example after
        // release.
        if (titleView != null) { titleView.setText(resId); }
    }

    /**
     * Set title text.
     * @param label text label to show
     */
    public void setTitleText(final String label) {
        if (titleView != null) { titleView.setText(label); }
    }

    /**
     * Set visibility of the title text.
     * @param visibility int value
     */
    public void setTitleVisibility(final int visibility) {
        if (titleView != null) { titleView.setVisibility(visibility); }
    }

    /**
     * Static layout container.
     */
    protected static final class TitleBarLayout extends OrientationLayout {

        //------------------------------------------------------
        // Individual Layouts:
        // Contains layout and values arrays.
        //------------------------------------------------------
        public ViewBounds barWide = null;
        /**
         * Subclasses pass each ViewBounds' values to the image setters and its layout to
         * LayoutParamsFactory. Every field stays null until one of the layout methods below
         * assigns it.
         */
        public ViewBounds barTall = null;
        public ViewBounds backButton = null;
        public ViewBounds titleBackground = null;
        public ViewBounds connectionButtonLeft = null;
        public ViewBounds playlistButton = null;
        public ViewBounds hcbListButton = null;
        public ViewBounds folderButton = null;
        public ViewBounds editToggleButton = null;
        public ViewBounds addButton = null;
        public ViewBounds titleBar = null;
        public ViewBounds backButtonAlt = null;
        public ViewBounds titleTextBackground = null;
        public ViewBounds usbIcon = null;
        public ViewBounds wifiIcon = null;
        public ViewBounds remoteControllerIcon = null;
        public ViewBounds playerStateIcon = null;
        public ViewBounds backIcon = null;
        public ViewBounds titleLabelBackground = null;
        public ViewBounds subtitleBackground = null;

        /**
         * Constructor.
         * @param parameters layout scaling settings
         */
        public TitleBarLayout(final LayoutConfig parameters) {
            // The ViewBounds fields are assigned only in the four layout overrides below, one per
            // orientation variant.
            super(parameters);
        }

        /**{@inheritDoc} */
        @Override
        protected void layoutPortraitFirst() {
            // The numbers after the drawable array read as x, y, width and height on a 640-wide
            // design. barWide is 88 high for the one-row bar and barTall is 176 high for the
            // two-row bar.
            barWide = secondaryBounds.create(new int[]{R.drawable.general_bar_640x88}, 0, 0, 640, 88);
            barTall = secondaryBounds.create(new int[]{R.drawable.general_bar_640x176}, 0, 0, 640, 176);
            backButton = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 14, 100, 58);

            // The bounds that carry a trailing float include the two whose layout.scale the
            // subclasses pass to setTextSizeInPX: 35.0F here for the title and 25.0F for
            // connectionButtonLeft.
            titleBackground = secondaryBounds.create(null, 130, 19, 376, 48, 35.0F);
            // Second-row items use y=104, which is 88 plus a 16-pixel margin, so they fall only
            // inside barTall. connectionButtonLeft is right-aligned: 510 + 119 = 629, 11 pixels
            // from the 640 edge.
            connectionButtonLeft = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 510, 104, 119, 58, 25.0F);
            playlistButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_playlist}, 141, 104, 159, 58);
            hcbListButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_hcblist}, 141, 104, 159, 58);
            folderButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_folder}, 317, 104, 159, 58);

            editToggleButton = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 10, 14, 119, 58, 25.0F);
            addButton = secondaryBounds.create(new int[]{R.drawable.selector_general_add_button}, 569, 104, 63, 58);

            // titleBar ends at 134 + 372 = 506, exactly where usbIcon and wifiIcon start.
            titleBar = secondaryBounds.create(null, 134, 0, 372, 88, 35.0F);
            backButtonAlt = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 104, 100, 58);
            titleTextBackground = secondaryBounds.create(null, 130, 109, 370, 48, 35.0F);

            // usbIcon and wifiIcon share one rectangle because addConnectionViews puts both on the
            // same usbView.
            usbIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_usb}, 506, 0, 64, 88);
            wifiIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_wifi}, 506, 0, 64, 88);
            remoteControllerIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_remote_controller}, 500, 14, 62, 58);
            playerStateIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_player_state}, 570, 14, 63, 58);
            // backIcon lists two drawables, unpressed then pressed, where the other image bounds
            // here each give a single drawable.
            backIcon = secondaryBounds.create(new int[]{R.drawable.general_back_button_unpressed, R.drawable.general_back_button_pressed}, 10, 14, 100, 58);
            titleLabelBackground = secondaryBounds.create(null, 130, 4, 420, 48, 35.0F);
            subtitleBackground = secondaryBounds.create(null, 245, 49, 190, 35, 30.0F);

        }

        /**{@inheritDoc} */
        @Override
        protected void layoutLandscapeFirst() {
            // 1136-wide variant. Left-anchored items keep their portrait x, while the icon columns
            // and the titleBar width grow by exactly 1136 - 640 = 496: usbIcon 506 + 496 = 1002,
            // playerStateIcon 570 + 496 = 1066, titleBar width 372 + 496 = 868.
            barWide = secondaryBounds.create(new int[]{R.drawable.general_bar_1136x88}, 0, 0, 1136, 88);
            barTall = secondaryBounds.create(new int[]{R.drawable.general_bar_1136x176}, 0, 0, 1136, 176);
            backButton = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 14, 100, 58);

            titleBackground = secondaryBounds.create(null, 130, 19, 792, 48, 35.0F);
            connectionButtonLeft = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 1007, 104, 119, 58, 25.0F);
            playlistButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_playlist}, 400, 104, 159, 58);
            hcbListButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_hcblist}, 400, 104, 159, 58);
            folderButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_folder}, 576, 104, 159, 58);

            editToggleButton = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 10, 14, 119, 58, 25.0F);
            addButton = secondaryBounds.create(new int[]{R.drawable.selector_general_add_button}, 1063, 104, 63, 58);

            titleBar = secondaryBounds.create(null, 134, 0, 868, 88, 35.0F);
            backButtonAlt = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 104, 100, 58);
            titleTextBackground = secondaryBounds.create(null, 130, 109, 866, 48, 35.0F);

            usbIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_usb}, 1002, 0, 64, 88);
            wifiIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_wifi}, 1002, 0, 64, 88);
            remoteControllerIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_remote_controller}, 996, 14, 62, 58);
            playerStateIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_player_state}, 1066, 14, 63, 58);
            backIcon = secondaryBounds.create(new int[]{R.drawable.general_back_button_unpressed, R.drawable.general_back_button_pressed}, 10, 14, 100, 58);
            titleLabelBackground = secondaryBounds.create(null, 130, 4, 950, 48, 35.0F);
            subtitleBackground = secondaryBounds.create(null, 488, 49, 190, 35, 30.0F);
        }

        /**{@inheritDoc} */
        @Override
        protected void layoutPortraitSecond() {
            // These values are identical to layoutPortraitFirst, so a change to the portrait
            // layout has to be made in both methods.
            barWide = secondaryBounds.create(new int[]{R.drawable.general_bar_640x88}, 0, 0, 640, 88);
            barTall = secondaryBounds.create(new int[]{R.drawable.general_bar_640x176}, 0, 0, 640, 176);
            backButton = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 14, 100, 58);

            titleBackground = secondaryBounds.create(null, 130, 19, 376, 48, 35.0F);
            connectionButtonLeft = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 510, 104, 119, 58, 25.0F);
            playlistButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_playlist}, 141, 104, 159, 58);
            hcbListButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_hcblist}, 141, 104, 159, 58);
            folderButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_folder}, 317, 104, 159, 58);

            editToggleButton = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 10, 14, 119, 58, 25.0F);
            addButton = secondaryBounds.create(new int[]{R.drawable.selector_general_add_button}, 569, 104, 63, 58);

            titleBar = secondaryBounds.create(null, 134, 0, 372, 88, 35.0F);
            backButtonAlt = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 104, 100, 58);
            titleTextBackground = secondaryBounds.create(null, 130, 109, 370, 48, 35.0F);

            usbIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_usb}, 506, 0, 64, 88);
            wifiIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_wifi}, 506, 0, 64, 88);
            remoteControllerIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_remote_controller}, 500, 14, 62, 58);
            playerStateIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_player_state}, 570, 14, 63, 58);
            backIcon = secondaryBounds.create(new int[]{R.drawable.general_back_button_unpressed, R.drawable.general_back_button_pressed}, 10, 14, 100, 58);
            titleLabelBackground = secondaryBounds.create(null, 130, 4, 420, 48, 35.0F);
            subtitleBackground = secondaryBounds.create(null, 245, 49, 190, 35, 30.0F);
        }

        /**{@inheritDoc} */
        @Override
        protected void layoutLandscapeSecond() {
            // 960-wide variant. The icon columns and the titleBar width move by 960 - 640 = 320:
            // usbIcon 506 + 320 = 826, and titleBar width 372 + 320 = 692, which again ends at 134
            // + 692 = 826.
            barWide = secondaryBounds.create(new int[]{R.drawable.general_bar_960x88}, 0, 0, 960, 88);
            barTall = secondaryBounds.create(new int[]{R.drawable.general_bar_960x176}, 0, 0, 960, 176);
            backButton = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 14, 100, 58);

            titleBackground = secondaryBounds.create(null, 130, 19, 616, 48, 35.0F);
            connectionButtonLeft = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 830, 104, 119, 58, 25.0F);
            playlistButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_playlist}, 301, 104, 159, 58);
            hcbListButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_hcblist}, 301, 104, 159, 58);
            folderButton = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_add_folder}, 477, 104, 159, 58);

            editToggleButton = secondaryBounds.create(new int[]{R.drawable.selector_general_button_119x58}, 10, 14, 119, 58, 25.0F);
            addButton = secondaryBounds.create(new int[]{R.drawable.selector_general_add_button}, 889, 104, 63, 58);

            titleBar = secondaryBounds.create(null, 134, 0, 692, 88, 35.0F);
            backButtonAlt = secondaryBounds.create(new int[]{R.drawable.selector_general_back_button}, 10, 104, 100, 58);
            titleTextBackground = secondaryBounds.create(null, 130, 109, 690, 48, 35.0F);

            usbIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_usb}, 826, 0, 64, 88);
            wifiIcon = secondaryBounds.create(new int[]{R.drawable.titlebar_connection_type_wifi}, 826, 0, 64, 88);
            remoteControllerIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_remote_controller}, 820, 14, 62, 58);
            playerStateIcon = secondaryBounds.create(new int[]{R.drawable.selector_titlebar_load_player_state}, 890, 14, 63, 58);
            backIcon = secondaryBounds.create(new int[]{R.drawable.general_back_button_unpressed, R.drawable.general_back_button_pressed}, 10, 14, 100, 58);
            titleLabelBackground = secondaryBounds.create(null, 130, 4, 700, 48, 35.0F);
            // subtitleBackground keeps the same 190x35 size and 30.0F value in all variants; only
            // its x changes (245, 488, 385).
            subtitleBackground = secondaryBounds.create(null, 385, 49, 190, 35, 30.0F);
        }

    } // TitleBarLayout

} // BaseTitleBarView
