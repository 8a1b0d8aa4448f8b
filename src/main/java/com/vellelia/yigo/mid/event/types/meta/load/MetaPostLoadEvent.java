/*
 * Event carrying a meta object that has just been loaded, together with its factory; unlike the
 * pre-get events, the object is final and has no setter.
 */
package com.vellelia.yigo.mid.event.types.meta.load;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.MetaEvent;

public class MetaPostLoadEvent<M extends AbstractMetaObject> extends MetaEvent {

	private final M meta;

	public MetaPostLoadEvent(IMetaFactory metaFactory, M meta) {
		super(metaFactory);
		this.meta = meta;
	}

	public M getMeta() {
		return meta;
	}

}
