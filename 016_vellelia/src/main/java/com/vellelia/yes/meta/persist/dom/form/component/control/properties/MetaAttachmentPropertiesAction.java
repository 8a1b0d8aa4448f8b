/*
 * Copies the attachment control's settings between attributes on one DOM element and a
 * MetaAttachmentProperties object. loadImpl reads each attribute into the object, and saveImpl
 * writes the same attributes back, passing the same default for each. The class has no fields, so
 * each call works only on the element and object it is given.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAttachmentPropertiesAction extends DomPropertiesAction<MetaAttachmentProperties> {

	@Override
	public void loadImpl(Document doc, Element ele, MetaAttachmentProperties metaObj, int version) {
	    // Impl 请保持此处可以为空，不用设置默认值
		metaObj.setImpl(DomHelper.readAttr(ele, "Impl", ""));
		metaObj.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));

		// MaxSize has the default -1 here and in saveImpl, so the two must change together or they
		// will disagree on a missing attribute.
		metaObj.setMaxSize(DomHelper.readAttr(ele, "MaxSize", -1));
		metaObj.setProvider(DomHelper.readAttr(ele, "Provider", ""));
		metaObj.setAllowedTypes(DomHelper.readAttr(ele, "AllowedTypes", ""));
		metaObj.setPreview(DomHelper.readAttr(ele, "Preview", false));
	}

	@Override
	public void saveImpl(Document doc, Element ele, MetaAttachmentProperties metaObj, int version) {
		DomHelper.writeAttr(ele, "Impl", metaObj.getImpl(), "");
		DomHelper.writeAttr(ele, "TableKey", metaObj.getTableKey(), "");

		DomHelper.writeAttr(ele, "Provider",  metaObj.getProvider(), "");
		DomHelper.writeAttr(ele, "AllowedTypes",  metaObj.getAllowedTypes(), "");
		DomHelper.writeAttr(ele, "MaxSize",  metaObj.getMaxSize(), -1);
		DomHelper.writeAttr(ele, "Preview", metaObj.isPreview(), false);
	}
}
