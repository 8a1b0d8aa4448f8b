/*
 * Moves a start listener's Description and Impl attributes between the element and a
 * MetaStartListener. Both are strings with "" as the default.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.enhance.MetaStartListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a StartListener element.
 */
public class MetaStartListenerAction extends BaseDomAction<MetaStartListener> {

	@Override
	public void load(Document document, Element element, MetaStartListener meta, int runType) {
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		// Impl is stored as a raw string; this action neither resolves nor checks what it names.
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaStartListener meta, int runType) {
		// Writes both attributes with the same "" defaults used on load.
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
