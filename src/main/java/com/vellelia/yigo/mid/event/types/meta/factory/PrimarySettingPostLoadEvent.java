/*
 * Another meta factory event with no fields of its own, told apart from its siblings by its class
 * alone.
 */
package com.vellelia.yigo.mid.event.types.meta.factory;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.MetaFactoryEvent;

public class PrimarySettingPostLoadEvent extends MetaFactoryEvent {

    public PrimarySettingPostLoadEvent(IMetaFactory metaFactory) {
        super(metaFactory);
    }
}
