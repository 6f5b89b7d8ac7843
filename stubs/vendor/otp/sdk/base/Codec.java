// Stand-in for the soft-token SDK's text codec (vendor.otp.sdk.base.Codec), which no registry
// serves: Base64, as the stored token and the device id hash need it.
package vendor.otp.sdk.base;

import java.util.Base64;

public final class Codec {
    private Codec() {
    }

    /**
     * Base64 text of data: the URL-safe alphabet when urlSafe, and a line break after every
     * lineLength characters when lineLength is above 0.
     */
    public static String encode(byte[] data, boolean urlSafe, int lineLength) {
        String text = (urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(data);
        if (lineLength <= 0 || text.length() <= lineLength) {
            return text;
        }
        StringBuilder lines = new StringBuilder(text.length() + text.length() / lineLength);
        for (int i = 0; i < text.length(); i += lineLength) {
            if (i > 0) {
                lines.append('\n');
            }
            lines.append(text, i, Math.min(text.length(), i + lineLength));
        }
        return lines.toString();
    }

    /** Decodes either alphabet, ignoring line breaks; throws IllegalArgumentException on bad text. */
    public static byte[] decode(String text) {
        String plain = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        return Base64.getDecoder().decode(plain);
    }
}
