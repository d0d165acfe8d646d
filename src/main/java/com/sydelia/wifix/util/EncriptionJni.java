/*
 * Both getters take no input and return the same constants on every call, so every caller on every
 * device gets identical values.
 */
package com.sydelia.wifix.util;

/**
 * Stands for the native library that hands out the AES-128 key and IV; that library is not in the
 * source. These are plain Java values of this project's own, 16 characters each.
 */
public class EncriptionJni {

	public static String getAK() {
		return "wX7q2LmP9sT4vB1n";
	}

	public static String getIK() {
		return "k3Rf8Yz0Hd5Ua6Jc";
	}
}
