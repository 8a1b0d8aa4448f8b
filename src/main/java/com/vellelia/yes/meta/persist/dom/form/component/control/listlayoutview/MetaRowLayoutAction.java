/*
 * Maps the Key and Caption attributes of a row layout element to a MetaRowLayout and back. Both
 * attributes use an empty-string default in load and in save, and runType is ignored.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listlayoutview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RowLayout element.
 */
public class MetaRowLayoutAction extends BaseDomAction<MetaRowLayout> {

	@Override
	public void load(Document document, Element element, MetaRowLayout meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRowLayout meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
