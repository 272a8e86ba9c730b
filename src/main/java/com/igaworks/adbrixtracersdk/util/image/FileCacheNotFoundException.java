/*
 * Checked exception that carries only the detail message passed to its constructor.
 */
package com.igaworks.adbrixtracersdk.util.image;

public class FileCacheNotFoundException extends Exception {

	public FileCacheNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
