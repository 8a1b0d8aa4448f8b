/*
 * Copies a LayoutTabItem element's Caption and Key to a MetaLayoutTabItem and back, both as plain
 * strings with empty defaults on load and save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutTabItem element.
 */
public class MetaLayoutTabItemAction extends BaseDomAction<MetaLayoutTabItem> {

	@Override
	public void load(Document document, Element element, MetaLayoutTabItem meta, int runType) {
		// Caption is read before Key, and save keeps the same order; neither value is checked
		// here.
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayoutTabItem meta, int runType) {
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
