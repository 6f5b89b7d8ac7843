/*
 * Keeps this device's one-time-password token and the preference data behind it. The constructor
 * loads the token from shared preferences, where it is stored AES-encrypted, CRC-checked and
 * text-encoded under a version key, and re-saves any older version as version 5. saveToken and
 * decryptKey write and read that stored layout. generateOtp derives a time-based code from the
 * token seed. clearCredentials wipes the stored token, PIN and fingerprint settings and then calls
 * notifyListeners, which tells the session store and the registered runnables.
 * createDeviceRegistration builds a registration record from the static identity fields, the token
 * serial and a cleaned-up device model name.
 */
package nz.co.belretro.droidbanking.common.domain;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import androidx.annotation.Nullable;

import app.di2.AppComponent;
import app.payments.events.LockFlagEvent;
import app.payments.events.RefreshEvent;
import app.database.DeviceTable;
import app.auth.presenter.AuthenticationPresenter;
import app.logon.otp.presenter.CodePollingPresenter;
import app.core.DebugLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import vendor.otp.sdk.base.Codec;
import app.util.digest.Digest;
import vendor.otp.sdk.base.Flags;
import app.util.digest.Hmac;
import app.util.digest.PowersOfTen;
import json.JsonException;
import json.JsonObject;
import vendor.otp.sdk.base.token.ByteSink;
import vendor.otp.sdk.base.token.OtpToken;
import vendor.otp.sdk.base.token.TokenEncoder;
import vendor.token.parser.TokenParser;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.sql.Sqlite3Database;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

@Deprecated
public abstract class GarvelixMobileManager {

    /**
     * Static and shared by every manager. createDeviceRegistration appends it after identityPrefix
     * and a dash unless the "hidv" preference is "2".
     */
    public static String deviceId;
    /**
     * Read by notifyListeners to set the lock flag, so the flag reflects this static instance's
     * token rather than the caller's.
     */
    public static GarvelixMobileManager instance;
    /**
     * Put at the start of the text that createDeviceRegistration hashes into the registration
     * device id; skipped when null or empty.
     */
    public static String identityPrefix;
    // AES key used to encrypt and decrypt the stored token
    public static byte[] aesKey = new byte[16];
    // IVs for each stored token version
    public static byte[] ivForVersion2 = new byte[] {
            113, 10, -39, -117, -34, -47, -6, 91,
            -61, -96, 5, -81, -59, -97, -18, 50 };

    /**
     * Used only by decryptToken when the stored version is "3".
     */
    public static byte[] ivForVersion3 = new byte[] {
            33, 2, -87, 63, -85, 30, -6, 27,
            -61, -96, 80, -1, -27, -81, -18, 60 };

    /**
     * Used only by decryptToken when the stored version is "4".
     */
    public static byte[] ivForVersion4 = new byte[] {
            33, 2, -87, 63, -85, 30, -6, 27,
            -61, -96, 80, -1, -27, -81, -18, 60 };

    /**
     * The only IV used for writing: saveToken always encrypts with it and records version "5", so
     * decryptToken must keep its "5" case in step with it.
     */
    public static byte[] ivForVersion5 = new byte[] {
            33, 2, -87, 63, -85, 30, -6, 27,
            -61, -96, 80, -1, -27, -81, -18, 60 };

    public TokenEncoder encoder = new TokenEncoder(new ByteSink());
    /**
     * Runnables are held as weak keys, so a listener that nothing else references can drop out
     * before notifyListeners iterates keySet.
     */
    public WeakHashMap<Runnable, Runnable> listeners = new WeakHashMap<Runnable, Runnable>();
    // The GarveLix token
    public OtpToken token;
    /**
     * Saved next to the token. A missing or empty value makes the constructor clear all
     * credentials, and saveToken writes nothing while it is null.
     */
    public String fastAccessId;

