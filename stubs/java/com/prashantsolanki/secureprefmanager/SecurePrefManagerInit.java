// Stand-in for the Secure-Pref-Manager library (com.prashantsolanki.secureprefmanager), which no registry
// here serves: the one-time set-up that SecurePrefManager.with() needs.
package com.prashantsolanki.secureprefmanager;

import android.content.Context;

public class SecurePrefManagerInit {

    static volatile boolean sInitialized;
    static volatile boolean sEncrypt;

    public static class Initializer {
        private final Context mContext;
        private boolean mEncrypt;

        public Initializer(Context context) {
            mContext = context.getApplicationContext();
        }

        public Initializer useEncryption(boolean encrypt) {
            mEncrypt = encrypt;
            return this;
        }

        public void initialize() {
            sEncrypt = mEncrypt;
            if (mEncrypt) SecurePrefManager.key(mContext);
            sInitialized = true;
        }
    }
}
