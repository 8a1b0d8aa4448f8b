/*
 * Action for the StartItemCollection element of a solution. Load and save are empty, so nothing
 * passes between the element and the collection object here.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.solution.MetaStartItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaStartItemCollectionAction extends
		BaseDomAction<MetaStartItemCollection> {

	@Override
	public void load(Document doc, Element element,
			MetaStartItemCollection metaObj, int runType) {
	}

	@Override
	public void save(Document doc, Element element, MetaStartItemCollection metaObj, int runType) {

	}
}
