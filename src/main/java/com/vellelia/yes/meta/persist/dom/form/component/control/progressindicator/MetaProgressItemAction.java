/*
 * Maps the key, caption, title, message and date-time of a progress indicator item between an
 * element and a MetaProgressItem. Each value is a string with an empty default on both the load
 * and the save side.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.progressindicator;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ProgressItem element.
 */
public class MetaProgressItemAction extends BaseDomAction<MetaProgressItem> {

	@Override
	public void load(Document document, Element element, MetaProgressItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setTitle(DomHelper.readAttr(element, "Title", ""));
		meta.setMessage(DomHelper.readAttr(element, "Message", ""));
		// DateTime is passed through as the raw attribute text; neither load nor save parses or
		// formats a date.
		meta.setDateTime(DomHelper.readAttr(element, "DateTime", ""));
	}

	@Override
	public void save(Document document, Element element, MetaProgressItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Title", meta.getTitle(), "");
		DomHelper.writeAttr(element, "Message", meta.getMessage(), "");
		DomHelper.writeAttr(element, "DateTime", meta.getDateTime(), "");
	}
}
