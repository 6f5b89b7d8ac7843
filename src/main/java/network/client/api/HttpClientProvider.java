/*
 * Contract for building a configured OkHttpClient, given whether to update the security provider
 * and a cookie manager that may be null.
 */
package network.client.api;

import java.net.CookieManager;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {

  OkHttpClient createClient(boolean udpateSecurityProvider, CookieManager cookieManager);
}
