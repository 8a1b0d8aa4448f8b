/*
 * Action typed on the generic meta object base. Its load and save bodies are both empty, so it
 * copies nothing between an element and its object.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProjectItemCollectionAction extends BaseDomAction<AbstractMetaObject> {

	@Override
	public void load(Document doc, Element element,
			AbstractMetaObject metaObj, int runType) {
	}

	@Override
	public void save(Document doc, Element element,
			AbstractMetaObject metaObj, int runType) {
	}
	
}
