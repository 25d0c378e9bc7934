/*
 * Encrypts content for storage and decrypts it back: AES (ECB, PKCS#5 padding) under the first 16
 * bytes of the SHA-256 of a secret's encrypt key. Encrypted files go to the cache's cos_encode
 * folder; a failure gives null (encrypt) or an IOException (decrypt).
 */
package com.wellevia.cos.download;

import com.wellevia.cos.util.IdGenerator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

    /** The path of the encrypted copy of filePath under cacheDir, or null. */
    public String encryptFile(String cacheDir, String filePath, String key) {
        try {
            File source = new File(filePath);
            File target = new File(cacheDir, "cos_encode/" + IdGenerator.generate() + "_" + source.getName());
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), crypt(Cipher.ENCRYPT_MODE, Files.readAllBytes(source.toPath()), key));
            return target.getAbsolutePath();
        } catch (IOException | GeneralSecurityException e) {
            return null;
        }
    }

    public byte[] encryptBytes(byte[] bytes, String key) {
        try {
            return crypt(Cipher.ENCRYPT_MODE, bytes, key);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public byte[] decryptBytes(byte[] bytes, String key) throws IOException {
        try {
            return crypt(Cipher.DECRYPT_MODE, bytes, key);
        } catch (GeneralSecurityException e) {
            throw new IOException("WP_COS: decode failed: " + e, e);
        }
    }

    private static byte[] crypt(int mode, byte[] data, String key) throws GeneralSecurityException {
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
        return cipher.doFinal(data);
    }
}
