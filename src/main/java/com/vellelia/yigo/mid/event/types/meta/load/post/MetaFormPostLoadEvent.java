/*
 * Post-load event typed to MetaForm, adding nothing beyond the factory and loaded form held by its
 * base.
 */
package com.vellelia.yigo.mid.event.types.meta.load.post;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.event.types.meta.load.MetaPostLoadEvent;

public class MetaFormPostLoadEvent extends MetaPostLoadEvent<MetaForm> {

	public MetaFormPostLoadEvent(IMetaFactory metaFactory, MetaForm meta) {
		super(metaFactory, meta);
	}

}