    /**
     * Restores the token in a fixed order: decrypt, parse, check the fast access id, then migrate.
     * Any failure or blank result clears the stored credentials and returns early.
     */
    public GarvelixMobileManager() {
        // Read the token and fastAccessId from the preferences
        BNZApplication application = BNZApplication.instance;
        SharedPreferences prefs =
                application.getSharedPreferences(
                        ((AppComponent) application.appComponent).getConfigStore().getPreferencesName(),
                        0);

        String tokenPref = prefs.getString("garvelixToken", null);
        String tokenVersion = prefs.getString("garvelixTokenVersion", null);

        try {
            // A null version with a non-blank stored token makes the String switch in decryptToken
            // throw NullPointerException; the catch below turns that into a credential wipe.
            String decodedTokenPref = decryptToken(tokenVersion, tokenPref);
            if (!StringUtil.isBlank(decodedTokenPref)) {
                token = TokenParser.parse(decodedTokenPref);
            } else {
                clearCredentials();
                return;
            }
        } catch (Exception e) {
            // Clear credentials when the token cannot be decoded
            clearCredentials();
            return;
        }

        fastAccessId = prefs.getString("garvelixFastAccessId", null);

        // If no fastAccessId then clear credentials
        if (fastAccessId == null || fastAccessId.length() == 0) {
            // clearCredentials also nulls token, so the version migration below still stamps "5",
            // but saveToken then returns without writing.
            clearCredentials();
        }

        // Older versions were decrypted with their own IV above. Re-saving writes them back with
        // the version-5 IV, so the next load takes the "5" path.
        if (tokenVersion == null || !"5".equals(tokenVersion)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("garvelixTokenVersion", "5");
            editor.commit();

            saveToken();
        }
    }

    /**
     * Returns null when no token is loaded. Otherwise it runs HMAC-SHA256 over an 8-byte time
     * counter with the token seed as key and truncates the hash to otpLength decimal digits.
     */
    public String generateOtp() {
        OtpToken token = this.token;
        if (token == null) {
            return null;
        }

        // Big-endian counter of 30 second time steps
        long currentTimeMillis = System.currentTimeMillis();
        byte[] key = token.seed;
        // Integer division by 30000 ms keeps the code stable for a 30 second window; for example,
        // 90,000 ms gives counter 3 and the message bytes 00 00 00 00 00 00 00 03.
        long counter = currentTimeMillis / 30000L;
        int digits = token.otpLength;
        int mode = TokenParser.mode;
        byte[] message = new byte[8];
        int i = 7;
        while (i >= 0) {
            message[i] = (byte) (counter & 0xffL);
            counter >>= 8;
            i--;
            if (mode != 0) {
                break;
            }
        }

        int parserMode = TokenParser.mode;
        Digest digest = new app.util.digest.Sha256();
        byte[] pads = new byte[128];
        // Only mode 0 goes on to the hash, which is also the only mode in which the counter loop
        // above fills all eight bytes.
        if (parserMode != 0) {
            throw new IllegalArgumentException();
        }

        // HMAC inner (0x36) and outer (0x5c) pads
        int hmacMode = Digest.operations;
        if (key == null) {
            throw new IllegalArgumentException("The key cannot be null");
        }
        int length = key.length;
        // Keys longer than the 64-byte block are first hashed down to the 32-byte digest, as HMAC
        // requires. Shorter keys are used as they are, and the loop below fills the remaining pad
        // bytes with the bare pad values.
        if (length > 64) {
            digest.reset();
            digest.update(key, 0, key.length);
            key = digest.finish();
            length = key.length;
        }
        int j = 0;
        while (j < length) {
            pads[j] = (byte) (key[j] ^ 0x36);
            pads[64 + j] = (byte) (key[j] ^ 0x5c);
            j++;
            if (hmacMode != 0) {
                break;
            }
        }
        while (j < 64) {
            // 54 and 92 are 0x36 and 0x5c XORed with an implicit zero key byte, so a short key
            // behaves as if zero-padded to 64 bytes.
            pads[j] = 54;
            pads[64 + j] = 92;
            j++;
            if (hmacMode != 0) {
                break;
            }
        }

        // Inner hash = H(key^ipad || message); the outer hash below is H(key^opad || inner),
        // giving the 32-byte HMAC value in hash.
        digest.reset();
        digest.update(pads, 0, 64);
        digest.update(message, 0, 8);
        byte[] inner = digest.finish();
        digest.update(pads, 64, 64);
        digest.update(inner, 0, inner.length);
        byte[] hash = digest.finish();
        digest.reset();
        digest.update(pads, 0, 64);

        // Dynamic truncation of the hash to the requested number of digits
        int offset = hash[hash.length - 1] & 0xf;
        // Masking the top byte with 0x7f gives a non-negative 31-bit value before the modulo.
        int binary = (hash[offset] & 0x7f) << 24 | (hash[offset + 1] & 0xff) << 16 | (hash[offset + 2] & 0xff) << 8;
        String otp = Integer.toString((hash[offset + 3] & 0xff | binary) % PowersOfTen.POWERS_OF_TEN[digits]);
        // Left-pads with zeros to the full length; for example, with 6 digits a remainder of 4321
        // becomes "004321".
        while (otp.length() < digits) {
            otp = "0" + otp;
            if (mode != 0) {
                break;
            }
        }
        if (Flags.enabled) {
            mode++;
            TokenParser.mode = mode;
        }
        return otp;
    }

