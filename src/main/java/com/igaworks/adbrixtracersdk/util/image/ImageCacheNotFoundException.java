/*
 * Checked exception that carries only the detail message passed to its constructor.
 */
package com.igaworks.adbrixtracersdk.util.image;

public class ImageCacheNotFoundException extends Exception {

	public ImageCacheNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
