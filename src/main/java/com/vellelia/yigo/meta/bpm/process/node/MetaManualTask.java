/*
 * Models a manual task node. Apart from the ManualTask tag, the MANUAL_TASK type and newInstance,
 * its behaviour is MetaNode's: clone, toJSON and fromJSON only call the parent versions and return
 * their results unchanged.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

public class MetaManualTask extends MetaNode {
	
	public static final String TAG_NAME = "ManualTask";

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }
    
    @Override
    public int getNodeType() {
    	return NodeType.MANUAL_TASK;
    }

    @Override
	public AbstractMetaObject clone() {
    	return super.clone();
    }
    
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaManualTask();
	}
	

    @Override
	public JSONObject toJSON() {
    	JSONObject json = super.toJSON();
    	
    	return json;
    }
    
    @Override
	public void fromJSON(JSONObject json) {
    	super.fromJSON(json);
    }
}
