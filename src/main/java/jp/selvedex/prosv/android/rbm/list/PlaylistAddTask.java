/*
 * Runnable that PlaylistNameInputReceiver starts with a non-empty name. If the name already exists
 * under the playlist root, it only calls refreshUi. Otherwise, when canDelete or canShowMenu is
 * true, the name is only reported through onTitleChanged. When both are false, the tag list is
 * saved under the name, the visible items are rebuffered and code 34 is reported.
 */
package jp.selvedex.prosv.android.rbm.list;

final class PlaylistAddTask implements Runnable {

    private final PlaylistNameInputReceiver owner;
    private final String playlistName;

    PlaylistAddTask(PlaylistNameInputReceiver owner, String playlistName) {
        this.owner = owner;
        this.playlistName = playlistName;
    }

    @Override
    public void run() {
        boolean exists = owner.screen.dbClient.existPlayListRootPlayListName(playlistName) > 0;
        if (exists) {
            owner.screen.refreshUi();
            return;
        }

        if (owner.screen.canDelete() || owner.screen.canShowMenu()) {
            if (owner.screen.itemListener != null) {
                owner.screen.itemListener.onTitleChanged(playlistName);
            }
        } else {
            owner.screen.dbClient.addTagListToPlayListWithName(playlistName);
            owner.screen.bufferVisibleItems();
            if (owner.screen.itemListener != null) {
                owner.screen.itemListener.onItemChecked(34, true, true);
            }
        }
    }

}
