/*
 * Represents the runtime state of one process node within an instance: node and type IDs, result,
 * inline version, linked subinstance and workitem, a counter seed, a message count, and a JSON map
 * of string input values. The input map is a JSONObject that is created on first access or parsed
 * from a text column, and it is read or extended by key. The RollBackRow hooks create a copy
 * target for the same instance and transfer the values into it. setOriginKeyValue keys the row by
 * instance, inline node and node ID.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;
import com.vellelia.yes.common.util.StringUtil;

import java.sql.ResultSet;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class RNode extends RollBackRow<RNode> implements VirtualRow {
	private int inlineNodeID;
	private int nodeID,nodeType;
	private Integer result;
	private int inlineVersion;	
	private int BPMState;
	private Long subInstanceID, workitemID;
	private int countSeed;
	private JSONObject inputDatas;
	private int messageCount;
	
	/**
	 * Inline node, inline version, subinstance, workitem and BPM state start at -1 and both
	 * counters at 0. Input data stays null until first used. nodeID and nodeType stay 0 and result
	 * stays null.
	 */
	public RNode(Long instanceID){
		super(instanceID);
		
		this.inlineNodeID = -1;
		this.inlineVersion = -1;
		this.subInstanceID = -1l;
		this.BPMState = -1;
		this.workitemID = -1l;
		this.countSeed = 0;
		this.inputDatas = null;
		this.messageCount = 0;
	}
	
	public int getNodeID() {
		return nodeID;
	}
	public void setNodeID(int nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}
	public int getNodeType() {
		return nodeType;
	}
	public void setNodeType(int nodeType) {
		this.setModified();
		this.nodeType = nodeType;
	}	
	
	public Long getSubInstanceID() {
		return subInstanceID;
	}	

	public void setSubInstanceID(Long subInstanceID) {
		this.setModified();
		this.subInstanceID = subInstanceID;
	}	
	
	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.setModified();
		this.workitemID = workitemID;
	}	
	
	public int getBPMState() {
		return BPMState;
	}

	public void setBPMState(int bPMState) {
		BPMState = bPMState;
	}	
	
	/**
	 * Increments countSeed before returning it, so on a fresh row the first call returns 1 and the
	 * next returns 2. Each call flags the row modified.
	 */
	public int applyNewSeed(){
		this.setModified();
		return ++this.countSeed;
	}
	
	public int getCountSeed() {
		return countSeed;
	}

	public void setCountSeed(int countSeed) {
		this.countSeed = countSeed;
	}
	
	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.setModified();
		this.result = result;
	}
	
	public int getInlineVersion() {
		return inlineVersion;
	}

	public void setInlineVersion(int inlineVersion) {
		this.setModified();
		this.inlineVersion = inlineVersion;
	}

	public void addInputData(String key, String value) throws JSONException{
		this.setModified();
		this.getInputDatas().put(key, value);
	}
	
	/**
	 * Returns null for an absent key instead of letting getString throw, so callers can test for a
	 * missing entry.
	 */
	public String getInputData(String key) throws JSONException{
		if(this.getInputDatas().has(key)){
			return this.getInputDatas().getString(key);
		}else{
			return null;
		}
	}

	/**
	 * Creates an empty JSONObject on first access, so addInputData and getInputData work even when
	 * nothing was loaded from the database.
	 */
	public JSONObject getInputDatas() {
		if(this.inputDatas == null){
			this.inputDatas = new JSONObject();
		}
		
		return inputDatas;
	}
	
	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}
	
	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.setModified();
		this.messageCount = messageCount;
	}
	
	/**
	 * Only positive amounts change the count and flag the row. With messageCount at 3, adding 2
	 * gives 5, while adding 0 or -1 leaves it at 3 and does not call setModified.
	 */
	public void addMessageCount(int messageCount){
		if(messageCount > 0){
			this.setModified();
			this.messageCount += messageCount;
		}
	}

	/**
	 * Loads columns without flagging the row; a NULL result column loads as 0 through getInt, not
	 * as null.
	 */
	public void loadNomalColumnData(ResultSet res) throws Throwable {
		this.inlineNodeID = res.getInt("inlineNodeID");
		this.nodeID = res.getInt("nodeID");
		this.result = res.getInt("result");
		this.nodeType = res.getInt("NodeType");
		this.workitemID = res.getLong("WorkitemID");
		this.BPMState = res.getInt("BPMState");
		this.inlineVersion = res.getInt("inlineVersion");
		this.subInstanceID = res.getLong("SubInstanceID");		
		this.countSeed = res.getInt("CountSeed");
		String inputDataStr = res.getString("InputDatas");
		// Blank or missing JSON text leaves inputDatas as it was, which is null on a fresh row and
		// created lazily later. Malformed text makes the JSONObject constructor throw
		// JSONException.
		if(!StringUtil.isBlankOrNull(inputDataStr)){
			this.inputDatas = new JSONObject(inputDataStr);
		}		
		this.messageCount = res.getInt("MessageCount");
	}

	@Override
	protected RNode createEmptyRow() {
		return new RNode(this.instanceID);
	}

	@Override
	protected void copyDataTo(RNode row) {
		row.setInlineNodeID(this.inlineNodeID);
		row.setInlineVersion(this.inlineVersion);
		row.setNodeID(this.nodeID);
		row.setNodeType(this.nodeType);
		row.setResult(this.result);
		row.setSubInstanceID(this.subInstanceID);
		row.setWorkitemID(this.workitemID);
		row.setBPMState(this.BPMState);		
		row.setCountSeed(this.countSeed);
		row.setMessageCount(this.messageCount);
		row.inputDatas = this.inputDatas;
	}

	/**
	 * Appends the instance, inline node and node ID to the existing key in that order; key must
	 * already exist.
	 */
	public void setOriginKeyValue() {
		this.key.put(instanceID); 
		this.key.put(inlineNodeID); 
		this.key.put(nodeID); 
	}

}
