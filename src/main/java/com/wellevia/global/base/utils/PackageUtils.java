/*
 * Reads package data through PackageManager: the app's label, whether another package is
 * installed, Android 12+ app-link domain verification state, and fingerprints of this app's
 * signing certificate. getSignatureDigests hashes the first signer's certificate bytes with
 * digestCertificate and sha1Base64 and logs masked copies through maskString. It then calls
 * logSignatures, which logs the raw signatures and a SHA-256 of their text via hashString and
 * bytesToHex. Failures are printed and turned into "", null or false rather than thrown.
 */
package com.wellevia.global.base.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.verify.domain.DomainVerificationManager;
import android.content.pm.verify.domain.DomainVerificationUserState;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.global.base.AppContextHolder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PackageUtils {
    /**
     * Only mContext's package name is used; the PackageManager comes from AppContextHolder's
     * context. Any exception, including an unknown package, leaves the result "".
     */
    public static String getAppName(Context mContext) {
        String appName = "";
        PackageManager mPackageManager;
        try {

            mPackageManager = AppContextHolder.getContext().getPackageManager();
            PackageInfo packageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), 0);
            if (packageInfo != null) {
                appName = packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 域名未通过验证且用户未关联到本应用时返回 true
     */
    @TargetApi(Build.VERSION_CODES.S)
    public static boolean needDomainVerify(Context context,String verrifyDomain) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        DomainVerificationManager mDomainVerificationManager = context.getSystemService(DomainVerificationManager.class);
        try {
            DomainVerificationUserState state = mDomainVerificationManager.getDomainVerificationUserState(context.getPackageName());
            Map<String, Integer> map =  state.getHostToStateMap();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if(key.contains(verrifyDomain)){
                    Integer statusReason = map.get(key);
                    if(statusReason==DomainVerificationUserState.DOMAIN_STATE_VERIFIED){
                        LogUtil.logDebug("needDomainVerify Domain passed verificationt : " + key);
                        return false;
                    }else if(statusReason==DomainVerificationUserState.DOMAIN_STATE_SELECTED){
                        LogUtil.logDebug("needDomainVerify need verify Domain, but the user has associated it with an app: " + key);
                        return false;
                    }else{
                        LogUtil.logDebug("needDomainVerify need verify Domain : " + key);
                        return true;
                    }
                }
                LogUtil.logDebug("needDomainVerify Domain:"+key + " host:"+verrifyDomain   + " is not match");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an absent package, which maps to false.
     */
    public static boolean isPackageInstalled(Context context,String packagename){
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            packageManager.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Formats the digest as uppercase two-digit hex pairs joined by colons, e.g. bytes 0x0A and
     * 0xFF give "0A:FF". The final deleteCharAt removes the trailing colon, which always exists
     * because these digests are never empty.
     */
    @NonNull
    private static String digestCertificate(byte[] certificate, String hashAlgorithm)
            throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance(hashAlgorithm).digest(certificate);
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(digest[i] & 0xFF);
            hex = hex.toUpperCase(Locale.US);
            final int length = hex.length();
            if (length == 1) builder.append("0");
            builder.append(hex);
            builder.append(":");
       }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * 获取当前签名
     *
     * @param context 上下文
     * @return 多算法合成的MD5+SHA1+SHA256+hash签名
     */
    public static String getSignatureDigests(Context context) {
        // The result joins four parts with no separator: MD5 (47 chars), SHA-1 (59), SHA-256 (95)
        // and the 28-char Base64 SHA-1, for 229 characters in all. A null context or any exception
        // gives null.
        String md5 = null;
        String sha1 = null;
        String sha256 = null;
        String hash = null;
        if (context == null) {
            return null;
        }
        LogUtil.logDebug("=============start getSign===========\n");
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();

            // Only the first signer's certificate is hashed; any other signers are ignored.
            byte[] byteSign = signatures[0].toByteArray();
            md5 = digestCertificate(byteSign, "MD5");
            sha1 = digestCertificate(byteSign, "SHA1");
            sha256 = digestCertificate(byteSign, "SHA256");
            hash = sha1Base64(byteSign);
            // For the 47-char MD5, start 12 and end 36 replace indexes 11 to 35 with stars,
            // leaving the first and last 11 characters readable. The same arithmetic keeps 11
            // characters at each end of SHA-1 and SHA-256. For the 28-char hash, start 8 and end
            // 20 keep the first 7 and last 8.
            LogUtil.logDebug("MD5 = " + maskString(md5, 12, md5.length() - 11));
            LogUtil.logDebug("SHA1 =" + maskString(sha1, 12, sha1.length() - 11));
            LogUtil.logDebug("SHA256 = " + maskString(sha256, 12, sha256.length() - 11));
            LogUtil.logDebug("hash = " + maskString(hash, 8, hash.length() - 8));
            logSignatures(context);
            LogUtil.logDebug("=============end getSign===========\n");
            return md5 + sha1 + sha256 + hash;
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * Replaces characters from index start-1 up to but not including end with '*', e.g. "abcdefgh"
     * with start 3 and end 5 gives "ab***fgh". Empty or null strings, and strings no longer than
     * start, come back unchanged.
     */
    private static String maskString(String str, int start, int end) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() - 1 < start) {
            return str;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char currentChar = str.charAt(i);
            if (i >= start - 1 && i < end) {
                stringBuilder.append('*');
            } else {
                stringBuilder.append(currentChar);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the hex digest of the input's UTF-8 bytes, or null when the algorithm name is
     * unknown. JCA algorithm names ignore case, so "sha-256" resolves.
     */
    private static String hashString(String input, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] hashBytes = digest.digest();
            return bytesToHex(hashBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each byte becomes two lowercase hex digits, with a leading zero for values below 16.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
    /**
     * 获取hash值
     */
    private static String sha1Base64(byte[] byteSign) throws NoSuchAlgorithmException {
        // "SHA" is the JCA name for SHA-1, and its 20-byte digest encodes to 28 Base64 characters.
        MessageDigest messageDigest=MessageDigest.getInstance("SHA");
        byte[] digest=messageDigest.digest(byteSign);//获得SHA1摘要
        //对SHA1摘要进行Base64编码
        return Base64Utils.base64EncodeBytes(digest);
    }

    /**
     * Concatenates each signature's hex text from the GET_SIGNATURES field and logs it. The final
     * SHA-256 is taken over that text's UTF-8 bytes rather than the certificate bytes, so it
     * differs from the SHA-256 in getSignatureDigests. If the package lookup fails, the hash of
     * the empty text is still logged.
     */
    public static void logSignatures(Context context){
        String s ="";
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            StringBuilder stringBuilder = new StringBuilder();
            for (Signature sig : signatures) {
                stringBuilder.append(sig.toCharsString());
            }
            s = stringBuilder.toString();
            LogUtil.logDebug(stringBuilder.toString());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.logDebug("最终需要的签名sha256="+hashString(s, "sha-256"));
    }
}
