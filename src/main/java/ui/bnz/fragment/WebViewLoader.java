/*
 * A delayed callback that, when run, passes its stored WebView to the presenter's View target
 * through onWebViewLoaded.
 */
package ui.bnz.fragment;

import android.webkit.WebView;

import app.scheduler.api.DelayedCallback;

public class WebViewLoader implements DelayedCallback {
    public final WebPresenter presenter;
    public final WebView webView;

    public WebViewLoader(WebPresenter presenter, WebView webView) {
        this.presenter = presenter;
        this.webView = webView;
    }

    @Override
    public void execute() {
        presenter.target.onWebViewLoaded(webView);
    }
}
