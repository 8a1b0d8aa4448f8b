/*
 * Copies a SysTopic element's Key and Caption into a MetaSysTopic and back, each as text
 * defaulting to the empty string.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaSysTopic;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SysTopic element.
 */
public class MetaSysTopicAction extends BaseDomAction<MetaSysTopic> {

	@Override
	public void load(Document document, Element element, MetaSysTopic meta, int runType) {
		// No check is made on the values read; whatever readAttr returns is stored as is.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSysTopic meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
