package com.cyvilor.addressbook.packet;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Base of the address-book packets. Every request starts with the packet type, the version and,
 * after the phone number, the country code; Core sets version and country once for all packets.
 */
public abstract class Packet
{
	protected static String TAG = Packet.class.getSimpleName();

	public static NetString nsVersion = new NetString("");
	public static NetString nsCountryCode = new NetString("");

	protected short packetType;

	public abstract ByteBuffer WritePacket();

	/**
	 * The reply of a packet that carries nothing back: the echoed type is success, any other type
	 * is an error reply whose error code is logged, and null is returned.
	 */
	public ResponsePrototype RecvPacket(ByteBuffer bb)
	{
		short recvPacketType = bb.getShort();
		Log.v(TAG, "RecvPacket " + getPacketType(recvPacketType));

		if (recvPacketType == packetType)
			return new ResponsePrototype();

		ShowErrorCode(bb.getShort());
		return null;
	}

	String getPacketType(short type)
	{
		switch (type)
		{
		case 1000:
			return "GetMyAddress(1000)";
		case 1001:
			return "SetMyAddress(1001)";
		case 1002:
			return "SetGameInfo(1002)";
		case 1004:
			return "GetPushId(1004)";
		case 1005:
			return "SetPushId(1005)";
		default:
			return "Error(" + type + ")";
		}
	}

	void ShowErrorCode(short errorCode)
	{
		Log.e(TAG, getPacketType(packetType) + " failed, error code " + errorCode);
	}
}
