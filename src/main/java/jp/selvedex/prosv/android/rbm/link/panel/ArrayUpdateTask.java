/*
 * Deferred task that passes its first argument, as an int array, to
 * AeroPanelController.setLevelDepths when it runs.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import jp.selvedex.prosv.android.rbm.editlist.ObjectTaskRunnable;

/**
 * 配列更新タスク
 * @category jp.selvedex.prosv.android.rbm.link.panel
 */
class ArrayUpdateTask extends ObjectTaskRunnable {

    /** 対象 */
    final AeroPanelController controller;

    /**
     * コンストラクタ
     * @param controller AeroPanelController
     * @param args Object[]
     */
    ArrayUpdateTask(AeroPanelController controller, Object...args) {
        super(args);
        this.controller = controller;
    }

    @Override
    public void execute(Object[] args) {
        // The first argument must be an int[], or the cast throws ClassCastException; further
        // arguments are ignored.
        controller.setLevelDepths((int[])args[0]);
    }
}
