// Stand-in for the soft-token SDK's byte buffer (vendor.otp.sdk.base.token.ByteSink), which no
// registry serves.
package vendor.otp.sdk.base.token;

import java.io.ByteArrayOutputStream;

/** Collects the bytes TokenEncoder derives a token from. */
public class ByteSink extends ByteArrayOutputStream {
    public ByteSink() {
    }
}
