/*
 * Post-load event fixed to MetaProcess, passing the factory and the loaded process straight to the
 * generic base without adding state.
 */
package com.vellelia.yigo.mid.event.types.meta.load.post;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.load.MetaPostLoadEvent;

public class MetaBPMProcessPostLoadEvent extends MetaPostLoadEvent<MetaProcess> {

	public MetaBPMProcessPostLoadEvent(IMetaFactory metaFactory, MetaProcess meta) {
		super(metaFactory, meta);
	}
}
