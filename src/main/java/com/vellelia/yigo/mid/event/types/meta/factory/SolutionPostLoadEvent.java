package com.vellelia.yigo.mid.event.types.meta.factory;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.MetaFactoryEvent;

/**
 * Fired with the factory after a solution has been loaded.
 */
public class SolutionPostLoadEvent extends MetaFactoryEvent {

	/**
	 * The factory that loaded the solution is handed to the base event.
	 */
	public SolutionPostLoadEvent(IMetaFactory metaFactory) {
		super(metaFactory);
	}
}
