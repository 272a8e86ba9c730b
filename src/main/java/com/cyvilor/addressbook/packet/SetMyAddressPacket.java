/*
 * Builds a request of type 1001 that has no reply parsing. It writes the type, inherited version,
 * phone number, inherited country code and game id in little-endian order, into a buffer sized by
 * summing each field's encoded size plus 2.
 */
package com.cyvilor.addressbook.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetMyAddressPacket extends Packet
{
	NetString nsPhoneNumber;
	NetString nsGameId;

	public SetMyAddressPacket(String phoneNumber, String gameId)
	{
		nsPhoneNumber = new NetString(phoneNumber);
		nsGameId = new NetString(gameId);

		// No RecvPacket override here, so any reply handling is left to the base class.
		this.packetType = 1001;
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

		// Limits the buffer to the bytes written and rewinds it before slicing.
		bb.limit(bb.position());
		bb.position(0);

		return bb.slice();
	}
}
