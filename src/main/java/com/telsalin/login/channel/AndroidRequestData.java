/*
 * Holds a request's user, message and id strings plus package-private key-value properties.
 */
package com.telsalin.login.channel;

public class AndroidRequestData
{
	public String userId;
	public String userName;
	public String message;
	public String id;
	AndroidRequestProperty[] properties;
}
