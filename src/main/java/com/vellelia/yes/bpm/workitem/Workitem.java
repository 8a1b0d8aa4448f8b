/*
 * Mutable data holder for one workitem: identifiers, state, times, participants, audit data,
 * operation details and transits. Most numeric fields start at -1, meaning not yet assigned, while
 * endorserID and operationType start at 0. The transit map is created lazily by getTransits or
 * addTransit and is keyed by each transit's workitem ID. Getters hand out the live set and map, so
 * changes through them change this object.
 */
package com.vellelia.yes.bpm.workitem;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;

public class Workitem {

	/**
	 * The -1 defaults on this and the following ID fields mark values that have not been set.
	 */
	private Long workItemID = -1L;

	private Long OID = -1L;

	private String workItemName = null;

	private int workItemState = -1;

	private Timestamp createTime = null;

	private Timestamp finishTime = null;

	private Long userID = -1L;

	private Long intervenorID = -1L;// Worktree背书人 0L无背书人
	
	/**
	 * Null until getTransits or addTransit first runs; read it only through those methods.
	 */
	private HashMap<Long, TransitData> transits;
	
	private boolean keepParts;

	// Worktree次数
	private int countID = -1;

	private int auditResult = -1;

	private String userInfo = null;

	private String resultInfo = null;

	private String launchInfo = null;

	private int inlineNodeID = -1;

	private int nodeID = -1;

	private int nodeType = -1;

	private Long instanceID = -1L;

	private int transferType = -1;

	/**
	 * Starts as an empty set; the setter stores the given set itself, so it may become null if
	 * null is passed.
	 */
	private HashSet<Long> participatorList = new HashSet<Long>();

	private String operationKey = null;

	/**
	 * Defaults to an empty string rather than null, unlike the other string fields.
	 */
	private String nextOpStr = "";

	private boolean hideActiveWorkitem = false;
	//流转人
	private long endorserID = 0L;
	
	//审批  1 同意  2 驳回
	private int operationType = 0;
	
	// 内联流程的参数
	private String inlinePara = "";

	public Long getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Long _workItemID) {
		workItemID = _workItemID;
	}

	public int getWorkItemState() {
		return workItemState;
	}

	public void setWorkItemState(int _workItemState) {
		workItemState = _workItemState;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp _createTime) {
		createTime = _createTime;
	}

	public Timestamp getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Timestamp _finishTime) {
		finishTime = _finishTime;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long _userID) {
		userID = _userID;
	}

	
	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String _userInfo) {
		userInfo = _userInfo;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String _resultInfo) {
		resultInfo = _resultInfo;
	}

	public Long getIntervenorID() {
		return intervenorID;
	}

	public void setIntervenorID(Long _intervenorID) {
		intervenorID = _intervenorID;
	}

	public boolean getKeepParts() {
		return keepParts;
	}

	public void setKeepParts(boolean _keepParts) {
		keepParts = _keepParts;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int _nodeID) {
		nodeID = _nodeID;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int _nodeType) {
		nodeType = _nodeType;
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(Long _instanceID) {
		instanceID = _instanceID;
	}

	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int _transferType) {
		transferType = _transferType;
	}

	public String getWorkItemName() {
		return workItemName;
	}

	public void setWorkItemName(String _workItemName) {
		workItemName = _workItemName;
	}

	/**
	 * Returns the stored set itself, so adding or removing entries changes this workitem's
	 * participants.
	 */
	public HashSet<Long> getParticipatorList() {
		return participatorList;
	}

	public void setParticipatorList(HashSet<Long> _participatorList) {
		participatorList = _participatorList;
	}

	public int getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(int _auditResult) {
		auditResult = _auditResult;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void setInlineNodeID(int _inlineNodeID) {
		inlineNodeID = _inlineNodeID;
	}

	public String getLaunchInfo() {
		return launchInfo;
	}

	public void setLaunchInfo(String _launchInfo) {
		launchInfo = _launchInfo;
	}

	public String getOperationKey() {
		return operationKey;
	}

	public void setOperationKey(String _operationKey) {
		operationKey = _operationKey;
	}

	public String getNextOpStr() {
		return nextOpStr;
	}

	public void setNextOpStr(String _nextOpStr) {
		nextOpStr = _nextOpStr;
	}

	public int getCountID() {
		return countID;
	}

	public void setCountID(int _countID) {
		countID = _countID;
	}

	/**
	 * Never returns null: an empty map is created on first access and the same live map is
	 * returned afterwards.
	 */
	public HashMap<Long, TransitData> getTransits() {
		if (transits == null){
			transits = new HashMap<Long, TransitData>();
		}
		return transits;
	}

	
	/**
	 * Keyed by the transit's workitem ID, so adding a second transit with the same ID replaces the
	 * first; a null transit throws NullPointerException.
	 */
	public void addTransit(TransitData _transit) {
		if (transits == null){
			transits = new HashMap<Long, TransitData>();
		}
		transits.put(_transit.getWorkitemID(), _transit);
	}
	
	public Long getOID() {
		return OID;
	}

	public void setOID(Long _oid) {
		OID = _oid;
	}

	/**
	 * 已完成的串行工作项,提交下一步后,是否隐藏正在执行的工作项
	 */
	public boolean isHideActiveWorkitem() {
		return hideActiveWorkitem;
	}

	public void setHideActiveWorkitem(boolean hideActiveWorkitem) {
		this.hideActiveWorkitem = hideActiveWorkitem;
	}

	public long getEndorserID() {
		return endorserID;
	}

	public void setEndorserID(long endorserID) {
		this.endorserID = endorserID;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public String getInlinePara() {
		return inlinePara;
	}

	public void setInlinePara(String inlinePara) {
		this.inlinePara = inlinePara;
	}
	
}
