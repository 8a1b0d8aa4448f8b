package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a OperationCollection element.
 */
public class MetaOperationCollectionAction extends BaseDomAction<MetaOperationCollection> {

	/**
	 * Enable, Visible and their Dependency attributes are kept as strings; nothing here evaluates
	 * them. Only SelfDisable is boolean, and it is false when missing.
	 */
	@Override
	public void load(Document document, Element element, MetaOperationCollection meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setEnableDependency(DomHelper.readAttr(element, "EnableDependency", ""));
		meta.setVisibleDependency(DomHelper.readAttr(element, "VisibleDependency", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", ""));
		meta.setSelfDisable(DomHelper.readAttr(element, "SelfDisable", false));
	}

	/**
	 * The nine defaults mirror load: an empty string for each text attribute and false for
	 * SelfDisable. Keep each pair equal, or a loaded value may be written back differently.
	 */
	@Override
	public void save(Document document, Element element, MetaOperationCollection meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "EnableDependency", meta.getEnableDependency(), "");
		DomHelper.writeAttr(element, "VisibleDependency", meta.getVisibleDependency(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "CssClass", meta.getCssClass(), "");
		DomHelper.writeAttr(element, "SelfDisable", meta.isSelfDisable(), false);
	}
}
