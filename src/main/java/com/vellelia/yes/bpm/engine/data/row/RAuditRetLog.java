/*
 * Holds one audit result of a process instance, which loadData reads from a result set. Because
 * the class extends BPMRow directly, it has no copy or empty-row methods. createKey builds its key
 * from whatever instanceID and userID hold at the moment it runs.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;
import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

/**
 * Audit result row, not tracked by rollback.
 */
public class RAuditRetLog extends BPMRow implements VirtualRow {

	private Long workitemID = -1L;
	private Long userID = -1L;
	private int auditResult = -1;
	private String userInfo = "";
	private int nodeID = -1;
	private int inlineNodeID = -1;

	public RAuditRetLog(Long instanceID) {
		super(instanceID);
	}

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.setModified();
		this.workitemID = workitemID;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.setModified();
		this.userID = userID;
	}

	public int getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(int auditResult) {
		this.setModified();
		this.auditResult = auditResult;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.setModified();
		this.userInfo = userInfo;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}

	@Override
	public int getInlineNodeID() {
		return inlineNodeID;
	}

	@Override
	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	@Override
	public void loadData(ResultSet resultSet) throws Throwable {
		// JDBC matches column labels without regard to case, so "inlinenodeID" still reads its
		// column; numeric SQL NULLs load as 0, not as the -1 defaults.
		this.workitemID = resultSet.getLong("workitemID");
		this.userID = resultSet.getLong("userID");
		this.userInfo = resultSet.getString("userInfo");
		this.auditResult = resultSet.getInt("auditResult");
		this.nodeID = resultSet.getInt("nodeID");
		this.inlineNodeID = resultSet.getInt("inlinenodeID");
	}

	@Override
	public void createKey() {
		// Builds a fresh key on each call, so call it after loadData or setUserID. Called earlier,
		// a row for instance 100 and user 7 keys as (100, -1). Two results by one user in one
		// instance share a key.
		this.key = new RowKey();
		this.key.put(this.instanceID);
		this.key.put(this.userID);
	}
}
