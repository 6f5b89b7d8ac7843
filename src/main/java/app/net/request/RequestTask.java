/*
 * Runnable that performs one ApiCall synchronously. It gets a client from the call's factory,
 * choosing HTTPS by URL prefix, applies the call's interceptor, builds and executes the request,
 * stores cookies and the response, then calls onSuccess. IOException and IllegalStateException go
 * to onError, and InvalidSessionException is dropped. onFinish runs on every path, including
 * before an unexpected throwable is rethrown.
 */
package app.net.request;

import app.core.DebugLog;
import app.network.queries.InvalidSessionException;

import java.io.IOException;
import java.net.CookieManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestTask implements Runnable {
    public final ApiCall callback;
    public final String url;

    public RequestTask(ApiCall apiCall, String str) {
        this.callback = apiCall;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            try {
                CookieManager cookieManager = this.callback.getCookieManager();
                // Only a lower-case "https" prefix selects the HTTPS client.
                OkHttpClient client = this.callback.serviceFactory.createClient(this.url.startsWith("https"), cookieManager);
                Interceptor interceptor = this.callback.getInterceptor();
                if (interceptor != null) {
                    client = client.newBuilder().addInterceptor(interceptor).build();
                }
                Request request = this.callback.buildRequest(this.url);
                // onBeforeRequest runs after the request is built and just before it is sent.
                this.callback.onBeforeRequest();
                Response response = client.newCall(request).execute();
                this.callback.saveCookies(cookieManager);
                this.callback.responseCode = response.code();
                // The whole body is read into memory before the body is closed.
                this.callback.responseBytes = response.body().bytes();
                response.body().close();
                try {
                    // Decoded with the platform default charset.
                    this.callback.responseText = new String(this.callback.responseBytes);
                } catch (Exception ignored) {
                }
                this.callback.onSuccess();
            } catch (IOException e) {
                DebugLog.logThrowable(e);
                // Only SocketTimeoutException sets timedOut; any other I/O failure sets it false,
                // clearing an earlier value.
                this.callback.timedOut = e instanceof java.net.SocketTimeoutException;
                this.callback.onError(e);
            } catch (InvalidSessionException ignored) {
            } catch (IllegalStateException e) {
                this.callback.onError(e);
            }
        } catch (Throwable throwable) {
            // Always finish the call, even when an error handler fails
            try {
                this.callback.onFinish();
            } catch (InvalidSessionException ignored) {
            }
            // Rethrown after onFinish, so whoever calls run still sees the failure; the onFinish
            // below is not reached on this path.
            throw throwable;
        }
        try {
            this.callback.onFinish();
        } catch (InvalidSessionException ignored) {
        }
    }
}
