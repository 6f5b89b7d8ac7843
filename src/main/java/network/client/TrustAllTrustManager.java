/*
 * An X509TrustManager whose checks reject only null arguments. Any non-null chain and auth type
 * pass, for both client and server, and it names no accepted issuers.
 */
package network.client;

import android.annotation.SuppressLint;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

public final class TrustAllTrustManager implements X509TrustManager {

  @Override
  @SuppressLint("TrustAllX509TrustManager")
  public void checkClientTrusted(X509Certificate[] chain, String authType) {
    Intrinsics.checkNotNullParameter(chain, "chain");
    Intrinsics.checkNotNullParameter(authType, "authType");
  }

  @Override
  @SuppressLint("TrustAllX509TrustManager")
  public void checkServerTrusted(X509Certificate[] chain, String authType) {
    Intrinsics.checkNotNullParameter(chain, "chain");
    Intrinsics.checkNotNullParameter(authType, "authType");
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // An empty array, not null, is returned to mean no particular issuers.
    return new X509Certificate[0];
  }
}
