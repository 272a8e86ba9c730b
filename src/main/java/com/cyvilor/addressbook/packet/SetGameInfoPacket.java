package com.cyvilor.addressbook.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request type 1002 stores this game's info for the phone number: the four common fields, then a
 * 1-byte length and the info bytes, as the 1000 reply carries them back.
 */
public class SetGameInfoPacket extends Packet
{
	NetString nsPhoneNumber;
	NetString nsGameId;
	byte[] gameInfoBinaray;

	public SetGameInfoPacket(String phoneNumber, String gameId, byte[] gameInfoBinaray)
	{
		nsPhoneNumber = new NetString(phoneNumber);
		nsGameId = new NetString(gameId);
		this.gameInfoBinaray = gameInfoBinaray;

		this.packetType = 1002;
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
		packetSize += 1 + gameInfoBinaray.length;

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
		bb.put((byte) gameInfoBinaray.length);
		bb.put(gameInfoBinaray);

		bb.limit(bb.position());
		bb.position(0);

		return bb.slice();
	}
}
