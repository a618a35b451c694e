/*
 * Verifies a SHA1withRSA signature over content encoded as UTF-8, using a Base64 public key in
 * X.509 form.
 */
package cn.com.pelrara.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 验签（SHA1WithRSA，签名与公钥均为 Base64）
 */
public class Rsa {

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * @return 签名与内容相符时为 true；任何一项为空或格式不对时为 false
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // Null input gives false before any crypto work is done.
        if (content == null || sign == null || publicKey == null) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Base64.DEFAULT accepts line breaks in the key text; bad Base64 throws
            // IllegalArgumentException, which the catch below turns into false.
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            // Every failure, whether a bad key, bad Base64 or an unknown algorithm, gives the same
            // false as a wrong signature, so callers cannot tell these cases apart.
            return false;
        }
    }
}
