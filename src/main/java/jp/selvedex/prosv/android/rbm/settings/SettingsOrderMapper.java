/*
 * Supplies the reordering for CdjPlayerDragLayout. It stores callback2.mapIds(newOrder) as
 * callback.indexTable and hands back a fresh four-element copy, so the layout never holds
 * indexTable itself.
 */
package jp.selvedex.prosv.android.rbm.settings;

class SettingsOrderMapper implements CdjPlayerDragLayout.PlayerOrderMapper {
    final SettingsPresenter owner;

    SettingsOrderMapper(SettingsPresenter settingsPresenter) {
        owner = settingsPresenter;
    }

    @Override
    public int[] remap(int[] newOrder) {
        if (owner.callback2 != null &&
            !owner.callback.indexTable.equals(newOrder)) {
            owner.callback.indexTable = owner.callback2.mapIds(newOrder);
        }
        int[] settingsOrder = new int[4];
        System.arraycopy(owner.callback.indexTable, 0, settingsOrder, 0, settingsOrder.length);
        return settingsOrder;
    }
}
