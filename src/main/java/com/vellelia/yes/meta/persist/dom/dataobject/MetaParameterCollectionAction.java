/*
 * Provides a DOM action for MetaParameterCollection whose load and save bodies are empty, so
 * nothing from the element reaches the object and nothing is written back.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaParameterCollectionAction extends BaseDomAction<MetaParameterCollection> {

	@Override
	public void load(Document document, Element element, MetaParameterCollection object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaParameterCollection object, int version) {

	}

}
