/*
 * Interface for a string-keyed file cache that stores data from a stream, a ByteProvider or an
 * existing file (optionally deleting the original), returns entries by key, and supports removing
 * one entry or clearing all.
 */
package com.igaworks.adbrixtracersdk.util.image;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileCache {

	void put(String key, InputStream is) throws IOException;
	void put(String key, ByteProvider bp) throws IOException;
	void put(String key, File file, boolean shouldDeleteOriginal) throws IOException;

	FileEntry get(String key);

	void remove(String key);
	void clear();
}
