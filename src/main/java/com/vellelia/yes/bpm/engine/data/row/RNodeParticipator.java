/*
 * Links an operator to a node of a process instance and also records a next operator ID. Values
 * come from a ResultSet or from setters that flag the row modified. The RollBackRow hooks copy all
 * four fields into a fresh row of the same instance, and the key combines instance, node and
 * operator.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;

public class RNodeParticipator extends RollBackRow<RNodeParticipator>  implements VirtualRow {
	private int inlineNodeID;
	private Integer nodeID; 
	private long operatorID, nextOperatorID;
	
	/**
	 * Both node IDs start at -1 and both operator IDs at 0 until set or loaded.
	 */
	public RNodeParticipator(Long instanceID){
		super(instanceID);
		
		this.inlineNodeID = -1;
		this.nodeID = -1;
		this.operatorID = 0l;	
		this.nextOperatorID = 0l;
	}
	
	public int getInlineNodeID() {
		return inlineNodeID;
	}
	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	} 
	
	public Integer getNodeID() {
		return nodeID;
	}
	public void setNodeID(Integer nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}
	
	public long getOperatorID(){
		return this.operatorID;
	}
	public void setOperatorID(long operatorID) {
		this.setModified();
		this.operatorID = operatorID;
	}
	
	public long getNextOperatorID() {
		return nextOperatorID;
	}
	public void setNextOperatorID(long nextOperatorID) {
		this.setModified();
		this.nextOperatorID = nextOperatorID;
	}

	public void loadNomalColumnData(ResultSet res) throws Throwable {
		this.inlineNodeID = res.getInt("inlineNodeID");
		this.nodeID = res.getInt("nodeID");
		this.operatorID = res.getLong("operatorID");
		this.nextOperatorID = res.getLong("nextOperatorID");
	}


	@Override
	protected RNodeParticipator createEmptyRow() {
		return new RNodeParticipator(this.instanceID);
	}


	@Override
	protected void copyDataTo(RNodeParticipator row) {
		row.setInlineNodeID(this.inlineNodeID);
		row.setNodeID(this.nodeID);
		row.setOperatorID(this.operatorID);
		row.setNextOperatorID(this.nextOperatorID);
		
	}

	/**
	 * inlineNodeID and nextOperatorID are not part of the key, so two participators that differ
	 * only in those fields carry the same key values; key must already exist.
	 */
	public void setOriginKeyValue() {
		this.key.put(instanceID); 
		this.key.put(nodeID); 
		this.key.put(operatorID); 
	}

}
