/*
 * Routes a remote pad event to callback2 according to the presenter's currentId. Id 110 asks
 * canMove and 111 asks isInRange, while any other id, or a null callback2, yields false.
 */
package jp.selvedex.prosv.android.rbm.settings;

class ModeDispatchListener implements AbstractPlayerView.RemotePlayerListener {
    final SettingsPresenter owner;

    ModeDispatchListener(SettingsPresenter settingsPresenter) {
        owner = settingsPresenter;
    }

    @Override
    public boolean onRemoteEvent(int position, int parameter) {
        if (owner.currentId == 110) {
            if (owner.callback2 != null)
                return owner.callback2.canMove(position, parameter);
        }
        else if (owner.currentId == 111) {
            if (owner.callback2 != null)
                return owner.callback2.isInRange(position, parameter);
        }
        return false;
    }
}
