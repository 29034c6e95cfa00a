package com.obtebex.cuae.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps an AES key per alias and the encrypted values in the app's private preferences.
 */
public class SecureCredentialsStore {

    public static final String TAG = SecureCredentialsStore.class.getSimpleName();
    private static final String PREFS_NAME = "secure_credentials";
    private static final String KEY_SUFFIX = ".key";

    private final SharedPreferences prefs;

    public SecureCredentialsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The alias's key; the first call generates and keeps it.
     */
    public SecretKey getKey(String alias) throws GeneralSecurityException {
        byte[] stored = read(alias + KEY_SUFFIX);
        if (stored != null) {
            return new SecretKeySpec(stored, "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        write(alias + KEY_SUFFIX, key.getEncoded());
        return key;
    }

    public byte[] read(String name) {
        String value = prefs.getString(name, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void write(String name, byte[] value) {
        prefs.edit().putString(name, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    public void remove(String name) {
        prefs.edit().remove(name).apply();
    }
}
