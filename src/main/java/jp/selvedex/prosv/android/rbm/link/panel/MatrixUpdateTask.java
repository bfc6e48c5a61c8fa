/*
 * Deferred task that passes its first argument, as a two-dimensional int array, to
 * AeroPanelController.applyPanelLightStates when it runs.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import jp.selvedex.prosv.android.rbm.editlist.ArrayTaskRunnable;

/**
 * マトリクス更新タスク
 * @category jp.selvedex.prosv.android.rbm.link.panel
 */
class MatrixUpdateTask extends ArrayTaskRunnable {

    /** 対象 */
    final AeroPanelController controller;

    /**
     * コンストラクタ
     * @param controller AeroPanelController
     * @param args Object[]
     */
    MatrixUpdateTask(AeroPanelController controller, Object[]...args) {
        super(args);
        this.controller = controller;
    }

    @Override
    public void execute(Object[][] args) {
        // The first argument must be an int[][], or the cast throws ClassCastException; further
        // arguments are ignored.
        controller.applyPanelLightStates((int[][])args[0]);
    }
}
