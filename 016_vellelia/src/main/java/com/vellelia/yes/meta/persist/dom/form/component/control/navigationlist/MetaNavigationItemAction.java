package com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a NavigationItem element.
 */
public class MetaNavigationItemAction extends BaseDomAction<MetaNavigationItem> {

	@Override
	public void load(Document document, Element element, MetaNavigationItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaNavigationItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
