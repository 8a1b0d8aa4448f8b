/*
 * A sequence flow with its own tag name and a defaultFlow flag that starts as true.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaDefaultSequenceFlow extends MetaSequenceFlow {

    public final static String TAG_NAME = "DefaultSequenceFlow";
    
    private Boolean defaultFlow = true;

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject newInstance() {
        return new MetaDefaultSequenceFlow();
    }
    
    @Override
    public AbstractMetaObject clone() {
        // The cast succeeds only if the superclass clone returns an instance of this class; the
        // flag is then copied on top of whatever that clone carried.
        MetaDefaultSequenceFlow meta = (MetaDefaultSequenceFlow)super.clone();
        meta.setDefaultFlow(defaultFlow);
        return meta;
    }

    public void setDefaultFlow(Boolean defaultFlow) {
        this.defaultFlow = defaultFlow;
    }

    public Boolean isDefaultFlow() {
        return defaultFlow;
    }
}
