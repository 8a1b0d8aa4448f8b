/*
 * Registers the two tags of an Elasticsearch settings document, ElasticSearch and
 * ElasticSearchDict, with their DOM actions.
 */
package com.vellelia.yes.meta.persist.dom.search;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaElasticSearchActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][]{
			{"ElasticSearch", new MetaElasticSearchAction()},
			{"ElasticSearchDict", new MetaElasticSearchDictAction()}
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// Returns null, so this map supplies no host action table.
		return null;
	}
}