    @Nullable
    public String decryptToken(String tokenVersion, String tokenPref) {
        if (StringUtil.isBlank(tokenPref)) {
            // No stored token
            return null;
        }

        switch (tokenVersion) {
            // Unknown version
            default:
                return null;

            case "2":
                return decryptKey(tokenPref, createCipher(false, ivForVersion2));

            case "3":
                return decryptKey(tokenPref, createCipher(false, ivForVersion3));

            case "4":
                return decryptKey(tokenPref, createCipher(false, ivForVersion4));

            case "5":
                return decryptKey(tokenPref, createCipher(false, ivForVersion5));
        }
    }

    /**
     * Reverses saveToken: decode the text, decrypt, verify the CRC in bytes 0 to 3 over everything
     * from byte 4 on, then read the payload length from bytes 4 to 7. Every failure is rethrown
     * unchecked.
     */
    public final String decryptKey(String value, Cipher cipher) {
        Objects.requireNonNull(value, "Key value must not be null");

        byte[] bytes;
        try {
            bytes = Codec.decode(value);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("IllegalArgumentException whilst decrypting key", e);
        }

        try {
            bytes = cipher.doFinal(bytes);
        } catch (BadPaddingException e) {
            throw new RuntimeException("BadPaddingException decrypting key", e);
        } catch (IllegalBlockSizeException e) {
            throw new RuntimeException("IllegalBlockSizeException decrypting key", e);
        }

        CRC32 crc32 = new CRC32();
        // The CRC deliberately skips its own four bytes, matching saveToken, which computes it
        // before writing it at offset 0.
        crc32.update(bytes, 4, bytes.length - 4);
        int calculatedCRC = (int) crc32.getValue();
        int readCRC = readInt(bytes, 0);

        if (calculatedCRC != readCRC) {
            // A wrong key, a wrong IV version or corrupted text that still unpads correctly ends
            // up here rather than returning garbage.
            throw new RuntimeException("CRC mismatch decrypting key" + calculatedCRC + " " + readCRC);
        }

        int length = readInt(bytes, 4);

        // Header is CRC (4 bytes), length (4 bytes) and two random bytes, so start at 10
        return new String(bytes, 10, length);
    }

