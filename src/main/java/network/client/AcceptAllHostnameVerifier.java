/*
 * A hostname verifier that returns true for every host name and session, shared through one
 * INSTANCE.
 */
package network.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
  public static final AcceptAllHostnameVerifier INSTANCE = new AcceptAllHostnameVerifier();

  @Override
  public boolean verify(String s, SSLSession sslSession) {
    return true;
  }
}
