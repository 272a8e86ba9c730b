/*
 * Checked exception that carries only the detail message passed to its constructor.
 */
package com.igaworks.adbrixtracersdk.util.image;

public class ImageCacheAleadyExistException extends Exception {

	public ImageCacheAleadyExistException(String detailMessage) {
		super(detailMessage);
	}
}
