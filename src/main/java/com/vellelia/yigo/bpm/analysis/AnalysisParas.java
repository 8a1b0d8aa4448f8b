/*
 * Mutable holder for the parameters of one process analysis request: process key, optional
 * instance and workitem IDs, and the analysis mode.
 */
package com.vellelia.yigo.bpm.analysis;

public class AnalysisParas {

	/**
	 * Defaults to an empty string rather than null, while both ID fields and the mode default to
	 * null until set.
	 */
	private String processKey = "";
	private Long instanceID = null;
	private Long workitemID = null;
	private IAnalysisMode mode = null;

	public void setProcessKey(String processKey){
		this.processKey = processKey;
	}
	
	public String getProcessKey(){
		return processKey;
	}
	
	public void setInstanceID(Long instanceID){
		this.instanceID = instanceID;
	}
	
	public Long getInstanceID(){
		return instanceID;
	}
	
	public void setWorkitemID(Long workitemID){
		this.workitemID = workitemID;
	}
	
	public Long getWorkitemID(){
		return workitemID;
	}
	
	public void setAnalysisMode(IAnalysisMode mode){
		this.mode = mode;
	}
	
	public IAnalysisMode getAnalysisMode(){
		return mode;
	}
}
