package com.igaworks.adbrixtracersdk.util.image;

import java.io.File;

/**
 * One entry of a FileCache: its key and the file that holds it.
 */
public class FileEntry {
	private final String key;
	private final File file;

	public FileEntry(String key, File file) {
		this.key = key;
		this.file = file;
	}

	public String getKey() {
		return key;
	}

	public File getFile() {
		return file;
	}
}
