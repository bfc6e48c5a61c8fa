/*
 * Abstract base for pad views: the constructor stores the pad id and creates an empty FrameLayout
 * container. getView returns that container, and setVisibility passes a visibility value on to it.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

public abstract class BasePadView {

    public BasePadView(Context ctx, LayoutConfig config, int padId) {
        this.padId = padId;
        container = new FrameLayout(ctx);
    }

    // public methods

    public View getView() {
        return this.container;
    }

    public void setVisibility(int visibility) {
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    // protected fields

    protected int padId;

    protected FrameLayout container;

}
