/*
 * Runnable that passes a master value to one channel item, and does so only for the listed player
 * types.
 */
package jp.selvedex.prosv.android.rbm.link;

class MasterSetTask implements Runnable {
    final RbmLinkActivity activity;
    final int index;
    final int master;
    MasterSetTask(RbmLinkActivity activity, int index, int master) {
        this.activity = activity;
        this.index = index;
        this.master = master;
    }

    @Override
    public void run() {
        switch (activity.deviceType) {
            case CDJ_2000NXS:
            case XDJ_XZ:
            case XDJ_RX:
            case XDJ_RX2:
            case XDJ_RR:
                // Any other device type, a null channelItems array or an out-of-range index ends
                // the task with no change. For example, index 4 with four items is skipped.
                if (activity.channelItems == null
                        || (index < 0 || index >= activity.channelItems.length)) {
                    break;
                }

                activity.channelItems[index].setMaster(master);
                break;

            default:
                break;
        }
    }
}
