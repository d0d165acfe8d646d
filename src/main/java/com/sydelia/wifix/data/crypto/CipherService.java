/*
 * Links ConfigStore with the AES singletons. encode encrypts data and hands the hex to
 * ConfigStore.save under configFile, and decode decrypts what ConfigStore.load returns for that
 * name, so both singletons must be initialised first.
 */
package com.sydelia.wifix.data.crypto;

import com.sydelia.wifix.util.ConfigStore;
import com.sydelia.wifix.util.Logger;

public class CipherService {
	private static CipherService instance;
	
	private CipherService() {
	}
	
	public static CipherService getInstance() {
		if (instance == null) {
			synchronized (CipherService.class) {
				if (instance == null) {
					instance = new CipherService();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取解密字符串
	 */
	public String decode(String configFile) {
		String decryptedStr = null;
		try {
			Logger.log("decode:" + ConfigStore.load(configFile));
			// load is called twice, once for the log and once for decrypting. decode returns null
			// only when an exception escapes outside decrypt, since decrypt returns the empty
			// string on its own failures.
			decryptedStr = AesDecryptor.getInstance().decrypt(ConfigStore.load(configFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedStr;
	}
	
	/**
	 * 写入加密数据
	 */
	public void encode(String configFile, String data) {
		try {
			Logger.log("ec.encode = " + AesEncryptor.getInstance().encrypt(data));
			ConfigStore.save(configFile, AesEncryptor.getInstance().encrypt(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
