/*
 * Copies Key and Caption between a ParaGroup element and a MetaParaGroup. load reads each
 * attribute as a string into the matching setter, and save writes the matching getter back, with
 * an empty-string fallback on both sides.
 */
package com.vellelia.yes.meta.persist.dom.paratable;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ParaGroup element.
 */
public class MetaParaGroupAction extends BaseDomAction<MetaParaGroup> {

	@Override
	public void load(Document document, Element element, MetaParaGroup meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaParaGroup meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
