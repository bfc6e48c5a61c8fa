/*
 * Chooses one of the four ScaleListener setters for an orientation and passes the matching scale
 * ratio from LayoutConfig. The constructor stores the config and then calls onCreate. scale asks
 * the config for the layout type of that orientation. That type, together with whether the
 * orientation is 2, picks the setter that the subclass implements.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.content.res.Resources;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

/**
 * リソース・スケーラ
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
public abstract class LayoutScaler implements OnCreateListener, ScaleListener {

    /** レイアウト仕様 */
    protected LayoutConfig metrics;

    /**
     * コンストラクタ
     * @param metrics LayoutConfig
     */
    public LayoutScaler(LayoutConfig metrics) {
        this.metrics = metrics;
        // This runs from the base constructor, so a subclass's onCreate executes before the
        // subclass's own field initializers and constructor body.
        onCreate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //region スケール

    /**
     * 画像スケール
     * @param orientation int
     * @param resources Resources
     */
    private void applyOrientedScale(int orientation, Resources resources) {
        // Any orientation other than 2 takes the first branch and gets the portrait ratio.
        // Orientation 2 gets the landscape ratio.
        if (2 != orientation) {
            setLandscapeScale(resources, metrics.getScaleRatioPortrait());
        }
        else {
            setPortraitWideScale(resources, metrics.getScaleRatioLandscape());
        }
    }
    /**
     * 画像スケール(反転)
     * @param orientation int
     * @param resources Resources
     */
    private void applyInvertedScale(int orientation, Resources resources) {
        if (2 != orientation) {
            setLandscapeWideScale(resources, metrics.getScaleRatioPortrait());
        }
        else {
            setPortraitScale(resources, metrics.getScaleRatioLandscape());
        }
    }

    /**
     * スケーリング
     * @param orientation int
     * @param resources Resources
     */
    public void scale(int orientation, Resources resources) {
        // With no resources nothing is scaled, and none of the setters is called.
        if (resources == null) {
            return;
        }

        int layoutType = metrics.getLayoutTypeFor(orientation);
        // Only type 1 takes the oriented path. Type 0 and every other value, such as 5, take the
        // inverted path.
        switch (layoutType) {
            case 0:
                applyInvertedScale(orientation, resources);
                break;
            case 1:
                applyOrientedScale(orientation, resources);
                break;
            default:
                applyInvertedScale(orientation, resources);
                break;
        }
    }

    //endregion
}
