/*
 * Holds one work item row as a RollBackRow subclass, keyed by workItemID alone. Most setters call
 * setModified before assigning, so changing the name, state, audit result, node, operator or info
 * fields marks the row as changed. loadNomalColumnData fills the fields from a ResultSet by column
 * name, and copyDataTo passes values through the setters of a fresh row from createEmptyRow, so
 * both paths mark their target row modified. setOriginKeyValue reads the ID into the inherited
 * key.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.workitem.data.rollback.RollBackRow;

import java.sql.ResultSet;
import java.sql.Timestamp;

public class RWorkitem extends RollBackRow<RWorkitem>
{

	/**
	 * Start values until set or loaded: -1 for IDs, node fields, state, results and transfer type,
	 * 0 for operator IDs and mark state, null for strings and timestamps.
	 */
	private Long workItemID = -1L;

	private String workItemName = null;

	private int workitemState = -1;

	private Timestamp creatTime = null;

	private Timestamp finishTime = null;

	private Long operatorID = 0L;

	private Long srcOperatorID = 0L;

	private int transferType = -1;

	private int auditResult = -1;

	private String userInfo = null;

	private String resultInfo = null;

	private String launchInfo = null;

	private int inlineNodeID = -1;

	private int nodeID = -1;

	private int nodeType = -1;

	private int transitTo = -1;

	private int logID = -1;
	
	/**
	 * Loaded from the column named backsiteWorkitemID, whose spelling differs from this field's
	 * name; its setter assigns without calling setModified.
	 */
	private long backSiteWorkitrmID = -1;
	
	private int parentAuditResult = -1;

	/**
	 * Loaded with getBoolean, so a SQL NULL column becomes false.
	 */
	private boolean alreadyReturn= false;
	
	private int markState = 0;

	public RWorkitem(Long workItemID)
	{
		this.workItemID = workItemID;
	}

	public RWorkitem()
	{
	}

	public Long getWorkItemID()
	{
		return this.workItemID;
	}

	public String getWorkItemName()
	{
		return this.workItemName;
	}

	public void setWorkItemName(String workItemName)
	{
		this.setModified();
		this.workItemName = workItemName;
	}

	public int getWorkitemState()
	{
		return this.workitemState;
	}

	public void setWorkitemState(int workitemState)
	{
		this.setModified();
		this.workitemState = workitemState;
	}

	public Timestamp getCreatTime()
	{
		return creatTime;
	}

	public void setCreatTime(Timestamp creatTime)
	{
		this.setModified();
		this.creatTime = creatTime;
	}

	public Timestamp getFinishTime()
	{
		return this.finishTime;
	}

	public void setFinishTime(Timestamp finishTime)
	{
		this.setModified();
		this.finishTime = finishTime;
	}

	public String getUserInfo()
	{
		return this.userInfo;
	}

	public void setUserInfo(String userInfo)
	{
		this.setModified();
		this.userInfo = userInfo;
	}

	public String getResultInfo()
	{
		return this.resultInfo;
	}

	public void setResultInfo(String resultInfo)
	{
		this.setModified();
		this.resultInfo = resultInfo;
	}

	public int getNodeID()
	{
		return this.nodeID;
	}

	public void setNodeID(int nodeid)
	{
		this.setModified();
		this.nodeID = nodeid;
	}

	public int getNodeType()
	{
		return this.nodeType;
	}

	public void setNodeType(int nodeType)
	{
		this.setModified();
		this.nodeType = nodeType;
	}

	public int getTransitTo()
	{
		return this.transitTo;
	}

	/**
	 * Assigns without calling setModified, so changing only this value does not mark the row
	 * modified.
	 */
	public void setTransitTo(int transitTo)
	{
		this.transitTo = transitTo;
	}

	public String getLaunchInfo()
	{
		return this.launchInfo;
	}

	public void setLaunchInfo(String launchInfo)
	{
		this.setModified();
		this.launchInfo = launchInfo;
	}

	public int getAuditResult()
	{
		return this.auditResult;
	}

	public void setAuditResult(int auditResult)
	{
		this.setModified();
		this.auditResult = auditResult;
	}

	public int getInlineNodeID()
	{
		return this.inlineNodeID;
	}

	public void setInlineNodeID(int inlineNodeID)
	{
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	public Long getOperatorID()
	{
		return this.operatorID;
	}

	public void setOperatorID(Long operatorID)
	{
		this.setModified();
		this.operatorID = operatorID;
	}

	public Long getSrcOperatorID()
	{
		return this.srcOperatorID;
	}

	public void setSrcOperatorID(Long srcOperatorID)
	{
		this.setModified();
		this.srcOperatorID = srcOperatorID;
	}

	public void setTransferType(int transferType)
	{
		this.setModified();
		this.transferType = transferType;
	}

	public int getTransferType()
	{
		return this.transferType;
	}

	public int getParentAuditResult()
	{
		return this.parentAuditResult;
	}

	public void setParentAuditResult(int parentAuditResult)
	{
		this.setModified();
		this.parentAuditResult = parentAuditResult;
	}

	public int getMarkState()
	{
		return markState;
	}

	public void setMarkState(int markState)
	{
		this.setModified();
		this.markState = markState;
	}



	/**
	 * Numeric reads return 0 for SQL NULL, so a null nodeID loads as 0 rather than the -1 default;
	 * strings and timestamps come back null and a NULL alreadyReturn becomes false. JDBC matches
	 * column labels case-insensitively, so transitto and workItemID find their columns regardless
	 * of case.
	 */
	@Override
	public void loadNomalColumnData(ResultSet rs) throws Throwable
	{
		this.setAuditResult(rs.getInt("auditResult"));
		this.setCreatTime(rs.getTimestamp("creatTime"));
		this.setFinishTime(rs.getTimestamp("finishTime"));
		this.setInlineNodeID(rs.getInt("inlineNodeID"));
		this.setLaunchInfo(rs.getString("launchInfo"));
		this.setNodeID(rs.getInt("nodeID"));
		this.setNodeType(rs.getInt("nodeType"));
		this.setOperatorID(rs.getLong("operatorID"));
		this.setResultInfo(rs.getString("resultInfo"));
		this.setSrcOperatorID(rs.getLong("srcOperatorID"));
		this.setUserInfo(rs.getString("userInfo"));
		this.setWorkItemID(rs.getLong("workItemID"));
		this.setWorkItemName(rs.getString("workItemName"));
		this.setWorkitemState(rs.getInt("workitemState"));
		this.setTransferType(rs.getInt("transferType"));
		this.setTransitTo(rs.getInt("transitto"));
		this.setBackSiteWorkitrmID(rs.getLong("backsiteWorkitemID"));
		this.setLogID(rs.getInt("logID"));
		this.setParentAuditResult(rs.getInt("parentAuditResult"));
		this.setAlreadyReturn(rs.getBoolean("alreadyReturn"));
		this.setMarkState(rs.getInt("markState"));
	}

	@Override
	protected RWorkitem createEmptyRow()
	{
		return new RWorkitem();
	}

	/**
	 * Each marking setter called on row flags it modified, so the copy starts out changed;
	 * backSiteWorkitrmID goes through a setter that does not mark.
	 */
	@Override
	protected void copyDataTo(RWorkitem row)
	{
		row.setAuditResult(this.auditResult);
		row.setCreatTime(this.creatTime);
		row.setFinishTime(this.finishTime);
		row.setInlineNodeID(this.inlineNodeID);
		row.setLaunchInfo(this.launchInfo);
		row.setNodeID(this.nodeID);
		row.setNodeType(this.nodeType);
		row.setOperatorID(this.operatorID);
		row.setResultInfo(this.resultInfo);
		row.setSrcOperatorID(this.srcOperatorID);
		row.setUserInfo(this.userInfo);
		row.setWorkItemID(this.workItemID);
		row.setWorkItemName(this.workItemName);
		row.setWorkitemState(this.workitemState);
		row.setTransferType(this.transferType);
		row.setBackSiteWorkitrmID(backSiteWorkitrmID);
		row.setLogID(logID);
		row.setParentAuditResult(parentAuditResult);
		row.setAlreadyReturn(alreadyReturn);
		row.setMarkState(markState);
	}

	/**
	 * The key holds workItemID alone, read when this runs, so a call before the ID is set or
	 * loaded stores -1.
	 */
	@Override
	public void setOriginKeyValue()
	{
		this.key.put(this.workItemID);
	}

	/**
	 * Unlike the one-argument constructor, which assigns the field directly, this marks the row
	 * modified.
	 */
	public void setWorkItemID(Long workItemID)
	{
		this.setModified();
		this.workItemID = workItemID;
	}

	/**
	 * Returns a primitive long, so the -1 default comes back as -1 rather than null.
	 */
	public long getBackSiteWorkitrmID()
	{
		return backSiteWorkitrmID;
	}

	public void setBackSiteWorkitrmID(long backSiteWorkitrmID)
	{
		this.backSiteWorkitrmID = backSiteWorkitrmID;
	}

	public int getLogID()
	{
		return logID;
	}

	public void setLogID(int logID)
	{
		this.setModified();
		this.logID = logID;
	}

	public boolean isAlreadyReturn()
	{
		return alreadyReturn;
	}

	public void setAlreadyReturn(boolean alreadyReturn)
	{
		this.setModified();
		this.alreadyReturn = alreadyReturn;
	}

}
