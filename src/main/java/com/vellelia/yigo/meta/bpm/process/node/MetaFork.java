/*
 * Models a fork node in process metadata. It supplies the Fork tag and node type, clone, toJSON
 * and fromJSON pass straight to MetaNode, and newInstance gives a blank MetaFork.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

public class MetaFork extends MetaNode {
	
	public static final String TAG_NAME = "Fork";

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }
    
    @Override
    public int getNodeType() {
    	return NodeType.FORK;
    }

    @Override
	public AbstractMetaObject clone() {
    	return super.clone();
    }
    
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFork();
	}
	
	public JSONObject toJSON() {
    	JSONObject json = super.toJSON();
    	
    	return json;
    }

	public void fromJSON(JSONObject json) {
    	super.fromJSON(json);
    }
}
