package com.igaworks.adbrixtracersdk.model;

/**
 * What an engagement shows when it is completed: a message, toasted for CompleteToastMSec ms.
 */
public class EngagementDisplay {

	private String CompleteMessage;
	private long CompleteToastMSec;

	public EngagementDisplay(String completeMessage, long completeToastMSec) {
		this.CompleteMessage = completeMessage;
		this.CompleteToastMSec = completeToastMSec;
	}

	public String getCompleteMessage() {
		return CompleteMessage;
	}

	public long getCompleteToastMSec() {
		return CompleteToastMSec;
	}
}
