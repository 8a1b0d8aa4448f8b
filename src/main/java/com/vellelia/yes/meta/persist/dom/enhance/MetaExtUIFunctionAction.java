/*
 * Registered for "ExtUIFunction" in MetaEnhanceActionMap; load and save have empty bodies, so
 * nothing on the element or the MetaExtUIFunction object changes.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.enhance.MetaExtUIFunction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtUIFunctionAction extends BaseDomAction<MetaExtUIFunction> {

	@Override
	public void load(Document doc, Element element, MetaExtUIFunction metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaExtUIFunction metaObject, int runType) {

	}

}
