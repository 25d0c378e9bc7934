/*
 * Stand-in for the maker's PrimeKit library (com.pwsdk.primekit, not served): encrypts the web
 * token the activity pages receive with the app key — AES-ECB under the MD5 of the key, Base64.
 */
package com.pwsdk.primekit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PrimeKit {

    public String primekitWebtokenEncrypt(String token, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)));
    }
}
