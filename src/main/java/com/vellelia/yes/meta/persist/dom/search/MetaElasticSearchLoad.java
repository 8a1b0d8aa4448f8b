/*
 * Loader for an Elasticsearch settings document. The root becomes a new MetaElasticSearch whatever
 * the root element contains, and each getActionMap call builds a fresh MetaElasticSearchActionMap.
 */
package com.vellelia.yes.meta.persist.dom.search;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.search.MetaElasticSearch;

import org.w3c.dom.Element;

public class MetaElasticSearchLoad extends AbstractLoad {

	public MetaElasticSearchLoad(int options) {
		super(options);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaElasticSearch();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaElasticSearchActionMap();
	}
}
