/*
 * Keeps one AES key per install in the "crypto" preferences, creating and saving it the first time
 * the singleton is built. Each value is encrypted with AES/CBC and a fresh random IV; encrypt
 * returns Base64 of IV followed by ciphertext, and decrypt splits that same layout, answering ""
 * instead of throwing. UserPrefs holds the token in this form and RequestApi decrypts it per
 * request.
 */
package com.evtenor.hongbaojishi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept on the device (the token) with AES and a key made once per install.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static CryptoUtils instance;
    /**
     * Set once in the constructor; if the "crypto" preferences are cleared a new key is made, and
     * every earlier value then decrypts to "".
     */
    private final SecretKeySpec key;

    private CryptoUtils(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("crypto", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("key", stored).apply();
        }
        key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public static synchronized CryptoUtils getInstance(Context context) {
        if (instance == null) {
            // Holds the application context so the singleton keeps no activity alive; synchronized
            // so two threads cannot build two instances with two keys.
            instance = new CryptoUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV per call, so encrypting the same text twice gives different output;
            // decrypt reads it back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // For example a 5-byte plain text pads to 16 cipher bytes, giving 16 + 16 = 32 bytes
            // and 44 Base64 characters.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers "" for an empty value or one that this install did not encrypt. */
    public String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("CryptoUtils", "decrypt failed: " + e.getMessage());
            return "";
        }
    }
}
