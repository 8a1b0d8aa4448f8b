/*
 * Maps a NodeAttachment element's Key text attribute and Type integer attribute onto a
 * MetaNodeAttachment and back, through BaseDomAction.process.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaNodeAttachment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a NodeAttachment element.
 */
public class MetaNodeAttachmentAction extends BaseDomAction<MetaNodeAttachment> {

	@Override
	public void load(Document document, Element element, MetaNodeAttachment meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Type takes 0 as its default, the same value save passes, while Key takes an empty
		// string.
		meta.setType(DomHelper.readAttr(element, "Type", 0));
	}

	@Override
	public void save(Document document, Element element, MetaNodeAttachment meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
	}
}
