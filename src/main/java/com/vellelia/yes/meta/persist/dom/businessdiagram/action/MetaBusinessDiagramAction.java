/*
 * Loads and saves the Key, Caption and ShowStatusSymbo attributes of the root BusinessDiagram
 * element, taking the attribute names from MetaBusinessDiagramConstants rather than literal
 * strings.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.businessdiagram.MetaBusinessDiagramConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagram;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of the BusinessDiagram root element.
 */
public class MetaBusinessDiagramAction extends BaseDomAction<MetaBusinessDiagram> {

	@Override
	public void load(Document document, Element element, MetaBusinessDiagram meta, int runType) {
		// The root has no ID attribute and does not extend MetaBusinessDiagramElementAction, so
		// its Key and Caption are read separately from the node and line ones.
		meta.setKey(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Key, ""));
		meta.setCaption(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Caption, ""));
		// ShowStatusSymbo is spelled as in the constant and the setter, and it is a boolean with
		// false as its default.
		meta.setShowStatusSymbo(DomHelper.readAttr(element, MetaBusinessDiagramConstants.ShowStatusSymbo, false));
	}

	@Override
	public void save(Document document, Element element, MetaBusinessDiagram meta, int runType) {
		// save writes in the same order and with the same defaults as load.
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Key, meta.getKey(), "");
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Caption, meta.getCaption(), "");
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.ShowStatusSymbo, meta.isShowStatusSymbo(), false);
	}
}
