/*
 * Copies a BarItem element's Key, Caption and Location onto a MetaNavigationBarItem and back.
 * Unlike the navigation bar itself, it extends BaseDomAction, so it carries no inherited component
 * attributes.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a BarItem element.
 */
public class MetaNavigationBarItemAction extends BaseDomAction<MetaNavigationBarItem> {

	@Override
	public void load(Document document, Element element, MetaNavigationBarItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Location is read with readInt and a boxed 0, matching the boxed 0 that save writes with.
		meta.setLocation(DomHelper.readInt(element, "Location", Integer.valueOf(0)));
	}

	@Override
	public void save(Document document, Element element, MetaNavigationBarItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Location", meta.getLocation(), Integer.valueOf(0));
	}
}
