package com.vellelia.yigo.mid.log;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.json.JSONObject;

/**
 * One BPM_Log row. The fields start at -1, empty strings or epoch timestamps until populate or
 * fromJSON sets them.
 */
public class LogData implements JSONSerializable {
	
	private long instanceID = -1;
	private long oid = -1;
	private Integer logID = -1;				// log id of current node
	private Integer logIndex = -1;				// log index of current node
	private int inlineNodeID = -1;
	private Integer nodeID = -1;
	private Long workitemID = -1L;
	private String workitemName = "";
	private Integer workitemState = -1;
	/**
	 * Epoch default keeps toJSON from failing on toString before the field is set; populate can
	 * still store null from a NULL column.
	 */
	private Timestamp creatTime = new Timestamp(0);
	private Timestamp finishTime = new Timestamp(0); 
	private Long operatorID = 0L;
	private int auditResult = -1;
	private String userInfo = "";
	private String resultInfo = "";
	private String launchInfo = "";	
	
	private int transactionID = -1;   //操作ID
	private int assistTransactionID = -1;   //协作ID
	
	private int mapCount = -1;
	
	private int slock = -1;
	
	/**
	 * @return the instanceID
	 */
	public long getInstanceID() {
		return this.instanceID;
	}
	/**
	 * @param instanceID the instanceID to set
	 */
	public void setInstanceID(long instanceID) {
		this.instanceID = instanceID;
	}
	/**
	 * @return the oid
	 */
	public long getOid() {
		return this.oid;
	}
	/**
	 * @param oid the oid to set
	 */
	public void setOid(long oid) {
		this.oid = oid;
	}
	/**
	 * @return the logID
	 */
	public Integer getLogID() {
		return this.logID;
	}
	/**
	 * @param logID the logID to set
	 */
	public void setLogID(Integer logID) {
		this.logID = logID;
	}	
	/**
	 * @return the logIndex
	 */
	public Integer getLogIndex() {
		return this.logIndex;
	}
	/**
	 * @param logIndex the logIndex to set
	 */
	public void setLogIndex(Integer logIndex) {
		this.logIndex = logIndex;
	}		
	/**
	 * @return the inlineNodeID
	 */
	public int getInlineNodeID() {
		return this.inlineNodeID;
	}
	/**
	 * @param inlineNodeID the inlineNodeID to set
	 */
	public void setInlineNodeID(int inlineNodeID) {
		this.inlineNodeID = inlineNodeID;
	}
	/**
	 * @return the nodeID
	 */
	public Integer getNodeID() {
		return this.nodeID;
	}
	/**
	 * @param nodeID the nodeID to set
	 */
	public void setNodeID(Integer nodeID) {
		this.nodeID = nodeID;
	}
	/**
	 * @return the workitemID
	 */
	public Long getWorkitemID() {
		return this.workitemID;
	}
	/**
	 * @param workitemID the workitemID to set
	 */
	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}
	/**
	 * @return the workitemName
	 */
	public String getWorkitemName() {
		return this.workitemName;
	}
	/**
	 * @param workitemName the workitemName to set
	 */
	public void setWorkitemName(String workitemName) {
		this.workitemName = workitemName;
	}
	/**
	 * @return the workitemState
	 */
	public Integer getWorkitemState() {
		return this.workitemState;
	}
	/**
	 * @param workitemState the workitemState to set
	 */
	public void setWorkitemState(Integer workitemState) {
		this.workitemState = workitemState;
	}
	/**
	 * @return the creatTime
	 */
	public Timestamp getCreatTime() {
		return this.creatTime;
	}
	/**
	 * @param creatTime the creatTime to set
	 */
	public void setCreatTime(Timestamp creatTime) {
		this.creatTime = creatTime;
	}
	/**
	 * @return the finishTime
	 */
	public Timestamp getFinishTime() {
		return this.finishTime;
	}
	/**
	 * @param finishTime the finishTime to set
	 */
	public void setFinishTime(Timestamp finishTime) {
		this.finishTime = finishTime;
	}
	/**
	 * @return the operatorID
	 */
	public Long getOperatorID() {
		return this.operatorID;
	}
	/**
	 * @param operatorID the operatorID to set
	 */
	public void setOperatorID(Long operatorID) {
		this.operatorID = operatorID;
	}
	/**
	 * @return the auditResult
	 */
	public int getAuditResult() {
		return this.auditResult;
	}
	/**
	 * @param auditResult the auditResult to set
	 */
	public void setAuditResult(int auditResult) {
		this.auditResult = auditResult;
	}
	/**
	 * @return the userInfo
	 */
	public String getUserInfo() {
		return this.userInfo;
	}
	/**
	 * @param userInfo the userInfo to set
	 */
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * @return the resultInfo
	 */
	public String getResultInfo() {
		return this.resultInfo;
	}
	/**
	 * @param resultInfo the resultInfo to set
	 */
	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
	/**
	 * @return the launchInfo  
	 */
	public String getLaunchInfo() {
		return this.launchInfo;
	}
	/**
	 * @param launchInfo the launchInfo to set  
	 */
	public void setLaunchInfo(String launchInfo) {
		this.launchInfo = launchInfo;
	}	
	
	/**
	 * @return the transactionID   
	 */
	public int getTransactionID() {
		return this.transactionID;
	}
	/**
	 * @param transactionID the transactionID to set
	 */
	public void setTransactionID(int transactionID) {
		this.transactionID = transactionID;
	}
	
	/**
	 * @return the assistTransactionID   
	 */
	public int getAssistTransactionID() {
		return this.assistTransactionID;
	}
	/**
	 * @param assistTransactionID the assistTransactionID to set
	 */
	public void setAssistTransactionID(int assistTransactionID) {
		this.assistTransactionID = assistTransactionID;
	}	
				
	
	/**
	 * @return the MapCount
	 */
	public int getMapCount() {
		return this.mapCount;
	}
	/**
	 * @param MapCount the MapCount to set
	 */
	public void setMapCount(int MapCount) {
		this.mapCount = MapCount;
	}
	
	/**
	 * @return the Slock   
	 */
	public int getSlock() {
		return this.slock;
	}
	/**
	 * @param slock the Slock to set
	 */
	public void setSlock(int slock) {
		this.slock = slock;
	}
	
	
	
	
	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("instanceID", this.instanceID);
		json.put("oid", this.oid);
		json.put("logID", this.logID);
		json.put("logIndex", this.logIndex);
		json.put("inlineNodeID", this.inlineNodeID);
		json.put("nodeID", this.nodeID);		
		json.put("workitemID", this.workitemID);
		json.put("workitemName", this.workitemName);
		json.put("workitemState", this.workitemState);
		// The key "createTime" differs from the field and the column name; fromJSON reads the same
		// key, so both must change together.
		json.put("createTime", this.creatTime == null ? null : this.creatTime.toString());
		json.put("finishTime", this.finishTime == null ? null : this.finishTime.toString());
		json.put("operatorID", this.operatorID);
		json.put("auditResult", this.auditResult);
		json.put("userInfo", this.userInfo);
		json.put("resultInfo", this.resultInfo);
		json.put("launchInfo", this.launchInfo);
		
		json.put("transactionID", this.transactionID);
		json.put("assistTransactionID", this.assistTransactionID);
		
		json.put("mapCount", this.mapCount);
		
		json.put("slock", this.slock);
		
		return json;
	}
	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		// The opt getters give 0 or "" for missing keys rather than the -1 defaults above.
		this.instanceID = json.optLong("instanceID");
		this.oid = json.optLong("oid");
		this.logID = json.optInt("logID");
		this.logIndex = json.optInt("logIndex");
		this.inlineNodeID = json.optInt("inlineNodeID");
		this.nodeID = json.optInt("nodeID");
		this.workitemID = json.optLong("workitemID");
		this.workitemName = json.optString("workitemName");
		this.workitemState = json.optInt("workitemState");
		// A missing createTime or finishTime, as toJSON writes for a NULL column, reads back as null.
		this.creatTime = json.has("createTime") ? Timestamp.valueOf(json.getString("createTime")) : null;
		this.finishTime = json.has("finishTime") ? Timestamp.valueOf(json.getString("finishTime")) : null;
		this.operatorID = json.optLong("operatorID");
		this.auditResult = json.optInt("auditResult");
		this.userInfo = json.optString("userInfo");
		this.resultInfo = json.optString("resultInfo");
		this.launchInfo = json.optString("launchInfo");
		
		this.transactionID = json.optInt("transactionID");
		this.assistTransactionID = json.optInt("assistTransactionID");
		
		this.mapCount = json.optInt("mapCount");
		this.slock = json.optInt("slock");
	}
	
	/**
	 * populate data by given result set
	 */
	public void populate(ResultSet resultSet) throws SQLException {
		// A NULL numeric column reads as 0 here, not -1, because of how the JDBC getters behave.
		this.instanceID = resultSet.getLong("InstanceID");
		this.oid = resultSet.getLong("OID");
		this.logID = resultSet.getInt("LogID");
		this.auditResult = resultSet.getInt("AuditResult");
		this.creatTime = resultSet.getTimestamp("CreatTime");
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
		// The column name is in lower camel case, unlike the others; this only works while the
		// driver matches column labels without regard to case.
		this.assistTransactionID = resultSet.getInt("assistTransactionID");
		this.mapCount = resultSet.getInt("MapCount");
		this.slock = resultSet.getInt("Slock");
	}
	
}
