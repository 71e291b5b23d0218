/*
 * Offers two static helpers: a lowercase hex SHA-1 digest of a string's UTF-8 bytes, and a TLS
 * SSLContext whose trust store holds just the one CA certificate read from a raw resource. The
 * context is built on the first call that completes and is then kept in a static field. Later
 * calls skip all loading and return that same object, and the Context argument is used only to
 * open the resource.
 */
package com.sylenia.android.util;

import android.content.Context;

import com.sylenia.android.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import timber.log.Timber;

public class CryptoUtil {
    /**
     * Stays null until a build completes; while it is null, each call to getSSLContextWithCACert
     * starts the build again.
     */
    private static SSLContext sslContext;

    public static String getSHA1AsHex(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes exactly two lowercase hex digits, and the Byte width keeps
                // negative values short: byte -1 gives "ff" and byte 10 gives "0a", so a 20-byte
                // digest yields 40 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // Both failure branches return null, so callers must handle a null digest.
            return null;
        } catch (NoSuchAlgorithmException e) {
            Timber.w("Algorithm now available: SHA1: " + e.getMessage());
            return null;
        }
    }

    public static SSLContext getSSLContextWithCACert(Context context) throws CertificateException {
        if (sslContext == null) {
            // load CA
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            final InputStream caInput =
                    new BufferedInputStream(context.getResources().openRawResource(R.raw.cacertclass3));
            final Certificate ca;
            try {
                // A malformed certificate throws CertificateException out of the method; the
                // finally block still closes the stream, and the cached field stays null.
                ca = certificateFactory.generateCertificate(caInput);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                try {
                    caInput.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            // Create a KeyStore containing our trusted CAs
            try {
                final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream initializes an empty store; entries cannot be set on
                // a KeyStore that has not been loaded.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                final TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and a null random
                // source selects the default one.
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            } catch (IOException e) {
                // Errors at this stage are only printed, so the field stays null and the method
                // returns null.
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }

        return sslContext;
    }
}
