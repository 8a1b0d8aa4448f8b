/*
 * Copies the DefaultProvider, MaxSize and AllowedTypes attributes between an AttachmentService
 * element and a MetaAttachmentService. The two strings have an empty fallback and MaxSize is a
 * long.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a AttachmentService element.
 */
public class MetaAttachmentServiceAction extends BaseDomAction<MetaAttachmentService> {

	@Override
	public void load(Document document, Element element, MetaAttachmentService meta, int runType) {
		meta.setDefaultProvider(DomHelper.readAttr(element, "DefaultProvider", ""));
		// The -1L literal selects DomHelper's long overload, so MaxSize can hold values beyond the
		// int limit of 2147483647, such as 3000000000; save passes -1L again.
		meta.setMaxSize(DomHelper.readAttr(element, "MaxSize", -1L));
		meta.setAllowedTypes(DomHelper.readAttr(element, "AllowedTypes", ""));
	}

	@Override
	public void save(Document document, Element element, MetaAttachmentService meta, int runType) {
		DomHelper.writeAttr(element, "DefaultProvider", meta.getDefaultProvider(), "");
		DomHelper.writeAttr(element, "MaxSize", meta.getMaxSize(), -1L);
		DomHelper.writeAttr(element, "AllowedTypes", meta.getAllowedTypes(), "");
	}
}
