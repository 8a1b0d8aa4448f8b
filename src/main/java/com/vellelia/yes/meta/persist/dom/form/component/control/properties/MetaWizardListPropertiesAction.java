/*
 * Moves two wizard list settings, the int EditType and the PromptText string, between the
 * control's element and MetaWizardListProperties.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaWizardListProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaWizardListProperties attributes on the control's own element.
 */
public class MetaWizardListPropertiesAction extends DomPropertiesAction<MetaWizardListProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaWizardListProperties meta, int runType) {
		// EditType falls back to 0 and PromptText to "" when they are absent.
		meta.setEditType(DomHelper.readAttr(element, "EditType", 0));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaWizardListProperties meta, int runType) {
		// Uses the same names and fallbacks as loadImpl, so a saved element reloads to equal
		// values.
		DomHelper.writeAttr(element, "EditType", meta.getEditType(), 0);
		DomHelper.writeAttr(element, "PromptText", meta.getPromptText(), "");
	}
}
