/*
 * Runnable that draws one frame of the given XyPadView onto that view's own surface holder each
 * time it runs.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

class RedrawTask implements Runnable {
    final XyPadView owner;

    RedrawTask(XyPadView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.drawFrame(this.owner.getHolder());
    }
}
