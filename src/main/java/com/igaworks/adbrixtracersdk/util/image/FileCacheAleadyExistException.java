/*
 * Checked exception that carries only the detail message passed to its constructor.
 */
package com.igaworks.adbrixtracersdk.util.image;

public class FileCacheAleadyExistException extends Exception {

	public FileCacheAleadyExistException(String detailMessage) {
		super(detailMessage);
	}
}
