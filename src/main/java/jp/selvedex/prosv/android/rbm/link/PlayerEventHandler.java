/*
 * Routes list events into the activity. Index selections are dispatched by the list fragment's
 * type. Layout events load the track and then either proceed or show an error message. The ready
 * and finish events show a screen and mark the activity connected.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.list.BaseListFragment;

class PlayerEventHandler implements BaseListFragment.ListEventListener {
    final RbmLinkActivity activity;

    PlayerEventHandler(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerReady() {
        this.activity.showWiredLinkScreen();
        this.activity.connected = true;
    }

    @Override
    public void onIndexSelected(int index) {
        // Types 1 and 5 go to handleLinkEvent, 2 and 6 to handleRemoteEvent, 3 to handleWiredEvent
        // and 4 to handleWifiEvent. Any other type is ignored.
        switch (this.activity.listFragment.getListType()) {
            case 1:
                this.activity.handleLinkEvent(index);
                return;
            case 2:
                this.activity.handleRemoteEvent(index);
                return;
            case 3:
                this.activity.handleWiredEvent(index);
                return;
            case 4:
                this.activity.handleWifiEvent(index);
                return;
            case 5:
                this.activity.handleLinkEvent(index);
                return;
            case 6:
                this.activity.handleRemoteEvent(index);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFullLayout(int index, int x, int y, int width, int height, boolean flip, boolean busy) {
        this.activity.loadTrack(x, y, width, height, flip);
        // A null trackInfo or a nonempty file name passes, and only an empty file name gives the
        // unknown format message. After passing, busy true gives file not found. For example, a
        // fileName of "a.mp3" with busy false calls tryDragDropMusic.
        if (this.activity.trackInfo == null || !this.activity.trackInfo.fileName.equalsIgnoreCase("")) {
            if (!busy) {
                this.activity.tryDragDropMusic(index);
                return;
            } else {
                this.activity.handleStateMessage("error_file_not_found", null);
                return;
            }
        }
        this.activity.handleStateMessage("error_file_unknown_format", null);
    }

    @Override
    public void onCompactLayout(int x, int y, int width, int height, boolean flip, boolean busy) {
        this.activity.loadTrack(x, y, width, height, flip);
        if (this.activity.trackInfo == null || !this.activity.trackInfo.fileName.equalsIgnoreCase("")) {
            if (!busy) {
                this.activity.showMainScreen();
                return;
            } else {
                this.activity.handleStateMessage("error_file_not_found", null);
                return;
            }
        }
        this.activity.handleStateMessage("error_file_unknown_format", null);
    }

    @Override
    public void onFinish() {
        this.activity.showRemoteController();
        this.activity.connected = true;
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onPlayerToggled(int preIndex, boolean playing, boolean paused) {
    }
}
