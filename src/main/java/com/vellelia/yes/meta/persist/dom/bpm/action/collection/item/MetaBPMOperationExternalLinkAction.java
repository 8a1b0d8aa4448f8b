/*
 * Maps an OperationExternalLink element to a MetaBPMOperationExternalLink and back, covering nine
 * string attributes: key, captions, custom key, icon, CSS class, enable and visible settings, and
 * a template key.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperationExternalLink;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a OperationExternalLink element.
 */
public class MetaBPMOperationExternalLinkAction extends BaseDomAction<MetaBPMOperationExternalLink> {

	@Override
	public void load(Document document, Element element, MetaBPMOperationExternalLink meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// I18nCaption is read apart from Caption; neither is derived from the other.
		meta.setI18nCaption(DomHelper.readAttr(element, "I18nCaption", ""));
		meta.setCustomKey(DomHelper.readAttr(element, "CustomKey", ""));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setCssClass(DomHelper.readAttr(element, "CssClass", ""));
		// Enable and Visible are loaded as strings, not booleans, so whatever text the element
		// holds is kept as is.
		meta.setEnable(DomHelper.readAttr(element, "Enable", ""));
		meta.setVisible(DomHelper.readAttr(element, "Visible", ""));
		meta.setTemplateKey(DomHelper.readAttr(element, "TemplateKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaBPMOperationExternalLink meta, int runType) {
		// Save writes the attributes in the same order load reads them, each with the empty-string
		// default load uses; adding an attribute means touching both methods.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "I18nCaption", meta.getI18nCaption(), "");
		DomHelper.writeAttr(element, "CustomKey", meta.getCustomKey(), "");
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "CssClass", meta.getCssClass(), "");
		DomHelper.writeAttr(element, "Enable", meta.getEnable(), "");
		DomHelper.writeAttr(element, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(element, "TemplateKey", meta.getTemplateKey(), "");
	}
}
