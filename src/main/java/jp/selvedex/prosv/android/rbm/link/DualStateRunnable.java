package jp.selvedex.prosv.android.rbm.link;

class DualStateRunnable implements Runnable {

    final RbmLinkActivity activity;

    final int first;

    final boolean flag;

    final int second;

    DualStateRunnable(RbmLinkActivity act, int i, boolean b, int i2) {
        activity = act;
        first = i;
        flag = b;
        second = i2;
    }

    @Override
    public void run() {
        // flag goes to both calls. Orientation is applied before the player flag is posted.
        activity.setPlayerFlag(first, flag);
        activity.postPlayerFlag(second, flag);
    }
}
