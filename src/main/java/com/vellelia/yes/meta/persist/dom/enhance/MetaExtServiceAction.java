/*
 * Handles "ExtService" in MetaEnhanceActionMap and, through the subclass MetaExtSysServiceAction,
 * "ExtSysService" too; load and save have empty bodies and change nothing.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.enhance.MetaExtService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtServiceAction extends BaseDomAction<MetaExtService> {

	@Override
	public void load(Document doc, Element element, MetaExtService metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaExtService metaObject, int runType) {

	}

}
