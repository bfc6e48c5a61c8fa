/*
 * Receives a scale ratio for one of four layout cases, chosen by LayoutScaler.scale from the
 * orientation and layout type.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.content.res.Resources;

/**
 * リソース・スケール
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
public interface ScaleListener {
    void setLandscapeScale(Resources resources, float scaleX);

    void setPortraitScale(Resources resources, float scaleY);

    void setLandscapeWideScale(Resources resources, float scaleX);

    void setPortraitWideScale(Resources resources, float scaleY);
}
