/*
 * Copies a MetaAttachmentProcess's Name, Description and Impl to and from same-named attributes on
 * its element through DomHelper, for the "AttachmentProcess" key of MetaEnhanceActionMap.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.enhance.MetaAttachmentProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAttachmentProcessAction extends BaseDomAction<MetaAttachmentProcess> {

	@Override
	public void save(Document document, Element element, MetaAttachmentProcess meta, int runType) {
		// Save and load use the same attribute names and defaults, so the two methods stay
		// symmetric and a renamed attribute must change in both.
		DomHelper.writeAttr(element, "Name", meta.getName(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}

	@Override
	public void load(Document document, Element element, MetaAttachmentProcess meta, int runType) {
		meta.setName(DomHelper.readAttr(element, "Name", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}
}
