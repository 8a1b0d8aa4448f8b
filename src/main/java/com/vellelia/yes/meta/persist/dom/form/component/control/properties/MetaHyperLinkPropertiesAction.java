/*
 * Maps a hyperlink control's URL settings, target show type and authentication flag between the
 * element and a MetaHyperLinkProperties through the DomPropertiesAction hooks.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaHyperLinkProperties attributes on the control's own element.
 */
public class MetaHyperLinkPropertiesAction extends DomPropertiesAction<MetaHyperLinkProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaHyperLinkProperties meta, int runType) {
		// FormulaURL and URL are separate string attributes, and each is read and written
		// independently.
		meta.setFormulaURL(DomHelper.readAttr(element, "FormulaURL", ""));
		meta.setURL(DomHelper.readAttr(element, "URL", ""));
		meta.setTargetShowType(DomHelper.readAttr(element, "TargetShowType", 0));
		// NeedAuthenticate uses readBool with a boxed false default, and save also passes
		// Boolean.valueOf(false) as its default.
		meta.setNeedAuthenticate(DomHelper.readBool(element, "NeedAuthenticate", Boolean.valueOf(false)));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaHyperLinkProperties meta, int runType) {
		DomHelper.writeAttr(element, "FormulaURL", meta.getFormulaURL(), "");
		DomHelper.writeAttr(element, "URL", meta.getURL(), "");
		DomHelper.writeAttr(element, "TargetShowType", meta.getTargetShowType(), 0);
		DomHelper.writeAttr(element, "NeedAuthenticate", meta.isNeedAuthenticate(), Boolean.valueOf(false));
	}
}
