/*
 * Maps a row action's Key and Caption attributes and its CDATA body between an element and a
 * MetaRowAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RowAction element.
 */
public class MetaRowActionAction extends BaseDomAction<MetaRowAction> {

	@Override
	public void load(Document document, Element element, MetaRowAction meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// The action content is held as the element's CDATA text rather than as an attribute. Save
		// writes it back with writeCDATAContent, which takes the document because DOM nodes are
		// created through it.
		meta.setContent(DomHelper.readCDATAContent(element));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRowAction meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeCDATAContent(document, element, meta.getContent());
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
