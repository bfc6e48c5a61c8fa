package jp.selvedex.prosv.android.rbm.manual;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the help viewer's toolbar in step with each loaded page, and offers the internet dialog
 * when a page fails to load (the support page is on the web).
 */
class HelpWebViewClient extends WebViewClient {
	final RbmHelpViewerActivity activity;

	HelpWebViewClient(RbmHelpViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.updateNavigationState(url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.handleInternetConnection();
	}
}
