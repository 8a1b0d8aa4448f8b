/*
 * Holds a link between two node IDs with a transition ID, node type and stop flag, and unset IDs
 * are -1. ProcessUtil.reverse stores the entered node as sourceID and the node leading into it as
 * targetID.
 */
package com.vellelia.yes.bpm.engine.util;

public class TLink {
	private int sourceID = -1;
	private int transactionID = -1;
	private int targetID = -1;
	private int targetType;
	private boolean ifstop = false;
	
	public TLink(){
		
	}
	
	/**
	 * Parameters map in order to sourceID, transactionID, targetID and targetType.
	 */
	public TLink(int tranID, int transID, int tarID, int ttype){
			sourceID = tranID;
			transactionID = transID;
			targetID = tarID;
			targetType = ttype;
	}
	
	public int getSourceID(){
		return this.sourceID;
	}
	
	public void setSourceID(int nodeID){
		this.sourceID = nodeID;
	}
	
	public int getTargetID(){
		return this.targetID;
	}
	
	public void setTargetID(int nodeID){
		this.targetID = nodeID;
	}
	
	public int getTransactionID(){
		return this.transactionID;
	}
	
	public void setTransactionID(int transID){
		this.transactionID = transID;
	}
	
	public int getTargetType(){
		return this.targetType;
	}
	
	public void setTargetType(int type){
		this.targetType = type;
	}
	
	public void setIfstop(boolean flag){
		this.ifstop = flag;
	}
	
	public boolean ifStop(){
		return this.ifstop;
	}
}
