/*
 * DOM hooks for a component-extension collection whose load and save are both empty, so neither
 * method reads from or writes to the element or the collection.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.commondef.MetaComponentExtCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComponentExtCollectionAction extends BaseDomAction<MetaComponentExtCollection> {

	@Override
	public void load(Document document, Element element, MetaComponentExtCollection metaObject, int type) {
		// EMPTY
	}

	@Override
	public void save(Document document, Element element, MetaComponentExtCollection metaObject, int type) {
		// EMPTY
	}

}
