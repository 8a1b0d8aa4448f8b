/*
 * Maps the Key and Peroid attributes of a TimerExternalLink element to and from a
 * MetaTimerExternalLink.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerExternalLink;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TimerExternalLink element.
 */
public class MetaTimerExternalLinkAction extends BaseDomAction<MetaTimerExternalLink> {

	@Override
	public void load(Document document, Element element, MetaTimerExternalLink meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Peroid is held as unparsed text; unlike the other timer actions there is no UserInfo
		// attribute here.
		meta.setPeroid(DomHelper.readAttr(element, "Peroid", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTimerExternalLink meta, int runType) {
		// Both go back with empty-string defaults matching load.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Peroid", meta.getPeroid(), "");
	}
}
