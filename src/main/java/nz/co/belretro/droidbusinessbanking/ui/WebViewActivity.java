/*
 * Shows content described by the intent's bundle in a WebView: a packaged HTML asset, a remote
 * URL, or inline HTML text. onCreate reads the bundle and points presenter.target at a weak proxy
 * of viewCallbacks. It then sends the content to the matching callback, which installs a
 * LocalWebViewClient or RemoteWebViewClient before loading. Those clients report back through
 * presenter.target. For remote pages, each page start shows a progress dialog and schedules a
 * 20-second WebViewLoader check. The started flag, set when a page finishes, decides in
 * onWebViewLoaded whether the failure page replaces the load.
 */
package nz.co.belretro.droidbusinessbanking.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.ui.WebViewLinkHelper;
import app.databinding.WebViewBinding;
import ui.bnz.fragment.WebPresenter;
import ui.bnz.fragment.WebViewLoader;
import ui.dialog.pdf.PdfProgressDialog;
import app.style.UiUtils;

import java.util.Locale;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.WebViewBundleWrapper;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * {@link Activity} responsible for displaying web based content to the user
 *
 */
public class WebViewActivity extends BNZActionBarActivity {

    /**
     * Its target field is set in onCreate to a weak proxy of viewCallbacks, and every view action
     * in this file goes through presenter.target.
     */
    public WebPresenter presenter;

    /**
     * Taken from the data binding in onCreate and null before that, so viewCallbacks methods that
     * touch it may only run after onCreate.
     */
    public WebView webView;

