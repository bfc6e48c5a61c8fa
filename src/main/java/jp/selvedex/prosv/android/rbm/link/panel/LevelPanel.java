/*
 * Pad view that holds a label image and a LevelSlider in one frame and an FxPadController surface
 * in a second frame. Both frames are placed inside the inherited container. The constructor
 * creates the child views once. Each update applies the orientation to the skin, then clears and
 * rebuilds the view tree from the skin's layer bounds and the given EffectPanel's bitmaps. The
 * getters read the surface and slider values and return -1 once release has cleared them. release
 * recycles the containers and child views and sets the child references to null.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.content.Context;
import android.widget.FrameLayout;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.LevelSlider;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.StaticImageView;

/**
 * レベルパネル
 * @category jp.selvedex.prosv.android.rbm.link.panel
 */
public class LevelPanel extends BasePadView {

    /**
     * コンストラクタ
     * @param context Context
     * @param metrics LayoutConfig
     * @param padIndex int
     */
    public LevelPanel(Context context, LayoutConfig metrics, int padIndex) {
        super(context, metrics, padIndex);

        // Children are created here but not added. Nothing appears until the first update.
        initViews(context, metrics);
    }

    /**
     * 生成
     * @param context Context
     * @param metrics LayoutConfig
     */
    private void initViews(Context context, LayoutConfig metrics) {
        // The slider and the surface both receive the inherited padId, so their reports carry this
        // pad's index.
        skin = new PanelSkin(metrics);
        sliderContainer = new FrameLayout(context);
        imageContainer = new FrameLayout(context);
        backgroundView = new StaticImageView(context, metrics);
        slider = new LevelSlider(context, metrics, padId);
        surface = new FxPadController(context, metrics, padId);
    }

    /**
     * レイアウト
     * @param orientation int
     * @param panel EffectPanel
     */
    private void layoutChildren(int orientation, RemoteControlPanel.EffectPanel panel) {
        // Every call empties the container and adds the frames again, so calling update repeatedly
        // does not pile up duplicate children.
        if (container != null) {
            container.removeAllViews();
            if (sliderContainer != null) {
                // In a FrameLayout, later children draw on top, so the surface's frame, added
                // second, lies above the slider's frame.
                container.addView(sliderContainer, LayoutParamsFactory.createFrameParamsFrom(skin.overlayLayer.layout));
            }
            if (imageContainer != null) {
                container.addView(imageContainer, LayoutParamsFactory.createFrameParamsFrom(skin.frameLayer.layout));
            }
        }

        if (sliderContainer != null) {
            sliderContainer.removeAllViews();
            if (backgroundView != null) {
                // panel is dereferenced without a null check, so update needs a non-null
                // EffectPanel while these children exist.
                backgroundView.setImage(orientation, panel.getLevel().getLabel());
                sliderContainer.addView(backgroundView, LayoutParamsFactory.createFrameParamsFrom(skin.levelLabelLayer.layout));
            }
            if (slider != null) {
                // Binding before adding means the slider's track and bitmaps are set before it can
                // draw or take touches.
                slider.bind(orientation, panel.getLevel());
                sliderContainer.addView(slider, LayoutParamsFactory.createFrameParamsFrom(skin.levelBarLayer.layout));
            }
        }

        if (imageContainer != null) {
            imageContainer.removeAllViews();
            if (surface != null) {
                // The surface is given the orientation and pad images before its view is placed in
                // the slider layer's bounds.
                surface.setOrientation(orientation, panel.getFxPad());
                imageContainer.addView(surface.getView(), LayoutParamsFactory.createFrameParamsFrom(skin.sliderLayer.layout));
            }
        }
    }

    /**
     * 表示・非表示の設定
     * @param visibility int
     */
    @Override
    public void setVisibility(int visibility) {
        // The panel's own visibility changes first; the surface's xyPad is then set to match, if
        // it exists.
        super.setVisibility(visibility);
        if (surface != null) {
            if (surface.xyPad != null) {
                surface.xyPad.setVisibility(visibility);
            }
        }
    }

    /**
     * 更新
     * @param orientation int
     * @param panel EffectPanel
     */
    public void update(int orientation, RemoteControlPanel.EffectPanel panel) {
        // The skin must switch orientation first, because layoutChildren reads its layer bounds.
        skin.applyOrientation(orientation);
        layoutChildren(orientation, panel);
    }

    /**
     * サーフェスのエフェクトレベル（未生成時は -1）
     * @return int
     */
    public int getLevelMin() {
        // Returns the surface's effect level as-is; -1 only means the surface has been released or
        // was never created.
        if (surface != null) {
            return surface.getEffectLevel();
        }
        return -1;
    }

    /**
     * サーフェスのグリッド種別（未生成時は -1）
     * @return int
     */
    public int getLevelMax() {
        // Returns the surface's grid type, or -1 when there is no surface.
        if (surface != null) {
            return surface.getGridType();
        }
        return -1;
    }

