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
        // flag goes to both calls: the player's icon (by player number), then its banner (by
        // deck index).
        activity.setPlayerFlag(second, flag);
        activity.postPlayerFlag(first, flag);
    }
}
