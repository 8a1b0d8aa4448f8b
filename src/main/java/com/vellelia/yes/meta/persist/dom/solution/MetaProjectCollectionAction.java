/*
 * Handles the ProjectCollection element of a solution document. Its load and save bodies are
 * empty, so this action reads and writes nothing.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProjectCollectionAction extends BaseDomAction<AbstractMetaObject> {

	@Override
	public void load(Document doc, Element element, AbstractMetaObject metaObj,int runType) {
	}

	@Override
	public void save(Document doc, Element element, AbstractMetaObject metaObj,
			int runType) {
	}

}
