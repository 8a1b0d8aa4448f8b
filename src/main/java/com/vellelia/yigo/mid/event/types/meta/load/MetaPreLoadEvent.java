/*
 * Adds a result slot typed by M to the meta load event, so code holding the event can store a
 * loaded object in it and read it back later.
 */
package com.vellelia.yigo.mid.event.types.meta.load;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.MetaLoadEvent;

public abstract class MetaPreLoadEvent<M extends AbstractMetaObject> extends MetaLoadEvent<M> {
    /**
     * Stays null until setMetaResult is called, and any value, including null, is accepted without
     * checks.
     */
    private M metaResult;

    public MetaPreLoadEvent(IMetaFactory metaFactory) {
        super(metaFactory);
    }

    public M getMetaResult(){
        return this.metaResult;
    }

    public void setMetaResult(M result){
        this.metaResult = result;
    }
}
