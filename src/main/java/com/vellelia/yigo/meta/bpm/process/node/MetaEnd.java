/*
 * Models the end node of a process with an extra status string. clone copies through super.clone
 * and then sets the status, while toJSON and fromJSON only delegate to MetaNode and add nothing
 * for status.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

public class MetaEnd extends MetaNode {
	/**
	 * Starts empty until setStatus or clone assigns it.
	 */
	private String status = "";
	
	public static final String TAG_NAME = "End";

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }
    
    @Override
    public int getNodeType() {
    	return NodeType.END;
    }

    @Override
	public AbstractMetaObject clone() {
    	MetaEnd newObj = (MetaEnd)super.clone();
    	newObj.setStatus(this.status);
    	return newObj;
    }
    
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEnd();
	}
	
    public JSONObject toJSON() {
    	JSONObject json = super.toJSON();
    	
    	return json;
    }

    public void fromJSON(JSONObject json) {
    	super.fromJSON(json);
    }
    

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
