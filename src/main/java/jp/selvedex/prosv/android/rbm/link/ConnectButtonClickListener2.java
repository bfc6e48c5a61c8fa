/*
 * Turns the activity's connection info view off and then calls showScreen99.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.view.View;

/**
 * 接続情報表示のクリック時にリセット要求を送るlistener。
 */
class ConnectButtonClickListener2 implements View.OnClickListener
{
    final RbmLinkActivity activity;

    ConnectButtonClickListener2(RbmLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Clickability, enabled state and the listener are all cleared before showScreen99. A
        // second tap on the view therefore cannot run this handler again.
        activity.connectionInfoView.setClickable(false);
        activity.connectionInfoView.setEnabled(false);
        activity.connectionInfoView.setOnClickListener(null);
        activity.showScreen99();
    }
}
