/*
 * Records one step of a process instance as a move from a source node to a target node, numbered
 * by stepID. Rows are loaded from a ResultSet or built through setters that flag the row modified.
 * They are copied through the RollBackRow hooks and keyed by instance and step ID.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;

public class RStepInfo extends RollBackRow<RStepInfo> implements VirtualRow {
	private int stepID,inlineNodeID,sourceNodeID,targetNodeID;

	/**
	 * Only inlineNodeID gets the -1 default; stepID and the source and target node IDs stay 0
	 * until set or loaded.
	 */
	public RStepInfo(Long instanceID){
		super(instanceID);
		
		this.inlineNodeID = -1;
	}
	
	public int getStepID() {
		return stepID;
	}
	public void setStepID(int stepID) {
		this.setModified();
		this.stepID = stepID;
	}
	public int getSourceNodeID() {
		return sourceNodeID;
	}
	public void setSourceNodeID(int sourceNodeID) {
		this.setModified();
		this.sourceNodeID = sourceNodeID;
	}
	public int getTargetNodeID() {
		return targetNodeID;
	}
	public void setTargetNodeID(int targetNodeID) {
		this.setModified();
		this.targetNodeID = targetNodeID;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}


	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	
	public void loadNomalColumnData(ResultSet res) throws Throwable {
		this.stepID = res.getInt("StepID");
		this.inlineNodeID = res.getInt("InlineNodeID");
		this.sourceNodeID = res.getInt("SourceNodeID");
		this.targetNodeID = res.getInt("TargetNodeID");
	}

	@Override
	protected RStepInfo createEmptyRow() {
		return new RStepInfo(this.instanceID);
	}

	@Override
	protected void copyDataTo(RStepInfo row) {
		row.setStepID(this.stepID);
		row.setInlineNodeID(this.inlineNodeID);
		row.setSourceNodeID(this.sourceNodeID);
		row.setTargetNodeID(this.targetNodeID);
	}

	/**
	 * Appends the instance ID and then the step ID to the existing key, so the inline, source and
	 * target nodes do not take part in it.
	 */
	public void setOriginKeyValue() {
		this.key.put(instanceID); 
		this.key.put(stepID); 
	}
}
