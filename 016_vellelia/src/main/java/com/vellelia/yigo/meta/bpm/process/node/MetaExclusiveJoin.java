/*
 * Describes an exclusive join node in process metadata: it supplies the ExclusiveJoin tag and node
 * type, creates blank copies of itself, and fixes its join count.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaExclusiveJoin extends MetaJoin {
	
	public static final String TAG_NAME = "ExclusiveJoin";

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }
    
    @Override
    public int getNodeType() {
    	return NodeType.EXCLUSIVE_JOIN;
    }
    
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExclusiveJoin();
	}
	
    @Override
    public int getJoinCount() {
    	// Fixed at 1; no field of this node changes it.
    	int joinCount = 1;
    	
    	return joinCount;
    }
}
