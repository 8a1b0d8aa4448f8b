/*
 * Models the begin node of a process and adds a status string to what MetaNode holds. clone takes
 * the copy from MetaNode.clone, casts it to MetaBegin and sets the status on it.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaBegin extends MetaNode {
	/**
	 * Starts empty, and setStatus stores whatever it is given.
	 */
	private String status = "";
	
	public static final String TAG_NAME = "Begin";

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }
    
    @Override
    public int getNodeType() {
    	return NodeType.BEGIN;
    }

    @Override
	public AbstractMetaObject clone(){
    	MetaBegin newObj = (MetaBegin)super.clone();
    	newObj.setStatus(this.status);
    	return newObj;
    }
    
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBegin();
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
