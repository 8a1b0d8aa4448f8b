/*
 * Maps the ElasticSearch and ElasticSearchDict element tags to their DOM actions; it supplies no
 * host lookup table and has no shared instance.
 */
package com.vellelia.yes.meta.persist.dom.search;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaElasticSearchActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return (new Object[][] { 
				{ "ElasticSearch", new MetaElasticSearchAction() },
				{ "ElasticSearchDict", new MetaElasticSearchDictAction() }
				});
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}	
}
