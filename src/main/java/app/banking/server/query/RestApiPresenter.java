package app.banking.server.query;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import device.info.api.DeviceInfoApi;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.network.api.contract.AccessTokenSource;
import app.network.api.contract.AuthRequests;
import app.network.api.contract.CookieSessionStore;
import app.settings.provider.SharedConfiguration;
import app.core.DebugLog;
import app.core.NameValue;
import app.net.request.JsonRequestQuery;
import com.google.gson.JsonSyntaxException;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Presenter which provides a means of making an API call via a GET, PUT or POST method, based
 * on provided data. This presenter also executes and handles authorising and decorating the request
 */
public class RestApiPresenter extends ServiceProxy<AuthRequests.AuthFailureCallback> implements AuthRequests {
    /**
     * Synthetic codes outside the HTTP status range. getErrorCode substitutes them when the
     * underlying request reports error code 1, meaning no response was received. 901 is used when
     * that request also timed out.
     */
    public static final int NO_RESPONSE_CODE = 900;
    public static final int TIMED_OUT_NO_RESPONSE_CODE = 901;

    public final @NonNull
    ErrorLogger errorReporter;
    public final @NonNull
    LogSink requestLogger;
    public final @NonNull
    AccessTokenSource tokenProvider;
    public final @NonNull
    CookieSessionStore sessionProvider;
    public final @NonNull
    SharedConfiguration apiConfig;
    public final @NonNull
    DeviceInfoApi deviceInfo;
    public final @NonNull
    Context context;
    /**
     * Each request's interceptor reads this when it runs, not when the request is built. A
     * refreshToken call therefore affects requests that have not yet been sent.
     */
    public AccessToken.AccessTokenVersion accessTokenVersion = AccessToken.AccessTokenVersion.V2;

    /**
     * Constructor for the RestApiPresenter
     *
     * @param context         Context of the Android App that needs to call the API
     * @param errorReporter   A reporter for exceptions raised while authorising or parsing responses
     * @param tokenProvider   A provider of tokens which is needed for API authorising
     * @param sessionProvider A provider of the session id which is sent as a session cookie
     */
    public RestApiPresenter(@NonNull Context context,
                            @NonNull AccessTokenSource tokenProvider,
                            @NonNull LogSink requestLogger,
                            @NonNull SharedConfiguration apiConfig,
                            @NonNull CookieSessionStore sessionProvider,
                            @NonNull DeviceInfoApi deviceInfo,
                            @NonNull ErrorLogger errorReporter) {
        super(AuthFailureCallback.class);
        this.tokenProvider = tokenProvider;
        this.requestLogger = requestLogger;
        this.apiConfig = apiConfig;
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.deviceInfo = deviceInfo;
        this.errorReporter = errorReporter;
    }

    /**
     * Registers a UI that may want to respond to a failure callback
     *
     * @param target The failure callback class
     */
    @Override
    public void registerCallback(AuthFailureCallback target) {
        // Replaces whatever target was set before, including a delegate set through
        // setErrorCallback.
        this.target =
                WeakProxies.newProxy(target, this.targetClass);
    }

    /**
     * Sets the access token version used to authorise subsequent requests
     *
     * @param version The access token version that will be used for the request
     */
    @Override
    public void refreshToken(@NonNull AccessToken.AccessTokenVersion version) {
        this.accessTokenVersion = version;
    }

    /**
     * Executes an API request for querying data
     *
     * @param queryName A descriptive name for the API query
     * @param path      API path
     */
    @Override
    public void login(@NonNull String queryName, @NonNull String path) {
        this.execute(new AuthenticatedRequest(queryName, path,
                "GET", Collections.<NameValue>emptyList()));
    }

    /**
     * Routes callback data from the Android Presenter back to the UI
     *
     * @param errorDelegate The UI class that implemented the associated callbacks
     */
    @Override
    public void setErrorCallback(@NonNull ErrorResponseCallback errorDelegate) {
        // Stored as given. At delivery time, execute checks for ErrorResponseCallback to choose
        // onErrorResponse over onError.
        this.target = errorDelegate;
    }


