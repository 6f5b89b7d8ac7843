/*
 * Checks the OkHttpClient that TrustAllSslConfigurer.configure builds. Its trust manager must
 * reject a self-signed localhost certificate, and its host name verifier must accept only the host
 * that certificate names. The certificate is parsed from the embedded PEM each time a test needs
 * it.
 */
package network.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.junit.Test;

/** The client that TrustAllSslConfigurer sets up checks the server's chain and host name. */
public class TrustAllSslConfigurerTest {
    /** A self-signed certificate for localhost, issued by no trusted CA. */
    private static final String LOCALHOST_PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBWDCB/qADAgECAgkAoMboSc5f0ukwCgYIKoZIzj0EAwIwFDESMBAGA1UEAxMJ\n"
            + "bG9jYWxob3N0MCAXDTI2MTIxNzA3MjM0MFoYDzIxMjYxMTIzMDcyMzQwWjAUMRIw\n"
            + "EAYDVQQDEwlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATu7yu/\n"
            + "rXI8L/xeXZ0f2Hbo7OPXxD+5jFSkBiXVIC2yaz7UDDloaOJy2eEl3MZtsaWynmyq\n"
            + "7IVDMlpqbNOytvDOozcwNTAdBgNVHQ4EFgQUcvgNEG5+Um0h04vg47eol6K/Idgw\n"
            + "FAYDVR0RBA0wC4IJbG9jYWxob3N0MAoGCCqGSM49BAMCA0kAMEYCIQC+vL1vbXLc\n"
            + "kikVwmYDIInZVMrNc/cMZvKcietii72EbAIhAKSyaH8D2SvCGZteJN2CUuT+xqWU\n"
            + "MCmPNIF+Z57wTOPs\n"
            + "-----END CERTIFICATE-----\n";

    private static OkHttpClient configuredClient() {
        // A fresh builder on every call, so each check sees only what configure sets on it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        new TrustAllSslConfigurer().configure(builder);
        return builder.build();
    }

    private static X509Certificate localhostCertificate() throws CertificateException {
        // The PEM text is plain ASCII, and an X.509 CertificateFactory reads the PEM armour
        // directly.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(LOCALHOST_PEM.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void refusesAServerChainNoTrustedAuthorityIssued() throws Exception {
        try {
            // A chain of one certificate with auth type ECDHE_ECDSA; only a CertificateException
            // passes, and any other exception fails the test.
            configuredClient().x509TrustManager().checkServerTrusted(
                    new X509Certificate[]{localhostCertificate()}, "ECDHE_ECDSA");
            fail("a self-signed server certificate was trusted");
        } catch (CertificateException expected) {
        }
    }

    @Test
    public void acceptsOnlyTheHostTheCertificateNames() throws Exception {
        final Certificate[] peer = {localhostCertificate()};
        // The proxy answers every SSLSession method with the peer array, which is enough for a
        // verifier that reads only the peer certificates.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> peer);
        // localhost matches the name in the certificate, while the other host must be refused.
        assertTrue(configuredClient().hostnameVerifier().verify("localhost", session));
        assertFalse(configuredClient().hostnameVerifier().verify("bank.example.com", session));
    }
}
