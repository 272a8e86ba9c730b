/*
 * Pairs a schedule with a checksum string. Both are required by the only constructor, and either
 * can be replaced later through its setter.
 */
package com.igaworks.adbrixtracersdk.model;

/**
 * ScheduleContainer Model
 *
 */
public class ScheduleContainer {
	
	private Schedule Schedule; 
	private String CheckSum;
	
	public ScheduleContainer(Schedule schedule, String hashText) {
		super();
		// An unqualified name here resolves to the field, not the type of the same name.
		Schedule = schedule;
		CheckSum = hashText;
	}

	public Schedule getSchedule() {
		return Schedule;
	}

	public void setSchedule(Schedule schedule) {
		Schedule = schedule;
	}

	public String getCheckSum() {
		return CheckSum;
	}

	public void setCheckSum(String checkSum) {
		this.CheckSum = checkSum;
	}
}
