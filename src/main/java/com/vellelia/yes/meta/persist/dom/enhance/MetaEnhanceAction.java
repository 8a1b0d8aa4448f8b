/*
 * Handles the root "Enhance" key of MetaEnhanceActionMap with the generic AbstractMetaObject type;
 * load and save have empty bodies and touch neither the element nor the object.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEnhanceAction extends BaseDomAction<AbstractMetaObject> {

	@Override
	public void load(Document doc, Element element, AbstractMetaObject metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, AbstractMetaObject metaObject, int runType) {

	}

}
