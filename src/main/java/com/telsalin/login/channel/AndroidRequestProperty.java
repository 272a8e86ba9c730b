/*
 * Plain string key-value pair, the element type of AndroidRequestData.properties.
 */
package com.telsalin.login.channel;

public class AndroidRequestProperty
{
	public String key;
	public String value;
}
