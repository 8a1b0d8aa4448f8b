/*
 * Maps the single Key attribute of a layout item element to a MetaLayoutItem and back, using an
 * empty string as the default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a MetaLayoutItem element.
 */
public class MetaLayoutItemAction extends BaseDomAction<MetaLayoutItem> {

	@Override
	public void load(Document document, Element element, MetaLayoutItem meta, int runType) {
		// The Key text is stored unchanged; no lookup of what it names happens here.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayoutItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
