/*
 * A DOM action for any AbstractMetaObject subtype whose load and save both return at once, leaving
 * the document, the parent element and the object unchanged.
 */
package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEmptyCollectionAction<T extends AbstractMetaObject> extends BaseDomAction<T> {

	@Override
	public void load(Document doc, Element parentNode, T arg, int level) {

	}

	@Override
	public void save(Document doc, Element parentNode, T arg, int level) {
		
		
	}

}