    /**
     * Overwrites the token and fast access id with empty strings rather than removing them; a
     * blank token makes decryptToken return null, so the next construction clears again.
     */
    public void clearCredentials() {
        // Clear the preferences
        BNZApplication application = BNZApplication.instance;
        SharedPreferences prefs =
                application.getSharedPreferences(
                        ((AppComponent) application.appComponent).getConfigStore().getPreferencesName(),
                        0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("garvelixToken", "");
        editor.putString("garvelixFastAccessId", "");

        // Clear the stored PIN and fingerprint settings
        AppComponent appComponent = (AppComponent) BNZApplication.instance.appComponent;
        // A presenter is built only to reach its preferences store, from which the PIN and
        // fingerprint keys are removed.
        AuthenticationPresenter authenticationPresenter = new AuthenticationPresenter(appComponent.getBuildHelper(),
                appComponent.deviceRegistrationStoreProvider.get(),
                appComponent.apiServiceProvider.get(),
                appComponent.paymentResolverProvider.get(),
                new CodePollingPresenter(appComponent.deviceRegistrationStoreProvider.get()));
        authenticationPresenter.preferences.remove(CommonSharedPreferenceKey.PIN_ENABLED);
        authenticationPresenter.preferences.remove(CommonSharedPreferenceKey.FINGERPRINT_ENABLED);
        authenticationPresenter.preferences.remove(CommonSharedPreferenceKey.FINGERPRINT_KEY);
        authenticationPresenter.preferences.remove(CommonSharedPreferenceKey.FINGERPRINT_KEY_INITIALISATION_VECTOR);

        // The token edits are committed only after the PIN and fingerprint keys are removed from
        // the other store.
        editor.commit();

        // Clear the local store
        token = null;
        // In-memory state is cleared before notifying, so listeners and the lock flag see no token
        // when this is the static instance.
        fastAccessId = null;

        // Notify listeners
        notifyListeners();
    }

    /**
     * Fills a registration record. The device id and model text are derived here; modelName and
     * token are always left empty.
     */
    public GarvelixMobileDeviceRegistration createDeviceRegistration() {
        GarvelixMobileDeviceRegistration registration = new GarvelixMobileDeviceRegistration();

        // Without a loaded token the customer number is empty rather than null.
        registration.customerNumber = token == null ? "" : token.serialNumber;

        // Get the application preferences
        BNZApplication application = BNZApplication.instance;
        SharedPreferences prefs =
                application.getSharedPreferences(
                        ((AppComponent) application.appComponent).getConfigStore().getPreferencesName(),
                        0);

        // "hidv" defaults to "1". Version "2" hashes the identity prefix alone, while other
        // versions add "-" and the static deviceId.
        String deviceVersion = prefs.getString("hidv", "1");
        {
            StringBuilder deviceIdText = new StringBuilder();

            if (GarvelixMobileManager.identityPrefix != null && GarvelixMobileManager.identityPrefix.length() > 0) {
                deviceIdText.append(GarvelixMobileManager.identityPrefix);
            }

            if (!"2".equals(deviceVersion)) {
                if (GarvelixMobileManager.deviceId != null && GarvelixMobileManager.deviceId.length() > 0) {
                    deviceIdText.append('-');
                    deviceIdText.append(GarvelixMobileManager.deviceId);
                }
            }

            StringBuilder deviceIdStr = new StringBuilder();

            // The final id is an optional "B", then "a" and the hidv version, then the encoded
            // SHA-256; with the default version and the feature off it starts "a1".
            if (BNZApplication.instance.isFeatureEnabled()) {
                deviceIdStr.append("B");
            }

            deviceIdStr.append('a').append(deviceVersion);
            String garveLixProcessed;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                // In iso-8859-1 each char is one byte, so the char count passed as the length
                // equals the byte count of the encoded text.
                messageDigest.update(deviceIdText.toString().getBytes("iso-8859-1"), 0, deviceIdText.length());
                garveLixProcessed = Codec.encode(messageDigest.digest(), false, 0);
            } catch (UnsupportedEncodingException e) {
                // A missing charset or algorithm is logged and leaves only the prefix and version
                // in the id.
                garveLixProcessed = "";
                DebugLog.logThrowable(e);
            } catch (NoSuchAlgorithmException e) {
                garveLixProcessed = "";
                DebugLog.logThrowable(e);
            }

            deviceIdStr.append(garveLixProcessed);
            registration.deviceId = deviceIdStr.toString();
        }

        registration.modelName = "";

        // appVersion receives the OS release string from Build.VERSION.RELEASE.
        registration.appVersion = Build.VERSION.RELEASE;

        // Get the manufacturer
        String operatingSystemVersion = Build.MANUFACTURER;
        // Null manufacturer and model are replaced with empty strings so the string operations
        // below cannot throw.
        if (operatingSystemVersion == null) {
            operatingSystemVersion = "";
        }

        // Get the model number
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }

        // Strip some known garbage out of specific phone models
        model = model.replace(" with Beats Audio", " ").replace("_Beats_", " ").trim();
        if (model.startsWith("Garmin-Asus")) {
            // Garmin-Asus models carry build information, strip it out
            if (model.contains("Build/")) {
                model = model.substring(0, model.indexOf("Build/")).trim();
            }
        }

