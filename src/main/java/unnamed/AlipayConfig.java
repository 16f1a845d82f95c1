/*
 * Process-wide static values, null until parseTaobaoKey assigns them.
 */
package unnamed;

/**
 * Merchant values for the Alipay order string (PaymentHelper); AppDataParser.parseTaobaoKey fills
 * them from the server. privateKey is the base64 PKCS#8 RSA key.
 */
public class AlipayConfig {
	public static String partner;
	public static String sellerId;
	public static String privateKey;
}
