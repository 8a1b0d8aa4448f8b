/*
 * Copies the seven attributes of a MetaBPMOperation element to and from the model. load and save
 * use matching fallbacks for each attribute, so a value equal to its fallback reads back the same
 * after a save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMOperationAction extends BaseDomAction<MetaBPMOperation> {

	@Override
	public void load(Document doc, Element node, MetaBPMOperation meta,
			int runType) {
		meta.setCaption(DomHelper.readAttr(node, "Caption", ""));
		// Enable falls back to the expression text "ReadOnly()" rather than an empty string, and
		// save passes that same text as its fallback, so an operation without an Enable attribute
		// keeps that expression after a round trip.
		meta.setEnable(DomHelper.readAttr(node, "Enable", "ReadOnly()"));
		meta.setIcon(DomHelper.readAttr(node, "Icon", ""));
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setTemplateKey(DomHelper.readAttr(node, "TemplateKey", ""));
		meta.setVisible(DomHelper.readAttr(node, "Visible", ""));
		meta.setCssClass(DomHelper.readAttr(node, "CssClass", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaBPMOperation meta,
			int runType) {
		DomHelper.writeAttr(node, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(node, "Enable", meta.getEnable(), "ReadOnly()");
		DomHelper.writeAttr(node, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "TemplateKey", meta.getTemplateKey(), "");
		DomHelper.writeAttr(node, "Visible", meta.getVisible(), "");
		DomHelper.writeAttr(node, "CssClass", meta.getCssClass(), "");
	}

}
