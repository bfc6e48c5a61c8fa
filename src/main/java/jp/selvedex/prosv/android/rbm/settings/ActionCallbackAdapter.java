/*
 * Adapts the edit list's drag and swipe callbacks into presenter calls, one per event: left swipe
 * goes to onEnter, right swipe to onPrepare, drag end to onRelease, drag move to onExit and drag
 * finish to refresh.
 */
package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rbm.editlist.EditListView;

class ActionCallbackAdapter implements EditListView.OnDragListener {

    final SettingsPresenter presenter;

    ActionCallbackAdapter(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSwipeLeft() {
        presenter.onEnter();
    }

    @Override
    public void onDragEnd() {
        presenter.onRelease();
    }

    @Override
    public void onDragMove() {
        presenter.onExit();
    }

    @Override
    public void onDragFinish() {
        presenter.refresh();
    }

    @Override
    public void onSwipeRight() {
        presenter.onPrepare();
    }

}
