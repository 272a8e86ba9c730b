/*
 * Parses a Base64 channeling key into a KeyToken. The decoded text is split on ';' into four
 * fields. The second and third fields are split again on '&' to build SecurityValue and Payload.
 */
package com.nhn.mgc.sdk.key;

import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;
import com.nhn.mgc.sdk.common.security.Base64;
import com.nhn.mgc.sdk.common.security.Base64DecoderException;

public class KeyTokenizer {

	public final static String TOKEN_DELIMITER = ";";

	public final static String TOKEN_VALUE_DELIMITER = "&";

	public static KeyToken tokenize(String base64EncodedChannelingKey) throws SDKException {
		try {
			String key = new String(Base64.decode(base64EncodedChannelingKey));
			// E.g. "A;k&s&g&c;p&1&s;SIG" gives signData "A;k&s&g&c;p&1&s" and signature "SIG".
			// Fields past the fourth are ignored.
			String[] tokens = key.split(TOKEN_DELIMITER);
			String osType = tokens[KeyToken.TOKEN_INDEX.OS_TYPE.index];
			String securityValueText = tokens[KeyToken.TOKEN_INDEX.SECURITY_VALUE.index];
			String payloadText = tokens[KeyToken.TOKEN_INDEX.PAYLOAD.index];
			String signature = tokens[KeyToken.TOKEN_INDEX.SIGNATURE.index];
			String signData = new StringBuilder(osType).append(TOKEN_DELIMITER).append(securityValueText)
					.append(TOKEN_DELIMITER).append(payloadText).toString();

			SecurityValue securityValue = SecurityValue.newSecurityValue(parseToken(securityValueText));
			Payload payload = Payload.newPayload(parseToken(payloadText));

			return new KeyToken(osType, securityValue, payload, signature, signData);
		} 
		catch (Base64DecoderException e) {
			throw new SDKException(SDKErrorType.INVALID_CHANNELING_KEY, "key를 decoding하는 도중 오류 발생", e);
		}
		catch(Exception e) {
			throw new SDKException(SDKErrorType.INVALID_CHANNELING_KEY, "key정보 parsing 중 오류 발생", e);
		}
	}

	private static String[] parseToken(String securityValueText) {
		return securityValueText.split(TOKEN_VALUE_DELIMITER);
	}
}
