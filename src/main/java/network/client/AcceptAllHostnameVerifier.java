package network.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
  public static final AcceptAllHostnameVerifier INSTANCE = new AcceptAllHostnameVerifier();

  @Override
  public boolean verify(String s, SSLSession sslSession) {
    // OkHttp's default check: the host must match a name in the server's certificate
    return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
  }
}
