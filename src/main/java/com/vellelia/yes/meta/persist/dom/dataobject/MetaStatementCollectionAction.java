/*
 * Gives MetaStatementCollection a DOM action whose load and save are empty, so the element's
 * attributes are ignored on load and none are added on save.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaStatementCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaStatementCollectionAction extends BaseDomAction<MetaStatementCollection> {

	@Override
	public void load(Document document, Element element, MetaStatementCollection object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaStatementCollection object, int version) {

	}

}
