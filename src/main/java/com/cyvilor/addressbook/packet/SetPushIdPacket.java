/*
 * Builds a request of type 1005 that registers a push id. The layout matches the other address
 * requests, with the push id appended as a long string after the game id. The buffer size is the
 * sum of every field's encoded size plus 2 bytes for the type, written in little-endian order.
 */
package com.cyvilor.addressbook.packet;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetPushIdPacket extends Packet
{
	NetString nsPhoneNumber;
	NetString nsGameId;
	NetLongString nslPushId;

	public SetPushIdPacket(String phoneNumber, String gameId, String pushId)
	{
		nsPhoneNumber = new NetString(phoneNumber);
		nsGameId = new NetString(gameId);
		// The push id uses the 2-byte length form, so it can be longer than a NetString field.
		nslPushId = new NetLongString(pushId);

		this.packetType = 1005;
	}

	@Override
	public ByteBuffer WritePacket()
	{
		Log.i(TAG, "WritePacket");
		// 2 bytes for the packet type
		int packetSize = 2;
		packetSize += nsVersion.getByteBufferSize();
		packetSize += nsPhoneNumber.getByteBufferSize();		
		packetSize += nsCountryCode.getByteBufferSize();
		packetSize += nsGameId.getByteBufferSize();
		// Sized with the same formula GetByteBuffer uses, so the final put fits exactly.
		packetSize += nslPushId.getByteBufferSize();
		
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
		// The push id goes last, after the fields shared with the other requests.
		bb.put(nslPushId.GetByteBuffer());
		
		// Trims to the written bytes and rewinds, so the slice is exactly the packet.
		bb.limit(bb.position());
		bb.position(0);

		return bb.slice();
	}

}
