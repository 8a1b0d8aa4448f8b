/*
 * Copies the ServiceName and Key attributes of a permission-setting Service element to a
 * MetaService and back, reading and writing both as strings with an empty fallback.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.setting.MetaService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Service element.
 */
public class MetaServiceAction extends BaseDomAction<MetaService> {

	@Override
	public void load(Document document, Element element, MetaService meta, int runType) {
		meta.setServiceName(DomHelper.readAttr(element, "ServiceName", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaService meta, int runType) {
		// These are the same attribute names load reads; renaming one only here would make a saved
		// element load into a different field.
		DomHelper.writeAttr(element, "ServiceName", meta.getServiceName(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
