/*
 * Toolbar click handler for the activity, and every action first hides hints. Help goes to the
 * root activity with -1, and top turns list mode off and rebuilds the content. Settings and import
 * open their activities. The rb and usb buttons set currentMode to 3 or 4, refresh the toolbar and
 * rebuild the content.
 */
package jp.selvedex.prosv.android.rbm.link;

import jp.selvedex.prosv.android.rbm.menubar.BaseToolBar;

class PlaybackEventListener implements BaseToolBar.ListToolBarClickListener {
    final RbmLinkActivity activity;

    PlaybackEventListener(RbmLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHelpClick() {
        this.activity.hideHints();
        this.activity.gotoRootActivity(-1);
    }

    @Override
    public void onTopClick() {
        this.activity.hideHints();
        if (this.activity.listFragment != null) {
            this.activity.listFragment.setListMode(false);
        }
        this.activity.setupContent(false);
    }

    @Override
    public void onSettingsClick() {
        this.activity.hideHints();
        this.activity.startSettingsActivity();
    }

    @Override
    public void onImportClick() {
        this.activity.hideHints();
        this.activity.startImportActivity();
    }

    @Override
    public void onRbClick() {
        this.activity.hideHints();
        // The mode is set first so that updateToolBarButtons and setupContent both see the new
        // value.
        this.activity.currentMode = 3;
        this.activity.updateToolBarButtons();
        this.activity.setupContent(false);
    }

    @Override
    public void onUsbClick() {
        this.activity.hideHints();
        this.activity.currentMode = 4;
        this.activity.updateToolBarButtons();
        this.activity.setupContent(false);
    }
}
