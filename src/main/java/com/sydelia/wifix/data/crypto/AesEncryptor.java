/*
 * Holds one shared Cipher for encryption. init builds it in encrypt mode from a transformation
 * name and the UTF-8 bytes of a key and IV, and encrypt returns the lowercase hex of the cipher
 * output for a UTF-8 string.
 */
package com.sydelia.wifix.data.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
	private static AesEncryptor instance;
	private static String algorithm = "AES";
	private Cipher cipher;

	private AesEncryptor() {
	}

	public static AesEncryptor getInstance() {
		if (instance == null) {
			synchronized (AesEncryptor.class) {
				if (instance == null) {
					instance = new AesEncryptor();
				}
			}
		}
		return instance;
	}

	public String encrypt(String toSecuredStr) {
		String encryptedStr = "";
		try {
			byte[] data = HexUtils.toBytes(toSecuredStr, "utf-8");
			// doFinal resets the cipher for the next call with the same key and IV. Any failure,
			// including a missing init, yields the empty string.
			byte[] result = cipher.doFinal(data);
			encryptedStr = HexUtils.toHex(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedStr;
	}
	
	public void init(String spec, String key, String iv) {
		try {
			cipher = Cipher.getInstance(spec);
			SecretKeySpec secretKey = new SecretKeySpec(HexUtils.toBytes(key, "utf-8"), algorithm);
			IvParameterSpec ivParameter = new IvParameterSpec(HexUtils.toBytes(iv, "utf-8"));
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