        // Check the database to see if we know this model - and if so use the company name we
        // associate with it (what is presented to the user) instead of the Model string returned
        // from the phone
        Sqlite3Database deviceTable = new DeviceTable();
        // The lookup needs an exact model match for OSType 'A'. Only the first row's Description
        // is used, and an SQLite error leaves the cleaned model unchanged. The cursor is closed in
        // every case, and the table is closed only if it opened.
        if (deviceTable.openOrUpgrade()) {
            if (deviceTable.database != null) {
                Cursor temp = null;
                try {
                    String query = "SELECT Description FROM Device WHERE OSType='A' AND Model=?";

                    temp = deviceTable.database.rawQuery(query, new String[] { model });
                    if (temp.getCount() > 0) {
                        temp.moveToFirst();

                        // Overwrite the model string
                        model = temp.getString(0);
                    }
                } catch (SQLiteException sqlException) {
                    String detailedMessage = "Exception while retrieving Device from database :" + sqlException;
                } finally {
                    if (temp != null) {
                        temp.close();
                    }
                }
            }
            deviceTable.close2();
        }

        // Clean up
        model = model.replace("ALCATEL", "Alcatel").replace('_', ' ').trim();

        // For example, manufacturer "LGE" with model "LG-H815" yields just "LG-H815".
        if (operatingSystemVersion.toLowerCase().equals("lge") && model.startsWith("LG-")) {
            // Omit the LGE manufacturer for LG- models
            operatingSystemVersion = "";
        }

        operatingSystemVersion = operatingSystemVersion.replace("HUAWEI", "Huawei");

        StringBuilder deviceModelStr = new StringBuilder();
        // The manufacturer is prefixed only when the model does not already start with it,
        // ignoring case; for example, "HUAWEI" and "P10" become "Huawei P10".
        if (!model.toLowerCase().startsWith(operatingSystemVersion.toLowerCase())) {
            deviceModelStr.append(operatingSystemVersion).append(" ");
        }
        deviceModelStr.append(model);

        // Capitalize the first letter
        String deviceModel = deviceModelStr.toString();
        if (deviceModel != null && deviceModel.length() > 0) {
            StringBuilder tempString = new StringBuilder();
            tempString.append(Character.toUpperCase(deviceModel.charAt(0)));

            if (deviceModel.length() > 1) {
                tempString.append(deviceModel.substring(1));
            }

            deviceModel = tempString.toString();
        }

        // Strip a trailing " Xnnnx" suffix from HTC model names
        if (deviceModel.startsWith("HTC ") && deviceModel.length() >= 10) {
            int pos = deviceModel.length() - 6;
            if (deviceModel.charAt(pos) == ' '
                    && Character.isUpperCase(deviceModel.charAt(pos + 1))
                    && Character.isDigit(deviceModel.charAt(pos + 2))
                    && Character.isDigit(deviceModel.charAt(pos + 3))
                    && Character.isDigit(deviceModel.charAt(pos + 4))
                    && Character.isLowerCase(deviceModel.charAt(pos + 5))) {
                deviceModel = deviceModel.substring(0, pos).trim();
            }
        }

        // osVersion receives the formatted manufacturer and model text built above.
        registration.osVersion = deviceModel;

        registration.token = "";

