/*
 * Implements an X509TrustManager that hands each server-chain check to the platform's default
 * trust manager, which is loaded once into a static field when the class initializes. Client
 * chains are only checked for null arguments, and no accepted issuers are reported.
 */
package network.client;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

public final class TrustAllTrustManager implements X509TrustManager {
  // The platform's default trust manager, which checks server chains against the system's CAs.
  // Loaded once: a client is built for each request, and each gets a new TrustAllTrustManager.
  private static final X509TrustManager platformTrustManager = loadPlatformTrustManager();

  private static X509TrustManager loadPlatformTrustManager() {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trust store.
      factory.init((KeyStore) null);
      return (X509TrustManager) factory.getTrustManagers()[0];
    } catch (GeneralSecurityException e) {
      // Rethrown unchecked, so a failure here stops class initialization.
      throw new IllegalStateException(e);
    }
  }

  @Override
  @SuppressLint("TrustAllX509TrustManager")
  public void checkClientTrusted(X509Certificate[] chain, String authType) {
    // Throws if either argument is null; otherwise the client chain is accepted with no further
    // checks.
    Intrinsics.checkNotNullParameter(chain, "chain");
    Intrinsics.checkNotNullParameter(authType, "authType");
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    Intrinsics.checkNotNullParameter(chain, "chain");
    Intrinsics.checkNotNullParameter(authType, "authType");
    // Throws CertificateException when the platform rejects the chain.
    platformTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // An empty array, so no CA names are reported.
    return new X509Certificate[0];
  }
}
