/*
 * Contract for applying SSL settings to an OkHttp builder before it is built.
 */
package network.client.api;

import okhttp3.OkHttpClient;

public interface SslConfigurer {

  void configure(OkHttpClient.Builder builder);
}
