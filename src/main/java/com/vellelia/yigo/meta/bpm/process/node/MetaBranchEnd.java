/*
 * Models a branch-end node with its own tag and node type. clone defers entirely to MetaNode,
 * while toJSON returns null and fromJSON ignores its argument.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

public class MetaBranchEnd extends MetaNode {
	
	public static final String TAG_NAME = "BranchEnd";

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }
    
    @Override
    public int getNodeType() {
    	return NodeType.BRANCH_END;
    }

    @Override
	public AbstractMetaObject clone() {
		return super.clone();
	}
    
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBranchEnd();
	}
	
    public JSONObject toJSON() {
    	return null;
    }

    public void fromJSON(JSONObject json) {
    	
    }
}
