/*
 * Ties the MetaRelationCollection type into the DOM action framework, but both load and save are
 * empty, so no attribute of the collection element is read or written here.
 */
package com.vellelia.yes.meta.persist.dom.relation.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.path.MetaRelationCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationCollectionAction extends BaseDomAction<MetaRelationCollection> {

	public MetaRelationCollectionAction() {
	}

	@Override
	public void load(Document doc, Element ele, MetaRelationCollection obj, int version) {

	}

	@Override
	public void save(Document doc, Element ele, MetaRelationCollection obj, int version) {

	}
}
