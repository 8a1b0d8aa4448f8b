/*
 * Plain data holder for one delegation: which source operator is delegated to which target
 * operator, for which object type, object key and node, together with the delegation type and its
 * ID.
 */
package com.vellelia.yes.bpm.engine.participator.delegate;

public class DelegateInfo 
{
	/**
	 * Primitive fields read 0 until they are set, not the -1 that ParticipatorData uses for unset
	 * IDs.
	 */
	private long DelegateID;
	private long SrcOperatorID;
	private long TgtOperatorID;
	private int ObjectType;
	private int DelegateType;
	private String ObjectKey;
	private String NodeKey;
	
	
	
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
	
}