    /**
     * Executes a PUT request
     *
     * @param queryName    A descriptive name for the API query
     * @param relativeUrl  API path
     * @param payload      A JSON payload
     * @param dynamicCodes Name/value pairs passed to the request
     */
    @Override
    public void submitForm(@NonNull String queryName, @NonNull String relativeUrl,
                           @NonNull String payload, @NonNull List<NameValue> dynamicCodes) {
        this.execute(new AuthenticatedRequest(queryName, relativeUrl, "PUT",
                payload, dynamicCodes));
    }

    /**
     * Executes a PUT request without name/value pairs
     *
     * @param queryName    A descriptive name for the API query
     * @param relativeUrl  API path
     * @param payload      A JSON payload
     */
    @Override
    public void createAccount(@NonNull String queryName, @NonNull String relativeUrl, @NonNull String payload) {
        // Delegates to submitForm with an empty name/value list, so both PUT entry points share
        // one path.
        this.submitForm(queryName, relativeUrl, payload, Collections.<NameValue>emptyList());
    }

    /**
     * Executes a POST request
     *
     * @param queryName    A descriptive name for the API query
     * @param relativeUrl  API path
     * @param payload      A JSON payload
     */
    @Override
    public void updateAccount(@NonNull String queryName, @NonNull String relativeUrl, @NonNull String payload) {
        this.execute(new AuthenticatedRequest(queryName, relativeUrl, "POST", payload,
                Collections.<NameValue>emptyList()));
    }

