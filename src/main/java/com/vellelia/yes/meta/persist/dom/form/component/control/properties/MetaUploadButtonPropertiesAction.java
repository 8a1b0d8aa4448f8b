/*
 * Moves six upload settings between the control's element and MetaUploadButtonProperties: the size
 * limit, the allowed types, the delete-old and multi-file flags, a post-process value and a
 * provider.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaUploadButtonProperties attributes on the control's own element.
 */
public class MetaUploadButtonPropertiesAction extends DomPropertiesAction<MetaUploadButtonProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaUploadButtonProperties meta, int runType) {
		// MaxSize falls back to 0, and both flags fall back to false, when absent.
		meta.setMaxSize(DomHelper.readAttr(element, "MaxSize", 0));
		meta.setAllowedTypes(DomHelper.readAttr(element, "AllowedTypes", ""));
		meta.setDeleteOld(DomHelper.readAttr(element, "DeleteOld", false));
		// The attribute is named IsMultiFile while the setter is setMultiFile; saveImpl writes
		// under the same IsMultiFile name, so the two must change together.
		meta.setMultiFile(DomHelper.readAttr(element, "IsMultiFile", false));
		meta.setPostProcess(DomHelper.readAttr(element, "PostProcess", ""));
		meta.setProvider(DomHelper.readAttr(element, "Provider", ""));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaUploadButtonProperties meta, int runType) {
		// The fallbacks match those in loadImpl, one per attribute and in the same order.
		DomHelper.writeAttr(element, "MaxSize", meta.getMaxSize(), 0);
		DomHelper.writeAttr(element, "AllowedTypes", meta.getAllowedTypes(), "");
		DomHelper.writeAttr(element, "DeleteOld", meta.isDeleteOld(), false);
		DomHelper.writeAttr(element, "IsMultiFile", meta.isMultiFile(), false);
		DomHelper.writeAttr(element, "PostProcess", meta.getPostProcess(), "");
		DomHelper.writeAttr(element, "Provider", meta.getProvider(), "");
	}
}
