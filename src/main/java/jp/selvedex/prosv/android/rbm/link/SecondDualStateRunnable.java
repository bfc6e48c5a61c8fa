package jp.selvedex.prosv.android.rbm.link;

class SecondDualStateRunnable implements Runnable {

    final RbmLinkActivity activity;

    final int first;

    final boolean flag;

    final int second;

    SecondDualStateRunnable(RbmLinkActivity act, int i, boolean b, int i2) {
        activity = act;
        first = i;
        flag = b;
        second = i2;
    }

    @Override
    public void run() {
        // Same order as DualStateRunnable: orientation with first, then the player flag with
        // second, both with flag.
        activity.setPlayerFlag(first, flag);
        activity.postPlayerFlag(second, flag);
    }
}
