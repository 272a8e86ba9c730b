/*
 * Holds one conversion key, reachable through the public field or through the getter and setter;
 * the no-argument constructor leaves it at 0.
 */
package com.igaworks.adbrixtracersdk.model;

public class ParticipationProgressModel {
	
	public int ConversionKey;

	public int getConversionKey() {
		return ConversionKey;
	}

	public void setConversionKey(int conversionKey) {
		this.ConversionKey = conversionKey;
	}
	
	public ParticipationProgressModel() {
		
	}
	
	public ParticipationProgressModel(int conversionKey) {
		this.ConversionKey = conversionKey;
	}
}
