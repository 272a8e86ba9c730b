/*
 * Describes a response made of a success flag, a numeric result code, a message and a list of
 * participation progress entries, each carrying a conversion key. Its fields are filled either
 * through the setters or all at once through the full constructor.
 */
package com.igaworks.adbrixtracersdk.model;

import java.util.List;

public class ParticipationProgressResponseModel {
	private boolean Result;
	private int ResultCode;
	private String ResultMessage;
	private List<ParticipationProgressModel> Data;

	public boolean isResult() {
		return Result;
	}
	public void setResult(boolean result) {
		this.Result = result;
	}
	public int getResultCode() {
		return ResultCode;
	}
	public void setResultCode(int resultCode) {
		this.ResultCode = resultCode;
	}
	public String getResultMessage() {
		return ResultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.ResultMessage = resultMessage;
	}
	public List<ParticipationProgressModel> getData() {
		return Data;
	}
	public void setData(List<ParticipationProgressModel> data) {
		this.Data = data;
	}
	/**
	 * Leaves Result false, ResultCode 0, and the message and list null, so getData returns null
	 * until setData or the full constructor supplies a list.
	 */
	public ParticipationProgressResponseModel() {
		
	}
	
	public ParticipationProgressResponseModel(boolean Result, int ResultCode, String ResultMessage, List<ParticipationProgressModel> Data) {
		this.Result = Result;
		this.ResultCode = ResultCode;
		this.ResultMessage = ResultMessage;
		this.Data = Data;
	}
}
