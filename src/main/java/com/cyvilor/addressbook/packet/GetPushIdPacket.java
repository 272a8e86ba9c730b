/*
 * Builds the push-id lookup request (type 1004) and parses its reply. The request has the same
 * field layout as the other address packets. On a 1004 reply, one long string is read as the push
 * id. It is paired with the phone number this instance was built with, so the reply must be parsed
 * on the instance that sent the request. Other types are read as errors with a 2-byte code.
 */
package com.cyvilor.addressbook.packet;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetPushIdPacket extends Packet
{
	NetString nsPhoneNumber;
	NetString nsGameId;
	
	public class Response extends ResponsePrototype
	{
		public boolean bSucceed;
		public String phoneNumber;
		public String pushId;
		
		public Response(boolean bSucceed, String phoneNumber, String pushId)
		{
			this.bSucceed = bSucceed;
			this.phoneNumber = phoneNumber;
			this.pushId = pushId;
		}
	}
	
	public GetPushIdPacket(String phoneNumber, String gameId)
	{
		nsPhoneNumber = new NetString(phoneNumber);
		nsGameId = new NetString(gameId);
		
		// Also the success type RecvPacket checks for.
		this.packetType = 1004;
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

		// Trims the buffer to the bytes written and rewinds it, so the returned slice holds only
		// the packet.
		bb.limit(bb.position());
		bb.position(0);

		return bb.slice();
	}

	@Override
	public Response RecvPacket(ByteBuffer bb)
	{
		short recvPacketType = bb.getShort();
		Log.v(TAG, "RecvPacket " + getPacketType(recvPacketType));
		
		switch (recvPacketType)
		{
		case 1004:
			NetLongString nsPushId = new NetLongString(bb);			
			// data stays null if the ASCII decode in NetLongString failed.
			String pushId = nsPushId.data;
			Log.v(TAG, "nsPushId  = " + nsPushId.data);
			
			// The phone number is not in the reply; it comes from this request's own field.
			return new Response(true, nsPhoneNumber.toString(), pushId);
		default:
			// Error replies carry a 2-byte code after the type.
			short errorCode = bb.getShort();
			ShowErrorCode(errorCode);
			return new Response(false, null, null);
		}
	}

}
