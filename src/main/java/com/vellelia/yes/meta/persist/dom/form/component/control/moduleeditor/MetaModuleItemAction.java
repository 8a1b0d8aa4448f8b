/*
 * Maps the five string attributes of a module editor item (key, caption, image, group value and
 * group caption) between an element and a MetaModuleItem. Each attribute defaults to an empty
 * string in both load and save, and runType is not used.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.moduleeditor;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.moduleeditor.MetaModuleItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ModuleItem element.
 */
public class MetaModuleItemAction extends BaseDomAction<MetaModuleItem> {

	@Override
	public void load(Document document, Element element, MetaModuleItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setImage(DomHelper.readAttr(element, "Image", ""));
		// GroupValue and GroupCaption are stored as independent attributes, each read and written
		// with its own empty default.
		meta.setGroupValue(DomHelper.readAttr(element, "GroupValue", ""));
		meta.setGroupCaption(DomHelper.readAttr(element, "GroupCaption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaModuleItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Image", meta.getImage(), "");
		DomHelper.writeAttr(element, "GroupValue", meta.getGroupValue(), "");
		DomHelper.writeAttr(element, "GroupCaption", meta.getGroupCaption(), "");
	}
}
