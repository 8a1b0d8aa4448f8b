/*
 * Reads an EventItem element's Key and Action attributes into a MetaEventItem on load, and writes
 * them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a EventItem element.
 */
public class MetaEventItemAction extends BaseDomAction<MetaEventItem> {

	@Override
	public void load(Document document, Element element, MetaEventItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setAction(DomHelper.readAttr(element, "Action", ""));
	}

	/**
	 * Both attributes use an empty-string default on each side, so load and save stay symmetric.
	 */
	@Override
	public void save(Document document, Element element, MetaEventItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Action", meta.getAction(), "");
	}
}
