package com.obtebex.cuae.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Username and password of one alias, encrypted with AES/GCM under the key the store keeps for it.
 * With authentication required, saving and reading use only the cipher last handed out (to the
 * fingerprint dialog's CryptoObject), once; without, they make their own.
 */
public class SecureCredentialsStorage {

    public static final String TAG = SecureCredentialsStorage.class.getSimpleName();
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String IV_SUFFIX = ".iv";
    private static final String DATA_SUFFIX = ".data";

    private final String alias;
    private final SecureCredentialsStore store;
    private final boolean authenticationRequired;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public SecureCredentialsStorage(String alias, SecureCredentialsStore store, boolean authenticationRequired) {
        this.alias = alias;
        this.store = store;
        this.authenticationRequired = authenticationRequired;
    }

    public boolean credentialsStored() {
        return store.read(alias + DATA_SUFFIX) != null;
    }

    public Cipher getEncryptCipher() {
        encryptCipher = newCipher(Cipher.ENCRYPT_MODE);
        return encryptCipher;
    }

    /**
     * Only when credentials are stored: the cipher needs their IV.
     */
    public Cipher getDecryptCipher() {
        decryptCipher = newCipher(Cipher.DECRYPT_MODE);
        return decryptCipher;
    }

    public void saveCredentials(Credentials credentials) {
        Cipher cipher = authorised(encryptCipher, Cipher.ENCRYPT_MODE);
        encryptCipher = null;
        byte[] plain = GsonUtils.getGson().toJson(credentials).getBytes(StandardCharsets.UTF_8);
        try {
            byte[] data = cipher.doFinal(plain);
            store.write(alias + IV_SUFFIX, cipher.getIV());
            store.write(alias + DATA_SUFFIX, data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored credentials, or null when there are none.
     */
    public Credentials readCredentials() {
        if (!credentialsStored()) {
            return null;
        }
        Cipher cipher = authorised(decryptCipher, Cipher.DECRYPT_MODE);
        decryptCipher = null;
        try {
            String json = new String(cipher.doFinal(store.read(alias + DATA_SUFFIX)), StandardCharsets.UTF_8);
            return GsonUtils.getGson().fromJson(json, Credentials.class);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void clearCredentials() {
        store.remove(alias + IV_SUFFIX);
        store.remove(alias + DATA_SUFFIX);
    }

    private Cipher authorised(Cipher handedOut, int mode) {
        if (!authenticationRequired) {
            return newCipher(mode);
        }
        if (handedOut == null) {
            throw new IllegalStateException("No cipher was handed out for " + alias);
        }
        return handedOut;
    }

    private Cipher newCipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, store.getKey(alias));
            } else {
                cipher.init(mode, store.getKey(alias), new GCMParameterSpec(128, store.read(alias + IV_SUFFIX)));
            }
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A username and password pair.
     */
    public static class Credentials {
        private final String username;
        private final String password;

        public Credentials(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
