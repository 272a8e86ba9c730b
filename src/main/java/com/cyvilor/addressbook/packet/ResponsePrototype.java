package com.cyvilor.addressbook.packet;

/**
 * Base of the replies that RecvPacket returns.
 */
public class ResponsePrototype
{
}
