/*
 * Holds one participator row of a work item as a RollBackRow subclass, keyed by the pair of work
 * item ID and operator ID. A row is filled by a constructor, from a ParticipatorData, or column by
 * column from a ResultSet in loadNomalColumnData. copyDataTo writes all six fields into a row made
 * by createEmptyRow, and setOriginKeyValue puts the two key parts into the inherited key.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.workitem.data.rollback.RollBackRow;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;
import java.sql.Timestamp;

public class RParticipator extends RollBackRow<RParticipator>

{

	/**
	 * These start values (-1 for work item and delegate IDs, 0 for operator IDs, 1 for visible,
	 * null time) stay until a constructor, setter or load replaces them.
	 */
	private Long workitemID = -1L;

	private Long operatorID = 0L;

	private Long srcOperatorID = 0L;

	private Long delegateID = -1L;

	private Integer visible = 1;

	private Timestamp createTime = null;

	public RParticipator(Long workitemID, Long operatorID)
	{
		this.workitemID = workitemID;
		this.operatorID = operatorID;
	}

	/**
	 * Takes the operator from participatorData through the two-argument constructor, then copies
	 * its source operator and delegate IDs.
	 */
	public RParticipator(Long workitemID, ParticipatorData participatorData)
	{
		this(workitemID, participatorData.getOperatorID());
		this.srcOperatorID = participatorData.getSrcOperatorID();
		this.delegateID = participatorData.getDelegateID();
	}

	public RParticipator()
	{
	}

	@Override
	public RowKey getKey()
	{
		return this.key;
	}

	/**
	 * Unboxes the Long field, so a null workitemID makes this throw NullPointerException.
	 */
	public long getWorkitemID()
	{
		return this.workitemID;
	}

	public Long getOperatorID()
	{
		return this.operatorID;
	}

	public Long getSrcOperatorID()
	{
		return this.srcOperatorID;
	}

	public Long getDelegateID()
	{
		return this.delegateID;
	}

	public void setSrcOperatorID(Long srcOperatorID)
	{
		this.srcOperatorID = srcOperatorID;
	}

	public void setDelegateID(Long delegateID)
	{
		this.delegateID = delegateID;
	}

	public Integer getVisible()
	{
		return this.visible;
	}

	/**
	 * The only setter in this class that calls setModified, so loadNomalColumnData and copyDataTo
	 * also mark their row modified through this call.
	 */
	public void setVisible(Integer visible)
	{
		this.visible = visible;
		this.setModified();
	}

	/**
	 * getLong and getInt return 0 for a SQL NULL, so a null DelegateID loads as 0 rather than the
	 * -1 default; getTimestamp returns null for a NULL CreateTime.
	 */
	@Override
	public void loadNomalColumnData(ResultSet rs) throws Throwable
	{
		this.setWorkitemID(rs.getLong("workitemID"));
		this.setOperatorID(rs.getLong("operatorID"));
		this.setSrcOperatorID(rs.getLong("SrcOperatorID"));
		this.setDelegateID(rs.getLong("DelegateID"));
		this.setVisible(rs.getInt("Visible"));
		this.setCreateTime(rs.getTimestamp("CreateTime"));
	}

	@Override
	protected RParticipator createEmptyRow()
	{
		return new RParticipator();
	}

	@Override
	protected void copyDataTo(RParticipator row)
	{
		row.setWorkitemID(this.workitemID);
		row.setOperatorID(this.operatorID);
		row.setSrcOperatorID(this.srcOperatorID);
		row.setDelegateID(this.delegateID);
		row.setVisible(visible);
		row.setCreateTime(this.createTime);
	}

	/**
	 * Puts workitemID before operatorID, so the key parts follow that order; values are read at
	 * call time, so set or load both IDs first.
	 */
	@Override
	public void setOriginKeyValue()
	{
		this.key.put(this.workitemID);
		this.key.put(this.operatorID);
	}

	public void setWorkitemID(Long workitemID)
	{
		this.workitemID = workitemID;
	}

	public void setOperatorID(Long operatorID)
	{
		this.operatorID = operatorID;
	}

	public Timestamp getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Timestamp createTime)
	{
		this.createTime = createTime;
	}
}