    /**
     * サーフェスのフィルタ値（未生成時は -1）
     * @return int
     */
    public int getLevelCurrent() {
        // Returns the surface's filter value, or -1 when there is no surface.
        if (surface != null) {
            return surface.getFilterValue();
        }
        return -1;
    }

    /**
     * 深さ
     * @return int
     */
    public int getLevelDepth() {
        // Returns the slider's depth (0 to 1023 once set), or -1 after release.
        if (slider != null) {
            return slider.getLevelDepth();
        }
        return -1;
    }

    /**
     * 解放
     */
    public void release() {
        // Containers are recycled before their children. Each child reference is then set to null,
        // so later getters return -1 and layoutChildren skips them.
        ViewRecycler.recycle(container);
        ViewRecycler.recycle(sliderContainer);
        ViewRecycler.recycle(imageContainer);

        if (backgroundView != null) {
            backgroundView.recycle();
            backgroundView = null;
        }
        if (slider != null) {
            slider.recycle();
            slider = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //region スキン

        private PanelSkin skin;

        /**
         * Bounds for the panel's layers in the two landscape and two portrait layouts. The label,
         * the slider bar and the surface take these positions inside the frames. Only the label
         * layer names a drawable.
         */
        private class PanelSkin extends OrientationLayout {

            private ViewBounds backgroundLayer;
            private ViewBounds overlayLayer;
            private ViewBounds frameLayer;
            private ViewBounds levelLabelLayer;
            public  ViewBounds levelBarLayer;
            public  ViewBounds sliderLayer;

            public PanelSkin(LayoutConfig metrics) {
                super(metrics);
            }

            @Override
            protected void layoutLandscapeFirst() {
                // The background, overlay and frame layers share one size in each layout;
                // overlayLayer and frameLayer size the two frames.
                backgroundLayer  = secondaryBounds.createBounds(null, 0, 0,  568, 448);
                overlayLayer     = secondaryBounds.createBounds(null, 0, 0,  568, 448);
                frameLayer       = secondaryBounds.createBounds(null, 0, 0,  568, 448);
                // The label sits to the left of the level bar. Here it spans x 100 to 154 and the
                // bar starts at 168.
                levelLabelLayer  = secondaryBounds.createBounds(new int[] { R.drawable.load_remote_land_level_label }, 100,  24,   54,  30);
                levelBarLayer    = secondaryBounds.createBounds(null, 168,  10,  314,   60);
                sliderLayer      = secondaryBounds.createBounds(null,  82,  82,  400,  350);
            }

            @Override
            protected void layoutPortraitFirst() {
                backgroundLayer  = secondaryBounds.createBounds(null, 0, 0,  640,  944);
                overlayLayer     = secondaryBounds.createBounds(null, 0, 0,  640,  944);
                frameLayer       = secondaryBounds.createBounds(null, 0, 0,  640,  944);
                levelLabelLayer  = secondaryBounds.createBounds(new int[] { R.drawable.load_remote_port_level_label }, 46, 110,   82,  48);
                levelBarLayer    = secondaryBounds.createBounds(null, 158,  86,  464, 100);
                sliderLayer      = secondaryBounds.createBounds(null, 18,  256,  604, 598);
            }

            @Override
            protected void layoutLandscapeSecond() {
                backgroundLayer  = secondaryBounds.createBounds(null, 0, 0,  480,  448);
                overlayLayer     = secondaryBounds.createBounds(null, 0, 0,  480,  448);
                frameLayer       = secondaryBounds.createBounds(null, 0, 0,  480,  448);
                levelLabelLayer  = secondaryBounds.createBounds(new int[] { R.drawable.load_remote_land_level_label },  56,  24,   54,  30);
                levelBarLayer    = secondaryBounds.createBounds(null, 124,  10,  314,  60);
                sliderLayer      = secondaryBounds.createBounds(null,  38,  82,  400, 350);
            }

            @Override
            protected void layoutPortraitSecond() {
                backgroundLayer  = secondaryBounds.createBounds(null, 0, 0,  640,  768);
                overlayLayer     = secondaryBounds.createBounds(null, 0, 0,  640,  768);
                frameLayer       = secondaryBounds.createBounds(null, 0, 0,  640,  768);
                levelLabelLayer  = secondaryBounds.createBounds(new int[] { R.drawable.load_remote_port_level_label }, 46,  44,   82,  48);
                levelBarLayer    = secondaryBounds.createBounds(null, 158,  20,  464, 100);
                sliderLayer      = secondaryBounds.createBounds(null,  18, 140,  604, 598);
            }
        }

    //endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //region ビュー

        private FrameLayout       sliderContainer;
        private FrameLayout       imageContainer;
        private StaticImageView   backgroundView;
        /**
         * Public, so other classes can reach the slider and the surface directly; both are null
         * after release.
         */
        public  LevelSlider       slider;
        public  FxPadController   surface;

    //endregion
}
