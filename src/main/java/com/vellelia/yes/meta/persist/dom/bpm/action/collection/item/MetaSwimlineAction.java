/*
 * Copies a Swimline element's Direction, Key, ID and Caption attributes into a MetaSwimline and
 * writes them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Swimline element.
 */
public class MetaSwimlineAction extends BaseDomAction<MetaSwimline> {

	@Override
	public void load(Document document, Element element, MetaSwimline meta, int runType) {
		// Direction is an integer with default 0; no range of allowed values is checked here.
		meta.setDirection(DomHelper.readAttr(element, "Direction", 0));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// ID also defaults to 0, and save passes the same 0 defaults for both integers.
		meta.setID(DomHelper.readAttr(element, "ID", 0));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSwimline meta, int runType) {
		DomHelper.writeAttr(element, "Direction", meta.getDirection(), 0);
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "ID", meta.getID(), 0);
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
