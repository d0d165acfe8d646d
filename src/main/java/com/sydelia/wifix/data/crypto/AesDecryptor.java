/*
 * Holds one shared Cipher for decryption. init builds it from a transformation name and the UTF-8
 * bytes of a key and IV, and decrypt uses it to turn a hex string back into UTF-8 text, so init
 * must run before decrypt.
 */
package com.sydelia.wifix.data.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	private static AesDecryptor instance;
	private static String algorithm = "AES";
	private Cipher cipher = null;
	
	private AesDecryptor() {}
	
	public static AesDecryptor getInstance() {
		if (instance == null) {
			synchronized (AesDecryptor.class) {
				if (instance == null) {
					instance = new AesDecryptor();
				}
			}
		}
		return instance;
	}
	
	public String decrypt(String encrypted) {
		String decryptedStr = "";
		try {
			byte[] encryptedData = HexUtils.fromHex(encrypted);
			// If init has not run or failed, cipher is null and the caught exception leaves the
			// result as the empty string; any other failure, such as bad input, does the same.
			byte[] result = cipher.doFinal(encryptedData);
			decryptedStr = new String(result, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedStr;
	}
	
	public void init(String spec, String key, String iv) {
        try {
			cipher = Cipher.getInstance(spec);
			SecretKeySpec secretKey = new SecretKeySpec(HexUtils.toBytes(key, "utf-8"), algorithm);
			IvParameterSpec ivParameter = new IvParameterSpec(HexUtils.toBytes(iv, "utf-8"));
	        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
