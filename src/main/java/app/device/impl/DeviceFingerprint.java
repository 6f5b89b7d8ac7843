/*
 * Builds a byte string once, at class load: Build.FINGERPRINT followed by the SERIAL field of
 * Build, encoded as UTF-8.
 */
package app.device.impl;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public final class DeviceFingerprint {

    public static final byte[] fingerprint;

    static {
        StringBuilder sb = new StringBuilder();

        String buildFingerprint = Build.FINGERPRINT;
        if (buildFingerprint != null) {
            sb.append(buildFingerprint);
        }
        String serial = null;
        try {
            Class<?> buildClass = Build.class;
            // SERIAL is read by reflection as a static field, so any failure, such as a missing
            // field, just leaves serial null and it is skipped.
            Field field = buildClass.getField("SERIAL");
            Object obj = null;
            serial = (String) field.get(obj);
        } catch (Exception unused) {
        }
        if (serial != null) {
            sb.append(serial);
        }
        try {
            fingerprint = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding not supported");
        }
    }
}
