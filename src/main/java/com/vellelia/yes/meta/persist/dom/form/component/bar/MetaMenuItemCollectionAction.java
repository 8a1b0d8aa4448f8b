package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key and Caption of a MenuItemCollection element; its children go through the action map.
 */
public class MetaMenuItemCollectionAction extends BaseDomAction<MetaMenuItemCollection> {

	/**
	 * Key and Caption default to the empty string. Save passes the same defaults, so change them
	 * together or the round trip breaks.
	 */
	@Override
	public void load(Document document, Element element, MetaMenuItemCollection meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaMenuItemCollection meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
