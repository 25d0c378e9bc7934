/*
 * Names and URLs of storage: keys of a business's rules (apiType_folder) and of a player's secret
 * (apiType_folder_uid, also the COSuniqueID of a URL), the object type and rule flag of an api type
 * (1 image, 2 video, 3 audio, else file; fallback pictures apply to images), the server's endpoints
 * under its host, unique file names from the content's MD5, and joining URL parts with "/".
 */
package com.wellevia.cos.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public final class CosUrlUtils {

    private CosUrlUtils() {
    }

    public static String buildRuleKey(int apiType, String businessFolder) {
        return apiType + "_" + businessFolder;
    }

    public static String getConfigKey(int apiType, String businessFolder, String uid) {
        return buildRuleKey(apiType, businessFolder) + "_" + uid;
    }

    public static String getObjectType(int apiType) {
        switch (apiType) {
            case 1:
                return "image";
            case 2:
                return "video";
            case 3:
                return "audio";
            default:
                return "file";
        }
    }

    /** "1" when a failed download falls back to the rule's pictures (images), else "0". */
    public static String getRuleFlag(int apiType) {
        return apiType == 1 ? "1" : "0";
    }

    public static String getTmpSecretUrl(String host) {
        return host + "/cos/api/getTmpSecret";
    }

    public static String getRuleUrl(String host) {
        return host + "/cos/api/getRule";
    }

    public static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the file's content plus its extension, e.g. "9e10...c1.png"; a random id when it cannot be read. */
    public static String getUniFileName(String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot);
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            return hex(md5.digest()) + ext;
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return IdGenerator.generate() + ext;
        }
    }

    public static String getUniFileNameOfBytes(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            return IdGenerator.generate();
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Joins the parts with single slashes, e.g. {"https://h/", "/a", "b.png"} -> "https://h/a/b.png". */
    public static String joinPath(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/') {
                sb.append('/');
            }
            sb.append(sb.length() > 0 && part.startsWith("/") ? part.substring(1) : part);
        }
        return sb.toString();
    }
}
