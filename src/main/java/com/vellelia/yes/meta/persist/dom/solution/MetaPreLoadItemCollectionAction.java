/*
 * Registered for the PreLoadItemCollection element in the solution map. Both load and save are
 * empty, so this action changes neither the element nor the collection object.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPreLoadItemCollectionAction extends
		BaseDomAction<MetaPreLoadItemCollection> {

	@Override
	public void load(Document doc, Element element,
			MetaPreLoadItemCollection metaObj, int runType) {
	}

	@Override
	public void save(Document doc, Element element, MetaPreLoadItemCollection metaObj, int runType) {

	}
}
