/*
 * Deferred task that passes its first argument, as an int array, to
 * AeroPanelController.setEffectLevels when it runs.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import jp.selvedex.prosv.android.rbm.editlist.ObjectTaskRunnable;

/**
 * 配列リセットタスク
 * @category jp.selvedex.prosv.android.rbm.link.panel
 */
class ArrayResetTask extends ObjectTaskRunnable {

    /** 対象 */
    final AeroPanelController controller;

    /**
     * コンストラクタ
     * @param controller AeroPanelController
     * @param args Object[]
     */
    ArrayResetTask(AeroPanelController controller, Object...args) {
        super(args);
        this.controller = controller;
    }

    @Override
    public void execute(Object[] args) {
        // The first argument must be an int[], or the cast throws ClassCastException; further
        // arguments are ignored.
        controller.setEffectLevels((int[])args[0]);
    }
}
