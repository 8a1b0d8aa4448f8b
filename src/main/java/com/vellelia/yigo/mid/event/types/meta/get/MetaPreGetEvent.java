/*
 * Event raised with a meta factory that lets a listener supply a meta object through a mutable
 * result slot, which stays null until a listener sets it.
 */
package com.vellelia.yigo.mid.event.types.meta.get;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.MetaEvent;

public class MetaPreGetEvent<M extends AbstractMetaObject> extends MetaEvent {

	private M metaResult;

	public MetaPreGetEvent(IMetaFactory metaFactory) {
		super(metaFactory);
	}

	public M getMetaResult() {
		return metaResult;
	}

	public void setMetaResult(M metaResult) {
		this.metaResult = metaResult;
	}

}
