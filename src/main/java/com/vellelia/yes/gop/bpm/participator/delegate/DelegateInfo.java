/*
 * Plain holder for one WF_Delegate row. Sea fills it from the query columns and hands it to an
 * IDelegateMatcher to decide whether the delegation applies. It then reads the source, target, ID,
 * type and user info back to build a bridge. Numeric fields are zero and string fields null until
 * set.
 */
package com.vellelia.yes.gop.bpm.participator.delegate;

public class DelegateInfo {
	private long DelegateID = 0;
	private long SrcOperatorID = 0;
	private long TgtOperatorID = 0;
	private int ObjectType = 0;
	private int DelegateType = 0;
	private String ObjectKey;
	private String NodeKey;
	private String userInfo;
	public long getDelegateID() {
		return DelegateID;
	}
	public void setDelegateID(long delegateID) {
		DelegateID = delegateID;
	}
	public long getSrcOperatorID() {
		return SrcOperatorID;
	}
	public void setSrcOperatorID(long srcOperatorID) {
		SrcOperatorID = srcOperatorID;
	}
	public long getTgtOperatorID() {
		return TgtOperatorID;
	}
	public void setTgtOperatorID(long tgtOperatorID) {
		TgtOperatorID = tgtOperatorID;
	}
	public int getObjectType() {
		return ObjectType;
	}
	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}
	public int getDelegateType() {
		return DelegateType;
	}
	public void setDelegateType(int delegateType) {
		DelegateType = delegateType;
	}
	public String getObjectKey() {
		return ObjectKey;
	}
	public void setObjectKey(String objectKey) {
		ObjectKey = objectKey;
	}
	public String getNodeKey() {
		return NodeKey;
	}
	public void setNodeKey(String nodeKey) {
		NodeKey = nodeKey;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
}