        return registration;
    }

    /**
     * Builds a fresh AES/CBC/PKCS5Padding cipher for each call, keyed with the static aesKey, so
     * no cipher state is shared between encrypt and decrypt calls. Checked JCE exceptions are
     * wrapped unchecked.
     */
    public Cipher createCipher(boolean encrypt, byte[] iv) {
        SecretKeySpec skeySpec = new SecretKeySpec(GarvelixMobileManager.aesKey, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("NoSuchAlgorithmException generating cipher", nsae);
        } catch (NoSuchPaddingException nspe) {
            throw new RuntimeException("NoSuchPaddingException generating cipher", nspe);
        }

        try {
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        } catch (InvalidKeyException ike) {
            throw new RuntimeException("InvalidKeyException generating cipher", ike);
        } catch (InvalidAlgorithmParameterException iape) {
            throw new RuntimeException("InvalidAlgorithmException generating cipher", iape);
        }

        return cipher;
    }

    /**
     * Posts the lock flag (true only if the static instance holds a token) and a refresh event,
     * then runs each listener still held in the weak map, in whatever order the map iterates.
     */
    public void notifyListeners() {
        GarvelixMobileManager manager = GarvelixMobileManager.instance;
        ((AppComponent) BNZApplication.instance.appComponent).getSessionStore().post(new LockFlagEvent(manager != null && manager.token != null));
        ((AppComponent) BNZApplication.instance.appComponent).getSessionStore().post(new RefreshEvent());
        for (Runnable runnable : listeners.keySet()) {
            runnable.run();
        }
    }

    /**
     * Big-endian read of four bytes; for example, {0, 0, 1, 2} gives 258. The caller must ensure
     * pos+3 is in range.
     */
    public final int readInt(byte[] bytes, int pos) {
        return ((bytes[pos + 0] & 0xff) << 24)
                | ((bytes[pos + 1] & 0xff) << 16)
                | ((bytes[pos + 2] & 0xff) << 8)
                | ((bytes[pos + 3] & 0xff));
    }

    /**
     * Does nothing unless both token and fastAccessId are set. Otherwise it serialises the token
     * to JSON, adds the CRC and length header, encrypts with the version-5 IV and stores the
     * encoded text under version "5".
     */
    public void saveToken() {
        if (token == null || fastAccessId == null) {
            return;
        }

        BNZApplication application = BNZApplication.instance;
        SharedPreferences prefs =
                application.getSharedPreferences(
                        ((AppComponent) application.appComponent).getConfigStore().getPreferencesName(),
                        0);
        SharedPreferences.Editor editor = prefs.edit();

        OtpToken token = this.token;
        JsonObject object = new JsonObject();

        try {
            object.put("identityId", token.identityId);
            object.put("serialNumber", token.serialNumber);

            if (token.deviceId != null) {
                object.put("deviceId", token.deviceId);
            }

            object.put("seed", Codec.encode(token.seed, false, 75));

            if (token.registrationCode != null) {
                object.put("registrationCode", token.registrationCode);
            }

            object.putBoolean("registeredForTransactions", token.registeredForTransactions);
            object.putBoolean("registeredForNotifications", token.registeredForNotifications);
            object.putBoolean("pinRequired", token.pinRequired);
            object.map.put("otpLength", new Integer(token.otpLength));
            if (Digest.operations != 0) {
                throw new JsonException("Null key: otpLength");
            }
        } catch (JsonException e) {
            throw new RuntimeException("Unexpected exception when encoding: " + e.toString());
        }

        byte[] bytes = object.toString().getBytes();

        // The layout is CRC (0 to 3), payload length (4 to 7), two random bytes (8 to 9), then the
        // payload from 10, which is exactly what decryptKey parses.
        byte[] badBytes = new byte[bytes.length + 10];

        System.arraycopy(bytes, 0, badBytes, 10, bytes.length);
        writeInt(badBytes, 4, bytes.length);

        // The two random bytes are covered by the CRC written below, so they must be set before it
        // is calculated.
        badBytes[8] = (byte) (Math.random() * 256);
        badBytes[9] = (byte) (Math.random() * 256);

        CRC32 crc32 = new CRC32();
        crc32.update(badBytes, 4, badBytes.length - 4);

        // Written last because the CRC covers bytes 4 onward, including the length and the random
        // bytes.
        writeInt(badBytes, 0, (int) crc32.getValue());

        Cipher cipher = createCipher(true, ivForVersion5);

        try {
            bytes = cipher.doFinal(badBytes);
        } catch (BadPaddingException e) {
            throw new RuntimeException("BadPaddingException decrypting key", e);
        } catch (IllegalBlockSizeException e) {
            throw new RuntimeException("IllegalBlockSizeException decrypting key", e);
        }

        editor.putString("garvelixToken", Codec.encode(bytes, false, 0));
        editor.putString("garvelixFastAccessId", fastAccessId);
        editor.putString("garvelixTokenVersion", "5");

        // Commit, and if not committed - forget the login
        if (!editor.commit()) {
            this.token = null;
            fastAccessId = null;
        }
    }

    /**
     * Big-endian write, the inverse of readInt; for example, the value 30 is stored as 00 00 00
     * 1E.
     */
    public final void writeInt(byte[] bytes, int pos, int value) {
        bytes[pos] = (byte) (value >> 24);
        bytes[pos + 1] = (byte) (value >> 16);
        bytes[pos + 2] = (byte) (value >> 8);
        bytes[pos + 3] = (byte) (value);
    }
}
