/*
 * Copies an EventDef element's Key, Caption and Type attributes onto a MetaEventDef and back, with
 * save mirroring load attribute for attribute.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a EventDef element.
 */
public class MetaEventDefAction extends BaseDomAction<MetaEventDef> {

	@Override
	public void load(Document document, Element element, MetaEventDef meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Type is an int defaulting to 0 on both sides, while Key and Caption default to "".
		meta.setType(DomHelper.readAttr(element, "Type", 0));
	}

	@Override
	public void save(Document document, Element element, MetaEventDef meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
	}
}
