/*
 * An SslConfigurer that sets an OkHttp builder to accept any host name and any certificate chain.
 * It installs AcceptAllHostnameVerifier, builds a TLS SSLContext around a TrustAllTrustManager,
 * and gives the builder the context's socket factory together with that same manager.
 */
package network.client;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import network.client.api.SslConfigurer;

import okhttp3.OkHttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class TrustAllSslConfigurer implements SslConfigurer {
  @Override
  public void configure(OkHttpClient.Builder builder) {
    Intrinsics.checkNotNullParameter(builder, "builder");
    builder.hostnameVerifier(AcceptAllHostnameVerifier.INSTANCE);
    TrustAllTrustManager trustAllTrustManager = new TrustAllTrustManager();
    final SSLContext ctx;
    try {
      ctx = SSLContext.getInstance("TLS");
      // Null key managers mean no client certificate is offered. The same manager instance goes to
      // sslSocketFactory below, because OkHttp's two-argument form expects the trust manager the
      // factory was built with.
      ctx.init(null, new X509TrustManager[]{trustAllTrustManager}, new SecureRandom());
    } catch (NoSuchAlgorithmException | KeyManagementException e) {
      // This outer throw never runs because rethrowUnchecked always throws. It exists so the
      // compiler treats ctx as assigned after the catch.
      throw TrustAllSslConfigurer.<RuntimeException>rethrowUnchecked(e);
    }
    SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
    builder.sslSocketFactory(sslSocketFactory, trustAllTrustManager);
  }

  // Rethrows the checked exception unchanged, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call and the cast is erased, so the original
    // checked exception passes through at runtime.
    throw (T) thrown;
  }
}
