package com.cyvilor.addressbook.packet;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Wire string with a 1-byte length that counts a trailing zero byte, e.g. "abc" is 04 'a' 'b' 'c'
 * 00 = 5 bytes; NetLongString carries the longer ones.
 */
public class NetString
{
	static final String EncodingType = "US-ASCII";
	public String data;

	public NetString(String src)
	{
		data = src;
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
			bufferSize = data.getBytes(EncodingType).length + 1 + 1;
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
			// 1-byte length prefix, string bytes, trailing zero byte
			ByteBuffer bb = ByteBuffer.allocate(strBuffer.length + 1 + 1);
			bb.put((byte) (strBuffer.length + 1));
			bb.put(strBuffer);

			return bb.array();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
