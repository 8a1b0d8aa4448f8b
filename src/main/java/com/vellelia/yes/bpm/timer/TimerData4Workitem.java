/*
 * Adds a workitem ID to the shared timer fields, with plain accessors.
 */
package com.vellelia.yes.bpm.timer;

public class TimerData4Workitem extends BaseTimerData{
	private Long workitemID;
	
	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}
}
