/*
 * Provides CRC32 checksums, SHA-256 hex digests and AES/CBC/PKCS5Padding encryption of strings
 * through one shared instance. encrypt creates a random 128-bit key on first use, stores it in
 * PrefsStore under PREFS_KEY, and turns it into a 16-byte AES key with deriveKey. decrypt rebuilds
 * the key from that same stored value, so a value stored by encrypt must exist before anything can
 * be decrypted. Every ciphertext carries its random 16-byte IV in front, and decrypt splits it off
 * again. Errors are reported to ErrorReporter or swallowed, and callers get null instead of an
 * exception.
 */
package com.appnext.base.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.appnext.core.ErrorReporter;

public final class CryptoHelper {
    private static final CryptoHelper INSTANCE = new CryptoHelper();
    private static final String PREFS_KEY = "rasre";
    private static void init() {
    }

    private CryptoHelper() {
    }

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the checksum as an unsigned 32-bit value in a Long, or null for null or empty input;
     * getBytes() uses the platform default charset, so non-ASCII text can give different checksums
     * under different charsets.
     */
    public static Long getCrc32(String string) {
        try {
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            CRC32 crc32 = new CRC32();
            crc32.update(string.getBytes());
            return crc32.getValue();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Same checksum as getCrc32 but as lowercase hex without leading zeros, so a value of
     * 0x0000ABCD comes out as "abcd".
     */
    public static String getCrc32Hex(String string) {
        try {
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            CRC32 crc32 = new CRC32();
            crc32.update(string.getBytes());
            return Long.toHexString(crc32.getValue());
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Uses the caller's Base64 key bytes directly, so they must be a valid AES key length (16, 24
     * or 32 bytes), and returns raw IV-plus-ciphertext bytes rather than Base64 as encrypt does.
     */
    public final byte[] encryptWithKey(String input, String base64EncodedKey) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(base64EncodedKey)) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            byte[] decodedBase64Key = Base64.decode(base64EncodedKey, Base64.NO_WRAP);
            SecretKey secretKey = new SecretKeySpec(decodedBase64Key, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            byte[] inputAsBytes = input.getBytes("UTF-8");
            byte[] result = cipher.doFinal(inputAsBytes);
            return prependIv(iv, result);
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return null;
    }

    public final String encrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key is generated and saved only when none is stored, so later calls reuse it and
            // earlier results stay decryptable.
            String stringFromSharedPrefs = PrefsStore.getPrefs().getString(PREFS_KEY, null);
            if (TextUtils.isEmpty(stringFromSharedPrefs)) {
                stringFromSharedPrefs = generateAesKey();
                PrefsStore.getPrefs().putString(PREFS_KEY, stringFromSharedPrefs);
            }
            // generateAesKey returns null on failure, which lands here.
            if (TextUtils.isEmpty(stringFromSharedPrefs)) {
                return null;
            } else {
                byte[] encryptionKey = deriveKey(stringFromSharedPrefs);
                if (encryptionKey == null) {
                    return null;
                } else {
                    SecretKey key = new SecretKeySpec(encryptionKey, "AES");
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                    cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
                    byte[] inputAsBytes = input.getBytes("utf-8");
                    byte[] result = cipher.doFinal(inputAsBytes);
                    // Layout is the 16-byte IV followed by ciphertext padded to a multiple of 16,
                    // so a 5-byte input gives 16 + 16 = 32 bytes, or 44 Base64 characters.
                    result = prependIv(iv, result);
                    return Base64.encodeToString(result, Base64.NO_WRAP);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return null;
    }

    // Appends the app key and keeps the first 16 bytes as an AES-128 key.
    private static byte[] deriveKey(String userKey) {
        try {
            if (TextUtils.isEmpty(userKey)) {
                return null;
            } else {
                String key = KeyProvider.getKey();
                StringBuilder sb = new StringBuilder();
                sb.append(userKey);
                sb.append(key);
                String k = sb.toString();
                // Arrays.copyOf zero-pads shorter input and cuts longer input; a key from
                // generateAesKey is 24 Base64 characters plus a line break, so all 16 bytes come
                // from the stored value alone.
                return Arrays.copyOf(k.getBytes("utf-8"), 16);
            }
        } catch (Throwable t) {
            return null;
        }
    }

    public final String decrypt(String ciphertext) {
        if (TextUtils.isEmpty(ciphertext)) {
            return null;
        }
        try {
            byte[] mixedBytes = Base64.decode(ciphertext, Base64.NO_WRAP);
            // Splits the layout built by prependIv; input shorter than 16 bytes makes the second
            // copy throw, which is reported and gives null.
            byte[] iv = Arrays.copyOfRange(mixedBytes, 0, 16);
            byte[] ciphertextBytes = Arrays.copyOfRange(mixedBytes, 16, mixedBytes.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // deriveKey appends the KeyProvider key again, but because only the first 16 bytes are
            // kept and a stored key from generateAesKey is longer than that, the result matches
            // the key encrypt used.
            String key = PrefsStore.getPrefs().getString(PREFS_KEY, null) + KeyProvider.getKey();
            if (TextUtils.isEmpty(key)) {
                return null;
            } else {
                byte[] encryptionKey = deriveKey(key);
                if (encryptionKey == null) {
                    return null;
                } else {
                    SecretKey secretKey = new SecretKeySpec(encryptionKey, "AES");
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
                    // A wrong key or altered data usually fails the padding check here and ends as
                    // a reported exception and null.
                    byte[] result = cipher.doFinal(ciphertextBytes);
                    return new String(result, "utf-8");
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return null;
    }

    private static String generateAesKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            SecretKey t = keyGenerator.generateKey();
            // Base64.DEFAULT adds a trailing line break, which is stored along with the key text.
            return Base64.encodeToString(t.getEncoded(), Base64.DEFAULT);
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return null;
    }

    private static byte[] prependIv(byte[] iv, byte[] result) {
        byte[] finalResult = new byte[iv.length + result.length];

        for (int i = 0; i < finalResult.length; ++i) {
            finalResult[i] = (i < iv.length) ? iv[i] : result[i - iv.length];
        }
        return finalResult;
    }

    /**
     * Null input throws inside the try and yields null.
     */
    public final String sha256Hex(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(input.getBytes());
            return toHex(messageDigest.digest());
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Pads each byte to two hex digits, so 0x0A becomes "0a" and a SHA-256 digest always gives 64
     * characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (byte aByte : bytes) {
            String h = Integer.toHexString(0xFF & aByte);
            if (h.length() == 1) {
                hexString.append('0');
            }
            hexString.append(h);
        }
        return hexString.toString();
    }
}
