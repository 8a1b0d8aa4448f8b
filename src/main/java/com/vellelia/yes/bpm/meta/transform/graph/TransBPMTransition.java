/*
 * Base for edges owned by a node. It adds a line style and a target node named by both key and id,
 * which default to -1, an empty string and -1. Nodes serialize their transitions inline, and
 * TransBPMNode rebuilds the concrete subclass from each stored tag name.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public abstract class TransBPMTransition extends TransBPMObject{
	private int    lineStyle	  	  = -1;
	private String targetNodeKey  = "";
	private int    targetNodeID   = -1;
	
	public void setLineStyle(int lineStyle){
		this.lineStyle = lineStyle;
	}
	
	public int getLineStyle(){
		return lineStyle;
	}
	
	public void setTargetNodeKey(String target){
		this.targetNodeKey = target;
	}
	
	public String getTargetNodeKey(){
		return targetNodeKey;
	}
	
	public int getTargetNodeID(){
		return targetNodeID;
	}
	
	public void setTargetNodeID(int targetID){
		this.targetNodeID = targetID;
	}
	
	//-----以下是序列化和反序列化的标签名-----
	public static final String tag_line_style = "line-style";
	public static final String tag_target_node_key = "target-node-key";
	public static final String tag_target_node_id = "target-node-id";
	//-----begin json store method-----
	@Override
    public JSONObject toJSON() throws SerializationException {
		// The parent supplies tag-name, id and key, and TransBPMNode.fromJSON relies on tag-name
		// to pick the subclass.
		JSONObject _json = super.toJSON();
		_json.put(tag_line_style, this.lineStyle);
		_json.put(tag_target_node_key, this.targetNodeKey);
		_json.put(tag_target_node_id, this.targetNodeID);
		return _json;
	}
	
	@Override
	public void fromJSON(JSONObject _json) throws SerializationException {
		// Absent keys yield 0 for the line style and target id and an empty string for the target
		// key, not the -1 defaults.
		this.lineStyle = _json.optInt(tag_line_style);
		this.targetNodeKey = _json.optString(tag_target_node_key);
		this.targetNodeID = _json.optInt(tag_target_node_id);
	}
	//-----end json store method-----
}
