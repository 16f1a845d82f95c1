/*
 * Signs text with SHA1withRSA using a Base64-encoded PKCS#8 private key, and returns the signature
 * in Base64.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 生成RSA签名
 */
public class RsaSigner {
	public static String sign(String content, String priKey) {
		String signed = null;
		PKCS8EncodedKeySpec priPKCS8 = null;
		KeyFactory keyf = null;
		PrivateKey prikey = null;
		Signature signature = null;
		try {
			priPKCS8 = new PKCS8EncodedKeySpec(Base64Utils.decode(priKey));
			keyf = KeyFactory.getInstance("RSA");
			prikey = keyf.generatePrivate(priPKCS8);
			signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(prikey);
			signature.update(content.getBytes("UTF-8"));
			signed = Base64Utils.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signed;
	}
}
