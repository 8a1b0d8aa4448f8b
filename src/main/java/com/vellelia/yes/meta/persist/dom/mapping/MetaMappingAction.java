/*
 * Copies a Mapping element's Key, Caption and Impl attributes onto a MetaMapping on load and back
 * on save, each a plain string with "" as the default.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mapping.MetaMapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Mapping element.
 */
public class MetaMappingAction extends BaseDomAction<MetaMapping> {

	@Override
	public void load(Document document, Element element, MetaMapping meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Impl is kept as text; no class is looked up or loaded here.
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaMapping meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
