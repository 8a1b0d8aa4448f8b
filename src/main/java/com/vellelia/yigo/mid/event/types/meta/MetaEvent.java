/*
 * Event that carries the meta factory it was raised with; subclasses add the key or meta object
 * the event concerns.
 */
package com.vellelia.yigo.mid.event.types.meta;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.YigoEvent;

public class MetaEvent extends YigoEvent {

	private final IMetaFactory metaFactory;

	public MetaEvent(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}

}
