/*
 * Copies ServiceName, Blacklist and Key between a path-check Service element and the path.check
 * MetaService. The class shares its simple name with the permission-setting MetaServiceAction, so
 * imports must name the right package.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.check.MetaService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Service element.
 */
public class MetaServiceAction extends BaseDomAction<MetaService> {

	@Override
	public void load(Document document, Element element, MetaService meta, int runType) {
		meta.setServiceName(DomHelper.readAttr(element, "ServiceName", ""));
		// Blacklist is a boolean with false as the fallback on both sides.
		meta.setBlacklist(DomHelper.readAttr(element, "Blacklist", false));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaService meta, int runType) {
		DomHelper.writeAttr(element, "ServiceName", meta.getServiceName(), "");
		DomHelper.writeAttr(element, "Blacklist", meta.isBlacklist(), false);
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
