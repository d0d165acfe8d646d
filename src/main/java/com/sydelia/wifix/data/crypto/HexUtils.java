/*
 * Converts between byte arrays and lowercase hex strings and gets a string's bytes in a named
 * encoding. Null or empty input gives an empty result.
 */
package com.sydelia.wifix.data.crypto;

public class HexUtils {

	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
			'f' };

    /**
     * Treats any character outside 0-9, a-f and A-F as 0.
     */
    private static byte hexValue(char ch) {
      return (ch >= '0') && (ch <= '9') ? (byte) (ch - '0') : (ch >= 'a') && (ch <= 'f') ? (byte) (ch - 'a' + 10)
              : (ch >= 'A') && (ch <= 'F') ? (byte) (ch - 'A' + 10) : (byte) 0;
    }
	
	public static String toHex(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
        	byte b = bytes[i];
        	chars[2 * i + 1] = HEX_CHARS[b & 0xf];
        	// The shift brings the high nibble down, so 0xAB writes 'b' at 2i+1 and then 'a' at
        	// 2i.
        	b >>>= 4;
            chars[2 * i] = HEX_CHARS[b & 0xf];
        }
        return new String(chars);
	}


	public static byte[] fromHex(String value) {
		if (value == null || value.equals("")) {
			return new byte[0];
		}
        // An odd-length string drops its last character, and each pair is read high digit first,
        // so "1f" gives 31.
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
        	char ch1 = value.charAt(i * 2), ch2 = value.charAt(i * 2 + 1);
        	bytes[i] = (byte) (hexValue(ch1) * 16 + hexValue(ch2));
        }
        return bytes;
	}
	
	public static byte[] toBytes(String value, String encoding) {
		byte[] valueBytes = {};
		try {
			// An unknown encoding or a null value leaves the empty array.
			valueBytes = value.getBytes(encoding);
		} catch (Exception e) {
		}
		return valueBytes;
	}

}
