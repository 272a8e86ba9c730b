/*
 * Holds an ASCII string in a wire form of a 2-byte length, the string bytes and a trailing zero
 * byte, where the length counts that zero. The ByteBuffer constructor parses this form.
 * getByteBufferSize and GetByteBuffer produce it when a packet is written.
 */
package com.cyvilor.addressbook.packet;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class NetLongString
{
	static final String EncodingType = "US-ASCII";
	public String data;

	public NetLongString(String src)
	{
		data = src;
	}

	public NetLongString(ByteBuffer bb)
	{
		// The length is read unsigned (0 to 65535) and clamped to the remaining bytes, so a
		// truncated buffer yields a shorter string rather than an exception.
		int size = Math.min(bb.getShort() & 0xFFFF, bb.remaining());
		byte[] buffer = new byte[size];
		bb.get(buffer, 0, size);

		try
		{
			// Drops the final byte as the terminator; a length of 6 over "hello" plus zero gives
			// "hello". A length of 0 gives an empty string because of the max.
			data = new String(buffer, 0, Math.max(size - 1, 0), EncodingType);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String toString()
	{
		return data;
	}

	int getByteBufferSize()
	{
		int bufferSize = 0;
		try
		{
			// Must match the array length GetByteBuffer returns, since packet buffers are
			// allocated from this sum; it returns 0 if encoding fails.
			bufferSize = data.getBytes(EncodingType).length + 1 + 2;
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return bufferSize;
	}

	byte[] GetByteBuffer()
	{
		try
		{
			byte[] strBuffer = data.getBytes(EncodingType);
			// 2-byte length prefix, string bytes, trailing zero byte
			int bufferSize = strBuffer.length + 1 + 2;
			ByteBuffer bb = ByteBuffer.allocate(bufferSize);
			bb.putShort((short) (strBuffer.length + 1));
			bb.put(strBuffer);

			// The last byte is never written, so it keeps its zero from allocate and serves as the
			// terminator.
			return bb.array();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
