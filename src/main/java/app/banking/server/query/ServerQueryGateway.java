/*
 * Builds one query per server call, takes its headers from buildHeaders by HTTP method, and starts
 * it with execute and two runnables. The first runnable checks the finished query's error code. It
 * sends the result to a success method, or calls showError and then sends the code and message to
 * onFailure. The second runnable passes the code and message to onWarning. JSON calls whose
 * callback takes text share dispatch, plist calls read a nested object chosen by a cache key, and
 * registerListener and isOnline test connectivity instead.
 */
package app.banking.server.query;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.queries.server.AbstractBNZQuery;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.banking.server.impl.ServerQueryGatewayImpl;
import app.core.NameValue;
import app.core.NameValuePair;
import app.net.request.JsonRequestQuery;
import app.network.api.contract.ApiService;
import app.network.api.contract.CookieSessionStore;
import app.network.queries.LogonQuery;
import app.network.queries.PlistQuery;
import app.state.AppState;
import app.style.UiUtils;
import device.info.api.DeviceInfoApi;
import network.client.api.HttpClientProvider;

/**
 * Executes server queries and reports their results to the given callbacks.
 */
public abstract class ServerQueryGateway implements ApiService {
    public static final String LOG_TAG = "l";

    /**
     * Its only use here is in cancelAll, which clears it.
     */
    public final CookieSessionStore cookieSession;
    /**
     * Used only by registerListener, to create the client for the connectivity check.
     */
    public final HttpClientProvider httpClientProvider;
    /**
     * When it reports demo mode, registerListener skips the network.
     */
    public final DeviceInfoApi deviceInfoApi;
    /**
     * Supplies the user name that buildHeaders sends as X-CSRF-Token.
     */
    @NonNull
    public final AppState appState;

    public ServerQueryGateway(@NonNull AppState appState,
                              @NonNull DeviceInfoApi deviceInfoApi,
                              @NonNull HttpClientProvider httpClientProvider,
                              @NonNull CookieSessionStore cookieSession
    ) {
        this.appState = appState;
        this.deviceInfoApi = deviceInfoApi;
        this.httpClientProvider = httpClientProvider;
        this.cookieSession = cookieSession;
    }


    @Override
    public final void loginWithPassword(@NonNull final String tag,
                                        final boolean ready,
                                        @NonNull final String url,
                                        @NonNull final ApiResponseCallback callback) {
        final JsonRequestQuery query = new JsonRequestQuery(tag, url, "GET", buildHeaders("GET"));
        // Set before dispatch, because dispatch calls execute.
        query.ready = ready;
        dispatch(callback, query);
    }

    @Override
    public final void loadAccounts(@NonNull final String tag,
                                   @NonNull final String url,
                                   @NonNull final ApiResponseCallback callback) {
        // A plain GET: JSON headers from the default buildHeaders branch, with no CSRF token and
        // no body.
        dispatch(callback, new JsonRequestQuery(tag, url, "GET", buildHeaders("GET")));
    }

    @Override
    public final void transferFunds(@NonNull final String tag,
                                    @NonNull final String url,
                                    @NonNull final String cacheName,
                                    @NonNull final List<NameValue> requestParameters,
                                    @NonNull final List<NameValue> headers,
                                    @NonNull final ApiFullCallback callback) {
        // The six-argument constructor puts requestParameters into extraHeaders, which are added
        // to the request parameters. It puts headers into the headers field, which is sent as HTTP
        // headers. A null header value makes configureRequest throw.
        final PlistRequestQuery query =
                new PlistRequestQuery(tag, url, "POST", cacheName, requestParameters, headers);
        query.execute(new Runnable() {
                          @Override
                          public void run() {
                              if (query.errorCode == 0) {
                                  // Error code 0 means prepareResult found the cacheName object
                                  // and applyResponse left no error. successResponse is then that
                                  // nested object, and failureResponse is the whole parsed result.
                                  callback.onSuccess(query.successResponse, query.failureResponse);
                              } else {
                                  showError(query.errorMessage, query.queryName);
                                  callback.onFailure(query.errorCode, query.errorMessage);
                              }
                          }
                      },
                new Runnable() {
                    @Override
                    public void run() {
                        // The warning path forwards the same code and message without calling
                        // showError.
                        callback.onWarning(query.errorCode, query.errorMessage);
                    }
                });
    }


