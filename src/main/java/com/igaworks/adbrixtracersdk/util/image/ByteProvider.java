/*
 * Source of bytes that writes its content into a given output stream.
 */
package com.igaworks.adbrixtracersdk.util.image;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteProvider {
    void writeTo(OutputStream os) throws IOException;
}
