/*
 * Supplies a main OkHttp interceptor and a logging interceptor for HTTP client setup.
 */
package app.network.api.contract;

import okhttp3.Interceptor;

public interface InterceptorSource {
    Interceptor getInterceptor();

    Interceptor getLoggingInterceptor();
}
