/*
 * Directed edge between two Islands for one delegation. Island.buildBridge sets its fields and may
 * later overwrite ID and type when a type 2 row arrives for the same target. The path lists of
 * islands and results hold these same objects.
 */
package com.vellelia.yes.gop.bpm.participator.delegate;

/**
 * 委托的定义ID
 * 委托关系从SrcUserID到TgtUserID
 * 委托的类型
 */
public class Bridge {
	private Long ID = null;
	private Integer type = null;
	private Island src = null;
	private Island tgt = null;
	private String userInfo = "";
	
	public Long getID() {
		return ID;
	}
	public void setID(Long iD) {
		ID = iD;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Island getSrc() {
		return src;
	}
	public void setSrc(Island src) {
		this.src = src;
	}
	public Island getTgt() {
		return tgt;
	}
	public void setTgt(Island tgt) {
		this.tgt = tgt;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
}
