/*
 * Sends one value to two targets: postPlayerValue receives first with the shared second, then
 * setPlayerValue receives third with the same second; TripleStateRunnable makes the same calls.
 */
package jp.selvedex.prosv.android.rbm.link;

class SecondTripleStateRunnable implements Runnable {

    final RbmLinkActivity activity;

    final int first;

    final int second;

    final int third;

    SecondTripleStateRunnable(RbmLinkActivity act, int i, int i2, int i3) {
        activity = act;
        first = i;
        second = i2;
        third = i3;
    }

    @Override
    public void run() {
        activity.postPlayerValue(first, second);
        activity.setPlayerValue(third, second);
    }
}
