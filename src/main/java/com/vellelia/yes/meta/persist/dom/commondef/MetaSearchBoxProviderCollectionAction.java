/*
 * Registered for the SearchBoxProviderCollection tag; load and save are both empty, so this action
 * reads and writes no attributes of the collection element itself.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProviderCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSearchBoxProviderCollectionAction extends BaseDomAction<MetaSearchBoxProviderCollection> {

	@Override
	public void load(Document doc, Element element, MetaSearchBoxProviderCollection o, int runType) {
		
	}

	@Override
	public void save(Document doc, Element element, MetaSearchBoxProviderCollection o, int runType) {
		
	}
}
