/*
 * Converts a node's Attachment element to and from a MetaAttachment; load reads four attributes
 * and save writes them with matching defaults.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attachment.AttachmentType;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a node's Attachment element: Key, Caption, Type (by name,
 * AttachmentType) and Para.
 */
public class MetaAttachmentAction extends BaseDomAction<MetaAttachment> {

	@Override
	public void load(Document document, Element element, MetaAttachment meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Type is stored as text: load hands the attribute string, with AttachmentType.BILL_TAG as
		// its default, to AttachmentType.parse to get the value kept on the meta object.
		meta.setType(AttachmentType.parse(DomHelper.readAttr(element, "Type", AttachmentType.BILL_TAG)));
		meta.setPara(DomHelper.readAttr(element, "Para", ""));
	}

	@Override
	public void save(Document document, Element element, MetaAttachment meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		// Save reverses the mapping with AttachmentType.toString and passes the same BILL_TAG
		// default as load.
		DomHelper.writeAttr(element, "Type", AttachmentType.toString(meta.getType()), AttachmentType.BILL_TAG);
		DomHelper.writeAttr(element, "Para", meta.getPara(), "");
	}
}
