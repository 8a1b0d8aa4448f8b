/*
 * Copies an item's Value, Caption and Key strings between its XML element and a MetaDefaultItem.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Item element.
 */
public class MetaDefaultItemAction extends BaseDomAction<MetaDefaultItem> {

	@Override
	public void load(Document document, Element element, MetaDefaultItem meta, int runType) {
		// Each of the three attributes falls back to an empty string.
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDefaultItem meta, int runType) {
		// Writes the attributes in the same order and with the same empty defaults as load,
		// keeping the two methods symmetric.
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
