/*
 * Wraps JCA ciphers in string-in, string-out helpers. Encryption turns text into bytes, runs the
 * cipher and Base64-encodes the output; decryption Base64-decodes, runs the cipher and rebuilds
 * text. The AES helpers differ in how they treat the key: decryptAes, encryptAes and the *AesKey
 * pair use the key string's own bytes with the provider's default AES mode, while the *AesEcb pair
 * Base64-decodes the key and names ECB with PKCS5 padding. Most checked failures are logged and
 * turned into "" (null for rsaEncrypt), whereas rsaDecrypt and the *AesKey methods throw. md5Hex
 * is a separate hex digest helper.
 */
package com.wellevia.global.base.utils;

import android.text.TextUtils;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * 使用默认key解密
     *
     * @param value String
     * @return String
     */
    public static String decryptWithDefaultKey(final String value) {
        // The key is the first 16 characters of the "game_key" value read through ConfigReader. A
        // value shorter than 16 characters makes substring throw StringIndexOutOfBoundsException.
        return decryptAes(value, ConfigReader.getDecryptedString(AppContextHolder.getContext(), "game_key").substring(0, 16));

    }

    /**
     * 使用默认key加密
     *
     * @param value String
     * @return String
     */
    public static String encryptWithDefaultKey(final String value) {
        // Uses the same 16-character key as decryptWithDefaultKey, so text encrypted here decrypts
        // there.
        return encryptAes(value, ConfigReader.getDecryptedString(AppContextHolder.getContext(), "game_key").substring(0, 16));

    }

    /**
     * Produces 32 lowercase hex digits from the MD5 of the default-charset bytes; empty or null
     * input gives "".
     */
    public static String md5Hex(final String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        byte[] md5;
        try {
            md5 = MessageDigest.getInstance("MD5").digest(message.getBytes(Charset.defaultCharset()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        if (md5 != null && md5.length > 0) {
            StringBuilder hex = new StringBuilder(2 * md5.length);
            for (byte b : md5) {
                // Masking with 255 turns the signed byte into 0–255, and values under 16 get a
                // leading zero so every byte yields two digits, e.g. byte -1 gives "ff" and byte
                // 10 gives "0a".
                int i = b & 255;
                if (i < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(i));
            }
            return hex.toString();
        } else {
            return "";
        }
    }

    /**
     * The key is used as raw string bytes, not Base64. A key whose byte length is not a valid AES
     * size gives "" through aesCrypt.
     */
    public static String decryptAes(final String encryptWord, final String key) {
        return aesCrypt(encryptWord, key, false);
    }

    /**
     * Unlike decryptAes, the key here is Base64 text that is decoded to the raw key bytes.
     */
    public static String decryptAesEcb(String encryptWord, final String key) {
        return aesEcbCrypt(encryptWord, key, false);
    }

    /**
     * Turns the InvalidKeyException from aesCryptKey into "", so a bad key and a failed decryption
     * look alike to callers.
     */
    private static String aesCrypt(final String word, final String key, final boolean isEncrypt) {
        String res;
        try {
            res = aesCryptKey(word, key, isEncrypt);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            res = "";
        }
        return res;
    }

    private static String aesEcbCrypt(final String word, final String key, final boolean isEncrypt) {
        // An empty or null key decodes to a zero-length array, and SecretKeySpec then throws
        // IllegalArgumentException outside the try block, so that exception reaches the caller.
        byte[] raw = Base64Utils.base64DecodeToBytes(key);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec);
            // Encryption reads the word's default-charset bytes; decryption expects Base64 text
            // and rebuilds the plaintext with the default charset.
            byte[] encrypted = cipher.doFinal(isEncrypt ? word.getBytes() : Base64Utils.base64DecodeToBytes(word));
            return isEncrypt ? Base64Utils.base64EncodeBytes(encrypted) : new String(encrypted, Charset.defaultCharset());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 使用 doFinal 进行分组加密或解密，解决超出分组长度后抛出异常的问题
     * 这里长度 117 是为适应 1024 密钥长度进行加密，如果是 2048 长度的密钥则需要 245
     */
    private static byte[] doFinalInChunks(Cipher cipher, byte[] data, int chunkSize) throws BadPaddingException, IllegalBlockSizeException, IOException {
        // Each doFinal call pads and encrypts one independent block and resets the cipher, so the
        // same instance serves every chunk and the outputs are concatenated. Example: 300 bytes
        // with chunkSize 117 go through as 117, 117 and 66 bytes, giving three ciphertext blocks
        // of key length each.
        if (data.length <= chunkSize) {
            return cipher.doFinal(data);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += chunkSize) {
            int inputLen = (data.length - offset) > chunkSize ? chunkSize : (data.length - offset);
            byte[] cache = cipher.doFinal(data, offset, inputLen);
            byteArrayOutputStream.write(cache);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Same as decryptAes except that InvalidKeyException propagates, letting callers tell a bad
     * key apart from other failures, which still return "".
     */
    public static String decryptAesKey(final String encryptWord, final String key) throws InvalidKeyException {
        return aesCryptKey(encryptWord, key, false);
    }


    private static String aesCryptKey(final String word, final String key, final boolean isEncrypt) throws InvalidKeyException {
        // key.getBytes() uses the default charset. The resulting byte length must be a valid AES
        // key size, or init throws InvalidKeyException, which this method passes on.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher;
        try {
            // "AES" with no mode or padding takes the provider's defaults, so ciphertext produced
            // elsewhere must use the same ones to decrypt here.
            cipher = Cipher.getInstance("AES");
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec);
            byte[] finalBytes = cipher.doFinal(isEncrypt ? word.getBytes() : Base64Utils.base64DecodeToBytes(word));
            return isEncrypt ? Base64Utils.base64EncodeBytes(finalBytes) : new String(finalBytes, Charset.defaultCharset());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * encryptWord is Base64 ciphertext and key is a Base64 PKCS#8 private key. The whole
     * ciphertext goes through one doFinal call, so it must be a single RSA block, and every
     * failure is thrown to the caller.
     */
    public static String rsaDecrypt(final String encryptWord, final String key) throws Exception {
        byte[] bytes = Base64Utils.base64DecodeBytes(encryptWord.getBytes("UTF-8"));
        byte[] keyBytes = Base64Utils.base64DecodeToBytes(key);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(bytes));
    }


    /**
     * Empty text or an empty key returns "" before any cipher work.
     */
    public static String encryptAes(final String rawWord, final String key) {
        if (TextUtils.isEmpty(rawWord) || TextUtils.isEmpty(key)) {
            return "";
        }
        return aesCrypt(rawWord, key, true);
    }

    /**
     * There is no empty check here; see aesEcbCrypt for what empty or null input does.
     */
    public static String encryptAesEcb(final String word, final String key) {
        return aesEcbCrypt(word, key, true);
    }

    public static String encryptAesKey(final String rawWord, final String key) throws InvalidKeyException {
        if (TextUtils.isEmpty(rawWord) || TextUtils.isEmpty(key)) {
            return "";
        }
        return aesCryptKey(rawWord, key, true);
    }

    /**
     * key is a Base64 X.509 public key. The UTF-8 plaintext is encrypted in 117-byte chunks, and
     * the joined blocks are Base64-encoded once. Any checked failure is logged and yields null,
     * not "" as in the AES helpers.
     */
    public static String rsaEncrypt(final String rawWordStr, final String key) {
        try {
            byte[] keyBytes = Base64Utils.base64DecodeToBytes(key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);

            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            return Base64Utils.base64EncodeBytes(doFinalInChunks(cipher, rawWordStr.getBytes("UTF-8"), 117));
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
