/*
 * Handles a layout collection element as any AbstractMetaObject with empty load and save, so no
 * attributes are read from or written to that element here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaLayoutCollectionAction extends BaseDomAction<AbstractMetaObject> {

	@Override
	public void load(Document document, Element element, AbstractMetaObject meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, AbstractMetaObject meta, int runType) {
	}
}
