package com.wellevia.voicesdk.utils;

import android.util.AndroidRuntimeException;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for hashing and Base64 conversion.
 */
public final class ConvertUtil2 {

  public static final String CHARSET_NAME = "UTF-8";

  private ConvertUtil2() {
    throw new IllegalStateException("ConvertUtil class");
  }

  /**
   * Returns the MD5 digest of the string in hex form
   *
   * @param key the string to hash
   * @return lowercase hex string
   */
  public static String md5Hex(String key) {
    byte[] digest;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      digest = md.digest(key.getBytes(CHARSET_NAME));
    } catch (NoSuchAlgorithmException e) {
      throw new AndroidRuntimeException("Huh, MD5 should be supported?", e);
    } catch (UnsupportedEncodingException e) {
      throw new AndroidRuntimeException("Huh, UTF-8 should be supported?", e);
    }

    StringBuilder hash = new StringBuilder(digest.length * 2);
    for (byte aDigest : digest) {
      int i = aDigest & 0xFF;
      if (i < 0x10) {
        hash.append("0");
      }
      hash.append(Integer.toHexString(i));
    }
    return hash.toString();
  }

  /**
   * Encodes a byte array in Base64 form with the default flags.
   *
   * @param bytes The byte array to be converted to Base64
   * @return The Base64 version of the byte array.
   */
  public static String toBase64(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.DEFAULT);
  }

  /**
   * Hashes the input string followed by the key with SHA-256 and returns
   * the result in Base64 form.
   *
   * @param stringToSign text to hash
   * @param key key appended to the text
   * @return Base64 hash, or null on failure
   */
  public static String sha256Sign(String stringToSign, String key) {

    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.reset();
      digest.update(stringToSign.getBytes(CHARSET_NAME));
      byte[] result = digest.digest(key.getBytes(CHARSET_NAME));

      return encodeBase64NoWrapToString(result);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static byte[] encodeBase64NoWrap(byte[] data) {
    return Base64.encode(data, Base64.NO_WRAP);
  }

  public static String encodeBase64NoWrapToString(byte[] data) throws UnsupportedEncodingException {
    return new String(encodeBase64NoWrap(data), CHARSET_NAME);
  }

}
