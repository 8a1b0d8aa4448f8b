/*
 * Represents one log entry of a process instance: the node and workitem it concerns, the workitem
 * state, audit result, operator, create and finish times, and three free-text info fields. As a
 * RollBackRow it supplies createEmptyRow and copyDataTo, so that another RLog of the same instance
 * can receive a full copy of its values. setOriginKeyValue adds the instance ID and the log ID to
 * the row key. Data enters either column by column from a ResultSet or through setters, each of
 * which calls setModified.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;
import java.sql.Timestamp;

public class RLog extends RollBackRow<RLog>  implements VirtualRow {
	private int inlineNodeID,auditResult;
	private Integer logID,logIndex,nodeID,workitemState;
	private Long workitemID,operatorID;
	private String workitemName,userInfo,resultInfo,launchInfo;
	private Timestamp creatTime,finishTime;
	
	/**
	 * IDs, workitem state and audit result start at -1 and operatorID at 0. workitemName starts as
	 * an empty string, and the two times and the three info texts start as null.
	 */
	public RLog(Long instanceID){
		super(instanceID);
		
		this.logID = -1;
		this.logIndex = -1;
		this.nodeID = -1;
		this.inlineNodeID = -1;
		this.workitemID = -1l;
		this.workitemName = "";
		this.workitemState = -1;
		this.creatTime = null;
		this.finishTime = null;
		this.operatorID = 0l;
		this.auditResult = -1;
		this.userInfo = null;
		this.resultInfo = null;
		this.launchInfo = null;
	}
	
	public Integer getLogID() {
		return logID;
	}

	public void setLogID(Integer logID) {
		this.setModified();
		this.logID = logID;
	}
	
	public Integer getNodeID() {
		return nodeID;
	}

	public void setNodeID(Integer nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.setModified();
		this.workitemID = workitemID;
	}

	public String getWorkitemName() {
		return workitemName;
	}

	public void setWorkitemName(String workitemName) {
		this.setModified();
		this.workitemName = workitemName;
	}

	public Integer getWorkitemState() {
		return workitemState;
	}

	public void setWorkitemState(Integer workitemState) {
		this.setModified();
		this.workitemState = workitemState;
	}

	public Timestamp getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(Timestamp creatTime) {
		this.setModified();
		this.creatTime = creatTime;
	}

	public Timestamp getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Timestamp finishTime) {
		this.setModified();
		this.finishTime = finishTime;
	}

	public Long getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(Long operatorID) {
		this.setModified();
		this.operatorID = operatorID;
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

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.setModified();
		this.resultInfo = resultInfo;
	}

	public String getLaunchInfo() {
		return launchInfo;
	}

	public void setLaunchInfo(String launchInfo) {
		this.setModified();
		this.launchInfo = launchInfo;
	}
	public Integer getLogIndex() {
		return logIndex;
	}

	public void setLogIndex(Integer logIndex) {
		this.setModified();
		this.logIndex = logIndex;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	/**
	 * Assigns fields directly, without setModified. Integer columns read through getInt turn SQL
	 * NULL into 0, so a NULL LogIndex becomes 0 rather than the constructor's -1, while NULL
	 * Timestamp and String columns load as null.
	 */
	public void loadNomalColumnData(ResultSet res) throws Throwable {
		this.logID = res.getInt("LogID");
		this.auditResult = res.getInt("AuditResult");
		this.creatTime = res.getTimestamp("CreatTime");
		this.finishTime = res.getTimestamp("FinishTime");
		this.inlineNodeID = res.getInt("InlineNodeID");
		this.nodeID = res.getInt("NodeID");
		this.launchInfo = res.getString("LaunchInfo");
		this.logIndex = res.getInt("LogIndex");
		this.resultInfo = res.getString("ResultInfo");
		this.operatorID = res.getLong("OperatorID");
		this.userInfo = res.getString("UserInfo");
		this.workitemID = res.getLong("WorkitemID");
		this.workitemName = res.getString("WorkitemName");
		this.workitemState = res.getInt("WorkitemState");
	}

	@Override
	protected RLog createEmptyRow() {
		// Builds a blank row for the same instance that carries only the constructor defaults;
		// copyDataTo then fills in the values.
		return new RLog(this.instanceID);
	}

	/**
	 * Copies all fourteen data fields into row through its setters, so the target ends up flagged
	 * as modified. The instance ID is not copied here because createEmptyRow already passes it to
	 * the constructor.
	 */
	@Override
	protected void copyDataTo(RLog row) {
		row.setAuditResult(this.auditResult);
		row.setCreatTime(this.creatTime);
		row.setFinishTime(this.finishTime);
		row.setInlineNodeID(this.inlineNodeID);
		row.setLaunchInfo(this.launchInfo);
		row.setLogID(this.logID);
		row.setLogIndex(this.logIndex);
		row.setNodeID(this.nodeID);
		row.setOperatorID(this.operatorID);
		row.setResultInfo(this.resultInfo);
		row.setUserInfo(this.userInfo);
		row.setWorkitemID(this.workitemID);
		row.setWorkitemName(this.workitemName);
		row.setWorkitemState(this.workitemState);
	}

	/**
	 * Appends instanceID and then logID to the existing key, so the entry is identified by its
	 * instance plus its log ID; key must already exist when this is called.
	 */
	public void setOriginKeyValue() {
		this.key.put(instanceID); 
		this.key.put(logID); 
	
	}

}
