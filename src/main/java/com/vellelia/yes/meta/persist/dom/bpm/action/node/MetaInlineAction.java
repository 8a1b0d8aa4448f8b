/*
 * Maps an Inline element: the node attributes go through MetaNodeAction, plus one InlineProcessKey
 * string stored on the MetaInline.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Inline element.
 */
public class MetaInlineAction extends MetaNodeAction<MetaInline> {

	@Override
	public void load(Document document, Element element, MetaInline meta, int runType) {
		super.load(document, element, meta, runType);
		// InlineProcessKey defaults to the empty string.
		meta.setInlineProcessKey(DomHelper.readAttr(element, "InlineProcessKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaInline meta, int runType) {
		super.save(document, element, meta, runType);
		// InlineProcessKey is written after the inherited attributes, with the same default load
		// uses.
		DomHelper.writeAttr(element, "InlineProcessKey", meta.getInlineProcessKey(), "");
	}
}
