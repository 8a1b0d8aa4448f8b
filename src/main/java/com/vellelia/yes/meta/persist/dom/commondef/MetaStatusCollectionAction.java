/*
 * Registered for the StatusCollection tag; it is typed on AbstractMetaObject, and its empty load
 * and save read and write no attributes for that element.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaStatusCollectionAction extends BaseDomAction<AbstractMetaObject> {
	
	@Override
	public void load(Document doc, Element element, AbstractMetaObject o, int runType) {
	}

	@Override
	public void save(Document doc, Element element, AbstractMetaObject o, int runType) {
	}

}
