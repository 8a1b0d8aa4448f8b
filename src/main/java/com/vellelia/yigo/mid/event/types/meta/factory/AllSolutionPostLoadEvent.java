/*
 * Meta factory event with no extra data, so listeners tell it apart from its siblings only by its
 * class.
 */
package com.vellelia.yigo.mid.event.types.meta.factory;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.MetaFactoryEvent;

public class AllSolutionPostLoadEvent extends MetaFactoryEvent {

    public AllSolutionPostLoadEvent(IMetaFactory metaFactory) {
        super(metaFactory);
    }
}
