/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore type and AES KeyGenerator share
 * one in-memory map, KEYS, from alias to secret key. AesGenerator stores each key it makes under
 * the alias read from its init spec. Store then looks up, lists, replaces and deletes entries in
 * that same map. Because KEYS is static, keys outlive any one keystore or generator instance and
 * stay for the life of the class. Certificates are never held: lookups give null or false, and
 * adding one throws.
 */
package com.dravelin.quickshot.testing;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Robolectric has no Android keystore. This JCA provider named "AndroidKeyStore" keeps AES keys
 * generated from a KeyGenParameterSpec (android.security.keystore) in memory under their alias, which is what MasterKey and
 * Tink's Android keystore client ask of it; the keys themselves are plain JDK AES keys. Tests
 * and runs register it through src/test/resources/android-keystore.security
 * (-Djava.security.properties in the surefire argLine).
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Synchronized and shared so that generators and keystores, even on different threads, see the
     * same entries; nothing here ever clears it.
     */
    static final Map<String, SecretKey> KEYS = Collections.synchronizedMap(new HashMap<>());

    public FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in of the Android keystore for tests");
        // These type.algorithm entries let KeyStore.getInstance and KeyGenerator.getInstance
        // create these classes by reflection, which needs public classes with public no-argument
        // constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Used when no size is given, or when the spec reports zero or less.
         */
        private int size = 256;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Read by name: the spec may come from another Robolectric sandbox's class loader.
            try {
                // Both methods are found by name; a spec lacking either one is reported as
                // IllegalArgumentException. A getKeySize of -1 keeps the current size, e.g. 256.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int keySize = (int) params.getClass().getMethod("getKeySize").invoke(params);
                size = keySize > 0 ? keySize : size;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("expected a KeyGenParameterSpec", e);
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            // Only the size changes: any alias set by an earlier spec init still applies to the
            // next key.
            size = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // Asking SunJCE by name makes a plain JDK key, so the request does not come back
                // to this provider's own "KeyGenerator.AES". If SunJCE is absent, the failure
                // surfaces as IllegalStateException.
                KeyGenerator jdk = KeyGenerator.getInstance("AES", "SunJCE");
                jdk.init(size);
                SecretKey key = jdk.generateKey();
                // A key generated without a spec init is returned but never stored, so the
                // keystore cannot find it later.
                if (alias != null) {
                    KEYS.put(alias, key);
                }
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is recorded, so any present alias reports the time of the call.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Overwrites an existing alias. A key that is not a SecretKey fails the cast with
            // ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, because certificate entries can't be added.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String cert) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Loading reads nothing and keeps the map as it is, so keys survive repeated load(null,
         * null) calls.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
