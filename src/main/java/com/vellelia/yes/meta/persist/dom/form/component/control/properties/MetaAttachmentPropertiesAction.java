/*
 * Copies attachment control properties between a DOM element's attributes and a
 * MetaAttachmentProperties object. loadImpl and saveImpl pass the same default literal for each
 * attribute, so a default changed in one must be changed in the other.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAttachmentPropertiesAction extends DomPropertiesAction<MetaAttachmentProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaAttachmentProperties metaObj, int runtimeType) {
		metaObj.setImpl(DomHelper.readAttr(element, "Impl", ""));
		metaObj.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		// MaxSize is numeric, with -1 as the default on both the read and the write side.
		metaObj.setMaxSize(DomHelper.readAttr(element, "MaxSize", -1));
		metaObj.setProvider(DomHelper.readAttr(element, "Provider", ""));
		metaObj.setAllowedTypes(DomHelper.readAttr(element, "AllowedTypes", ""));
		metaObj.setPreview(DomHelper.readAttr(element, "Preview", false));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaAttachmentProperties metaObj, int runtimeType) {
		DomHelper.writeAttr(element, "Impl", metaObj.getImpl(), "");
		DomHelper.writeAttr(element, "TableKey", metaObj.getTableKey(), "");
		DomHelper.writeAttr(element, "Provider", metaObj.getProvider(), "");
		DomHelper.writeAttr(element, "AllowedTypes", metaObj.getAllowedTypes(), "");
		// MaxSize is written after AllowedTypes although loadImpl reads it earlier. Each attribute
		// is addressed by name, so the two orders need not agree.
		DomHelper.writeAttr(element, "MaxSize", metaObj.getMaxSize(), -1);
		DomHelper.writeAttr(element, "Preview", metaObj.isPreview(), false);
	}

}