    @Override
    public void executeQuery(@NonNull final AbstractBNZQuery query,
                             @NonNull final ApiVoidCallback callback) {
        query.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Error code 0 is reported through onCancel. The error shown on failure
                        // uses an empty exception name.
                        if (query.getErrorCode() == 0) {
                            callback.onCancel();
                        } else {
                            showError(query.errorMessage, "");
                            callback.onFailure(query.getErrorCode(), query.errorMessage);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onWarning(query.getErrorCode(), query.errorMessage);
                    }
                });
    }

    @Override
    public synchronized void cancelAll() {
        // Locks the gateway, not the store. With CookieManagerSessionStore, clear takes the
        // store's own lock, removes all cookies and resets the update time to 0.
        cookieSession.clear();
    }

    @Override
    public void refreshCookies(@NonNull final String tag,
                               @NonNull final String url,
                               @NonNull final String expiryDate,
                               @Nullable final String deviceId,
                               @NonNull final ApiErrorCallback callback){
        List<NameValue> headers = buildHeaders("POST");
        // If-Match carries expiryDate and is appended after the standard POST headers.
        headers.add(new NameValuePair("If-Match", expiryDate));
        final JsonRequestQuery query =
                new JsonRequestQuery(tag, url, "POST", headers);
        query.payload = deviceId;
        // ServerQueryTask lets a non-blank errorDetail reach onServerError, which dispatch cannot
        // do. FailureNotifier handles the warning path.
        query.execute(
                new ServerQueryTask(this, query, callback),
                new FailureNotifier(this, callback, query)
        );
    }


    @Override
    public void saveCookies(@NonNull final String tag,
                            @NonNull final String url,
                            @Nullable final String body,
                            @NonNull final ApiErrorCallback callback) {
        // The header set follows the body, not the method. A null or blank body, as judged by
        // StringUtil.isBlank, gets the POST_EMPTY_BODY set (Accept, X-API-CLIENT-ID and the CSRF
        // token, with nothing from createJsonHeaders). A body such as "{}" gets the full POST set,
        // and the HTTP method stays POST in both cases.
        List<NameValue> headers = buildHeaders(StringUtil.isBlank(body) ? "POST_EMPTY_BODY" : "POST");
        final JsonRequestQuery query = new JsonRequestQuery(tag, url, "POST", headers);
        query.payload = body;

        query.execute(
                new ServerQueryTask(this, query, callback),
                new FailureNotifier(this, callback, query)
        );
    }

    @Override
    public void fetchStatement(@NonNull final String tag,
                               @NonNull final String url,
                               @NonNull final String rawRequestBody,
                               @NonNull final ApiResponseCallback callback) {
        // PUT gets the JSON headers plus the CSRF token, and the raw body is sent as given.
        List<NameValue> headers = buildHeaders("PUT");
        final JsonRequestQuery query = new JsonRequestQuery(tag, url, "PUT", headers);
        query.payload = rawRequestBody;
        dispatch(callback, query);
    }

    @Override
    public final void fetchTransactions(
            @NonNull final String tag,
            @NonNull final String url,
            @NonNull final String cacheName,
            @NonNull final List<NameValue> requestParameters,
            @NonNull final ApiFullCallback callback) {
        // The five-argument constructor puts requestParameters into extraHeaders, so they join the
        // request parameters. It leaves headers null, so configureRequest adds no HTTP headers.
        final PlistRequestQuery query =
                new PlistRequestQuery(tag, url, "POST", cacheName, requestParameters);
        query.execute(new Runnable() {
                          @Override
                          public void run() {
                              if (query.errorCode == 0) {
                                  callback.onSuccess(query.successResponse, query.failureResponse);
                              } else {
                                  showError(query.errorMessage, query.queryName);
                                  callback.onFailure(query.errorCode, query.errorMessage);
                              }
                          }
                      },
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onWarning(query.errorCode, query.errorMessage);
                    }
                });
    }

    @Override
    public void updatePayee(@NonNull final String tag,
                            @NonNull final String url,
                            @NonNull final String accountId,
                            @NonNull final String body,
                            @NonNull final ApiResponseCallback callback) {
        List<NameValue> headers = buildHeaders("PUT");
        // Here If-Match carries accountId.
        headers.add(new NameValuePair("If-Match", accountId));
        final JsonRequestQuery query = new JsonRequestQuery(tag, url, "PUT", headers);
        query.payload = body;
        dispatch(callback, query);
    }

    @Override
    public void reportError(@NonNull final LogonQuery logonQuery) {
    }

    @Override
    public void registerListener(@NonNull final ServiceMarker listener) {
        // Adapts the check's outcome to the listener. The listener must also implement the query
        // completion callback, or the cast fails when an event arrives.
        final ApiEventListener witness = new ApiEventListener() {
            @Override
            public void onInternetAccessible() {
                ((AbstractBNZQuery.CompletionCallback) listener).onComplete(true);
            }

            @Override
            public void onNoInternetAccess() {
                showError("Device has no internet access", "");
                ((AbstractBNZQuery.CompletionCallback) listener).onComplete(false);
            }
        };
        // Demo mode sends no request. A missing demo value for the check throws; otherwise
        // accessibility is reported at once, on the calling thread.
        if (deviceInfoApi.isDemoMode()) {
            if (deviceInfoApi.getDemoValue("canAccessGoogle") == null) {
                throw new IllegalArgumentException("Failed to load demo response for queryName: " + "canAccessGoogle");
            }
            witness.onInternetAccessible();
        } else {
            // The secure flag comes from the URL's scheme and is true for this https URL.
            OkHttpClient client = httpClientProvider.createClient(
                    "https://clients3.google.com/generate_204".toLowerCase().startsWith("https"), null);
            final Request request = new Request.Builder().url("https://clients3.google.com/generate_204").build();
            // enqueue returns at once. HttpResponseCallback later posts onInternetAccessible or
            // onNoInternetAccess to the main thread.
            client.newCall(request).enqueue(new HttpResponseCallback(this, witness));
        }
    }

    @Override
    public void verifyDevice(@NonNull final String tag,
                             @NonNull final String url,
                             @NonNull final ApiResponseCallback callback) {
        // DELETE gets Accept, client id and CSRF headers, but no JSON content headers and no
        // payload. The runnables repeat dispatch's logic.
        List<NameValue> headers = buildHeaders("DELETE");
        final JsonRequestQuery query = new JsonRequestQuery(tag, url, "DELETE", headers);
        query.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (query.getErrorCode() == 0) {
                            callback.onSuccess(query.resultText);
                        } else {
                            showError(query.errorMessage, query.queryName);
                            callback.onFailure(query.getErrorCode(), query.errorMessage);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onWarning(query.getErrorCode(), query.errorMessage);
                    }
                });
    }

    @Override
    public boolean isOnline(final @NonNull Context context) {
        final ConnectivityManager connectivityManager
                = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        final NetworkInfo net = connectivityManager.getActiveNetworkInfo();

        // A network that is still connecting counts as connected. The result is returned
        // synchronously, and showError runs only when the result is false.
        boolean connected = (net != null && net.isConnectedOrConnecting());
        if (!connected) {
            showError("Device not connected to the network", "");
        }
        return connected;
    }

    @Override
    public void requestOtp(@NonNull final String tag,
                           @NonNull final String url,
                           @NonNull final String orderSequence,
                           @NonNull final ApiResponseCallback callback) {
        final List<NameValue> headers = buildHeaders("GET");
        // If-Match carries orderSequence on a GET, and the default GET headers have no CSRF token.
        headers.add(new NameValuePair("If-Match", orderSequence));
        final JsonRequestQuery query =
                new JsonRequestQuery(tag, url, "GET", headers);
        dispatch(callback, query);
    }

    @Override
    public final void confirmPayment(@NonNull final String tag,
                                     @NonNull final String url,
                                     @NonNull final String cacheName,
                                     @NonNull final ApiFullCallback callback) {
        // With the four-argument constructor, nothing is added to the base query's parameters or
        // HTTP headers.
        final PlistRequestQuery query = new PlistRequestQuery(tag, url, "GET", cacheName);
        query.execute(new Runnable() {
                          @Override
                          public void run() {
                              if (query.errorCode == 0) {
                                  callback.onSuccess(query.successResponse, query.failureResponse);
                              } else {
                                  showError(query.errorMessage, query.queryName);
                                  callback.onFailure(query.errorCode, query.errorMessage);
                              }
                          }
                      },
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onWarning(query.errorCode, query.errorMessage);
                    }
                });
    }

    /**
     * Called before every failure callback in this class, and by isOnline and registerListener.
     * exceptionName receives the query name or an empty string.
     */
    public abstract void showError(@Nullable String message, @Nullable String exceptionName);

    /**
     * Chooses headers by request type. PUT or POST gives createJsonHeaders(baseUrl) plus
     * X-CSRF-Token. DELETE or POST_EMPTY_BODY gives a new list of Accept json, X-API-CLIENT-ID
     * with the base URL, and X-CSRF-Token. Any other value, GET included, gives createJsonHeaders
     * alone, and callers append If-Match to the returned list.
     */
    public final List<NameValue> buildHeaders(String requestType) {
        final List<NameValue> headers;
        if ("PUT".equals(requestType) || "POST".equals(requestType)) {
            // The cast throws ClassCastException unless this gateway is a ServerQueryGatewayImpl,
            // and the same holds in every branch.
            final String baseUrl = ((ServerQueryGatewayImpl) this).getBaseUrl();
            final String userName = appState.getUserName();
            headers = UiUtils.createJsonHeaders(baseUrl);
            headers.add(new NameValuePair("X-CSRF-Token", userName));
        } else if ("DELETE".equals(requestType) || "POST_EMPTY_BODY".equals(requestType)) {
            final String baseUrl = ((ServerQueryGatewayImpl) this).getBaseUrl();
            final String userName = appState.getUserName();
            headers = new ArrayList<>();
            headers.add(new NameValuePair("Accept", "application/json"));
            headers.add(new NameValuePair("X-API-CLIENT-ID", baseUrl));
            headers.add(new NameValuePair("X-CSRF-Token", userName));
        } else {
            headers = UiUtils.createJsonHeaders(((ServerQueryGatewayImpl) this).getBaseUrl());
        }
        return headers;
    }

    /**
     * Shared completion for JSON queries answered with text. Error code 0 sends resultText to
     * onSuccess; otherwise showError runs with the query name, followed by onFailure. The query
     * must be fully configured before this call, because execute is called here.
     */
    public final void dispatch(@NonNull final ApiResponseCallback callback, final JsonRequestQuery query) {
        query.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (query.getErrorCode() == 0) {
                            callback.onSuccess(query.resultText);
                        } else {
                            showError(query.errorMessage, query.queryName);
                            callback.onFailure(query.getErrorCode(), query.errorMessage);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onWarning(query.getErrorCode(), query.errorMessage);
                    }
                });
    }


    /**
     * A handy managing and tracking one-off request and its response.
     */
    public static final class PlistRequestQuery extends PlistQuery {

        public final String queryName;
        public final String url;
        public final String cacheKey;
        public final String method;
        /**
         * Sent as HTTP request headers by configureRequest. It is set only by the six-argument
         * constructor and is null otherwise.
         */
        public List<NameValue> headers;
        /**
         * Appended to the base request parameters by buildParameters. It is null after the
         * four-argument constructor.
         */
        public List<NameValue> extraHeaders;
        /**
         * The nested object under cacheKey, set only when prepareResult ends with error code 0.
         */
        public plist.JsonObject successResponse;
        /**
         * The whole parsed result, set together with successResponse.
         */
        public plist.JsonObject failureResponse;


        public PlistRequestQuery(@NonNull final String queryName,
                                 @NonNull final String url,
                                 @NonNull final String method,
                                 @NonNull final String cacheKey,
                                 @NonNull final List<NameValue> headers) {
            this.queryName = queryName;
            this.url = url;
            this.method = method;
            this.cacheKey = cacheKey;
            this.extraHeaders = headers;
        }

        public PlistRequestQuery(@NonNull final String queryName,
                                 @NonNull final String url,
                                 @NonNull final String method,
                                 @NonNull final String cacheKey,
                                 @NonNull final List<NameValue> headers,
                                 @NonNull final List<NameValue> extraHeaders) {
            this.queryName = queryName;
            this.url = url;
            this.method = method;
            this.cacheKey = cacheKey;
            // The parameters cross over: the argument named headers goes to extraHeaders, and the
            // one named extraHeaders goes to headers. transferFunds passes requestParameters first
            // and headers second.
            this.extraHeaders = headers;
            this.headers = extraHeaders;
        }

        public PlistRequestQuery(@NonNull final String queryName,
                                 @NonNull final String url,
                                 @NonNull final String method,
                                 @NonNull final String cacheKey) {
            this.queryName = queryName;
            this.url = url;
            this.method = method;
            this.cacheKey = cacheKey;
        }


        @NonNull
        @Override
        public String getPath() {
            return url;
        }

        @NonNull
        @Override
        public String getRequestTag() {
            return queryName;
        }

        @NonNull
        @Override
        public String getMethod() {
            return method;
        }

        @NonNull
        @Override
        public AbstractBNZQuery.QueryType getQueryType() {
            return AbstractBNZQuery.QueryType.Plist;
        }

        @Override
        public String toString() {
            return "PlistRequestQuery{" +
                    "mUrl='" + url + '\'' +
                    ", mQueryName='" + queryName + '\'' +
                    '}';
        }

        @NonNull
        @Override
        public List<NameValue> buildParameters() {
            // Base parameters come first and extras follow in list order, appended directly to the
            // list returned by the base class.
            List<NameValue> combinedHeaders = super.buildParameters();
            if (extraHeaders != null) {
                for (NameValue header : extraHeaders) {
                    combinedHeaders.add(header);
                }
            }
            return combinedHeaders;
        }


        @Override
        public void configureRequest(final Request.Builder request) {
            super.configureRequest(request);
            if (headers == null) {
                return;
            }
            for (NameValue headerParameter : headers) {
                String value = headerParameter.getValue();
                // A null header value throws IllegalArgumentException naming that header, so the
                // request is not configured.
                if (value == null) {
                    throw new IllegalArgumentException("Header cannot have null value, headerParameter: " + headerParameter.getName());
                }
                request.addHeader(headerParameter.getName(), value);
            }
        }

        @Override
        public void prepareResult() {
            super.prepareResult();
            // An error already set by the base class leaves both response fields null.
            if (errorCode != 0) {
                return;
            }

            // A result without the cacheKey object becomes error code 3, with the generic error
            // text and nativeSystemUnavailable set, and no response is stored.
            plist.JsonObject response = ((plist.JsonObject) result).getObject(cacheKey);
            if (response == null) {
                String tag = LOG_TAG;
                nativeSystemUnavailable = true;
                errorCode = 3;
                errorMessage = BNZApplication.instance.getString(R.string.error_generic);
                return;
            }
            applyResponse(response);
            // applyResponse can still leave an error code, so the response fields are set only
            // when that check passes.
            if (errorCode != 0) {
                return;
            }
            successResponse = response;
            failureResponse = (plist.JsonObject) result;
        }
    }

}
