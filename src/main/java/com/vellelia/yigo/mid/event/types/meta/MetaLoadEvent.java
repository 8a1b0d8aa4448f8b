/*
 * Abstract base for meta-object load events that holds the IMetaFactory given at construction and
 * exposes it through a getter.
 */
package com.vellelia.yigo.mid.event.types.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.YigoEvent;

/**
 * M is not used here; subclasses pass it on to type what they carry.
 */
public abstract class MetaLoadEvent<M extends AbstractMetaObject> extends YigoEvent {
    private final IMetaFactory metaFactory;

    public MetaLoadEvent(IMetaFactory metaFactory) {
        this.metaFactory = metaFactory;
    }

    public IMetaFactory getMetaFactory(){
        return this.metaFactory;
    }
}
