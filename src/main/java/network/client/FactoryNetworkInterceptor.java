/*
 * Copies each outgoing request with a User-Agent header read from the factory's configuration on
 * every call, replacing any earlier value. It then sends the copy on down the OkHttp chain.
 */
package network.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of every client the factory builds: sends the app's user agent.
 */
public final class FactoryNetworkInterceptor implements Interceptor {
  public final OkHttpClientFactory factory;

  public FactoryNetworkInterceptor(OkHttpClientFactory factory) {
    this.factory = factory;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return chain.proceed(chain.request().newBuilder()
        .header("User-Agent", factory.configuration.getUserAgent()).build());
  }
}
