/*
 * Provides MD5 hex digests and AES string encryption and decryption. encryptAes and decryptAes
 * both go through aesCryptOrEmpty, which calls aesCrypt and turns an invalid key into an empty
 * string. aesCrypt itself returns an empty string on algorithm, padding or block errors, so
 * callers get "" rather than an exception for these failures. Ciphertext is carried as NO_WRAP
 * Base64 through Base64Utils.
 */
package com.wellevia.gateway.core.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

  public static String md5(String s)
  {
    if (TextUtils.isEmpty(s)) return "";
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // Hashes the string's bytes in the platform default charset.
      byte[] m = digest.digest(s.getBytes(Charset.defaultCharset()));
      if (m != null && m.length > 0)
      {

        StringBuilder hexString = new StringBuilder(2 * m.length);
        for (byte b : m)
        {
          // Masks the byte to 0..255 and pads values below 16 with a zero, so each byte gives
          // exactly two hex digits: 0x0a becomes "0a", and MD5's 16 bytes give 32 characters.
          int i = b & 0xff;
          if (i < 16)
          {
            hexString.append("0");
          }
          hexString.append(Integer.toHexString(i));
        }
        return hexString.toString();
      }
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public static String encryptAes(String s, String key)
  {
    if (TextUtils.isEmpty(s) || TextUtils.isEmpty(key)) return "";

    return aesCryptOrEmpty(s, key, true);
  }

  private static String aesCrypt(String s, String key, boolean encrypt) throws InvalidKeyException
  {
    // The raw key bytes are the AES key, so their length must be 16, 24 or 32 bytes. Otherwise
    // init throws InvalidKeyException, which aesCryptOrEmpty turns into an empty result.
    SecretKeySpec sKeySpec = new SecretKeySpec(key.getBytes(), "AES");

    try
    {
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, sKeySpec);
      byte[] b = cipher.doFinal(encrypt ? s.getBytes() : Base64Utils.decodeBase64(s));
      if (encrypt)
      {
        return Base64Utils.encodeBase64(b);
      }
      return new String(b, Charset.defaultCharset());
    }
    catch (NoSuchAlgorithmException|NoSuchPaddingException|BadPaddingException|IllegalBlockSizeException e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public static String decryptAes(String s, String key)
  {
    return aesCryptOrEmpty(s, key, false);

  }
  private static String aesCryptOrEmpty(String s, String key, boolean encrypt)
  {
    try
    {
      return aesCrypt(s, key, encrypt);
    }
    catch (InvalidKeyException e)
    {
      e.printStackTrace();
    }
    return "";
  }
}
