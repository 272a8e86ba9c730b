/*
 * Plain holder of two public long fields, with no behaviour.
 */
package com.telsalin.login.channel;

public class AndroidRequestCallback
{
	public long ptr;
	public long function;
}
