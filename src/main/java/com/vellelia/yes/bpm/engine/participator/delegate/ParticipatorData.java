/*
 * Candidate participant: the operator who acts and, when the candidate comes through a delegation,
 * the original operator, the delegation ID and a path of bridges in the delegation graph.
 */
package com.vellelia.yes.bpm.engine.participator.delegate;

import java.util.ArrayList;

public class ParticipatorData {
	private Long operatorID = -1L;
	private Long srcOperatorID = -1L; // 委托候选人的原始操作人
	private Long delegateID = -1L; // 委托候选人所涉及的委托ID
	
	private ArrayList<Bridge> path = null;
	
	public ParticipatorData(Long operatorID) {
		this.operatorID = operatorID;
	}
	
	public Long getSrcOperatorID() {
		return this.srcOperatorID;
	}
	
	/**
	 * Sets srcOperatorID despite its name; the source operator and delegate IDs stay -1 until they
	 * are set.
	 */
	public void setSrcUserID(Long srcOperatorID) {
		this.srcOperatorID = srcOperatorID;
	}
	
	public Long getDelegateID() {
		return this.delegateID;
	}
	
	public void setDelegateID(Long delegateID) {
		this.delegateID = delegateID;
	}
	
	public Long getOperatorID() {
		return this.operatorID;
	}
	
	public void setOperatorID(Long userID) {
		this.operatorID = userID;
	}
	
	public ArrayList<Bridge> getPath() {
		return path;
	}

	public void setPath(ArrayList<Bridge> path) {
		this.path = path;
	}
	

}
