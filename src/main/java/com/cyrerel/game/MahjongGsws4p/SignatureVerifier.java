package com.cyrerel.game.MahjongGsws4p;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks signed data against an RSA public key given as Base64 X.509 text.
 */
abstract class SignatureVerifier {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    /**
     * Both the key and the signature must suit this algorithm, or verification returns false.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("Invalid key NoSuchAlgorithmException: " + e);
        } catch (InvalidKeySpecException e) {
            throw new IOException("Invalid key specification: " + e);
        } catch (Exception e) {
            // Every other decoding failure, bad Base64 included, also becomes an IOException, so
            // callers handle one type.
            throw new IOException("Exception error");
        }

    }

    private static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (Exception e) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.v("Security", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
        } catch (Exception e) {
        }
        return false;
    }

    static boolean verify(String base64PublicKey, String signedData, String signature)
            throws IOException {
        // Null or empty inputs return false before any key decoding is tried.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = decodePublicKey(base64PublicKey);
        return verifySignature(key, signedData, signature);
    }
}
