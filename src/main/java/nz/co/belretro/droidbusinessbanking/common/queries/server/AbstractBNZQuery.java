/*
 * Runs a server query on a background thread and routes its outcome back to the main thread.
 * execute builds the URL from the configured base URL plus getPath and registers the query with
 * the current AccountSession when it is tracked. It then either feeds in a demo response or starts
 * a RequestTask. onSuccess sorts the reply by status code and body markers, parses it with the
 * subclass's parseResponse and hands it through prepareResult to deliverResult before posting
 * postAction; failure paths set errorCode and errorMessage and post completionCallback. The
 * cancelled flag, checked by getSession, aborts work by throwing InvalidSessionException, and
 * subclasses supply getPath, getQueryType, parseResponse and deliverResult.
 */
package nz.co.belretro.droidbusinessbanking.common.queries.server;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import accounts.model.AccountSession;
import app.di2.AppComponent;
import app.network.api.contract.ApiService;
import app.net.request.ApiCall;
import app.net.request.CrashSilencer;
import app.net.request.RequestTask;
import app.network.queries.BaseQueryException;
import app.network.queries.InvalidSessionException;
import app.network.queries.ResponseParseException;
import app.core.base.lib.common.query.support.UnauthenticatedQuery;
import app.core.NameValue;
import app.core.NameValuePair;
import app.network.api.contract.CookieSessionStore;
import device.info.api.DeviceInfoApi;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.QueryMessage;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class AbstractBNZQuery<T> extends ApiCall {

    /**
     * Taken from the app component when the query is built. Each request's CookieManager store is
     * passed to its save before the request, and to its load in saveCookies afterwards.
     */
    public CookieSessionStore cookieStorage = ((AppComponent) BNZApplication.instance.appComponent).cookieSessionStoreProvider.get();

    public final ArrayList<QueryMessage> messages = new ArrayList<>();
    /**
     * Volatile so that a cancel() made on another thread is seen by the request thread running
     * onSuccess and getSession.
     */
    public volatile boolean cancelled = false;
    /**
     * Set when the body carries the start marker or when parsing throws; once set, onSuccess posts
     * completionCallback instead of postAction.
     */
    public boolean nativeSystemUnavailable = false;
    public T result = null;
    public boolean connectionAvailable;

    /**
     * Posted on the error paths of onSuccess, while the inherited postAction is posted on success,
     * on empty replies and by onError.
     */
    public Runnable completionCallback;

    @Override
    public void onSuccess() {
        String xml = responseText != null ? responseText : "";
        // A 401 or 5xx is checked before anything else. With both markers in the body, errorCode
        // becomes 5 and the text between them becomes the message; otherwise the result and error
        // are reset to null and 0. completionCallback is posted in either case.
        if (isAuthOrServerError()) {
            if (!handleNativeSystemUnavailable(xml)) {
                result = null;
                messages.clear();
                errorCode = 0;

            }
            mainHandler.post(completionCallback);
            return;
        }

        // A 204, or a 200 with an empty body, counts as success with a null result. postAction is
        // posted without deliverResult being called; an empty body with any other code still goes
        // on to parsing.
        if (204 == responseCode || (xml.isEmpty() && 200 == responseCode)) {
            BNZApplication.instance.setupLogging();
            result = null;
            messages.clear();
            errorCode = 0;
            mainHandler.post(postAction);
            return;
        }

        if (404 == responseCode) {
            result = null;
            messages.clear();
            // A 404 is reported as a server failure with errorCode 10.
            errorCode = 10;
            errorMessage = BNZApplication.instance.getString(R.string.LogonConnectionErrors_BNZServerFailure);

            mainHandler.post(completionCallback);
            return;
        }

        try {

            // The flag is set even if the end marker is missing or comes first; in that case the
            // generic errorCode 3 message is used.
            if (xml.indexOf(":native-system-unavailable-message-start:") != -1) {
                nativeSystemUnavailable = true;
                if (!handleNativeSystemUnavailable(xml)) {
                    errorCode = 3;
                    errorMessage = BNZApplication.instance.getString(R.string.Errors_3);
                }
            } else {
                result = parseResponse(xml);
            }

            if (nativeSystemUnavailable) {
                mainHandler.post(completionCallback);
            }

            else if (cancelled) {
                ((AppComponent) BNZApplication.instance.appComponent).apiServiceProvider.get().cancelAll();

                // All ApiService requests are cancelled, and this exception is dropped by the
                // outer catch, so no callback runs for a cancelled query.
                throw new InvalidSessionException();
            } else {
                try {
                    // prepareResult throws InvalidSessionException if cancel() happened after
                    // parsing. This branch is reached only with nativeSystemUnavailable false, so
                    // postAction is what gets posted.
                    prepareResult();

                    mainHandler.post(nativeSystemUnavailable ? completionCallback : postAction);
                } finally {
                    try {
                        // The query leaves the session's list once it has been handled, unless it
                        // was cancelled; a getSession failure caused by cancellation or an
                        // interrupt is swallowed.
                        if (!cancelled && getSession() != null) {
                            getSession().removeQuery(this);
                        }
                    } catch (InvalidSessionException ignored) {
                    }
                }
            }
        } catch (BaseQueryException e) {
            // A BaseQueryException from parsing or delivery is shown as a fatal error with
            // errorCode 3 through completionCallback.
            nativeSystemUnavailable = true;
            errorCode = 3;
            errorMessage = BNZApplication.instance.getString(R.string.general_fatal_error);
            mainHandler.post(completionCallback);
        } catch (InvalidSessionException ignored) {
        } finally {
            try {
                // Repeats the removal on every exit path, including the error paths that return
                // early inside the try.
                if (!cancelled && getSession() != null) {
                    getSession().removeQuery(this);
                }
            } catch (InvalidSessionException ignored) {
            }
        }
    }


    @Override
    public void onFinish() {
        // getSession throws InvalidSessionException here if the query was cancelled or the thread
        // was interrupted; the caller must catch it, as the demo thread does.
        if (getSession() != null) {
            getSession().removeQuery(this);
        }
    }

    /**
     * Returning false makes saveCookies do nothing and stops getCookieManager from calling expire.
     */
    public boolean shouldStoreCookies() {
        return true;
    }

    /**
     * Returning false keeps execute from adding the query to the session and from calling
     * setupNavigation.
     */
    public boolean isTrackedInSession() {
        return true;
    }

    /**
     * Called on the builder before the method and body are set, in both encoding branches.
     */
    public void configureRequest(Request.Builder builder) {
        // NOOP
    }

    /**
     * A non-null value is sent as the raw JSON body for a non-GET Json query, in place of the
     * parameter map; Plist queries ignore it.
     */
    @Nullable
    public String getRequestBody() {
        return null;
    }


    @Override
    @NonNull
    public Request buildRequest(@NonNull String url) {
        MediaType FORM_URL_ENCODED = MediaType.parse("application/x-www-form-urlencoded");
        MediaType JSON = MediaType.parse("application/json");
        // Json queries other than GET send a JSON body with PUT, DELETE or otherwise POST. All
        // other queries send GET or DELETE with no body, and anything else, including a Plist PUT,
        // becomes a form-encoded POST.
        if (!"GET".equals(getMethod()) && QueryType.Json == getQueryType()) {
            Request.Builder builder = new Request.Builder().url(url);
            configureRequest(builder);
            RequestBody body;
            if (getRequestBody() != null) {
                body = RequestBody.create(JSON, getRequestBody());
            } else {
                // Parameters go into a map, so for a repeated name only the last value is kept,
                // and the order is not preserved.
                HashMap<String, String> params = new HashMap<>();
                for (NameValue param : buildParameters()) {
                    params.put(param.getName(), param.getValue());
                }
                body = RequestBody.create(JSON, new Gson().toJson(params));
            }
            if ("PUT".equals(getMethod())) {
                builder.put(body);
            } else if ("DELETE".equals(getMethod())) {
                builder.delete(body);
            } else
                builder.post(body);
            return builder.build();
        } else {
            Request.Builder builder = new Request.Builder().url(url);
            configureRequest(builder);
            Request request = null;
            if ("GET".equals(getMethod())) {
                request = builder.get().build();
            } else if ("DELETE".equals(getMethod())) {
                request = builder.delete().build();
            } else {
                // For parameters a = "x y" and b = null, the body becomes "a=x+y&b=", because a
                // null value is sent as empty and URLEncoder turns a space into '+'.
                StringBuilder sb = new StringBuilder();
                for (NameValue param : buildParameters()) {
                    if (sb.length() > 0)
                        sb.append("&");
                    // Java requires every runtime to support UTF-8, so this catch is not expected
                    // to fire.
                    try {
                        sb.append(URLEncoder.encode(param.getName(), "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                    }
                }
                builder.post(RequestBody.create(FORM_URL_ENCODED, sb.toString()));
                request = builder.build();
            }
            return request;
        }
    }

    @Override
    public void onError(@NonNull Exception pE) {

        // A cancelled query reports nothing.
        if (cancelled) {
            return;
        }
        errorCode = 1;

        final ApiService deviceInfo = ((AppComponent) BNZApplication.instance.appComponent).apiServiceProvider.get();
        final Context application = BNZApplication.instance.getApplicationContext();
        // Reachability is asked of ApiService before a message is chosen. If the server is
        // reachable and the device is online, the message is a server failure, worded differently
        // for an UnauthenticatedQuery; otherwise it is the Wi-Fi message. postAction is posted
        // either way, so callers must check errorCode and connectionAvailable.
        deviceInfo.registerListener(new CompletionCallback() {
            @Override
            public void onComplete(boolean isBnzReachable) {
                if (isBnzReachable && deviceInfo.isOnline(application)) {

                    errorMessage = application.getString(AbstractBNZQuery.this instanceof UnauthenticatedQuery ? R.string.LogonConnectionErrors_BNZServerFailure : R.string.LogonConnectionErrors_BNZServerFailure_AuthenticatedMessage);
                    connectionAvailable = true;
                } else {
                    errorMessage = application.getString(R.string.LogonConnectionErrors_WifiTurnedOff);
                    connectionAvailable = false;
                }
                mainHandler.post(postAction);
            }
        });
    }

    /** Told by ApiService.registerListener whether the bank's server can be reached. */
    public interface CompletionCallback extends ApiService.ServiceMarker {
        void onComplete(boolean reachable);
    }

    /**
     * Called through prepareResult on the thread running onSuccess, before postAction is posted to
     * mainHandler.
     */
    public abstract void deliverResult(T result);

    /**
     * Clears the error state and messages before delivery, so a result is never delivered
     * alongside an earlier error.
     */
    public void prepareResult() {
        BNZApplication.instance.setupLogging();
        if (cancelled) {
            getClass().getSimpleName();
            throw new InvalidSessionException();
        }
        getClass().getSimpleName();
        errorCode = 0;
        errorMessage = "";
        messages.clear();
        deliverResult(result);
    }

    /**
     * Chooses between JSON and form encoding in buildRequest, and decides whether buildParameters
     * adds the csrf parameter.
     */
    @NonNull
    public abstract QueryType getQueryType();
    /**
     * Never given null: onSuccess replaces a missing responseText with an empty string.
     */
    @NonNull
    public abstract T parseResponse(@NonNull String text) throws ResponseParseException;
    public enum QueryType {
        Plist, Json
    }

    @Override
    public synchronized void saveCookies(@NonNull final CookieManager pCookieManager) {
        if (!shouldStoreCookies()) {
            return;
        }
        cookieStorage.load(pCookieManager.getCookieStore());
    }

    @Override
    @NonNull
    public CookieManager getCookieManager() {
        // A fresh CookieManager is made for each call.
        CookieManager cookieManager = new CookieManager();
        cookieStorage.save(cookieManager.getCookieStore());
        if (shouldStoreCookies()) {
            cookieStorage.expire();
        }
        return cookieManager;
    }

    @NonNull
    public String getSessionId() {
        // Returns the configured base URL, which execute puts in front of getPath.
        return ((AppComponent) BNZApplication.instance.appComponent).getConfigStore().getBaseUrl();
    }

    public void cancel() {
        // Only sets the flag; the work stops at the next getSession call or the next check in
        // onSuccess.
        cancelled = true;
    }

    public final boolean handleNativeSystemUnavailable(String pXml) {
        // For "x:native-system-unavailable-message-start: Down
        // :native-system-unavailable-message-end:" the message becomes "Down", errorCode becomes 5
        // and the result is true. If a marker is missing or the end marker comes first, the result
        // is false and the error fields are left untouched.
        int start = pXml.indexOf(":native-system-unavailable-message-start:");
        if (start != -1) {
            int end = pXml.indexOf(":native-system-unavailable-message-end:");
            if (end != -1 && start < end) {
                // 41 is the length of the start marker
                final String message = pXml.substring(start + 41, end).trim();
                errorCode = 5;
                errorMessage = message;
                return true;
            }
        }
        return false;
    }

    @NonNull
    public AccountSession getSession() {
        if (cancelled) {
            throw new InvalidSessionException();
        }
        // Thread.interrupted also clears the thread's interrupt flag, so only the first check
        // after an interrupt throws. AccountSession.current is returned as it is, and callers
        // still test it for null.
        if (Thread.interrupted()) {
            throw new InvalidSessionException();
        }
        return AccountSession.current;
    }

    public boolean isAuthOrServerError() {
        // && binds tighter than ||, so this matches 401 or 500 to 505: 503 is true, while 506 and
        // 403 are false.
        return 401 == responseCode || responseCode >= 500 && responseCode <= 505;
    }

    @NonNull
    public List<NameValue> buildParameters() {
        ArrayList<NameValue> params = new ArrayList<>();

        // The csrf token is added only for Plist queries whose session label is non-empty.
        // getSession also makes this throw for a cancelled query.
        if (getQueryType() == QueryType.Plist && getSession() != null && getSession().label != null && getSession().label.length() > 0) {
            params.add(new NameValuePair("csrfTokenSupplied", getSession().label));
        }

        return params;
    }

    /**
     * Appended to the base URL as it is, with no separator added.
     */
    @NonNull
    public abstract String getPath();

    public void clearSession() {
        cookieStorage.getSessionId();

        cookieStorage.clear();
    }

    public void execute(final @NonNull Runnable postAction, final @NonNull Runnable completionCallback) {

        // The first getSession call below throws InvalidSessionException to the caller if the
        // query is already cancelled, so a cancelled query never starts.
        final String url = getSessionId() + getPath();
        // Register the query with the session before running it

        if (getSession() != null && isTrackedInSession()) {
            final AccountSession session = getSession();
            if (session.queries != null) {
                // Adds are made while holding the list's own monitor, and the list is checked for
                // null again once the lock is held.
                synchronized (session.queries) {
                    if (session.queries != null) {
                        session.queries.add(this);
                    }
                }
            }
        }

        // A query of the session restarts its timeout; the log-off, which the session does not
        // track, does not, so a session run out in the background is still run out on return.
        if (isTrackedInSession()) {
            BNZApplication.instance.setupNavigation();
        }

        // Stored before any thread starts, because onSuccess and onError post them.
        this.postAction = postAction;
        this.completionCallback = completionCallback;



        getMethod();
        getClass().getSimpleName();

        // In demo mode a named query is answered by the demo response chosen for it; no request is made.
        final DeviceInfoApi deviceInfo = ((AppComponent) BNZApplication.instance.appComponent).deviceInfoApiProvider.get();
        // A missing demo value throws IllegalArgumentException on the caller's thread before any
        // thread is started.
        if (getRequestTag() != null && deviceInfo.isDemoMode()) {
            final String demoResponse = deviceInfo.getDemoValue(getRequestTag());
            if (demoResponse == null) {
                throw new IllegalArgumentException("Failed to load demo response for queryName: " + getRequestTag());
            }
            // These fields are set as though the server had replied 200, so onSuccess takes its
            // normal parsing path.
            responseCode = 200;
            responseText = demoResponse;
            // onSuccess and then onFinish run on one thread; InvalidSessionException from a
            // cancelled query is dropped, and any other throwable goes to CrashSilencer.
            Thread demoThread = new Thread(() -> {
                try {
                    onSuccess();
                    onFinish();
                } catch (InvalidSessionException ignored) {
                }
            });
            demoThread.setUncaughtExceptionHandler(CrashSilencer.INSTANCE);
            demoThread.start();
            return;
        }

        // The real request runs on its own thread through a RequestTask given this query and the
        // full URL.
        Thread queryThread = new Thread(new RequestTask(this, url));
        queryThread.setUncaughtExceptionHandler(CrashSilencer.INSTANCE);
        queryThread.start();

    }
}
