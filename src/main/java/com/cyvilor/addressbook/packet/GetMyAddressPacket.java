/*
 * Builds the address-lookup request (type 1000) and parses its reply. WritePacket adds up the
 * encoded size of each field plus 2 bytes for the type, then writes type, inherited version, phone
 * number, inherited country code and game id in little-endian order. RecvPacket reads a type short
 * first. On 1000 it reads a long-string game list and then a binary block whose length is given by
 * one byte. Any other type is treated as an error followed by a 2-byte code.
 */
package com.cyvilor.addressbook.packet;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetMyAddressPacket extends Packet
{
	NetString nsPhoneNumber;
	NetString nsGameId;

	public class Response extends ResponsePrototype
	{
		public boolean bSucceed;
		public String gameList;
		public byte[] gameInfoBinaray;

		public Response(boolean bSucceed, String gameList, final byte[] gameInfoBinaray)
		{
			this.bSucceed = bSucceed;
			this.gameList = gameList;
			this.gameInfoBinaray = gameInfoBinaray;
		}
	}

	// Request
	public GetMyAddressPacket(String phoneNumber, String gameId)
	{
		nsPhoneNumber = new NetString(phoneNumber);
		nsGameId = new NetString(gameId);

		// The same value is the success type RecvPacket looks for in the reply.
		this.packetType = 1000;
	}

	@Override
	public ByteBuffer WritePacket()
	{
		// 2 bytes for the packet type
		int packetSize = 2;
		packetSize += nsVersion.getByteBufferSize();
		packetSize += nsPhoneNumber.getByteBufferSize();
		packetSize += nsCountryCode.getByteBufferSize();
		packetSize += nsGameId.getByteBufferSize();

		ByteBuffer bb = ByteBuffer.allocate(packetSize);

		// Big Endian : Java
		// Little Endian : Packet
		bb.order(ByteOrder.LITTLE_ENDIAN);

		// packet Type
		bb.putShort(packetType);
		bb.put(nsVersion.GetByteBuffer());
		bb.put(nsPhoneNumber.GetByteBuffer());
		bb.put(nsCountryCode.GetByteBuffer());
		bb.put(nsGameId.GetByteBuffer());

		// Limit goes to the last written byte and position back to 0, so the slice covers exactly
		// the encoded packet.
		bb.limit(bb.position());
		bb.position(0);

		return bb.slice();
	}

	// response
	@Override
	public Response RecvPacket(ByteBuffer bb)
	{
		short recvPacketType = bb.getShort();
		Log.v(TAG, "RecvPacket " + getPacketType(recvPacketType));

		switch (recvPacketType)
		{
		case 1000:
		{
			NetLongString nlsGameList = new NetLongString(bb);
			String gameList = nlsGameList.toString();

			// The length byte is read unsigned (0 to 255) and clamped to what is left, so bb.get
			// cannot underflow; a length byte of 200 with 50 bytes remaining yields a 50-byte
			// array.
			int size = Math.min(bb.get() & 0xFF, bb.remaining());
			byte[] gameInfoBinaray = new byte[size];
			bb.get(gameInfoBinaray);
			return new Response(true, gameList, gameInfoBinaray);
		}
		default:
			// Error replies carry a 2-byte code right after the type.
			short errorCode = bb.getShort();
			ShowErrorCode(errorCode);
			return new Response(false, null, null);
		}
	}

}
