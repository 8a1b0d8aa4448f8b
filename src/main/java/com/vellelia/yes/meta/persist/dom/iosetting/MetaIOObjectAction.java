/*
 * Copies an IOObject element's Key and Provider attributes onto a MetaIOObject on load and back on
 * save, both strings with "" as the default.
 */
package com.vellelia.yes.meta.persist.dom.iosetting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.iosetting.MetaIOObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a IOObject element.
 */
public class MetaIOObjectAction extends BaseDomAction<MetaIOObject> {

	@Override
	public void load(Document document, Element element, MetaIOObject meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Provider is stored as text only; it is not resolved to anything here.
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
	}

	@Override
	public void save(Document document, Element element, MetaIOObject meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Provider", meta.getProvider(), "");
	}
}