    /**
     * Provides a means of executing a request providing in the process handling failures and success
     * responses (which are in effect successes since they are handled)
     *
     * @param request The request to execute
     */
    public final void execute(@NonNull final AuthenticatedRequest request) {
        request.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Error code 0 passes resultText to the target, with an empty string when
                        // resultText is null.
                        if (request.getErrorCode() == 0) {
                            // No failure
                            target.onSuccess(request.resultText == null ? "" : request.resultText);
                        } else {
                            // Failure or handled response
                            requestLogger.logEvent(request.errorMessage, request.queryName);
                            // Ok, we know there's a problem here. It could either be local or remote.
                            if (request.getErrorCode() == TIMED_OUT_NO_RESPONSE_CODE
                                    || request.getErrorCode() == NO_RESPONSE_CODE) {
                                // For 900 and 901, a plain callback receives the synthetic code
                                // itself. In the branch below it receives request.responseCode
                                // instead.
                                if (target instanceof AuthRequests.ErrorResponseCallback) {
                                    ((AuthRequests.ErrorResponseCallback) target).
                                            onErrorResponse(request.responseCode,
                                                    parseErrorResponse(RestApiPresenter.this, request));
                                } else {
                                    target.
                                            onError(request.getErrorCode(), request.errorMessage);
                                }
                            } else {
                                // Every other non-zero code. Error delegates get the parsed body,
                                // and plain callbacks get the HTTP responseCode.
                                if (target instanceof AuthRequests.ErrorResponseCallback) {
                                    ((AuthRequests.ErrorResponseCallback) target).
                                            onErrorResponse(request.responseCode,
                                                    parseErrorResponse(RestApiPresenter.this, request));
                                } else {
                                    target.
                                            onError(request.responseCode, request.errorMessage);
                                }
                            }
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Fallback message used whenever the body cannot become an
                        // ApiErrorResponse.
                        String error = request.errorMessage;
                        // An unauthorised response is reported with the request timeout message
                        if (401 == request.responseCode) {
                            // A 401 status replaces the request's own message with the timeout
                            // string, both for plain callbacks and for the fallback error.
                            error = context.getString(R.string.rest_api_request_timeout_message);
                        }
                        if (target instanceof AuthRequests.ErrorResponseCallback) {
                            // A null or empty body skips Gson and goes straight to a one-entry
                            // error built from responseCode and the message.
                            if (request.responseText != null && !request.responseText.isEmpty()) {
                                try {
                                    ApiErrorResponse response = new Gson().
                                            fromJson(request.responseText,
                                                    ApiErrorResponse.class
                                            );
                                    ((AuthRequests.ErrorResponseCallback) target).
                                            onErrorResponse(request.responseCode, response);
                                } catch (JsonSyntaxException e) {

                                    // Unlike parseErrorResponse, a body that throws JsonSyntaxException here is
                                    // not reported to errorReporter.
                                    deliverError(RestApiPresenter.this, request, error);
                                }
                            } else {
                                deliverError(RestApiPresenter.this, request, error);
                            }
                        } else {
                            target.
                                    onError(request.responseCode, error);
                        }
                    }
                }
        );
    }

    /**
     * Wraps one message as an ApiErrorResponse whose only entry has the status as text, e.g.
     * responseCode 401 gives code "401". The target is cast to ErrorResponseCallback, so callers
     * must check that first; both callers in execute do.
     */
    public static void deliverError(RestApiPresenter presenter, AuthenticatedRequest request, String error) {
        List<ApiErrorResponse.ErrorItem> list = new ArrayList<>();
        list.add(new ApiErrorResponse.ErrorItem("" + request.responseCode, error));
        ApiErrorResponse response = new ApiErrorResponse(list);
        ((AuthRequests.ErrorResponseCallback) presenter.target).
                onErrorResponse(request.responseCode, response);
    }

    /**
     * Same one-entry shape as deliverError, but it takes the message from request.errorMessage.
     */
    public final ApiErrorResponse buildErrorResponse(AuthenticatedRequest request) {
        ApiErrorResponse response;
        List<ApiErrorResponse.ErrorItem> list = new ArrayList<>();
        ApiErrorResponse.ErrorItem apiError =
                new ApiErrorResponse.ErrorItem(
                        "" + request.responseCode,
                        request.errorMessage
                );
        list.add(apiError);
        response = new ApiErrorResponse(list);
        return response;
    }

    /**
     * Parses resultText, not responseText. A null result or an JsonSyntaxException falls back to
     * buildErrorResponse, so this never returns null. Only the JsonSyntaxException case is reported to
     * errorReporter.
     */
    public static ApiErrorResponse parseErrorResponse( final RestApiPresenter presenter,
                                                        final AuthenticatedRequest request) {
        ApiErrorResponse data;
        try {
            data = new Gson().
                    fromJson(request.resultText,
                            ApiErrorResponse.class
                    );
            if (data == null) {
                data = presenter.buildErrorResponse(request);
            }
        } catch (JsonSyntaxException e) {
            data = presenter.buildErrorResponse(request);
            presenter.errorReporter.logException(new Throwable("Failed to parse rich errors", e));
        }
        return data;
    }

    /**
     * Adds a bearer token as each request is sent, plus apikey and request id headers. A session
     * cookie is added only under the conditions in configureRequest.
     */
    public final class AuthenticatedRequest extends JsonRequestQuery {

        public final Interceptor authInterceptor;

        /**
         * Constructor for the request instance
         *
         * @param relativeUrl URL to invoke for the query
         */
        public AuthenticatedRequest(@NonNull String queryName,
                                    @NonNull String relativeUrl,
                                    @NonNull String method,
                                    @NonNull List<NameValue> dynamicCodes) {
            super(queryName, relativeUrl, method, dynamicCodes);
            // Any Throwable from the token source is logged and treated as no token. The call then
            // ends in the local 401 below instead of propagating.
            this.authInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    String token = null;
                    Response result = null;
                    try {
                        token = RestApiPresenter.this.tokenProvider.getTokenForVersion(accessTokenVersion);
                    } catch (Throwable throwable) {
                        ApiException error = new ApiException("JWT INTERCEPTOR", throwable);
                        RestApiPresenter.this.errorReporter.logException(error);
                        DebugLog.logThrowable(throwable);
                    }
                    if (!StringUtil.isBlank(token)) {
                        result = chain.proceed(
                                chain.request().
                                        newBuilder().
                                        addHeader("Authorization", String.format("Bearer %s", token)).build()
                        );
                    } else {
                        ApiException error = new ApiException("NO TOKEN", null);
                        RestApiPresenter.this.errorReporter.logException(error);
                        // No token means chain.proceed is not called, so nothing is sent and the
                        // caller sees a locally built 401 Unauthorized.
                        result = new Response.Builder().code(401).protocol(Protocol.HTTP_1_1)
                                .message("Unauthorized").request(chain.request()).build();
                    }
                    return result;
                }
            };
        }

        public AuthenticatedRequest(@NonNull String queryName,
                                    @NonNull String relativeUrl,
                                    @NonNull String method,
                                    @NonNull String pathVariables,
                                    @NonNull List<NameValue> dynamicCodes) {
            super(queryName, relativeUrl, method, dynamicCodes);
            // Same interceptor as the other constructor. This one also stores pathVariables as the
            // request payload.
            this.payload = pathVariables;
            this.authInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    String token = null;
                    Response result = null;
                    try {
                        token = RestApiPresenter.this.tokenProvider.getTokenForVersion(accessTokenVersion);
                    } catch (Throwable throwable) {
                        ApiException error = new ApiException("JWT INTERCEPTOR", throwable);
                        RestApiPresenter.this.errorReporter.logException(error);
                        DebugLog.logThrowable(throwable);
                    }
                    if (!StringUtil.isBlank(token)) {
                        result = chain.proceed(
                                chain.request().
                                        newBuilder().
                                        addHeader("Authorization", String.format("Bearer %s", token)).build()
                        );
                    } else {
                        ApiException error = new ApiException("NO TOKEN", null);
                        RestApiPresenter.this.errorReporter.logException(error);
                        result = new Response.Builder().code(401).protocol(Protocol.HTTP_1_1)
                                .message("Unauthorized").request(chain.request()).build();
                    }
                    return result;
                }
            };
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
        }

        /**
         * @return The error code for the request
         */
        @Override
        public int getErrorCode() {
            // Only code 1 is rewritten, to 900 or 901. Every other code, including 0, is returned
            // unchanged.
            int errorCode = this.errorCode;
            // 1: no response was received
            if (errorCode == 1) {
                if (timedOut) {
                    errorCode = TIMED_OUT_NO_RESPONSE_CODE;
                } else {
                    errorCode = NO_RESPONSE_CODE;
                }
            }
            return errorCode;
        }

        @Override
        public Interceptor getInterceptor() {
            return this.authInterceptor;
        }

        @NonNull
        @Override
        public String getSessionId() {
            return RestApiPresenter.this.apiConfig.getCountryCode();
        }

        @Override
        public void configureRequest(Request.Builder builder) {
            super.configureRequest(builder);
            RestApiPresenter.this.apiConfig.getBaseUrl();
            this.hashCode();
            String key = "apikey";
            String value = RestApiPresenter.this.apiConfig.getClientId();
            builder.addHeader(key, value);
            key =  "BNZAPI-Request-Id";
            // The id is queryName followed by this object's hash code, e.g. "accounts" and 12345
            // give "accounts12345". Hash codes are not guaranteed distinct across requests.
            value = this.queryName + this.hashCode();
            builder.addHeader(key, value);
            // The Cookie header is added only when the device info asks for the session cookie, authentication is
            // not blocked, and sessionProvider.hasSessionCookie() returns true.
            boolean sendSessionCookie = RestApiPresenter.this.deviceInfo.shouldSendSessionCookie();
            if (sendSessionCookie) {
                boolean canNotAuthenticate = RestApiPresenter.this.deviceInfo.isAuthenticationBlocked();
                boolean hasSession = RestApiPresenter.this.sessionProvider.hasSessionCookie();
                if (!canNotAuthenticate && hasSession) {
                    key = "Cookie";
                    StringBuilder valueBuilder = new StringBuilder();
                    valueBuilder.append("JSESSIONID=");
                    valueBuilder.append(RestApiPresenter.this.sessionProvider.getSessionId());
                    value = valueBuilder.toString();
                    builder.addHeader(key, value);
                }
            }
        }

        @Override
        public boolean shouldStoreCookies() {
            // Response cookies are not kept by this request.
            return false;
        }
    }
}
