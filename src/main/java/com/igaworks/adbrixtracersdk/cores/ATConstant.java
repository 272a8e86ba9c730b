package com.igaworks.adbrixtracersdk.cores;

/**
 * Texts around the percentage of the progress toast: process + "75 %" + complete.
 */
public class ATConstant {
	public String process = "Progress ";
	public String complete = " complete";
}
