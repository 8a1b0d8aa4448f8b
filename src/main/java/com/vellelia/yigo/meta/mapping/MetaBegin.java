/*
 * A mapping node tagged "Begin" that adds no state to MetaNode. newInstance gives a fresh Begin
 * node.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaBegin extends MetaNode {
    public static final String TAG_NAME = "Begin";

    public MetaBegin() {
    }

    public String getTagName() {
        return "Begin";
    }

    public AbstractMetaObject newInstance() {
        return new MetaBegin();
    }
}
