/*
 * Abstract base for elements that point at a target node. It adds line style, element state,
 * target node key and id, style and tiptop to TransBPMObject's id and key. Its toJSON first takes
 * the superclass object and then appends these six keys. Its fromJSON reads the superclass part
 * first and then the same six keys. TransBPMAssociation, TransBPMExceptionFlow and
 * TransBPMSequenceFlow get all their data from here.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public  abstract class TransBPMTransition extends TransBPMObject {
	private int lineStyle=-1;
	private String targetNodeKey = "";
	private int 	targetNodeID = -1;
	private String 	style = "";
	private String  tiptop = "";

	private int elementState = 1;

	public void setLineStyle(int lineStyle){
		this.lineStyle = lineStyle;
	}
	public int getLineStyle(){
		return this.lineStyle;
	}

	public void setTargetNodeKey(String targetNodeKey) {
		this.targetNodeKey = targetNodeKey;
	}

	public String getTargetNodeKey() {
		return this.targetNodeKey;
	}

	public int getTargetNodeID() {
		return targetNodeID;
	}
	public void setTargetNodeID(int targetNodeID) {
		this.targetNodeID = targetNodeID;
	}
	

	public int getElementState() {
		return elementState;
	}
	public void setElementState(int elementState) {
		this.elementState = elementState;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	
	public String getTiptop() {
		return tiptop;
	}
	public void setTiptop(String tiptop) {
		this.tiptop = tiptop;
	}
	
	public JSONObject toJSON() throws SerializationException{
		JSONObject json = super.toJSON();
		json.put(tag_line_style, lineStyle);
		// Element state is written under "state", the key constant declared in TransBPMObject, and
		// fromJSON reads it back from the same key.
		json.put(tag_state, elementState);
		json.put(tag_target_node_key, targetNodeKey);
		json.put(tag_target_node_id, targetNodeID);
		// "style" and "tiptop" are literal keys rather than constants, so a rename must change
		// both this method and fromJSON.
		json.put("style", style);
		json.put("tiptop", tiptop);
		return json;
	}
	
    /**
     * The optInt and optString calls default to 0 and "" when a key is absent. So JSON without
     * "line-style" or "state" yields lineStyle 0 and elementState 0, not the field defaults -1 and
     * 1. For example, {"id":5,"target-node-id":7} gives targetNodeID 7, targetNodeKey "" and
     * elementState 0.
     */
    public void fromJSON(JSONObject json) throws SerializationException {
    	super.fromJSON(json);
    	this.lineStyle = json.optInt(tag_line_style);
		this.elementState = json.optInt(tag_state);
		this.targetNodeKey = json.optString(tag_target_node_key);
		this.targetNodeID = json.optInt(tag_target_node_id);
		this.style = json.optString("style");
		this.tiptop = json.optString("tiptop");
	}
    
    public final static String tag_line_style = "line-style";
  
    public final static String tag_target_node_key = "target-node-key";
    public final static String tag_target_node_id = "target-node-id";
}
