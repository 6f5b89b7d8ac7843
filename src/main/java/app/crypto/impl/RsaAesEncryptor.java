/*
 * Hybrid-encrypts text: resolve takes a ParamBuilder's accumulated string as UTF-8 bytes, and
 * encryptPayload encrypts them with a fresh random AES-128 key and IV in CBC mode. It then
 * RSA-encrypts the 32-byte key-plus-IV block with a public key chosen by the format flag. The
 * random bytes come from the ByteCallback given at construction, through randomKey and randomIv. A
 * failing step logs through DebugLog and turns into a null result instead of an exception.
 */
package app.crypto.impl;

import android.util.Base64;

import androidx.annotation.NonNull;

import app.core.DebugLog;
import app.payments.callbacks2.ByteCallback;
import app.payments.callbacks2.PaymentResolver;
import app.query.impl.ParamBuilder;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RsaAesEncryptor implements PaymentResolver {

    // Placeholder for the DER-encoded RSA public key used for format version 1.
    public static final byte[] publicKeyDer = {0x00};

    // RSA public key used for format versions above 1 (OAEP padding).
    public static final byte[] publicKeyBase64 = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0r0FPobwSdw70swqLIXj9KUWaqeydWXHSjRirqM+aeSjihyk398rwbrVQFhOoaPKWy7bToPuBcM8lSSyiF5VVdfDhN+WPodnV4ytDIxn6z1SRKmNVfDITRSfdgbS2++TV0jNmtote9WEwnlFGtP67E9YRDCBb5780Rkux7QDcSYlhs4S6NIaJvyXV8MHfMSWrkPA3qS8V/JHfytan8UKCP7yOTYYF42rW4eT/7UutiKqnvOohlcUOEz4SRM1sbmivg6Xq5JhHc+ooTImdV7IzE5ksr5ZgJNalZKRU3Ffoii6ns56ofmBwQ3r6AOMNdx04vAfNH0GrWAAIwAA/5XdjQIDAQAB", 0);

    /**
     * Fills key and IV arrays in place; encryptPayload calls it twice, once for the key and once
     * for the IV.
     */
    public ByteCallback randomSource;

    public RsaAesEncryptor(@NonNull ByteCallback randomSource) {
        this.randomSource = randomSource;
    }

    @Override
    public String resolve(ParamBuilder paramBuilder) {
        byte[] payload = null;
        try {
            StringBuilder sb = paramBuilder.builder;
            payload = sb.toString().getBytes("UTF-8");
            // Always uses format 1, so encryptPayload takes publicKeyDer and PKCS#1 v1.5 padding.
            return encryptPayload(payload, 1);
        } catch (UnsupportedEncodingException e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    /**
     * Returns null when the cipher could not be created or doFinal throws, and encryptPayload
     * treats that null as failure.
     */
    public final byte[] aesEncrypt(byte[] copyOfPayload, byte[] key, byte[] randomIv) {
        Cipher createAesCipher = createAesCipher(true, key, randomIv);
        byte[] doFinal = null;
        if (createAesCipher != null) {
            try {
                return createAesCipher.doFinal(copyOfPayload);
            } catch (IllegalBlockSizeException e) {
                DebugLog.logThrowable(e);
            } catch (BadPaddingException e2) {
                DebugLog.logThrowable(e2);
            }
        }
        return doFinal;
    }

    public final String encryptPayload(byte[] payload, int flags) {
        byte[] key = randomKey();
        byte[] randomIv = randomIv();
        byte[] aesEncrypt = aesEncrypt(payload, key, randomIv);
        if (aesEncrypt == null) {
            return null;
        }
        // The RSA input is the 16 key bytes followed by the 16 IV bytes, 32 bytes in all.
        byte[] payloadKeyIv = new byte[(key.length + randomIv.length)];
        System.arraycopy(key, 0, payloadKeyIv, 0, key.length);
        System.arraycopy(randomIv, 0, payloadKeyIv, key.length, randomIv.length);
        // A flags value of 1 selects publicKeyDer with PKCS#1 v1.5 padding. Any other value
        // selects publicKeyBase64, using OAEP only when flags is above 1.
        byte[] rsaEncrypt = rsaEncrypt(payloadKeyIv, parsePublicKey(flags == 1 ? publicKeyDer : publicKeyBase64), flags > 1);
        if (rsaEncrypt == null) {
            return null;
        }
        // The layout is one flag byte, a 4-byte big-endian RSA length, the RSA block, a 4-byte AES
        // length and the AES block. For example, a 256-byte RSA block and a 20-byte payload padded
        // to 32 bytes give 1+4+256+4+32 = 297 bytes.
        ByteBuffer allocate = ByteBuffer.allocate(rsaEncrypt.length + 5 + 4 + aesEncrypt.length);
        // The cast keeps only the low 8 bits of flags.
        allocate.put((byte) flags);
        allocate.putInt(rsaEncrypt.length);
        allocate.put(rsaEncrypt);
        allocate.putInt(aesEncrypt.length);
        allocate.put(aesEncrypt);
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
        return Base64.encodeToString(allocate.array(), 0);
    }

    public final byte[] rsaEncrypt(byte[] aesKeyIv, PublicKey rsaPublicKey, boolean oaep) {
        Cipher instance;
        try {
            if (oaep) {
                instance = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            } else {
                instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            }
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, rsaPublicKey);
            return instance.doFinal(aesKeyIv);
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logThrowable(e);
            return null;
        } catch (NoSuchPaddingException e2) {
            DebugLog.logThrowable(e2);
            return null;
        } catch (InvalidKeyException e3) {
            DebugLog.logThrowable(e3);
            return null;
        } catch (IllegalBlockSizeException e4) {
            DebugLog.logThrowable(e4);
            return null;
        } catch (BadPaddingException e5) {
            DebugLog.logThrowable(e5);
            return null;
        }
    }

    /**
     * Despite the parameter names, the second argument is used as the AES key and the third as the
     * CBC IV.
     */
    public final Cipher createAesCipher(boolean encrypt, byte[] aesKeyIv, byte[] secretKeySpec) {
        SecretKeySpec secretKeySpec2 = new SecretKeySpec(aesKeyIv, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(secretKeySpec);
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 encrypts and mode 2 decrypts.
            instance.init(encrypt ? 1 : 2, secretKeySpec2, ivParameterSpec);
            return instance;
        } catch (InvalidAlgorithmParameterException e) {
            DebugLog.logThrowable(e);
            return null;
        } catch (NoSuchAlgorithmException e2) {
            DebugLog.logThrowable(e2);
            return null;
        } catch (NoSuchPaddingException e3) {
            DebugLog.logThrowable(e3);
            return null;
        } catch (InvalidKeyException e4) {
            DebugLog.logThrowable(e4);
            return null;
        }
    }

    public final byte[] randomIv() {
        byte[] iv = new byte[16];
        randomSource.onData(iv);
        return iv;
    }

    /**
     * Expects X.509 SubjectPublicKeyInfo bytes; returns null when they cannot be parsed.
     */
    public final PublicKey parsePublicKey(byte[] keySpec) {
        PublicKey publicKey = null;
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keySpec);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logThrowable(e);
        } catch (InvalidKeySpecException e2) {
            DebugLog.logThrowable(e2);
        }
        return publicKey;
    }

    public final byte[] randomKey() {
        byte[] bx = new byte[16];
        randomSource.onData(bx);
        return bx;
    }
}
