/*
 * Records one operator's state at a node of a process instance, tied to a workitem and an
 * operation node. Fields are filled from a ResultSet or through setters that flag the row
 * modified. createEmptyRow and copyDataTo let RollBackRow build a copy for the same instance that
 * holds all five fields.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;

public class RState extends RollBackRow<RState> implements VirtualRow {
	private int inlineNodeID;
	private Integer nodeID;
	private Long operatorID, workitemID;
	private Integer operationNodeID;
	
	/**
	 * Node, inline node, workitem and operation node IDs start at -1, and operatorID starts at 0.
	 */
	public RState(Long instanceID){
		super(instanceID);
		
		this.inlineNodeID = -1;
		this.nodeID = -1;
		this.operatorID = 0l;
		this.workitemID = -1l;
		this.operationNodeID = -1;
	}
	
	public Integer getNodeID() {
		return nodeID;
	}

	public void setNodeID(Integer nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}
	
	public Long getOperatorID(){
		return this.operatorID;
	}
	public void setOperatorID(Long operatorID) {
		this.setModified();
		this.operatorID = operatorID;
	}
	
	public int getInlineNodeID() {
		return inlineNodeID;
	} 

	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.setModified();
		this.workitemID = workitemID;
	}

	public Integer getOperationNodeID() {
		return operationNodeID;
	}

	public void setOperationNodeID(Integer operationNodeID) {
		this.setModified();
		this.operationNodeID = operationNodeID;
	}

	/**
	 * Loads without flagging the row. NULL numeric columns become 0 through getInt and getLong,
	 * not the constructor's -1 defaults.
	 */
	@Override
	public void loadNomalColumnData(ResultSet res) throws Throwable {
		this.inlineNodeID = res.getInt("inlineNodeID");
		this.nodeID = res.getInt("nodeID");
		this.workitemID = res.getLong("WorkitemID");
		this.operatorID = res.getLong("OperatorID");
		this.operationNodeID = res.getInt("operationNodeID");
	}
	
	/**
	 * The key combines the instance, workitem, operator and operation node ID in that order, and
	 * leaves nodeID and inlineNodeID out. key must already exist.
	 */
	public void setOriginKeyValue() {
		this.key.put(instanceID); 
		this.key.put(workitemID); 
		this.key.put(operatorID); 
		this.key.put(operationNodeID);
	}

	@Override
	protected RState createEmptyRow() {
		return new RState(this.instanceID);
	}

	@Override
	protected void copyDataTo(RState row) {
		row.setInlineNodeID(this.inlineNodeID);
		row.setNodeID(this.nodeID);
		row.setOperatorID(this.operatorID);
		row.setWorkitemID(this.workitemID);
		row.setOperationNodeID(this.operationNodeID);
	}


}
