/*
 * Deferred task that passes its first argument, as an int array, to
 * AeroPanelController.setFilterValues when it runs.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import jp.selvedex.prosv.android.rbm.editlist.ObjectTaskRunnable;

/**
 * 配列クリアタスク
 * @category jp.selvedex.prosv.android.rbm.link.panel
 */
class ArrayClearTask extends ObjectTaskRunnable {

    /** 対象 */
    final AeroPanelController controller;

    /**
     * コンストラクタ
     * @param controller AeroPanelController
     * @param args Object[]
     */
    ArrayClearTask(AeroPanelController controller, Object...args) {
        super(args);
        this.controller = controller;
    }

    @Override
    public void execute(Object[] args) {
        // The first argument must be an int[], or the cast throws ClassCastException; further
        // arguments are ignored.
        controller.setFilterValues((int[])args[0]);
    }
}
