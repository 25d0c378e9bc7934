/*
 * Encrypts the values of an ajax call the page marks for encryption: each value is replaced by its
 * RSA (PKCS#1, 117-byte chunks) encryption under the page's public key (Base64 X.509), in Base64.
 */
package com.wellevia.activity.utils.rsa;

import android.util.Base64;

import com.wellevia.activity.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Encrypts the ajax parameter values in place under the page's Base64 X.509 RSA public key. The
 * key is decoded once per call, and each value is encrypted in 117-byte chunks with PKCS#1
 * padding. The concatenated chunks come back as one Base64 string.
 */
public class RsaUtils {

    public static void encrypt(Map<String, String> params, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Replaces the map's value in place; null values are left as they are.
                    entry.setValue(encrypt(entry.getValue(), key));
                }
            }
        } catch (Exception e) {
            Logger.e("ajax encrypt failed: " + e.getMessage());
            // Any failure, a bad key included, is rethrown. Entries replaced before the failure
            // keep their encrypted values.
            throw new IllegalStateException("ajax encrypt failed", e);
        }
    }

    private static String encrypt(String value, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For a 300-byte UTF-8 value the chunks are 117, 117 and 66 bytes, each encrypted
        // separately and appended in order.
        for (int offset = 0; offset < data.length; offset += 117) {
            out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
