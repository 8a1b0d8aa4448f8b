/*
 * Models an exclusive fork. It inherits clone and JSON handling from MetaFork and changes only the
 * tag, the node type and the class that newInstance creates.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaExclusiveFork extends MetaFork {
	
	public static final String TAG_NAME = "ExclusiveFork";

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }
    
    @Override
    public int getNodeType() {
    	return NodeType.EXCLUSIVE_FORK;
    }

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExclusiveFork();
	}
}
