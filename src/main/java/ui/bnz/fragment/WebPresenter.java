/*
 * Holds a scheduler and a log sink for a web screen, and exposes the screen's actions as the View
 * interface.
 */
package ui.bnz.fragment;

import android.content.Intent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.proxy.ServiceProxy;
import app.scheduler.api.DelayedScheduler;

/**
 * Screen calls go through the ServiceProxy target typed as View; WebViewLoader reaches it the
 * same way.
 */
public class WebPresenter extends ServiceProxy<WebPresenter.View> {
    public final DelayedScheduler scheduler;
    public final LogSink analytics;

    public WebPresenter(@NonNull DelayedScheduler scheduler, @NonNull LogSink analytics) {
        super(View.class);
        this.scheduler = scheduler;
        this.analytics = analytics;
    }

    /**
     * The screen implements these callbacks; the presenter and its helpers call them through
     * target and never hold the screen directly.
     */
    public interface View {

        void onStart();

        void startActivity(@NonNull Intent intent);

        void finish();

        void showError(@NonNull String message);

        void showInfo(@NonNull String message);

        void pauseWebView();

        void hideLoading();

        void openUrl(@NonNull String url);

        void openLink(@NonNull String url);

        void onRefresh();

        void attachWebView(@NonNull WebView webView);

        /**
         * WebViewLoader.execute calls this with the WebView it was built with.
         */
        void onWebViewLoaded(@NonNull WebView webView);

        void onBack();
    }
}
