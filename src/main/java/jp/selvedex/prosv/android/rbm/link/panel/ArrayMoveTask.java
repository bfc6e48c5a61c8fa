/*
 * Deferred task that passes its first argument, as an int array, to
 * AeroPanelController.setGridTypes when it runs.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import jp.selvedex.prosv.android.rbm.editlist.ObjectTaskRunnable;

/**
 * 配列移動タスク
 * @category jp.selvedex.prosv.android.rbm.link.panel
 */
class ArrayMoveTask extends ObjectTaskRunnable {

    /** 対象 */
    final AeroPanelController controller;

    /**
     * コンストラクタ
     * @param controller AeroPanelController
     * @param args Object[]
     */
    ArrayMoveTask(AeroPanelController controller, Object...args) {
        super(args);
        this.controller = controller;
    }

    @Override
    public void execute(Object[] args) {
        // The first argument must be an int[], or the cast throws ClassCastException; further
        // arguments are ignored.
        controller.setGridTypes((int[])args[0]);
    }
}
