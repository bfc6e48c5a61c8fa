package jp.selvedex.prosv.android.rbm.menubar2;

// Passes button clicks on to the menu bar's listener.
class ClickForwarderA implements MenuBarButton.OnButtonClickListener {
    final FiveButtonMenuBarB owner;

    /**
     * Keeps the bar rather than its listener, so a listener set later is still reached.
     */
    ClickForwarderA(FiveButtonMenuBarB owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(int id) {
        // Clicks are dropped while no listener is set.
        if (owner.clickListener != null) {
            owner.clickListener.onMenuBarClick(id);
        }
    }
}
