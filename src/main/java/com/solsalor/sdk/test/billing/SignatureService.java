/*
 * Signs strings with SHA1withRSA using a Base64-encoded PKCS#8 RSA private key given at
 * construction. sign(String) encodes the text as UTF-8, the private sign(byte[], String) decodes
 * the key and passes it to sign(byte[], byte[]), which does the signing, and the result is
 * returned as Base64 without line breaks. Failures are swallowed or logged: text that is not valid
 * Base64 gives null, and a key that decodes but cannot be used gives an empty string.
 */
package com.solsalor.sdk.test.billing;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignatureService {

    private String privateKey;

    public SignatureService(String privateKey) {
        this.privateKey = privateKey;
    }

    private byte[] sign(byte[] data, String encoding) {
        byte[] signature = null;
        try {
            byte[] key;
            if (encoding != null) {
                // The key text is turned into bytes with the given charset before the Base64
                // decode, while a null encoding uses the String overload instead.
                key = Base64.decode(privateKey.getBytes(encoding), Base64.DEFAULT);
            } else {
                key = Base64.decode(privateKey, Base64.DEFAULT);
            }
            // Java picks the overload by the second argument's type, so this call goes to the
            // byte[] key, byte[] data version.
            signature = sign(key, data);
        } catch (Exception e) {
            // do nothing for now
        }
        // Stays null if the key could not be decoded, and encoding null then fails in the caller,
        // which returns null.
        return signature;
    }

    public String sign(String data) {
        try {
            byte[] signed = sign(data.getBytes("UTF-8"), "UTF-8");
            // NO_WRAP keeps the whole signature on one line.
            return new String(Base64.encode(signed, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            Log.d("SignatureService", "Unable to sign data: " + data + "\n" + e.getMessage());
        }
        return null;
    }

    private byte[] sign(byte[] key, byte[] data) {
        // An empty array is returned when any signing step fails.
        byte[] signature = new byte[0];
        try {
            final PKCS8EncodedKeySpec bobPriPKCS8 = new PKCS8EncodedKeySpec(key);
            // ------ SIGN
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey signPrivKey = keyFactory.generatePrivate(bobPriPKCS8);
            // The standard JCA name for RSA over a SHA-1 digest with PKCS#1 v1.5 padding.
            Signature rsaSign = Signature.getInstance("SHA1WithRSA");
            rsaSign.initSign(signPrivKey);
            rsaSign.update(data);
            signature = rsaSign.sign();
        } catch (Exception e) {
            Log.d("FlexionDefSig", "Signing purchase failed.");
        }

        return signature;
    }
}
