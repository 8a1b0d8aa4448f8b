/*
 * Result for one operator who should take part. Sea fills the delegation fields from the first
 * bridge on the path that reached the operator. An operator with no delegation keeps the defaults:
 * delegateID -1, deleteType -1 and empty user info.
 */
package com.vellelia.yes.gop.bpm.participator.delegate;

import java.util.ArrayList;

public class ParticipatorData {
	private Long operatorID = 0L;
	private Long srcOperatorID = 0L;
	private Long delegateID = (long) -1;
	private int deleteType = -1;
	private String userInfo = "";
	
	public ParticipatorData(Long _operatorID){
		this.operatorID = _operatorID;
	}
	
	public Long getSrcOperatorID() {
		return srcOperatorID;
	}

	public void setSrcUserID(Long srcUserID) {
		this.srcOperatorID = srcUserID;
	}
	
	public Long getDelegateID() {
		return delegateID;
	}

	public void setDelegateID(Long delegateID) {
		this.delegateID = delegateID;
	}

	/**
	 * Null unless Sea sets it. When set, it is the reaching island's own list, whose first bridge
	 * leaves the original operator.
	 */
	private ArrayList<Bridge> path = null;

	public Long getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(Long operatorID) {
		this.operatorID = operatorID;
	}

	public ArrayList<Bridge> getPath() {
		return path;
	}

	public void setPath(ArrayList<Bridge> path) {
		this.path = path;
	}

	public int getDeleteType() {
		return deleteType;
	}

	public void setDeleteType(int deleteType) {
		this.deleteType = deleteType;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
}
