/*
 * Holds one log record and copies it between three forms: setters, a JSON object through toJSON
 * and fromJSON, and one JDBC result-set row through populate. Both fromJSON and populate assign
 * all twenty fields, so the field defaults survive only on instances filled through setters alone.
 * JSON keys match the field names exactly. Column labels are capitalised versions of the same
 * names. Timestamps travel in JSON as strings, and the numbers travel as JSON numbers.
 */
package com.vellelia.yigo.mid.log;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.json.JSONObject;

public class LogData implements JSONSerializable {

	/**
	 * Every numeric field starts at -1 except operatorID, which starts at 0, and every string
	 * starts empty.
	 */
	private long instanceID = -1L;
	private long oid = -1L;
	private Integer logID = -1;
	private Integer logIndex = -1;
	private int inlineNodeID = -1;
	private Integer nodeID = -1;
	private Long workitemID = -1L;
	private String workitemName = "";
	private Integer workitemState = -1;
	/**
	 * Both timestamps start at epoch milliseconds 0 and not null, because toJSON calls toString on
	 * them; populate can replace them with null when the column is SQL NULL.
	 */
	private Timestamp createTime = new Timestamp(0);
	private Timestamp finishTime = new Timestamp(0);
	private Long operatorID = 0L;
	private int auditResult = -1;
	private String userInfo = "";
	private String resultInfo = "";
	private String launchInfo = "";
	private int transactionID = -1;
	private int assistTransactionID = -1;
	private int mapCount = -1;
	private int slock = -1;

	public long getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(long instanceID) {
		this.instanceID = instanceID;
	}

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public Integer getLogID() {
		return logID;
	}

	public void setLogID(Integer logID) {
		this.logID = logID;
	}

	public Integer getLogIndex() {
		return logIndex;
	}

	public void setLogIndex(Integer logIndex) {
		this.logIndex = logIndex;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void setInlineNodeID(int inlineNodeID) {
		this.inlineNodeID = inlineNodeID;
	}

	public Integer getNodeID() {
		return nodeID;
	}

	public void setNodeID(Integer nodeID) {
		this.nodeID = nodeID;
	}

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}

	public String getWorkitemName() {
		return workitemName;
	}

	public void setWorkitemName(String workitemName) {
		this.workitemName = workitemName;
	}

	public Integer getWorkitemState() {
		return workitemState;
	}

	public void setWorkitemState(Integer workitemState) {
		this.workitemState = workitemState;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Timestamp finishTime) {
		this.finishTime = finishTime;
	}

	public Long getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(Long operatorID) {
		this.operatorID = operatorID;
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

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public String getLaunchInfo() {
		return launchInfo;
	}

	public void setLaunchInfo(String launchInfo) {
		this.launchInfo = launchInfo;
	}

	public int getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(int transactionID) {
		this.transactionID = transactionID;
	}

	public int getAssistTransactionID() {
		return assistTransactionID;
	}

	public void setAssistTransactionID(int assistTransactionID) {
		this.assistTransactionID = assistTransactionID;
	}

	public int getMapCount() {
		return mapCount;
	}

	public void setMapCount(int mapCount) {
		this.mapCount = mapCount;
	}

	public int getSlock() {
		return slock;
	}

	public void setSlock(int slock) {
		this.slock = slock;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject obj = new JSONObject();

		obj.put("instanceID", instanceID);
		obj.put("oid", oid);
		obj.put("logID", logID);
		obj.put("logIndex", logIndex);
		obj.put("inlineNodeID", inlineNodeID);
		obj.put("nodeID", nodeID);
		obj.put("workitemID", workitemID);
		obj.put("workitemName", workitemName);
		obj.put("workitemState", workitemState);
		obj.put("createTime", createTime.toString());
		obj.put("finishTime", finishTime.toString());
		obj.put("operatorID", operatorID);
		obj.put("auditResult", auditResult);
		obj.put("userInfo", userInfo);
		obj.put("resultInfo", resultInfo);
		obj.put("launchInfo", launchInfo);
		obj.put("transactionID", transactionID);
		obj.put("assistTransactionID", assistTransactionID);
		obj.put("mapCount", mapCount);
		obj.put("slock", slock);

		return obj;
	}

	@Override
	public void fromJSON(JSONObject obj) throws Throwable {
		// optLong and optInt return 0 for a missing or non-numeric key, so a JSON object without
		// "logID" gives logID 0 here, not the -1 default.
		instanceID = obj.optLong("instanceID");
		oid = obj.optLong("oid");
		logID = obj.optInt("logID");
		logIndex = obj.optInt("logIndex");
		inlineNodeID = obj.optInt("inlineNodeID");
		nodeID = obj.optInt("nodeID");
		workitemID = obj.optLong("workitemID");
		// optString returns an empty string for a missing key, so absent string keys become "".
		workitemName = obj.optString("workitemName");
		workitemState = obj.optInt("workitemState");
		// Timestamp.valueOf rejects an empty or malformed string with IllegalArgumentException, so
		// createTime and finishTime must be present in the expected escape form or this method
		// fails partway, after the earlier fields are already overwritten.
		createTime = Timestamp.valueOf(obj.optString("createTime"));
		finishTime = Timestamp.valueOf(obj.optString("finishTime"));
		operatorID = obj.optLong("operatorID");
		auditResult = obj.optInt("auditResult");
		userInfo = obj.optString("userInfo");
		resultInfo = obj.optString("resultInfo");
		launchInfo = obj.optString("launchInfo");
		transactionID = obj.optInt("transactionID");
		assistTransactionID = obj.optInt("assistTransactionID");
		mapCount = obj.optInt("mapCount");
		slock = obj.optInt("slock");
	}

	/**
	 * Reads each column by label; getInt and getLong give 0 for SQL NULL, while getString and
	 * getTimestamp give null. The caller must have the result set positioned on a row.
	 */
	public void populate(ResultSet resultSet) throws SQLException {
		// A label absent from the result set throws SQLException at that line, leaving the fields
		// assigned before it already changed.
		this.instanceID = resultSet.getLong("InstanceID");
		this.oid = resultSet.getLong("OID");
		this.logID = resultSet.getInt("LogID");
		this.auditResult = resultSet.getInt("AuditResult");
		this.createTime = resultSet.getTimestamp("CreateTime");
		this.finishTime = resultSet.getTimestamp("FinishTime");
		this.inlineNodeID = resultSet.getInt("InlineNodeID");
		this.nodeID = resultSet.getInt("NodeID");
		this.launchInfo = resultSet.getString("LaunchInfo");
		this.logIndex = resultSet.getInt("LogIndex");
		this.resultInfo = resultSet.getString("ResultInfo");
		this.operatorID = resultSet.getLong("OperatorID");
		this.userInfo = resultSet.getString("UserInfo");
		this.workitemID = resultSet.getLong("WorkitemID");
		this.workitemName = resultSet.getString("WorkitemName");
		this.workitemState = resultSet.getInt("WorkitemState");
		this.transactionID = resultSet.getInt("TransactionID");
		// JDBC matches column labels case-insensitively, so this lower-case label still finds the
		// column however its case is written in the query.
		this.assistTransactionID = resultSet.getInt("assistTransactionID");
		this.mapCount = resultSet.getInt("MapCount");
		this.slock = resultSet.getInt("Slock");
	}
}
