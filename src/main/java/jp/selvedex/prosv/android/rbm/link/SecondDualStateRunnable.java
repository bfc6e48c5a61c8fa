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
        // Same as DualStateRunnable: the icon by player number (second), the banner by deck index
        // (first).
        activity.setPlayerFlag(second, flag);
        activity.postPlayerFlag(first, flag);
    }
}
