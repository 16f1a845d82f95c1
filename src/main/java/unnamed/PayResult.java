/*
 * Splits the raw result on ';' and keeps only the status part.
 */
package unnamed;

/**
 * Alipay result string, e.g. resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				// Takes the text between the prefix and the last '}', e.g. "resultStatus={9000}"
				// gives "9000"; if no part matches, the status stays null.
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
