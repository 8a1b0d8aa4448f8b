/*
 * Serves the "ExtPostExportService" key of MetaEnhanceActionMap; load and save have empty bodies,
 * so the element and the MetaExtPostExportService object stay untouched.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.enhance.MetaExtPostExportService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtPostExportServiceAction extends BaseDomAction<MetaExtPostExportService> {

	@Override
	public void load(Document doc, Element element, MetaExtPostExportService metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaExtPostExportService metaObject, int runType) {

	}

}
