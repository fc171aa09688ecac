// Stand-in for the Secure-Pref-Manager library (com.prashantsolanki.secureprefmanager), which no registry
// here serves. Values live in the app's private SharedPreferences; when SecurePrefManagerInit asked for
// encryption they are stored AES-encrypted with a key made once and kept in another private file.
package com.prashantsolanki.secureprefmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePrefManager {

    private static final String FILE = "secure_pref_manager";
    private static final String KEY_FILE = "secure_pref_manager_key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private SecurePrefManager(Context context) {
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SecurePrefManager with(Context context) {
        if (!SecurePrefManagerInit.sInitialized) {
            throw new IllegalStateException("SecurePrefManagerInit.Initializer(...).initialize() was not called");
        }
        return new SecurePrefManager(context);
    }

    public Setter set(String key) {
        return new Setter(key);
    }

    public Getter get(String key) {
        return new Getter(key);
    }

    public Clearer clear() {
        return new Clearer();
    }

    public class Setter {
        private final String mKey;
        private String mValue;

        Setter(String key) {
            mKey = key;
        }

        public Setter value(String value) {
            mValue = value;
            return this;
        }

        public Setter value(int value) {
            mValue = String.valueOf(value);
            return this;
        }

        public Setter value(boolean value) {
            mValue = String.valueOf(value);
            return this;
        }

        public void go() {
            mPrefs.edit().putString(mKey, mValue == null ? null : encode(mValue)).apply();
        }
    }

    public class Getter {
        private final String mKey;

        Getter(String key) {
            mKey = key;
        }

        public <T> Value<T> defaultValue(T defaultValue) {
            return new Value<>(mKey, defaultValue);
        }
    }

    public class Value<T> {
        private final String mKey;
        private final T mDefault;

        Value(String key, T defaultValue) {
            mKey = key;
            mDefault = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T go() {
            String stored = mPrefs.getString(mKey, null);
            if (stored == null) return mDefault;
            String s = decode(stored);
            if (s == null) return mDefault;
            if (mDefault instanceof Integer) {
                try {
                    return (T) Integer.valueOf(s);
                } catch (NumberFormatException e) {
                    return mDefault;
                }
            }
            if (mDefault instanceof Boolean) return (T) Boolean.valueOf(s);
            return (T) s;
        }
    }

    public class Clearer {
        public void confirm() {
            mPrefs.edit().clear().apply();
        }
    }

    private String encode(String value) {
        if (!SecurePrefManagerInit.sEncrypt) return value;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(mContext), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when a value cannot be read back (e.g. written in the other mode). */
    private String decode(String stored) {
        if (!SecurePrefManagerInit.sEncrypt) return stored;
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(mContext), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The AES key, generated on first use and kept in the app's private preferences. */
    static synchronized SecretKeySpec key(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String encoded = prefs.getString("aes", null);
        if (encoded == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                encoded = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("aes", encoded).commit();
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }
}
