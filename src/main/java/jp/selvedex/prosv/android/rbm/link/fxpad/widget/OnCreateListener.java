/*
 * Single callback that LayoutScaler calls from its constructor.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

/**
 * 生成リスナー
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
public interface OnCreateListener {
    void onCreate();
}
