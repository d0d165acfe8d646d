/*
 * Reads and writes a whole file as one UTF-8 string without keeping any state. A caller pairs save
 * and load by passing the same path, and save replaces what load will see next.
 */
package com.sydelia.wifix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps one text value in a file, such as the encrypted sid at CacheConfig.cachePath.
 */
public class ConfigStore {

	/**
	 * Replaces the file's content with the UTF-8 bytes of text.
	 */
	public static void save(String path, String text) throws IOException {
		// FileOutputStream without the append flag truncates an existing file and creates a
		// missing one; the parent directory must already exist.
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(text.getBytes("utf-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * The file's text, or an empty string when there is no such file.
	 */
	public static String load(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			// A single read may return fewer bytes than requested, so the loop continues from the
			// offset reached until the buffer is full.
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
		} finally {
			in.close();
		}
		// The bytes are decoded with the same charset that save encodes with, so text survives a
		// round trip unchanged.
		return new String(data, "utf-8");
	}
}
