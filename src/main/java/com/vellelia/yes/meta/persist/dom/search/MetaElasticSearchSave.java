/*
 * Saver for an Elasticsearch settings object. It takes its actions from a new
 * MetaElasticSearchActionMap.
 */
package com.vellelia.yes.meta.persist.dom.search;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaElasticSearchSave extends AbstractSave {

	public MetaElasticSearchSave(AbstractMetaObject obj) {
		super(obj);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaElasticSearchActionMap();
	}
}
