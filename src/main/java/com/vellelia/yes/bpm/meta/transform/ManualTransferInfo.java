/*
 * Holds the arguments of a manual transfer and turns them into a JSON object and back. Numeric
 * fields use -1 for "not given", userInfo null and lock false. fromJSON falls back to these same
 * values for missing keys, so a toJSON/fromJSON round trip keeps every value that was set.
 */
package com.vellelia.yes.bpm.meta.transform;

import org.json.JSONObject;

/**
 * Arguments of a manual transfer: either a work item, or an instance and its node, moved to the
 * node transferTo with an audit result and user info, on behalf of srcOperator when positive;
 * lock keeps the work item locked.
 */
public class ManualTransferInfo {
	private Long workitemID = -1L;
	private Long instanceID = -1L;
	private int nodeID = -1;
	/**
	 * inlineNodeID and srcOperator have getters but no setters; only fromJSON fills them.
	 */
	private int inlineNodeID = -1;
	private long srcOperator = -1L;
	private int transferTo = -1;
	private int auditResult = -1;
	private String userInfo = null;
	private boolean lock = false;

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public long getSrcOperator() {
		return srcOperator;
	}

	public int getTransferTo() {
		return transferTo;
	}

	public void setTransferTo(int transferTo) {
		this.transferTo = transferTo;
	}

	public int getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(int auditResult) {
		this.auditResult = auditResult;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	/**
	 * Numeric and flag keys are written even at -1 or false; UserInfo is left out when null, which
	 * putOpt does.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("WorkitemID", workitemID);
		json.put("InstanceID", instanceID);
		json.put("NodeID", nodeID);
		json.put("InlineNodeID", inlineNodeID);
		json.put("SrcOperator", srcOperator);
		json.put("TransferTo", transferTo);
		json.put("AuditResult", auditResult);
		json.putOpt("UserInfo", userInfo);
		json.put("Lock", lock);
		return json;
	}

	public void fromJSON(JSONObject json) {
		// Every field is overwritten, so values set before the call are lost even for keys the
		// JSON lacks.
		workitemID = json.optLong("WorkitemID", -1L);
		instanceID = json.optLong("InstanceID", -1L);
		nodeID = json.optInt("NodeID", -1);
		inlineNodeID = json.optInt("InlineNodeID", -1);
		srcOperator = json.optLong("SrcOperator", -1L);
		transferTo = json.optInt("TransferTo", -1);
		auditResult = json.optInt("AuditResult", -1);
		// A missing UserInfo reads back as null, matching what toJSON leaves out.
		userInfo = json.optString("UserInfo", null);
		lock = json.optBoolean("Lock", false);
	}
}
