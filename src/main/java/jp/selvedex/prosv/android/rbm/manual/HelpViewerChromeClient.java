/*
 * WebView chrome client for the help viewer that holds the viewer activity and defers progress
 * updates to the default WebChromeClient behaviour.
 */
package jp.selvedex.prosv.android.rbm.manual;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpViewerChromeClient extends WebChromeClient {
    final RbmHelpViewerActivity activity;

    HelpViewerChromeClient(RbmHelpViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
