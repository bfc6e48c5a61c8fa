/*
 * Runnable given to the scheduled executor; each run forwards to the controller's tick to advance
 * light blinking.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

class UpdateTask implements Runnable
{
    final LinkController controller;

    UpdateTask(LinkController col)
    {
        this.controller = col;
    }

    @Override
    public void run()
    {
        this.controller.tick();
    }
}