    /**
     * Default constructor used by Android framework
     */
    public WebViewActivity() {
        // Runs when the framework instantiates the activity, before onCreate; the presenter gets
        // fresh instances from the component's two providers.
        final AppComponent component = (AppComponent) UiUtils.getAppComponent();
        activityPresenter = component.getActivityPresenter();
        presenter = new WebPresenter(component.delayedCallbackProvider.get(), component.passwordStoreProvider.get());
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final Bundle bundle;
        // Keys used below: WVBWWVT holds the text passed to showError, WVBWWVCT the content type,
        // WVBWWVC the content, and WVBWWVAPHS the analytics suffix.
        if (intent.hasExtra("BundleWrapperBundle")) {
            bundle = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        setContentView(R.layout.webview);
        // The layout is set a second time here, and the WebView used afterwards is the one inside
        // this returned binding, which replaces the first content view.
        final WebViewBinding binding = DataBindingUtil.setContentView(this, R.layout.webview);
        webView = binding.webView;

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // The presenter reaches this activity only through presenter.target. It must be set before
        // the showError, open and analytics calls below.
        presenter.target = WeakProxies.newProxy(viewCallbacks, presenter.targetClass);
        final String message = bundle.getString("WVBWWVT");
        // A missing message becomes an empty string to meet the @NonNull parameter; showError
        // still passes it on to showMessage.
        presenter.target.showError(message == null ? "" : message);

        // Without a content type nothing is loaded and no page view is logged; only a diagnostic
        // message is written.
        if ((WebViewBundleWrapper.ContentType) bundle.getSerializable("WVBWWVCT") == null) {
            UiUtils.logFormattedMessage(presenter.analytics, "WebViewViewLogic", "Content type for web view is null.");
        } else {
            // Each branch also needs non-empty content, so a known type with empty content loads
            // nothing but still reaches the page-view logging below. Content is an asset name for
            // HtmlFile, an address for Url and HTML markup for Text.
            if (((WebViewBundleWrapper.ContentType) bundle.getSerializable("WVBWWVCT"))
                    .equals(WebViewBundleWrapper.ContentType.HtmlFile)
                    && !StringUtil.isEmpty(bundle.getString("WVBWWVC"))) {
                presenter.target.openLink(bundle.getString("WVBWWVC"));
            } else if (((WebViewBundleWrapper.ContentType) bundle.getSerializable("WVBWWVCT"))
                    .equals(WebViewBundleWrapper.ContentType.Url)
                    && !StringUtil.isEmpty(bundle.getString("WVBWWVC"))) {
                presenter.target.openUrl(bundle.getString("WVBWWVC"));
            } else if (((WebViewBundleWrapper.ContentType) bundle.getSerializable("WVBWWVCT"))
                    .equals(WebViewBundleWrapper.ContentType.Text)
                    && !StringUtil.isEmpty(bundle.getString("WVBWWVC"))) {
                presenter.target.showInfo(bundle.getString("WVBWWVC"));
            }
            if ((WebViewBundleWrapper.AnalyticsPageHitSuffix) bundle.getSerializable("WVBWWVAPHS") != null) {
                // With default enum toString, a Url type and a suffix constant named HOME would
                // give WebViewUrl_HOME; Locale.ENGLISH keeps the format independent of the device
                // locale.
                final String pageHit = String.format(Locale.ENGLISH, "%s%s_%s", "WebView",
                        (WebViewBundleWrapper.ContentType) bundle.getSerializable("WVBWWVCT"),
                        (WebViewBundleWrapper.AnalyticsPageHitSuffix) bundle.getSerializable("WVBWWVAPHS"));
                presenter.analytics.logPageView(pageHit);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reaches webView.onPause through pauseWebView, so the page stops its extra processing
        // while the activity is paused.
        presenter.target.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh resumes the WebView; this also runs after the first onCreate, when nothing was
        // paused.
        presenter.target.onRefresh();
    }

    /**
     * An implementation of WebViewClient that deals with remote (http/s)
     * links
     */
    public class RemoteWebViewClient extends WebViewClient {
        /**
         * Sets started, which onWebViewLoaded reads, and dismisses the progress dialog shown when
         * the page started.
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            presenter.target.onStart();
            presenter.target.hideLoading();
        }

        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            // onBack shows the progress dialog; every page start schedules its own 20-second
            // check.
            presenter.target.onBack();
            // check after 20 seconds whether the page has finished loading
            presenter.scheduler.schedule(new WebViewLoader(presenter, view), 20000);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                                    final String description, final String failingUrl) {
            // The dialog is dismissed and the packaged failure page is loaded into the same view
            // that failed.
            presenter.target.hideLoading();
            presenter.target.attachWebView(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true stops the WebView from loading the URL itself, and the link goes to
            // another app through an ACTION_VIEW intent. Returning false lets the WebView load it.
            // WebViewLinkHelper decides which, in Remote mode.
            final boolean handleLink = WebViewLinkHelper.shouldHandleLink(WebViewActivity.this, url, "Remote");
            if (handleLink) {
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                presenter.target.startActivity(intent);
            }
            return handleLink;
        }
    }

    /**
     * An implementation of WebViewClient that deals with locally hosted
     * (file://) urls
     */
    public class LocalWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            if (url.contains("#CLOSE")) {
                presenter.target.finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Same external hand-off as the remote client, with the helper asked in Local mode.
            final boolean handleLink = WebViewLinkHelper.shouldHandleLink(WebViewActivity.this, url, "Local");
            if (handleLink) {
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                presenter.target.startActivity(intent);
            }
            return handleLink;
        }
    }

    /**
     * Created as a field initialiser, so it exists before onCreate wraps it in the weak proxy.
     */
    public final WebPresenter.View viewCallbacks = new WebPresenter.View() {
        // Becomes true once a remote page finishes; onWebViewLoaded treats a false value as a
        // failed load.
        public boolean started = false;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void startActivity(@NonNull Intent intent) {
            WebViewActivity.this.startActivity(intent);
        }

        @Override
        public void finish() {
            WebViewActivity.this.finish();
        }

        @Override
        public void showError(@NonNull String error) {
            WebViewActivity.this.showMessage(error);
        }

        @Override
        public void showInfo(@NonNull String info) {
            // Text content is rendered as UTF-8 HTML. '%' and '#' in the text are kept as they are.
            WebViewActivity.this.webView.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
        }

        @Override
        public void pauseWebView() {
            webView.onPause();
        }

        @Override
        public void hideLoading() {
            PdfProgressDialog.dismissExisting(WebViewActivity.this);
        }

        @Override
        public void openUrl(@NonNull String url) {
            // Remote pages run JavaScript, but scripts cannot open windows on their own. The
            // client is set before loadUrl so the first load already reports through
            // RemoteWebViewClient.
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

            webView.setWebViewClient(new RemoteWebViewClient());

            webView.loadUrl(url);
        }

        @Override
        public void openLink(@NonNull String link) {
            webView.setWebViewClient(new LocalWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);

            webView.loadUrl("file:///android_asset/" + link + ".html");
        }

        @Override
        public void onRefresh() {
            webView.onResume();
        }

        @Override
        public void attachWebView(@NonNull WebView view) {
            // Loads the failure page into the view it is given rather than the field, so the view
            // the client reported is the one replaced.
            view.loadUrl("file:///android_asset/urlloadfailure.html");
        }

        @Override
        public void onWebViewLoaded(@NonNull WebView view) {
            // Always dismisses the dialog. If no page has finished by the time this runs, the
            // pending load is stopped and the failure page is shown instead.
            PdfProgressDialog.dismissExisting(WebViewActivity.this);
            if (!started) {
                view.stopLoading();
                view.loadUrl("file:///android_asset/urlloadfailure.html");
                started = false;
            }
        }

        @Override
        public void onBack() {
            // Shows the progress dialog with the loading text; hideLoading and onWebViewLoaded
            // dismiss it.
            PdfProgressDialog.showWithMessage(WebViewActivity.this, getString(R.string.LoadingPleaseWait));
        }
    };

}
