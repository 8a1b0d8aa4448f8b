/*
 * A join node with its own tag name, node type code 27, and a join count that always returns 1
 * from this override.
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
        return 27;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaExclusiveJoin();
    }

    @Override
    public Integer getJoinCount() {
        return 1;
    }

}
