/*
 * Base for one HTTP exchange run by RequestTask. A subclass builds the request and supplies cookie
 * storage. RequestTask fills responseCode, responseBytes, responseText and timedOut, then calls
 * onSuccess or onError, and always onFinish. The constructor assembles an OkHttpClientFactory from
 * providers on the application's AppComponent, and RequestTask later asks that factory for a
 * client. Hooks with default bodies (getInterceptor, getRequestTag, getMethod, onBeforeRequest)
 * may be overridden; the abstract ones must be supplied.
 */
package app.net.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.banking.server.query.NetworkInterceptors;
import app.banking.server.query.UserAgentProvider;
import app.di2.AppComponent;
import app.display.DisplayMetricsProvider;
import app.settings.provider.SharedConfigProvider;
import app.core.common.base.modules.services.platform.system.providers.PlayServicesChecker;
import network.client.OkHttpClientFactory;
import network.client.TrustAllSslConfigurer;
import network.client.api.HttpClientProvider;

import java.net.CookieManager;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

import okhttp3.Interceptor;
import okhttp3.Request;

public abstract class ApiCall {
    /**
     * Raw body bytes, null until RequestTask has read a response.
     */
    public byte[] responseBytes = null;

    /**
     * The constructor starts this at 0.
     */
    public int errorCode;
    public String errorMessage;
    public HttpClientProvider serviceFactory;
    public int responseCode;
    /** Whether the last failure was a read or connect timeout (set by RequestTask). */
    public boolean timedOut;
    public String responseText = null;
    /**
     * Handler bound to the main looper, so anything posted through it runs on the UI thread
     * whichever thread runs the request.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable postAction;

    public int getErrorCode() {
        return this.errorCode;
    }

    public abstract void onSuccess();

    public abstract void onFinish();

    @Nullable
    public Interceptor getInterceptor() {
        // Returning null leaves the client as built; a non-null interceptor is added to a copy of
        // the client for this call only.
        return null;
    }

    @Nullable
    public String getRequestTag() {
        return null;
    }

    @NonNull
    public abstract Request buildRequest(@NonNull String url);

    @NonNull
    public String getMethod() {
        // Default verb when a subclass does not override it.
        return "POST";
    }

    public void onBeforeRequest() {
    }

    public abstract void onError(@NonNull Exception e);

    @NonNull
    public abstract CookieManager getCookieManager();

    public abstract void saveCookies(@NonNull CookieManager manager);

    public ApiCall() {
        this.errorCode = 0;
        this.errorMessage = "";
        this.responseText = null;

        // Dependencies come from the application-wide component; the cast assumes appComponent
        // holds an AppComponent.
        AppComponent appComponent = (AppComponent) BNZApplication.instance.appComponent;

        // The device-info provider is fetched separately for each of its three consumers, and the
        // context provider separately for the user agent, display metrics and interceptors.
        this.serviceFactory = new OkHttpClientFactory(
                new PlayServicesChecker(appComponent.applicationProvider.get()),
                new SharedConfigProvider(
                        appComponent.sharedConfigurationProvider.get(),
                        new UserAgentProvider(
                                appComponent.contextProvider.get(),
                                new DisplayMetricsProvider(appComponent.contextProvider.get()),
                                appComponent.deviceInfoApiProvider.get()
                        ),
                        appComponent.deviceInfoApiProvider.get()
                ),
                new TrustAllSslConfigurer(),
                appComponent.deviceInfoApiProvider.get(),
                new NetworkInterceptors(appComponent.contextProvider.get())
        );
    }
}
