/*
 * Base event for notices about the meta factory as a whole, holding the factory that is set once
 * at construction.
 */
package com.vellelia.yigo.mid.event.types.meta;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.YigoEvent;

public class MetaFactoryEvent extends YigoEvent {

	private final IMetaFactory metaFactory;

	public MetaFactoryEvent(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}

}
